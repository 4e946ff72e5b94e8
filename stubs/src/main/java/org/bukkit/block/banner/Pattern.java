// Stand-in for the Bukkit API (org.bukkit.block.banner.Pattern): one layer of a banner, a colour and a pattern code.
package org.bukkit.block.banner;

import java.util.LinkedHashMap;
import java.util.Map;
import org.bukkit.DyeColor;
import org.bukkit.configuration.serialization.ConfigurationSerializable;

public class Pattern implements ConfigurationSerializable {

    private final DyeColor color;
    /**
     * Bukkit stores a PatternType here, not text.
     */
    private final String pattern;

    public Pattern(Map<String, Object> map) {
        this.color = DyeColor.valueOf(String.valueOf(map.get("color")));
        this.pattern = String.valueOf(map.get("pattern"));
    }

    @Override
    public Map<String, Object> serialize() {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("color", color.name());
        map.put("pattern", pattern);
        return map;
    }
}

// Stand-in for the maker's library SCore (GlowDropManager): only what ExecutableItems calls.
package com.solviren.score.features.custom.drop.glowdrop;

import org.bukkit.entity.Item;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class GlowDropManager {

    private static GlowDropManager instance;

    private final Map<UUID, String> glowing = new HashMap<>();

    public static GlowDropManager getInstance() {
        if (instance == null) instance = new GlowDropManager();
        return instance;
    }

    public void addGlow(Item item, String color) {
        glowing.put(item.getUniqueId(), color);
        item.setGlowing(true);
    }

    public void removeGlow(Item item, String color) {
        glowing.remove(item.getUniqueId());
        item.setGlowing(false);
    }

}

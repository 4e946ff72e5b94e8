// Stand-in for the Bukkit API (org.bukkit.block.Banner): the state of a banner block.
package org.bukkit.block;

import java.util.List;
import org.bukkit.DyeColor;
import org.bukkit.block.banner.Pattern;

public interface Banner extends BlockState {

    void setBaseColor(DyeColor color);

    void setPatterns(List<Pattern> patterns);

    boolean update();
}

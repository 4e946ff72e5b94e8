// Stand-in for the maker's library SCore (com.solviren.score.utils.FixedMaterial): only what ExecutableItems calls.
package com.solviren.score.utils;

import java.util.List;
import org.bukkit.Material;

public class FixedMaterial {

    public static Material getMaterial(List<String> names) {
        for (String name : names) {
            Material material = Material.getMaterial(name);
            if (material != null) return material;
        }
        return Material.STONE;
    }
}

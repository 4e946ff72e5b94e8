// Stand-in for the maker's library SCore (com.solviren.score.utils.ToolsListMaterial): only what ExecutableItems calls.
package com.solviren.score.utils;

import java.util.ArrayList;
import java.util.List;
import org.bukkit.Material;

public class ToolsListMaterial {

    private static ToolsListMaterial instance;

    private final List<Material> oneUsageMaterial = new ArrayList<>();

    public ToolsListMaterial() {
        for (String name : new String[]{"SNOWBALL", "EGG", "ENDER_PEARL", "SPLASH_POTION", "LINGERING_POTION",
                "EXPERIENCE_BOTTLE", "WIND_CHARGE", "FIRE_CHARGE", "ENDER_EYE"}) {
            Material material = Material.getMaterial(name);
            if (material != null) oneUsageMaterial.add(material);
        }
    }

    public static ToolsListMaterial getInstance() {
        if (instance == null) instance = new ToolsListMaterial();
        return instance;
    }

    public List<Material> getOneUsageMaterial() {
        return oneUsageMaterial;
    }
}

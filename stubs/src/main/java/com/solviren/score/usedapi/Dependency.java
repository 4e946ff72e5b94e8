// Stand-in for the maker's library SCore (com.solviren.score.usedapi.Dependency): only what ExecutableItems calls.
package com.solviren.score.usedapi;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public enum Dependency {
    EXECUTABLE_BLOCKS("ExecutableBlocks"),
    EXECUTABLE_CRAFTING("ExecutableCrafting"),
    CUSTOM_FISHING("CustomFishing"),
    MY_FURNITURE("MyFurniture"),
    WORLD_GUARD("WorldGuard");

    private final String pluginName;

    Dependency(String pluginName) {
        this.pluginName = pluginName;
    }

    public boolean isInstalled() {
        return Bukkit.getPluginManager().getPlugin(pluginName) != null;
    }

    public boolean isEnabled() {
        Plugin plugin = Bukkit.getPluginManager().getPlugin(pluginName);
        return plugin != null && plugin.isEnabled();
    }
}

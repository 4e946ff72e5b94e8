// Stand-in for the Bukkit API (org.bukkit.plugin.PluginLoadOrder).
package org.bukkit.plugin;

public enum PluginLoadOrder {
    STARTUP,
    POSTWORLD
}

// Stand-in for the Bukkit API (org.bukkit.plugin.ServicePriority): the order of the providers of one service.
package org.bukkit.plugin;

public enum ServicePriority {
    Lowest,
    Low,
    Normal,
    High,
    Highest
}

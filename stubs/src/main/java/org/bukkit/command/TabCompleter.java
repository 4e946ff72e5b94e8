// Stand-in for the Bukkit API (org.bukkit.command.TabCompleter).
package org.bukkit.command;

/**
 * Bukkit's interface declares onTabComplete; this stub declares nothing.
 */
public interface TabCompleter {
}

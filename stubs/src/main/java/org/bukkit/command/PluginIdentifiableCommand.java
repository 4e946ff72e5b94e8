// Stand-in for the Bukkit API (org.bukkit.command.PluginIdentifiableCommand).
package org.bukkit.command;

/**
 * Bukkit's interface declares getPlugin(); this stub declares nothing.
 */
public interface PluginIdentifiableCommand {
}

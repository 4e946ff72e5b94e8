// Stand-in for PlaceholderAPI (the plug-in me.clip.placeholderapi.PlaceholderAPIPlugin): present as the plug-in PlaceholderAPI when its plugin.yml is on the class path.
package me.clip.placeholderapi;

import org.bukkit.plugin.java.JavaPlugin;

public class PlaceholderAPIPlugin extends JavaPlugin {
}

// Stand-in for the maker's library SCore (com.solviren.score.utils.logging.Utils): only what ExecutableItems calls.
package com.solviren.score.utils.logging;

import com.solviren.score.utils.strings.StringConverter;
import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public class Utils {

    public static void sendConsoleMsg(Plugin plugin, String message) {
        sendConsoleMsg("&7[" + plugin.getName() + "] " + message);
    }

    public static void sendConsoleMsg(String message) {
        if (Bukkit.getServer() == null) {
            System.out.println(StringConverter.coloredString(message));
            return;
        }
        Bukkit.getConsoleSender().sendMessage(StringConverter.coloredString(message));
    }
}

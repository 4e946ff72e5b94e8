// Stand-in for the Bukkit API (org.bukkit.command.CommandSender).
package org.bukkit.command;

import org.bukkit.permissions.Permissible;

public interface CommandSender extends Permissible, net.kyori.adventure.audience.Audience {

    void sendMessage(String message);

    String getName();

    Spigot spigot();

    class Spigot {

        public void sendMessage(net.md_5.bungee.api.chat.BaseComponent component) {
            throw new UnsupportedOperationException("Not supported yet.");
        }
    }
}

// Stand-in for the Bukkit API (org.bukkit.command.CommandSender).
package org.bukkit.command;

import org.bukkit.permissions.Permissible;

import java.util.UUID;

public interface CommandSender extends Permissible, net.kyori.adventure.audience.Audience {

    void sendMessage(String message);

    String getName();

    Spigot spigot();

    class Spigot {

        public void sendMessage(net.md_5.bungee.api.chat.BaseComponent component) {
        }

        public void sendMessage(net.md_5.bungee.api.chat.BaseComponent... components) {
        }

        public void sendMessage(UUID sender, net.md_5.bungee.api.chat.BaseComponent... components) {
        }
    }
}

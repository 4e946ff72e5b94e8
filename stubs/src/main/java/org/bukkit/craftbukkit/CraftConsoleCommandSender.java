// Stand-in for CraftBukkit (org.bukkit.craftbukkit.command.CraftConsoleCommandSender): the server console; what it is sent is printed to standard output with the colour codes stripped and kept for tests.
package org.bukkit.craftbukkit;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;
import org.bukkit.ChatColor;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.permissions.PermissibleBase;
import org.bukkit.permissions.PermissionAttachment;
import org.bukkit.plugin.Plugin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CraftConsoleCommandSender implements ConsoleCommandSender {

    private final PermissibleBase perm;
    private final List<String> receivedMessages = Collections.synchronizedList(new ArrayList<>());
    /**
     * Nothing is overridden here, so spigot().sendMessage uses the API defaults, which throw
     * UnsupportedOperationException, unlike CraftBukkit's console, which prints the components.
     */
    private final CommandSender.Spigot spigot = new CommandSender.Spigot() {
    };

    public CraftConsoleCommandSender(Server server) {
        this.perm = new PermissibleBase(this);
    }

    public List<String> getReceivedMessages() {
        return receivedMessages;
    }

    @Override
    public void sendMessage(String message) {
        if (message == null) {
            return;
        }
        receivedMessages.add(message);
        System.out.println(ChatColor.stripColor(message));
        System.out.flush();
    }

    @Override
    public void sendMessage(Component message) {
        sendMessage(LegacyComponentSerializer.legacySection().serialize(message));
    }

    @Override
    public String getName() {
        return "CONSOLE";
    }

    @Override
    public CommandSender.Spigot spigot() {
        return spigot;
    }

    @Override
    public boolean isOp() {
        return true;
    }

    @Override
    public void setOp(boolean value) {
        throw new UnsupportedOperationException("Cannot change operator status of server console");
    }

    @Override
    public boolean hasPermission(String name) {
        return perm.hasPermission(name);
    }

    @Override
    public PermissionAttachment addAttachment(Plugin plugin, String name, boolean value) {
        return perm.addAttachment(plugin, name, value);
    }

    @Override
    public PermissionAttachment addAttachment(Plugin plugin) {
        return perm.addAttachment(plugin);
    }

    @Override
    public void recalculatePermissions() {
        perm.recalculatePermissions();
    }
}

// Stand-in for the Bukkit API (org.bukkit.command.PluginCommand): a command declared in a plugin.yml.
package org.bukkit.command;

import org.bukkit.plugin.Plugin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class PluginCommand extends Command implements PluginIdentifiableCommand {

    private final Plugin owningPlugin;
    private CommandExecutor executor;

    protected PluginCommand(String name, Plugin owner) {
        super(name);
        this.executor = owner;
        this.owningPlugin = owner;
        this.usageMessage = "";
    }

    /**
     * Bukkit's plugin.yml parser skips command aliases that contain a colon; this method keeps
     * every alias as given.
     */
    public static PluginCommand fromDescription(String name, Map<String, Object> values, Plugin owner) {
        PluginCommand command = new PluginCommand(name, owner);
        Object description = values.get("description");
        Object usage = values.get("usage");
        Object aliases = values.get("aliases");
        Object permission = values.get("permission");
        Object permissionMessage = values.get("permission-message");
        if (description != null) {
            command.setDescription(description.toString());
        }
        if (usage != null) {
            command.setUsage(usage.toString());
        }
        List<String> aliasList = new ArrayList<>();
        if (aliases instanceof List) {
            for (Object alias : (List<?>) aliases) {
                aliasList.add(alias.toString());
            }
        } else if (aliases != null) {
            aliasList.add(aliases.toString());
        }
        command.setAliases(aliasList);
        if (permission != null) {
            command.setPermission(permission.toString());
        }
        if (permissionMessage != null) {
            command.setPermissionMessage(permissionMessage.toString());
        }
        return command;
    }

    @Override
    public boolean execute(CommandSender sender, String commandLabel, String[] args) {
        if (!owningPlugin.isEnabled()) {
            throw new CommandException("Cannot execute command '" + commandLabel + "' in plugin "
                    + owningPlugin.getDescription().getFullName() + " - plugin is disabled.");
        }
        if (!testPermission(sender)) {
            return true;
        }
        boolean success;
        try {
            success = executor.onCommand(sender, this, commandLabel, args);
        } catch (Throwable ex) {
            throw new CommandException("Unhandled exception executing command '" + commandLabel + "' in plugin "
                    + owningPlugin.getDescription().getFullName(), ex);
        }
        if (!success && !usageMessage.isEmpty()) {
            for (String line : usageMessage.replace("<command>", commandLabel).split("\n")) {
                sender.sendMessage(line);
            }
        }
        return success;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor == null ? owningPlugin : executor;
    }
}

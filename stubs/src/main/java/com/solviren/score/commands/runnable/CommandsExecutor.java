// Stand-in for the maker's library SCore, older version (com.solviren.score.commands.runnable.CommandsExecutor): runs the commands of an activator through the server.
package com.solviren.score.commands.runnable;

import com.solviren.score.SCore;
import com.solviren.score.commands.runnable.block.BlockRunCommandsBuilder;
import com.solviren.score.commands.runnable.entity.EntityRunCommandsBuilder;
import com.solviren.score.commands.runnable.player.PlayerRunCommandsBuilder;
import com.solviren.score.utils.strings.StringConverter;
import java.util.List;
import java.util.UUID;
import me.clip.placeholderapi.PlaceholderAPI;
import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class CommandsExecutor {

    public static void runCommands(PlayerRunCommandsBuilder builder) {
        ActionInfo aInfo = builder.getActionInfo();
        Player receiver = aInfo.getReceiverUUID() == null ? null : Bukkit.getPlayer(aInfo.getReceiverUUID());
        if (receiver == null) return;
        run(builder.getCommands(), 0, aInfo, receiver);
    }

    public static void runCommands(EntityRunCommandsBuilder builder) {
        ActionInfo aInfo = builder.getActionInfo();
        UUID entityUUID = aInfo.getEntityUUID();
        if (entityUUID == null || Bukkit.getServer().getEntity(entityUUID) == null) return;
        run(builder.getCommands(), 0, aInfo, null);
    }

    public static void runCommands(BlockRunCommandsBuilder builder) {
        ActionInfo aInfo = builder.getActionInfo();
        if (aInfo.getBlock() == null) return;
        run(builder.getCommands(), 0, aInfo, null);
    }

    /**
     * Runs the commands from index start. "DELAY <seconds>" and "DELAYTICK <ticks>" put the
     * commands after them off by that time, "SENDMESSAGE <text>" writes to the receiving player,
     * any other line is dispatched as a console command (a leading '/' is dropped).
     */
    private static void run(List<String> commands, int start, ActionInfo aInfo, Player receiver) {
        for (int i = start; i < commands.size(); i++) {
            String command = fill(commands.get(i), aInfo, receiver);
            String upper = command.toUpperCase();
            if (upper.startsWith("DELAYTICK ") || upper.startsWith("DELAY ")) {
                long ticks = delayInTicks(command);
                int next = i + 1;
                if (ticks > 0 && SCore.plugin != null && SCore.plugin.isEnabled()) {
                    Bukkit.getScheduler().runTaskLater(SCore.plugin, () -> run(commands, next, aInfo, receiver), ticks);
                    return;
                }
                continue;
            }
            if (upper.startsWith("SENDMESSAGE ")) {
                if (receiver != null) receiver.sendMessage(StringConverter.coloredString(command.substring("SENDMESSAGE ".length())));
                continue;
            }
            if (command.startsWith("/")) command = command.substring(1);
            if (command.isEmpty()) continue;
            Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command);
        }
    }

    private static String fill(String command, ActionInfo aInfo, Player receiver) {
        String result = command == null ? "" : command;
        if (aInfo.getSp() != null) result = aInfo.getSp().replacePlaceholder(result);
        if (receiver != null && SCore.hasPlaceholderAPI) result = PlaceholderAPI.setPlaceholders(receiver, result);
        return result.trim();
    }

    private static long delayInTicks(String command) {
        String[] parts = command.split(" ");
        if (parts.length < 2) return 0;
        try {
            double value = Double.parseDouble(parts[1]);
            return parts[0].equalsIgnoreCase("DELAYTICK") ? Math.round(value) : Math.round(value * 20);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}

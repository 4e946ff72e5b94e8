/*
 * Runs one player's command lines in order, resuming from an index after each delay. run(start)
 * looks the receiver up again by UUID on every pass. If the receiver has logged out by then, the
 * remaining lines go to CommandsManager's map of commands kept for disconnected players, keyed by
 * name. Each line gets PlaceholderAPI values when that plug-in is present. Recognised
 * PlayerCommand lines are handled here, and the rest go to the console. The action-bar switch is
 * instance state, so it carries over across delays.
 */
package com.solviren.executableitems.commands.runnable;

import com.solviren.executableitems.ExecutableItems;
import com.solviren.executableitems.commands.CommandsManager;
import com.solviren.score.utils.logging.Utils;
import com.solviren.score.utils.strings.StringConverter;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import me.clip.placeholderapi.PlaceholderAPI;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;
import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/**
 * Runs the player commands of an activator for the receiver, in order. DELAY and DELAYTICK put
 * the next commands off; if the receiver has left when they are due, they wait in CommandsManager
 * until he comes back. A line that is no PlayerCommand is run by the console.
 */
public class PlayerCommandsExecutor {

    private final List<String> commands;
    private final String launcherName;
    private final boolean silenceOutput;
    private final UUID receiverUUID;
    private final String receiverName;
    private boolean actionbar = false;

    public PlayerCommandsExecutor(List<String> commands, Player launcher, boolean silenceOutput, Player receiver) {
        // The list is copied, so changes the caller makes later don't reach lines still waiting
        // behind a delay.
        this.commands = new ArrayList<>(commands);
        this.launcherName = launcher.getName();
        this.silenceOutput = silenceOutput;
        // Only the UUID and names are kept, not the Player objects, so each pass fetches the
        // receiver again.
        this.receiverUUID = receiver.getUniqueId();
        this.receiverName = receiver.getName();
    }

    public void runPlayerCommands() {
        run(0);
    }

    private void run(int start) {
        Player receiver = Bukkit.getPlayer(receiverUUID);
        if (receiver == null) {
            // When start is past the end there is nothing left to keep, so no empty entry is added
            // to the map.
            if (start < commands.size()) {
                CommandsManager.getInstance().getDisconnectedPlayerCommands()
                        .computeIfAbsent(receiverName, k -> new ArrayList<>()).addAll(commands.subList(start, commands.size()));
            }
            return;
        }
        for (int i = start; i < commands.size(); i++) {
            String command = commands.get(i).trim();
            // Placeholders are filled before the empty check, so a line that resolves to nothing
            // is skipped.
            if (ExecutableItems.hasPlaceholderAPI) command = PlaceholderAPI.setPlaceholders(receiver, command);
            if (command.isEmpty()) continue;
            PlayerCommand pc = PlayerCommand.getPlayerCommand(command);
            if (pc == null) {
                // The leading slash is removed before the line is dispatched as a console command.
                if (command.startsWith("/")) command = command.substring(1);
                Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command);
                if (!silenceOutput) Utils.sendConsoleMsg("&7[ExecutableItems] command of " + launcherName + " for " + receiverName + ": " + command);
                continue;
            }
            List<String> args = PlayerCommand.getPCArgs(command);
            // A line whose argument check returns a non-empty list is skipped, and the run goes on
            // with the next line.
            if (!PlayerCommand.verifArgs(pc, args).isEmpty()) continue;
            switch (pc) {
                case DELAY:
                case DELAYTICK:
                    // DELAY counts seconds and DELAYTICK counts ticks, at 20 ticks a second. DELAY
                    // 1.5 gives round(30.0) = 30 ticks; DELAYTICK 0.4 rounds to 0.
                    long ticks = Math.round(Double.valueOf(args.get(0)) * (pc == PlayerCommand.DELAY ? 20 : 1));
                    ExecutableItems plugin = ExecutableItems.getPluginSt();
                    // With zero ticks, or no enabled plug-in to own a task, the delay is ignored
                    // and the next line runs at once.
                    if (ticks > 0 && plugin != null && plugin.isEnabled()) {
                        // next is a final copy for the lambda. The scheduled pass restarts the
                        // loop there, and this pass stops.
                        int next = i + 1;
                        Bukkit.getScheduler().runTaskLater(plugin, () -> run(next), ticks);
                        return;
                    }
                    break;
                case SENDMESSAGE:
                    // The text after the command's name, trimmed, with its & colour codes turned
                    // into colours.
                    String message = StringConverter.coloredString(command.substring(pc.name().length()).trim());
                    // In action-bar mode the coloured legacy text is turned into a component for
                    // the action bar.
                    if (actionbar) receiver.sendActionBar(LegacyComponentSerializer.legacySection().deserialize(message));
                    else receiver.sendMessage(message);
                    break;
                case ASPLAYER:
                    String playerCommand = command.substring(pc.name().length()).trim();
                    if (playerCommand.startsWith("/")) playerCommand = playerCommand.substring(1);
                    Bukkit.dispatchCommand(receiver, playerCommand);
                    break;
                case ACTIONBAR_ON:
                    actionbar = true;
                    break;
                case ACTIONBAR_OFF:
                    actionbar = false;
                    break;
            }
        }
    }
}

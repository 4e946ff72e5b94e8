/*
 * Runs command lists tied to a block or an entity. Each line first gets its placeholders filled.
 * It is then matched against the BlockCommand or EntityCommand keywords: a keyword acts on the
 * target directly, and any other line goes to the console through dispatch. DELAY and DELAYTICK
 * hand the rest of the list to the scheduler through schedule, which resumes at the next index.
 * For this reason the public methods copy the list before the loop starts. The same lazily built
 * singleton also keeps, by player name, the commands due to offline players, and it keeps the list
 * of players kept from picking items up.
 */
package com.solviren.executableitems.commands;

import com.solviren.executableitems.ExecutableItems;
import com.solviren.executableitems.commands.runnable.BlockCommand;
import com.solviren.executableitems.commands.runnable.EntityCommand;
import com.solviren.executableitems.commands.runnable.PlayerCommandsExecutor;
import com.solviren.executableitems.items.Item;
import com.solviren.score.utils.logging.Utils;
import com.solviren.score.utils.strings.StringConverter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

/**
 * Runs the block and entity commands of the older version's activators, and keeps the player
 * commands due while their player was offline and the players who must not pick up items.
 */
public class CommandsManager {

    /**
     * Created on the first getInstance call.
     */
    private static CommandsManager instance;

    /**
     * Keyed by player name, not UUID. runDisconnectedCommands removes the entry, so each saved
     * list runs once.
     */
    private final HashMap<String, List<String>> disconnectedPlayerCommands = new HashMap<>();
    /**
     * Returned as-is by getStopPickup; callers add to it and remove from it directly.
     */
    private final List<Player> stopPickup = new ArrayList<>();

    public static CommandsManager getInstance() {
        if (instance == null) instance = new CommandsManager();
        return instance;
    }

    public HashMap<String, List<String>> getDisconnectedPlayerCommands() {
        return disconnectedPlayerCommands;
    }

    public List<Player> getStopPickup() {
        return stopPickup;
    }

    /**
     * Runs, in one go, the commands kept for the player while he was offline.
     */
    public void runDisconnectedCommands(Player p) {
        List<String> commands = disconnectedPlayerCommands.remove(p.getName());
        if (commands != null && !commands.isEmpty()) new PlayerCommandsExecutor(commands, p, false, p).runPlayerCommands();
    }

    /**
     * BREAK and SETTYPE act on the block; other lines are server commands where %block%,
     * %block_x%, %block_y%, %block_z% and %block_world% name the block.
     */
    public void runBlockCommands(List<String> commands, Block block, Player p, Item item, boolean drop, boolean silenceOutput) {
        // The copy keeps a delayed resume on the same lines, even if the caller later changes its
        // own list.
        runBlockCommands(new ArrayList<>(commands), 0, block, p, item, drop, silenceOutput);
    }

    private void runBlockCommands(List<String> commands, int start, Block block, Player p, Item item, boolean drop, boolean silenceOutput) {
        for (int i = start; i < commands.size(); i++) {
            // Coordinates are block coordinates: at block 10, 64, -3, "say %block_x%" becomes "say
            // 10".
            String command = replaceLocation(commands.get(i), "%block", block.getLocation())
                    .replace("%block%", block.getType().toString())
                    .replace("%player%", p.getName())
                    .replace("%item%", item.getIdentification()).trim();
            // Lines that are blank after the placeholders are filled are skipped.
            if (command.isEmpty()) continue;
            BlockCommand bc = BlockCommand.getBlockCommand(command);
            if (bc == null) {
                dispatch(command, p, silenceOutput);
                continue;
            }
            List<String> args = BlockCommand.getBCArgs(command);
            // A keyword line with bad arguments is skipped silently, and the lines after it still
            // run.
            if (!BlockCommand.verifArgs(bc, args).isEmpty()) continue;
            switch (bc) {
                case DELAY:
                case DELAYTICK:
                    // DELAY counts seconds times 20, and DELAYTICK counts ticks. "DELAY 1.5" gives
                    // 30 ticks, while "DELAYTICK 0.4" rounds to 0, which schedule refuses, so the
                    // loop carries straight on.
                    long ticks = Math.round(Double.valueOf(args.get(0)) * (bc == BlockCommand.DELAY ? 20 : 1));
                    // A fixed copy of i for the lambda; the task resumes after the DELAY line.
                    int next = i + 1;
                    // Once the task is scheduled, this pass stops, so the remaining lines run only
                    // inside the task.
                    if (schedule(() -> runBlockCommands(commands, next, block, p, item, drop, silenceOutput), ticks)) return;
                    break;
                case BREAK:
                    // With drop set, breakNaturally leaves the block's drops; without it, the
                    // block simply becomes air.
                    if (drop) block.breakNaturally();
                    else block.setType(Material.AIR);
                    break;
                case SETTYPE:
                    // verifArgs has already confirmed the name is a block material, so valueOf
                    // does not throw here.
                    block.setType(Material.valueOf(args.get(0).toUpperCase()));
                    break;
            }
        }
    }

    /**
     * REMOVE, SETNAME and SETGLOWING act on the entity; other lines are server commands where
     * %entity%, %entity_uuid%, %entity_x%, %entity_y%, %entity_z% and %entity_world% name it.
     */
    public void runEntityCommands(List<String> commands, Entity entity, Player p, Item item, boolean silenceOutput) {
        // The list is copied for the same reason as in runBlockCommands.
        runEntityCommands(new ArrayList<>(commands), 0, entity, p, item, silenceOutput);
    }

    private void runEntityCommands(List<String> commands, int start, Entity entity, Player p, Item item, boolean silenceOutput) {
        for (int i = start; i < commands.size(); i++) {
            // The entity may have died or left during a delay
            if (!entity.isValid()) return;
            String command = replaceLocation(commands.get(i), "%entity", entity.getLocation())
                    .replace("%entity_uuid%", entity.getUniqueId().toString())
                    .replace("%entity%", entity.getName())
                    .replace("%player%", p.getName())
                    .replace("%item%", item.getIdentification()).trim();
            if (command.isEmpty()) continue;
            EntityCommand ec = EntityCommand.getEntityCommand(command);
            if (ec == null) {
                dispatch(command, p, silenceOutput);
                continue;
            }
            List<String> args = EntityCommand.getECArgs(command);
            if (!EntityCommand.verifArgs(ec, args).isEmpty()) continue;
            switch (ec) {
                case DELAY:
                case DELAYTICK:
                    long ticks = Math.round(Double.valueOf(args.get(0)) * (ec == EntityCommand.DELAY ? 20 : 1));
                    int next = i + 1;
                    if (schedule(() -> runEntityCommands(commands, next, entity, p, item, silenceOutput), ticks)) return;
                    break;
                case REMOVE:
                    entity.remove();
                    // REMOVE ends the list; lines after it never run.
                    return;
                case SETNAME:
                    // Takes the raw text after the keyword, not the split args, so spaces in the
                    // name are kept. "setname &aBob the Pig" becomes a coloured "Bob the Pig".
                    entity.setCustomName(StringConverter.coloredString(command.substring(ec.name().length()).trim()));
                    break;
                case SETGLOWING:
                    // Any word other than "true", in any case, turns glowing off.
                    entity.setGlowing(Boolean.parseBoolean(args.get(0)));
                    break;
            }
        }
    }

    private static String replaceLocation(String command, String prefix, Location location) {
        // The world part becomes blank when the location has no world.
        return command.replace(prefix + "_x%", String.valueOf(location.getBlockX()))
                .replace(prefix + "_y%", String.valueOf(location.getBlockY()))
                .replace(prefix + "_z%", String.valueOf(location.getBlockZ()))
                .replace(prefix + "_world%", location.getWorld() == null ? "" : location.getWorld().getName());
    }

    private static void dispatch(String command, Player p, boolean silenceOutput) {
        // The leading slash is removed before the line is sent to dispatchCommand.
        if (command.startsWith("/")) command = command.substring(1);
        // Always runs as the console sender, with the console's permissions, whoever the player
        // is.
        Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command);
        // Logged unless silenceOutput is set.
        if (!silenceOutput) Utils.sendConsoleMsg("&7[ExecutableItems] command of " + p.getName() + ": " + command);
    }

    /**
     * Runs the task that many ticks later; false when it cannot be put off (no delay, plug-in not
     * enabled), then the caller goes on at once.
     */
    private static boolean schedule(Runnable task, long ticks) {
        ExecutableItems plugin = ExecutableItems.getPluginSt();
        if (ticks <= 0 || plugin == null || !plugin.isEnabled()) return false;
        Bukkit.getScheduler().runTaskLater(plugin, task, ticks);
        return true;
    }
}

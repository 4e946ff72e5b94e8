/*
 * Lists where executable items currently exist on the server: in online players' inventories, in
 * container blocks of loaded chunks, or both. verify parses up to two arguments into the shared
 * fields, a search mode and an optional item filter, and remembers the sender. run must be called
 * after it, because it reads those fields. run builds a map from each holder to the IDs found in
 * it, then formats one line per holder and sends it to the console, and also to the sender when
 * the sender is a player.
 */
package com.solviren.executableitems.commands;

import com.solviren.executableitems.executableitems.ExecutableItemObject;
import com.solviren.executableitems.executableitems.manager.ExecutableItemsManager;
import com.solviren.score.api.executableitems.config.ExecutableItemInterface;
import com.solviren.score.utils.messages.SendMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Container;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.PlayerInventory;

public class SearchCommand {
    /**
     * Empty means every executable item matches. When set, only items whose ID equals this item's
     * ID, ignoring case, are reported.
     */
    private Optional<ExecutableItemInterface> ei = Optional.empty();
    /**
     * Stays "all" unless an argument names a mode. The argument's casing is kept as typed, and run
     * compares ignoring case.
     */
    private String searchMode = "all";
    private CommandSender cs;

    /**
     * Either argument may be a mode word or an item ID, in either order, so "sword players" and
     * "players sword" mean the same. If both arguments are of the same kind, the second one wins.
     * Returns false after messaging the sender when an argument is neither. Arguments beyond the
     * second are ignored.
     */
    public boolean verify(CommandSender sender, String[] args) {
        cs = sender;
        if (args.length >= 1) {
            String firstArg = args[0];

            if (!firstArg.equalsIgnoreCase("players")
                    && !firstArg.equalsIgnoreCase("containers")
                    && !firstArg.equalsIgnoreCase("all")) {
                if (!ExecutableItemsManager.getInstance().isValidID(firstArg)) {
                    SendMessage.sendMessageNoPlch(sender, "&cThe first argument must be a valid ExecutableItem ID or 'players' or 'containers'");
                    return false;
                } else {
                    ei = ExecutableItemsManager.getInstance().getExecutableItem(firstArg);
                }
            } else {
                searchMode = firstArg;
            }
        }

        if (args.length >= 2) {
            String secondArg = args[1];
            if (!secondArg.equalsIgnoreCase("players")
                    && !secondArg.equalsIgnoreCase("containers")
                    && !secondArg.equalsIgnoreCase("all")) {
                if (!ExecutableItemsManager.getInstance().isValidID(secondArg)) {
                    SendMessage.sendMessageNoPlch(sender, "&cThe second argument must be a valid ExecutableItem ID or 'players' or 'containers' or 'all'");
                    return false;
                } else {
                    ei = ExecutableItemsManager.getInstance().getExecutableItem(secondArg);
                }
            } else {
                searchMode = secondArg;
            }
        }

        return true;
    }

    public void run() {
        if (searchMode.equalsIgnoreCase("players") || searchMode.equalsIgnoreCase("all")) {
            Map<Player, List<String>> players = new HashMap<Player, List<String>>();

            for (Player p : Bukkit.getOnlinePlayers()) {
                PlayerInventory inv = p.getInventory();
                List<String> items = new ArrayList<>();
                // Every index below getSize is checked, and empty slots are skipped.
                for (int i = 0; i < inv.getSize(); i++) {
                    if (inv.getItem(i) != null) {
                        ExecutableItemObject eiO = new ExecutableItemObject(inv.getItem(i), new ArrayList<>());
                        if (eiO.isValid()) {
                            if (ei.isPresent()) {
                                if (eiO.getConfig().getId().equalsIgnoreCase(ei.get().getId())) {
                                    items.add(eiO.getConfig().getId());
                                    // With a filter, the first match is enough to list the holder,
                                    // so its list then has exactly one entry. Without a filter,
                                    // every executable stack is added, so an ID appears once per
                                    // slot that holds it.
                                    break;
                                }
                            } else {
                                items.add(eiO.getConfig().getId());
                            }
                        }
                    }
                }
                // Only holders with at least one hit enter the map, which the separator removal
                // below relies on.
                if (!items.isEmpty()) {
                    players.put(p, items);
                }
            }

            for (Player p : players.keySet()) {
                StringBuilder sb = new StringBuilder();
                for (String s : players.get(p)) {
                    sb.append(s).append(", ");
                }
                // Drops the final ", ": for IDs a and b the builder holds "a, b, " and becomes "a,
                // b".
                sb.delete(sb.length() - 2, sb.length());
                String desc = "&6PLAYER &e" + p.getName() + " &7>> &a" + p.getLocation().toString() + " &7>> &b" + sb.toString();

                // A console sender already receives the line through the console call below, so
                // the direct message goes only to player senders.
                if (cs instanceof Player) {
                    SendMessage.sendMessageNoPlch(cs, desc);
                }
                SendMessage.sendMessageNoPlch(Bukkit.getConsoleSender(), desc);
            }

        }

        if (searchMode.equalsIgnoreCase("containers") || searchMode.equalsIgnoreCase("all")) {
            Map<Block, List<String>> blocks = new HashMap<Block, List<String>>();

            for (World w : Bukkit.getWorlds()) {
                // Only chunks currently loaded are scanned, so containers in unloaded chunks are
                // never reported.
                for (Chunk c : w.getLoadedChunks()) {
                    for (BlockState bs : c.getTileEntities()) {
                        // Tile entities that are not containers have no inventory to scan and are
                        // skipped.
                        if (bs instanceof Container) {
                            Container container = (Container) bs;
                            Inventory inv = container.getInventory();
                            List<String> items = new ArrayList<>();
                            for (int i = 0; i < inv.getSize(); i++) {
                                if (inv.getItem(i) != null) {
                                    ExecutableItemObject eiO = new ExecutableItemObject(inv.getItem(i), new ArrayList<>());
                                    if (eiO.isValid()) {
                                        if (ei.isPresent()) {
                                            if (eiO.getConfig().getId().equalsIgnoreCase(ei.get().getId())) {
                                                items.add(eiO.getConfig().getId());
                                                break;
                                            }
                                        } else {
                                            items.add(eiO.getConfig().getId());
                                        }
                                    }
                                }
                            }
                            if (!items.isEmpty()) {
                                // Keyed by block, so each container yields one line showing its
                                // block type and location.
                                blocks.put(bs.getBlock(), items);
                            }

                        }
                    }
                }
            }

            for (Block b : blocks.keySet()) {
                StringBuilder sb = new StringBuilder();
                for (String s : blocks.get(b)) {
                    sb.append(s).append(", ");
                }
                sb.delete(sb.length() - 2, sb.length());
                String desc = "&6BLOCK &e" + b.getType().toString() + " &7>> &a" + b.getLocation().toString() + " &7>> &b" + sb.toString();

                if (cs instanceof Player) {
                    SendMessage.sendMessageNoPlch(cs, desc);
                }
                SendMessage.sendMessageNoPlch(Bukkit.getConsoleSender(), desc);
            }

        }
    }
}

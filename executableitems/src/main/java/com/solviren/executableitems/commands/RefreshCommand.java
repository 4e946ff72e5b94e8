/*
 * Handles the refresh subcommand by reading a player selector, an item ID selector and optional
 * reset setting names from the arguments. It then rebuilds each chosen online player's inventory
 * with matching executable items refreshed. All the work happens in the constructor: players are
 * resolved first and an error stops everything if none is online, then IDs are resolved and
 * refresh runs. For each matched stack, refresh fires a RefreshExecutableItemEvent and then asks
 * the item object for its refreshed stack.
 */
package com.solviren.executableitems.commands;

import com.solviren.executableitems.ExecutableItems;
import com.solviren.executableitems.configs.Message;
import com.solviren.executableitems.executableitems.ExecutableItem;
import com.solviren.executableitems.executableitems.ExecutableItemObject;
import com.solviren.executableitems.executableitems.manager.ExecutableItemsManager;
import com.solviren.score.api.executableitems.config.ExecutableItemInterface;
import com.solviren.score.configs.messages.MessageMain;
import com.solviren.score.events.RefreshExecutableItemEvent;
import com.solviren.score.utils.emums.ResetSetting;
import com.solviren.score.utils.messages.SendMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;

public class RefreshCommand {

    public RefreshCommand(CommandSender sender, String[] args) {

        List<ResetSetting> resetSettings = new ArrayList<>();

        // The first two arguments are positional selectors; with fewer than two only the usage
        // error is sent.
        if (args.length >= 2) {
            String playersArg = args[0];
            String executableItemArg = args[1];

            // Collect the reset settings given in the args
            for (ResetSetting resetSetting : ResetSetting.values()) {
                // Every argument, the two selectors included, is compared with each setting name
                // ignoring case, and an argument of exactly "ALL_OPTIONS" adds every setting, so
                // one setting can be added more than once.
                for (String arg : args) {
                    if (arg.equalsIgnoreCase(resetSetting.name()) ||
                            arg.equals("ALL_OPTIONS")) {
                        resetSettings.add(resetSetting);
                    }
                }

            }

            // Decompose playerArg
            List<Player> players;
            // Only the exact lowercase "all" selects every online player; anything else is read as
            // a comma-separated list of names.
            if (playersArg.equals("all")) {
                players = (List<Player>) Bukkit.getServer().getOnlinePlayers();
            } else {
                players = decompPlayersArg(playersArg);
            }

            // Exit condition
            if (players.size() == 0) {
                SendMessage.sendMessageNoPlch(sender,
                        "&4&l[ExecutableItems] &cERROR no one of your selected player is online &7/ei refresh [player|all] [ExecutableItemID|all] {resetSetting1} {resetSetting2} ... &c!");
                return;
            }

            // Decompose executableItemArg
            List<String> EI_IDS;
            // Here "all" takes every loaded item ID; otherwise the listed IDs are used as given,
            // without checking that they are loaded.
            if (executableItemArg.equals("all")) {
                EI_IDS = ExecutableItemsManager.getInstance().getLoadedObjectsIDs();
            } else {
                EI_IDS = decompExecutableItemArg(executableItemArg);
            }

            // Do refresh
            refresh(players, EI_IDS, resetSettings);

            // Send message
            SendMessage.sendMessageNoPlch(sender, MessageMain.getInstance().getMessage(ExecutableItems.plugin, Message.REFRESH_VALID)
                    .replaceAll("%id%", executableItemArg).replaceAll("%player%", playersArg));
        } else {
            SendMessage.sendMessageNoPlch(sender,
                    "&4&l[ExecutableItems] &cERROR not enough arguments &6/ei refresh [player|all] [ExecutableItemID|all] " +
                            "{resetSetting1} {resetSetting2} ...&c!");
        }

    }

    /**
     * The stack returned by the item object replaces the old stack in its slot.
     */
    public static ItemStack refreshEI(@NotNull ExecutableItemObject ei, List<ResetSetting> resetSettings) {
        return ei.refresh(resetSettings);
    }

    public List<Player> decompPlayersArg(String arg) {
        List<Player> players = new ArrayList<>();
        // Names with no online player are skipped, so "a,b" with only a online yields one player.
        String[] tab = arg.split(",");
        for (String s : tab) {
            Player p = Bukkit.getServer().getPlayer(s);
            if (p != null)
                players.add(p);
        }
        return players;
    }

    public List<String> decompExecutableItemArg(String arg) {
        List<String> EI_IDS = new ArrayList<>();
        // Java's split keeps inner empty pieces and drops trailing ones, so "sword,,bow," gives
        // "sword", "", "bow".
        String[] tab = arg.split(",");
        for (String s : tab) {
            EI_IDS.add(s);
        }
        return EI_IDS;
    }

    public void refresh(List<Player> players, List<String> EI_IDS, List<ResetSetting> resetSettings) {
        for (Player p : players) {
            // Each slot is copied to the same index of newInv, so items keep their positions and
            // empty slots stay null.
            ItemStack[] inv = p.getInventory().getContents();
            ItemStack[] newInv = new ItemStack[inv.length];
            int i = 0;
            for (ItemStack item : inv) {
                newInv[i] = null;
                if (item != null) {
                    // Stacks the manager doesn't recognise, or whose ID isn't selected, are copied
                    // unchanged.
                    Optional<ExecutableItemInterface> eiOpt = ExecutableItemsManager.getInstance().getExecutableItem(item);
                    if (eiOpt.isPresent()) {
                        ExecutableItem itemConfig = (ExecutableItem) eiOpt.get();
                        if (EI_IDS.contains(itemConfig.getId())) {
                            ExecutableItemObject ei = new ExecutableItemObject(item);
                            ei.loadExecutableItemInfos();

                            // The event is fired before the refresh and carries the item ID, the
                            // settings, the player and the source tag.
                            Bukkit.getPluginManager().callEvent(
                                    new RefreshExecutableItemEvent(
                                            ei.getConfig().getId(), resetSettings, p, "REFRESH_COMMAND"));

                            item = refreshEI(ei, resetSettings);
                        }
                    }
                    newInv[i] = item;
                }
                i++;
            }
            // The whole inventory is written back once, after every slot has been handled.
            p.getInventory().setContents(newInv);
        }
    }

}

package com.solviren.executableitems.listeners.item;

import com.solviren.score.SCore;

import io.papermc.paper.event.player.PlayerPickItemEvent;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class PlayerPickItemListener implements Listener {

    /**
     * Monitor priority runs after every other handler and sees only picks that were not cancelled.
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onPlayerPickItemEvent(PlayerPickItemEvent e) {
        Player p = e.getPlayer();
        PlayerInventory inv = p.getInventory();

        int source = e.getSourceSlot();
        int target = e.getTargetSlot();

        //only picks into a hotbar slot are handled
        if (target < 0 || target > 8) return;
        //a source inside the hotbar is ignored
        if (source >= 0 && source <= 8) return;

        ItemStack targetItem = inv.getItem(target);
        // A copy is kept because the move may change the stack in the target slot; the copy is
        // what gets matched a tick later.
        ItemStack displaced = targetItem == null ? null : targetItem.clone();

        if (source > 8) {
            ItemStack sourceItem = inv.getItem(source);
            //the pulled up item leaves its old slot and the displaced one leaves the target slot
            ItemLeaveInventoryListener.activeItemLeaveInventory(sourceItem, source, p, e);
            ItemLeaveInventoryListener.activeItemLeaveInventory(targetItem, target, p, e);
        } else {
            //the source is not an inventory slot: only the displaced item leaves
            ItemLeaveInventoryListener.activeItemLeaveInventory(targetItem, target, p, e);
        }

        //the item enter events are fired one tick later, once the items are in their new slots
        Runnable afterMove = () -> {
            // The player may have left during the one tick delay.
            if (!p.isOnline()) return;
            PlayerInventory after = p.getInventory();

            ItemEnterInventoryListener.activeItemEnterInventory(after.getItem(target), target, p, e);
            if (source > 8) {
                ItemEnterInventoryListener.activeItemEnterInventory(after.getItem(source), source, p, e);
            } else if (displaced != null) {
                //look for the slot where the displaced item went in the rest of the inventory
                for (int i = 0; i < 36; i++) {
                    if (i == target) continue;
                    ItemStack it = after.getItem(i);
                    if (it != null && it.isSimilar(displaced)) {
                        ItemEnterInventoryListener.activeItemEnterInventory(it, i, p, e);
                        break;
                    }
                }
            }
        };
        // Runs on the player's scheduler one tick later, after the pick has been applied.
        SCore.schedulerHook.runEntityTask(afterMove, null, p, 1);
    }
}

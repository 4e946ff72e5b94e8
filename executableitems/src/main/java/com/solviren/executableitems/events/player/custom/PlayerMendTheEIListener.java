/*
 * Fires PLAYER_MEND_THE_EI when mending repairs an item, with the main hand forced. The mended
 * EquipmentSlot is converted to a player-inventory index by toInventorySlot.
 */
package com.solviren.executableitems.events.player.custom;

import com.solviren.executableitems.events.EventsManager;
import com.solviren.executableitems.executableitems.activators.Option;
import com.solviren.score.sobject.sactivator.EventInfo;

import java.util.ArrayList;
import java.util.Optional;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerItemMendEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;

public class PlayerMendTheEIListener implements Listener {

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onPlayerItemMendEvent(PlayerItemMendEvent e) {
        Player p = e.getPlayer();
        ItemStack item = e.getItem();

        EventInfo eInfo = new EventInfo(e);
        eInfo.setPlayer(Optional.of(e.getPlayer()));
        eInfo.setForceMainHand(true);

        // The slot passed is the inventory index of the mended EquipmentSlot.
        EventsManager.getInstance().activeOptionForPlayerForItemStack(Option.PLAYER_MEND_THE_EI, p, item, toInventorySlot(p, e.getSlot()),
                eInfo, new ArrayList<>());
    }

    /**
     * Maps HAND to the held hotbar slot, FEET, LEGS, CHEST and HEAD to 36 to 39, and OFF_HAND to
     * 40. Any other constant falls back to its enum ordinal.
     */
    private static int toInventorySlot(Player p, EquipmentSlot slot) {
        switch (slot) {
            case HAND: return p.getInventory().getHeldItemSlot();
            case OFF_HAND: return 40;
            case FEET: return 36;
            case LEGS: return 37;
            case CHEST: return 38;
            case HEAD: return 39;
            default: return slot.ordinal();
        }
    }
}

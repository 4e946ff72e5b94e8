/*
 * Fires PLAYER_DESELECT_THE_EI when a player changes hotbar slot. The item and slot given are the
 * ones being left, not the newly selected ones.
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
import org.bukkit.event.player.PlayerItemHeldEvent;
import org.bukkit.inventory.ItemStack;

public class PlayerDeselectTheEIEvent implements Listener {

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onPlayerDeselectTheEIEvent(PlayerItemHeldEvent e) {
        Player p = e.getPlayer();
        // The item is read from the previous slot, because the held slot is still the old one
        // while this event is handled.
        ItemStack item = p.getInventory().getItem(e.getPreviousSlot());

        EventInfo eInfo = new EventInfo(e);
        eInfo.setPlayer(Optional.of(e.getPlayer()));
        // The previous slot was the main hand until now, so the item is forced to count as
        // main-hand.
        eInfo.setMainHand(true);
        eInfo.setForceMainHand(true);
        // The previous slot is a hotbar index from 0 to 8.
        eInfo.setSlot(Optional.of(e.getPreviousSlot()));

        EventsManager.getInstance().activeOptionForPlayerForItemStack(Option.PLAYER_DESELECT_THE_EI, p, item, e.getPreviousSlot(),
                eInfo, new ArrayList<>());
    }
}

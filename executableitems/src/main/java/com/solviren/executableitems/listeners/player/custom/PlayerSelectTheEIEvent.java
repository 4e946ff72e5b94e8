/*
 * Fires PLAYER_SELECT_THE_EI for the item in the newly selected hotbar slot, with that slot forced
 * as the main hand. The handler has no ignoreCancelled, so it also runs for hotbar changes that
 * another listener cancelled.
 */
package com.solviren.executableitems.listeners.player.custom;

import com.solviren.executableitems.listeners.EventsManager;
import com.solviren.executableitems.executableitems.activators.Option;
import com.solviren.score.sobject.sactivator.EventInfo;

import java.util.Optional;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerItemHeldEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class PlayerSelectTheEIEvent implements Listener {

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onPlayerSelectTheEIEvent(PlayerItemHeldEvent e) {
        Player p = e.getPlayer();
        PlayerInventory inv = p.getInventory();
        // The item is read from the new slot by index, because the held slot has not changed yet
        // while this event is handled.
        ItemStack item = inv.getItem(e.getNewSlot());

        EventInfo eInfo = new EventInfo(e);
        eInfo.setPlayer(Optional.of(e.getPlayer()));
        eInfo.setMainHand(true);
        eInfo.setForceMainHand(true);
        // The new slot is a hotbar index from 0 to 8.
        eInfo.setSlot(Optional.of(e.getNewSlot()));

        eInfo.setOption(Option.PLAYER_SELECT_THE_EI);
        EventsManager.getInstance().activeOptionForPlayerForItemStack(p, item, e.getNewSlot(),
                eInfo);
    }
}

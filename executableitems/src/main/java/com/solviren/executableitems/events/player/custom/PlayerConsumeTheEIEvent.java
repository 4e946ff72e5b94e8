/*
 * Fires PLAYER_CONSUME_THE_EI for every consumed item, passing the inventory slot the item was
 * taken from.
 */
package com.solviren.executableitems.events.player.custom;

import com.solviren.executableitems.events.EventsManager;
import com.solviren.executableitems.executableitems.activators.Option;
import com.solviren.score.SCore;
import com.solviren.score.sobject.sactivator.EventInfo;

import java.util.ArrayList;
import java.util.Optional;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.inventory.EquipmentSlot;

public class PlayerConsumeTheEIEvent implements Listener {

    @EventHandler
    public void onPlayerItemConsumeEvent(PlayerItemConsumeEvent e) {
        EventInfo eInfo = new EventInfo(e);
        eInfo.setPlayer(Optional.of(e.getPlayer()));
        int slot = e.getPlayer().getInventory().getHeldItemSlot();
        // 40 is the off-hand index of a player inventory. On 1.11 or lower getHand is not
        // consulted, and the held hotbar slot is kept.
        if (!SCore.is1v11Less() && e.getHand() == EquipmentSlot.OFF_HAND) slot = 40;
        EventsManager.getInstance().activeOptionForPlayerForItemStack(Option.PLAYER_CONSUME_THE_EI, e.getPlayer(), e.getItem(), slot, eInfo, new ArrayList<>());
    }
}

/*
 * Dispatches PLAYER_DROP_ITEM with the dropping player and two views of the drop: the Item entity
 * in the world and its ItemStack.
 */
package com.solviren.executableitems.listeners.player.custom;

import com.solviren.executableitems.executableitems.activators.Option;
import com.solviren.executableitems.listeners.EventsManager;
import com.solviren.score.sobject.sactivator.EventInfo;

import java.util.Optional;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;

/**
 * Fires PLAYER_DROP_ITEM whatever the player drops; the dropped item entity is the target entity
 * and its stack the target item.
 */
public class PlayerDropItemEvent implements Listener {

    public PlayerDropItemEvent() {
    }

    /**
     * The Bukkit event type is fully qualified because this class has the same simple name.
     * HIGHEST with ignoreCancelled means a cancelled drop triggers nothing.
     */
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onPlayerDropItemEvent(org.bukkit.event.player.PlayerDropItemEvent e) {
        EventInfo eInfo = new EventInfo(e);
        eInfo.setPlayer(Optional.of(e.getPlayer()));
        eInfo.setTargetEntity(Optional.of(e.getItemDrop()));
        // The stack is read from the dropped entity rather than from the player's inventory, so it
        // reflects exactly what left the inventory.
        eInfo.setTargetItem(Optional.of(e.getItemDrop().getItemStack()));
        eInfo.setOption(Option.PLAYER_DROP_ITEM);

        EventsManager.getInstance().activeOption(eInfo);
    }
}

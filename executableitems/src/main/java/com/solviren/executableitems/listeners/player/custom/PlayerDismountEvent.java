/*
 * Narrows dismount events down to players and dispatches PLAYER_DISMOUNT. The rider goes in as the
 * player and the dismounted entity as the target.
 */
package com.solviren.executableitems.listeners.player.custom;

import com.solviren.executableitems.executableitems.activators.Option;
import com.solviren.executableitems.listeners.EventsManager;
import com.solviren.score.sobject.sactivator.EventInfo;

import java.util.Optional;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDismountEvent;

/**
 * Fires PLAYER_DISMOUNT when a player gets off a vehicle or mob, which is the target entity.
 */
public class PlayerDismountEvent implements Listener {

    public PlayerDismountEvent() {
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onEntityDismountEvent(EntityDismountEvent e) {
        // The event also fires for non-player riders, for example a mob leaving a boat. Those
        // return without dispatching.
        if (!(e.getEntity() instanceof Player)) return;
        // The cast is guarded by the instanceof check just above.
        Player p = (Player) e.getEntity();

        EventInfo eInfo = new EventInfo(e);
        eInfo.setPlayer(Optional.of(p));
        // getDismounted is the vehicle or mount being left, not the rider.
        eInfo.setTargetEntity(Optional.of(e.getDismounted()));
        eInfo.setOption(Option.PLAYER_DISMOUNT);

        EventsManager.getInstance().activeOption(eInfo);
    }
}

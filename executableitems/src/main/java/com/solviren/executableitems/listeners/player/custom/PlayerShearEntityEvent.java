/*
 * Turns shearing by a player into a PLAYER_SHEAR_ENTITY activation. The shearing player is the
 * event's player and the sheared entity is the target entity.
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
 * Fires PLAYER_SHEAR_ENTITY; the sheared entity is the target entity.
 */
public class PlayerShearEntityEvent implements Listener {

    public PlayerShearEntityEvent() {
    }

    /**
     * HIGHEST priority with ignoreCancelled means the handler skips shears that an earlier
     * listener cancelled.
     */
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onPlayerShearEntityEvent(org.bukkit.event.player.PlayerShearEntityEvent e) {
        EventInfo eInfo = new EventInfo(e);
        eInfo.setPlayer(Optional.of(e.getPlayer()));
        // The sheared entity goes into the target entity slot, not a target player, even if it is
        // a player.
        eInfo.setTargetEntity(Optional.of(e.getEntity()));
        eInfo.setOption(Option.PLAYER_SHEAR_ENTITY);

        EventsManager.getInstance().activeOption(eInfo);
    }
}

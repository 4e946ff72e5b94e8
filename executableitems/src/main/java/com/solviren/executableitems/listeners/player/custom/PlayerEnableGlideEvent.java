/*
 * Maps the start-gliding event onto PLAYER_ENABLE_GLIDE and passes only the player in the
 * EventInfo to the EventsManager.
 */
package com.solviren.executableitems.listeners.player.custom;

import com.solviren.executableitems.executableitems.activators.Option;
import com.solviren.executableitems.listeners.EventsManager;
import com.solviren.score.sobject.sactivator.EventInfo;
import com.solviren.sevents.events.player.glide.active.PlayerActiveGlideEvent;

import java.util.Optional;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

/**
 * Fires PLAYER_ENABLE_GLIDE when the player starts gliding.
 */
public class PlayerEnableGlideEvent implements Listener {

    public PlayerEnableGlideEvent() {
    }

    /**
     * Uses default priority with no ignoreCancelled filter, so the handler runs even if an earlier
     * listener cancelled the event.
     */
    @EventHandler
    public void playerActiveGlideEvent(PlayerActiveGlideEvent e) {
        EventInfo eInfo = new EventInfo(e);
        eInfo.setPlayer(Optional.of(e.getPlayer()));
        eInfo.setOption(Option.PLAYER_ENABLE_GLIDE);

        EventsManager.getInstance().activeOption(eInfo);
    }
}

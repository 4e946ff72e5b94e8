/*
 * Maps the stop-sneaking event onto PLAYER_DISABLE_SNEAK and passes only the player in the
 * EventInfo to the EventsManager.
 */
package com.solviren.executableitems.listeners.player.custom;

import com.solviren.executableitems.executableitems.activators.Option;
import com.solviren.executableitems.listeners.EventsManager;
import com.solviren.score.sobject.sactivator.EventInfo;
import com.solviren.sevents.events.player.sneak.desactive.PlayerDesactiveSneakEvent;

import java.util.Optional;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

/**
 * Fires PLAYER_DISABLE_SNEAK when the player stops sneaking.
 */
public class PlayerDisableSneakListener implements Listener {

    public PlayerDisableSneakListener() {
    }

    /**
     * Uses default priority with no ignoreCancelled filter, so the handler runs even if an earlier
     * listener cancelled the event.
     */
    @EventHandler
    public void playerDesactiveSneakEvent(PlayerDesactiveSneakEvent e) {
        EventInfo eInfo = new EventInfo(e);
        eInfo.setPlayer(Optional.of(e.getPlayer()));
        eInfo.setOption(Option.PLAYER_DISABLE_SNEAK);

        EventsManager.getInstance().activeOption(eInfo);
    }
}

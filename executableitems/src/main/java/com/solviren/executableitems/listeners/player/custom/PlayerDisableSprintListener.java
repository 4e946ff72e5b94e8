/*
 * Maps the stop-sprinting event onto PLAYER_DISABLE_SPRINT and passes only the player in the
 * EventInfo to the EventsManager.
 */
package com.solviren.executableitems.listeners.player.custom;

import com.solviren.executableitems.executableitems.activators.Option;
import com.solviren.executableitems.listeners.EventsManager;
import com.solviren.score.sobject.sactivator.EventInfo;
import com.solviren.sevents.events.player.sprint.desactive.PlayerDesactiveSprintEvent;

import java.util.Optional;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

/**
 * Fires PLAYER_DISABLE_SPRINT when the player stops sprinting.
 */
public class PlayerDisableSprintListener implements Listener {

    public PlayerDisableSprintListener() {
    }

    /**
     * Uses default priority with no ignoreCancelled filter, so the handler runs even if an earlier
     * listener cancelled the event.
     */
    @EventHandler
    public void playerDesactiveSprintEvent(PlayerDesactiveSprintEvent e) {
        EventInfo eInfo = new EventInfo(e);
        eInfo.setPlayer(Optional.of(e.getPlayer()));
        eInfo.setOption(Option.PLAYER_DISABLE_SPRINT);

        EventsManager.getInstance().activeOption(eInfo);
    }
}

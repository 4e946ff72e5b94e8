/*
 * Maps the start-flying event onto PLAYER_ENABLE_FLY and passes only the player in the EventInfo
 * to the EventsManager.
 */
package com.solviren.executableitems.listeners.player.custom;

import com.solviren.executableitems.executableitems.activators.Option;
import com.solviren.executableitems.listeners.EventsManager;
import com.solviren.score.sobject.sactivator.EventInfo;
import com.solviren.sevents.events.player.fly.active.PlayerActiveFlyEvent;

import java.util.Optional;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

/**
 * Fires PLAYER_ENABLE_FLY when the player starts flying.
 */
public class PlayerEnableFlyEvent implements Listener {

    public PlayerEnableFlyEvent() {
    }

    /**
     * Uses default priority with no ignoreCancelled filter, so the handler runs even if an earlier
     * listener cancelled the event.
     */
    @EventHandler
    public void playerActiveFlyEvent(PlayerActiveFlyEvent e) {
        EventInfo eInfo = new EventInfo(e);
        eInfo.setPlayer(Optional.of(e.getPlayer()));
        eInfo.setOption(Option.PLAYER_ENABLE_FLY);

        EventsManager.getInstance().activeOption(eInfo);
    }
}

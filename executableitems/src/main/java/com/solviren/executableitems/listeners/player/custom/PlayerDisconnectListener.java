/*
 * Dispatches PLAYER_DISCONNECT with only the quitting player set on the EventInfo.
 */
package com.solviren.executableitems.listeners.player.custom;

import com.solviren.executableitems.executableitems.activators.Option;
import com.solviren.executableitems.listeners.EventsManager;
import com.solviren.score.sobject.sactivator.EventInfo;

import java.util.Optional;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

/**
 * Fires PLAYER_DISCONNECT when the player leaves the server.
 */
public class PlayerDisconnectListener implements Listener {

    public PlayerDisconnectListener() {
    }

    /**
     * Default priority and no ignoreCancelled. Quit events are not cancellable, so each quit
     * reaches the EventsManager.
     */
    @EventHandler
    public void onPlayerQuitEvent(PlayerQuitEvent e) {
        EventInfo eInfo = new EventInfo(e);
        eInfo.setPlayer(Optional.of(e.getPlayer()));
        eInfo.setOption(Option.PLAYER_DISCONNECT);

        EventsManager.getInstance().activeOption(eInfo);
    }
}

/*
 * Dispatches PLAYER_CONNECTION with only the joining player set on the EventInfo.
 */
package com.solviren.executableitems.listeners.player.custom;

import com.solviren.executableitems.executableitems.activators.Option;
import com.solviren.executableitems.listeners.EventsManager;
import com.solviren.score.sobject.sactivator.EventInfo;

import java.util.Optional;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

/**
 * Fires PLAYER_CONNECTION when the player joins the server.
 */
public class PlayerConnectionListener implements Listener {

    public PlayerConnectionListener() {
    }

    /**
     * Default priority and no ignoreCancelled. Join events are not cancellable, so each join
     * reaches the EventsManager.
     */
    @EventHandler
    public void onPlayerJoinEvent(PlayerJoinEvent e) {
        EventInfo eInfo = new EventInfo(e);
        eInfo.setPlayer(Optional.of(e.getPlayer()));
        eInfo.setOption(Option.PLAYER_CONNECTION);

        EventsManager.getInstance().activeOption(eInfo);
    }
}

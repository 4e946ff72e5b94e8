/*
 * Turns each respawn into a PLAYER_RESPAWN activation, with only the respawning player set on the
 * EventInfo.
 */
package com.solviren.executableitems.listeners.player.custom;

import com.solviren.executableitems.executableitems.activators.Option;
import com.solviren.executableitems.listeners.EventsManager;
import com.solviren.score.sobject.sactivator.EventInfo;

import java.util.Optional;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

/**
 * Fires PLAYER_RESPAWN when the player respawns.
 */
public class PlayerRespawnEvent implements Listener {

    public PlayerRespawnEvent() {
    }

    /**
     * This handler uses the default priority and applies no filter, so NPC-tagged players reach
     * activeOption too.
     */
    @EventHandler
    public void onPlayerRespawnEvent(org.bukkit.event.player.PlayerRespawnEvent e) {
        EventInfo eInfo = new EventInfo(e);
        eInfo.setPlayer(Optional.of(e.getPlayer()));
        eInfo.setOption(Option.PLAYER_RESPAWN);

        EventsManager.getInstance().activeOption(eInfo);
    }
}

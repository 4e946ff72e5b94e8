/*
 * Turns a player's portal travel into a PLAYER_PORTAL activation, with only the player set. The
 * event's destination is not put into the EventInfo.
 */
package com.solviren.executableitems.listeners.player.custom;

import com.solviren.executableitems.executableitems.activators.Option;
import com.solviren.executableitems.listeners.EventsManager;
import com.solviren.score.sobject.sactivator.EventInfo;

import java.util.Optional;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerPortalEvent;

/**
 * Fires PLAYER_PORTAL when the player goes through a portal; cancelled teleports are skipped.
 */
public class PlayerPortalListener implements Listener {

    public PlayerPortalListener() {
    }

    /**
     * HIGHEST priority with ignoreCancelled means the handler sees cancellations made at lower
     * priorities and does not run for them.
     */
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onPlayerPortalEvent(PlayerPortalEvent e) {
        EventInfo eInfo = new EventInfo(e);
        eInfo.setPlayer(Optional.of(e.getPlayer()));
        eInfo.setOption(Option.PLAYER_PORTAL);

        EventsManager.getInstance().activeOption(eInfo);
    }
}

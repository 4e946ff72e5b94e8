/*
 * Publishes a world change as PLAYER_CHANGE_WORLD and carries the player. Both world names go into
 * the EventInfo placeholder map rather than into typed fields.
 */
package com.solviren.executableitems.listeners.player.custom;

import com.solviren.executableitems.executableitems.activators.Option;
import com.solviren.executableitems.listeners.EventsManager;
import com.solviren.score.sobject.sactivator.EventInfo;

import java.util.Optional;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerChangedWorldEvent;

/**
 * Fires PLAYER_CHANGE_WORLD once the player is in the new world; the world left is %from_world%.
 */
public class PlayerChangeWorldListener implements Listener {

    public PlayerChangeWorldListener() {
    }

    /**
     * Default priority and no ignoreCancelled. This event cannot be cancelled, so every world
     * change reaches the EventsManager.
     */
    @EventHandler
    public void onPlayerChangedWorldEvent(PlayerChangedWorldEvent e) {
        EventInfo eInfo = new EventInfo(e);
        eInfo.setPlayer(Optional.of(e.getPlayer()));
        eInfo.getPlaceholders().put("%from_world%", e.getFrom().getName());
        // The event only supplies the world left, so the destination comes from the player's
        // current world. For example, moving from world to world_nether puts "world_nether" here.
        eInfo.getPlaceholders().put("%to_world%", e.getPlayer().getWorld().getName());
        eInfo.setOption(Option.PLAYER_CHANGE_WORLD);

        EventsManager.getInstance().activeOption(eInfo);
    }
}

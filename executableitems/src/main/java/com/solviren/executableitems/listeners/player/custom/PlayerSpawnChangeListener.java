/*
 * Turns Bukkit's spawn-change event into the same PLAYER_SPAWN_CHANGE activation that
 * PlayerSetSpawnListener produces. The cause of the change is exposed as %cause%.
 */
package com.solviren.executableitems.listeners.player.custom;

import com.solviren.executableitems.executableitems.activators.Option;
import com.solviren.executableitems.listeners.EventsManager;
import com.solviren.score.sobject.sactivator.EventInfo;

import java.util.Optional;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerSpawnChangeEvent;

/**
 * PLAYER_SPAWN_CHANGE off Paper; the cause of the change is %cause%.
 */
public class PlayerSpawnChangeListener implements Listener {

    public PlayerSpawnChangeListener() {
    }

    /**
     * The suppression covers the deprecated event type handled here. HIGHEST priority with
     * ignoreCancelled skips changes that were already cancelled.
     */
    @SuppressWarnings("deprecation")
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onPlayerSpawnChangeEvent(PlayerSpawnChangeEvent e) {
        EventInfo eInfo = new EventInfo(e);
        eInfo.setPlayer(Optional.of(e.getPlayer()));
        // The placeholder key and the option match PlayerSetSpawnListener, so activators read
        // %cause% the same way whichever listener delivers the event.
        eInfo.getPlaceholders().put("%cause%", e.getCause().name());
        eInfo.setOption(Option.PLAYER_SPAWN_CHANGE);

        EventsManager.getInstance().activeOption(eInfo);
    }
}

/*
 * Turns Paper's spawn-set event into a PLAYER_SPAWN_CHANGE activation. The cause of the change is
 * exposed as %cause%.
 */
package com.solviren.executableitems.listeners.player.custom;

import com.destroystokyo.paper.event.player.PlayerSetSpawnEvent;
import com.solviren.executableitems.executableitems.activators.Option;
import com.solviren.executableitems.listeners.EventsManager;
import com.solviren.score.sobject.sactivator.EventInfo;

import java.util.Optional;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;

/**
 * PLAYER_SPAWN_CHANGE on Paper and its forks; the cause of the change is %cause%.
 */
public class PlayerSetSpawnListener implements Listener {

    public PlayerSetSpawnListener() {
    }

    /**
     * HIGHEST priority with ignoreCancelled means spawn changes already cancelled by an earlier
     * listener fire nothing.
     */
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onPlayerSetSpawnEvent(PlayerSetSpawnEvent e) {
        EventInfo eInfo = new EventInfo(e);
        eInfo.setPlayer(Optional.of(e.getPlayer()));
        // The placeholder holds the name of the cause enum constant, for example BED when the
        // spawn is set by sleeping.
        eInfo.getPlaceholders().put("%cause%", e.getCause().name());
        eInfo.setOption(Option.PLAYER_SPAWN_CHANGE);

        EventsManager.getInstance().activeOption(eInfo);
    }
}

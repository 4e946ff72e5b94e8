/*
 * Turns a mob-in-bucket capture into an activator run. The handler copies the player and the
 * caught entity into an EventInfo tagged PLAYER_BUCKET_ENTITY and hands it to the EventsManager
 * singleton.
 */
package com.solviren.executableitems.listeners.player.custom;

import com.solviren.executableitems.executableitems.activators.Option;
import com.solviren.executableitems.listeners.EventsManager;
import com.solviren.score.sobject.sactivator.EventInfo;

import java.util.Optional;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerBucketEntityEvent;

/**
 * Fires PLAYER_BUCKET_ENTITY when the player catches a mob in a bucket; the mob is the target
 * entity.
 */
public class PlayerBucketEntityListener implements Listener {

    public PlayerBucketEntityListener() {
    }

    /**
     * HIGHEST priority with ignoreCancelled means this runs after lower-priority listeners. It is
     * skipped entirely once any of them has cancelled the capture, so a cancelled catch triggers
     * nothing.
     */
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onPlayerBucketEntityEvent(PlayerBucketEntityEvent e) {
        EventInfo eInfo = new EventInfo(e);
        eInfo.setPlayer(Optional.of(e.getPlayer()));
        eInfo.setTargetEntity(Optional.of(e.getEntity()));
        eInfo.setOption(Option.PLAYER_BUCKET_ENTITY);

        EventsManager.getInstance().activeOption(eInfo);
    }
}

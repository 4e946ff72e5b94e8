/*
 * Delegates bucket emptying to the shared helper in PlayerBucketFillListener. It therefore gets
 * the same player, block, old material and face fields as a fill.
 */
package com.solviren.executableitems.listeners.player.custom;

import com.solviren.executableitems.executableitems.activators.Option;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerBucketEmptyEvent;

/**
 * Fires PLAYER_EMPTY_BUCKET with the block the liquid is poured into as target block.
 */
public class PlayerEmptyBucketEvent implements Listener {

    public PlayerEmptyBucketEvent() {
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onPlayerBucketEmptyEvent(PlayerBucketEmptyEvent e) {
        // Only the option differs from the fill path, so any change to activeBucketOption affects
        // both listeners.
        PlayerBucketFillListener.activeBucketOption(e, Option.PLAYER_EMPTY_BUCKET);
    }
}

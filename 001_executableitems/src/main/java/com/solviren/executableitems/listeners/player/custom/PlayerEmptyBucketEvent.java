package com.solviren.executableitems.listeners.player.custom;

import com.solviren.executableitems.executableitems.activators.Option;
import com.solviren.executableitems.listeners.EventsManager;
import com.solviren.score.sobject.sactivator.EventInfo;

import java.util.Optional;

import org.bukkit.block.Block;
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
        Block b = e.getBlock();

        EventInfo eInfo = new EventInfo(e);
        eInfo.setPlayer(Optional.of(e.getPlayer()));
        eInfo.setTargetBlock(Optional.of(b));
        eInfo.setOldMaterialBlock(Optional.of(b.getType()));
        eInfo.setBlockface(Optional.of(e.getBlockFace().name()));
        eInfo.setOption(Option.PLAYER_EMPTY_BUCKET);

        EventsManager.getInstance().activeOption(eInfo);
    }
}

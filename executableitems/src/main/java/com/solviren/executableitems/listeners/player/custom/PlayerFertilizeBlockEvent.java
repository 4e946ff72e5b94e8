/*
 * Turns player-caused fertilizing into PLAYER_FERTILIZE_BLOCK. It records the player, the
 * fertilized block and that block's material at dispatch time, then hands the EventInfo to
 * EventsManager.
 */
package com.solviren.executableitems.listeners.player.custom;

import com.solviren.executableitems.executableitems.activators.Option;
import com.solviren.executableitems.listeners.EventsManager;
import com.solviren.score.sobject.sactivator.EventInfo;

import java.util.Optional;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockFertilizeEvent;

/**
 * Fires PLAYER_FERTILIZE_BLOCK when a player uses bone meal on a block; fertilizing by dispensers
 * has no player and is skipped.
 */
public class PlayerFertilizeBlockEvent implements Listener {

    public PlayerFertilizeBlockEvent() {
    }

    /**
     * HIGHEST with ignoreCancelled means that fertilizing cancelled by an earlier listener
     * triggers nothing.
     */
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onBlockFertilizeEvent(BlockFertilizeEvent e) {
        Player p = e.getPlayer();
        // getPlayer is null when no player caused the event. Such events return before any
        // EventInfo is built.
        if (p == null) return;
        Block b = e.getBlock();

        EventInfo eInfo = new EventInfo(e);
        eInfo.setPlayer(Optional.of(p));
        eInfo.setTargetBlock(Optional.of(b));
        // The material is captured as a value now because the Block reference is live and its type
        // can change once growth applies, for example a sapling turning into a tree.
        eInfo.setOldMaterialBlock(Optional.of(b.getType()));
        eInfo.setOption(Option.PLAYER_FERTILIZE_BLOCK);

        EventsManager.getInstance().activeOption(eInfo);
    }
}

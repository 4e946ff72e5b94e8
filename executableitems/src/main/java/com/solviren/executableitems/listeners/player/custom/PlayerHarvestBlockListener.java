/*
 * Dispatches PLAYER_HARVEST_BLOCK with the player, the harvested block and that block's material,
 * using the same block fields as the other block-targeted listeners in this package.
 */
package com.solviren.executableitems.listeners.player.custom;

import com.solviren.executableitems.executableitems.activators.Option;
import com.solviren.executableitems.listeners.EventsManager;
import com.solviren.score.sobject.sactivator.EventInfo;

import java.util.Optional;

import org.bukkit.block.Block;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerHarvestBlockEvent;

/**
 * Fires PLAYER_HARVEST_BLOCK when the player harvests a block without breaking it (berry bushes,
 * beehives...).
 */
public class PlayerHarvestBlockListener implements Listener {

    public PlayerHarvestBlockListener() {
    }

    /**
     * HIGHEST with ignoreCancelled means this runs after lower-priority listeners and skips
     * harvests that one of them cancelled.
     */
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onPlayerHarvestBlockEvent(PlayerHarvestBlockEvent e) {
        // The block comes from getHarvestedBlock, which is the block being harvested rather than
        // any clicked face.
        Block b = e.getHarvestedBlock();

        EventInfo eInfo = new EventInfo(e);
        eInfo.setPlayer(Optional.of(e.getPlayer()));
        eInfo.setTargetBlock(Optional.of(b));
        // The material is captured now because the live Block may change type once the harvest
        // finishes.
        eInfo.setOldMaterialBlock(Optional.of(b.getType()));
        eInfo.setOption(Option.PLAYER_HARVEST_BLOCK);

        EventsManager.getInstance().activeOption(eInfo);
    }
}

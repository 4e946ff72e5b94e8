/*
 * Turns a player's block break into a PLAYER_BLOCK_BREAK activation. It carries the broken block,
 * its material and, where supported, its block state text. runBlockBreak is shared with
 * PlayerBlockBreakWithEBListener, which calls it at HIGH priority.
 */
package com.solviren.executableitems.listeners.player.custom;

import com.solviren.executableitems.executableitems.activators.Option;
import com.solviren.executableitems.listeners.EventsManager;
import com.solviren.score.SCore;
import com.solviren.score.sobject.sactivator.EventInfo;

import java.util.Optional;

import org.bukkit.block.Block;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;

public class PlayerBlockBreakListener implements Listener {

    public PlayerBlockBreakListener() {
    }

    /**
     * HIGHEST together with ignoreCancelled means activators only see breaks that earlier
     * listeners let through.
     */
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onBlockBreakEvent(BlockBreakEvent e) {
        runBlockBreak(e);
    }

    static void runBlockBreak(BlockBreakEvent e) {
        // Players marked with NPC metadata are skipped, so fake players spawned by plugins do not
        // trigger activators.
        if (e.getPlayer().hasMetadata("NPC")) return;
        Block b = e.getBlock();

        EventInfo eInfo = new EventInfo(e);
        eInfo.setPlayer(Optional.of(e.getPlayer()));
        eInfo.setTargetBlock(Optional.of(b));
        // The block has not changed yet, so its current type is the broken material.
        eInfo.setOldMaterialBlock(Optional.of(b.getType()));
        // BlockData does not exist on 1.12 and older, so no state is sent there; getAsString(true)
        // leaves out properties that were never specified.
        if (!SCore.is1v12Less()) eInfo.setOldStatesBlock(Optional.of(b.getBlockData().getAsString(true)));
        eInfo.setOption(Option.PLAYER_BLOCK_BREAK);

        EventsManager.getInstance().activeOption(eInfo);
    }
}

package com.solviren.executableitems.listeners.player.custom;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;

/**
 * PLAYER_BLOCK_BREAK when ExecutableBlocks is installed: the same handling as
 * PlayerBlockBreakListener, read at HIGH priority, one step before the HIGHEST handlers.
 */
public class PlayerBlockBreakWithEBListener implements Listener {

    public PlayerBlockBreakWithEBListener() {
    }

    /**
     * HIGH runs before HIGHEST. Registering both this and PlayerBlockBreakListener would fire
     * PLAYER_BLOCK_BREAK twice for each break.
     */
    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onBlockBreakEvent(BlockBreakEvent e) {
        PlayerBlockBreakListener.runBlockBreak(e);
    }
}

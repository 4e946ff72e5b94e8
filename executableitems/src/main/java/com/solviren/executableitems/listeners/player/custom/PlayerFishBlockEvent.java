/*
 * Dispatches PLAYER_FISH_BLOCK with the player, the hooked block and that block's material at the
 * time of the event.
 */
package com.solviren.executableitems.listeners.player.custom;

import com.solviren.executableitems.executableitems.activators.Option;
import com.solviren.executableitems.listeners.EventsManager;
import com.solviren.score.sobject.sactivator.EventInfo;

import java.util.Optional;

import org.bukkit.block.Block;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

/**
 * Fires PLAYER_FISH_BLOCK when the hook is reeled in from a block, which is the target block.
 */
public class PlayerFishBlockEvent implements Listener {

    public PlayerFishBlockEvent() {
    }

    /**
     * The parameter type is fully qualified because this listener class has the same simple name
     * as the event. No ignoreCancelled filter is set.
     */
    @EventHandler
    public void playerFishBlockEvent(com.solviren.sevents.events.player.fish.block.PlayerFishBlockEvent e) {
        Block b = e.getBlock();

        EventInfo eInfo = new EventInfo(e);
        eInfo.setPlayer(Optional.of(e.getPlayer()));
        eInfo.setTargetBlock(Optional.of(b));
        // The material is stored separately from the live Block, so activators see it as it was
        // when the event fired.
        eInfo.setOldMaterialBlock(Optional.of(b.getType()));
        eInfo.setOption(Option.PLAYER_FISH_BLOCK);

        EventsManager.getInstance().activeOption(eInfo);
    }
}

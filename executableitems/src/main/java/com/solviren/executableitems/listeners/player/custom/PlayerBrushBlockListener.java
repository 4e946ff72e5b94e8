/*
 * Builds a PLAYER_BRUSH_BLOCK activation from an interact event and hands it to EventsManager. The
 * activation carries the player, the clicked block, its material and the clicked face.
 */
package com.solviren.executableitems.listeners.player.custom;

import com.solviren.executableitems.executableitems.activators.Option;
import com.solviren.executableitems.listeners.EventsManager;
import com.solviren.score.sobject.sactivator.EventInfo;

import java.util.Optional;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;

/**
 * Fires PLAYER_BRUSH_BLOCK when the player starts brushing a block, that is a right click on a
 * block with a brush in the hand of the event.
 */
public class PlayerBrushBlockListener implements Listener {

    public PlayerBrushBlockListener() {
    }

    /**
     * ignoreCancelled is not set, so the activation also fires for interact events that another
     * handler cancelled.
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onPlayerInteractEvent(PlayerInteractEvent e) {
        if (e.getAction() != Action.RIGHT_CLICK_BLOCK) return;
        ItemStack item = e.getItem();
        if (item == null || item.getType() != Material.BRUSH) return;
        Block b = e.getClickedBlock();
        // getClickedBlock is nullable in the API, so a missing block ends the handler before any
        // EventInfo is built.
        if (b == null) return;

        EventInfo eInfo = new EventInfo(e);
        eInfo.setPlayer(Optional.of(e.getPlayer()));
        eInfo.setTargetBlock(Optional.of(b));
        eInfo.setOldMaterialBlock(Optional.of(b.getType()));
        // The face is passed as its enum name, for example UP for the top of the block.
        eInfo.setBlockface(Optional.of(e.getBlockFace().name()));
        eInfo.setOption(Option.PLAYER_BRUSH_BLOCK);

        EventsManager.getInstance().activeOption(eInfo);
    }
}

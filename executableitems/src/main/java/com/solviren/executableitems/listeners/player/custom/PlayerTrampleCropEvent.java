/*
 * Relays the custom trample event as a PLAYER_TRAMPLE_CROP activation. The trampled block is
 * recorded together with its material.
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
 * Fires PLAYER_TRAMPLE_CROP from the dynamic trample event, with the trampled farmland as target
 * block.
 */
public class PlayerTrampleCropEvent implements Listener {

    public PlayerTrampleCropEvent() {
    }

    @EventHandler
    public void playerTrampleCropEvent(com.solviren.sevents.events.player.tramplecrop.PlayerTrampleCropEvent e) {
        // The block is read once and reused, so the target block and the old material describe the
        // same block.
        Block b = e.getBlock();

        EventInfo eInfo = new EventInfo(e);
        eInfo.setPlayer(Optional.of(e.getPlayer()));
        eInfo.setTargetBlock(Optional.of(b));
        // The material is read when the event fires and stored as the old block material, so
        // activators see the type as it was at that moment.
        eInfo.setOldMaterialBlock(Optional.of(b.getType()));
        eInfo.setOption(Option.PLAYER_TRAMPLE_CROP);

        EventsManager.getInstance().activeOption(eInfo);
    }
}

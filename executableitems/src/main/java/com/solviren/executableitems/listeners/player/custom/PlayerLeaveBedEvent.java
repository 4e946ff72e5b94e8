/*
 * Turns a player leaving a bed into a PLAYER_BED_LEAVE activation. The bed block is recorded as
 * the target block, together with its material.
 */
package com.solviren.executableitems.listeners.player.custom;

import com.solviren.executableitems.executableitems.activators.Option;
import com.solviren.executableitems.listeners.EventsManager;
import com.solviren.score.sobject.sactivator.EventInfo;

import java.util.Optional;

import org.bukkit.block.Block;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerBedLeaveEvent;

/**
 * Fires PLAYER_BED_LEAVE with the bed as target block.
 */
public class PlayerLeaveBedEvent implements Listener {

    public PlayerLeaveBedEvent() {
    }

    @EventHandler
    public void onPlayerBedLeaveEvent(PlayerBedLeaveEvent e) {
        // The bed is read once and reused, so the target block and the old material below both
        // describe the same block.
        Block bed = e.getBed();

        EventInfo eInfo = new EventInfo(e);
        eInfo.setPlayer(Optional.of(e.getPlayer()));
        eInfo.setTargetBlock(Optional.of(bed));
        // The material is read when the event fires and stored as the old block material.
        // Activators therefore see the bed type as it was at leave time.
        eInfo.setOldMaterialBlock(Optional.of(bed.getType()));
        eInfo.setOption(Option.PLAYER_BED_LEAVE);

        EventsManager.getInstance().activeOption(eInfo);
    }
}

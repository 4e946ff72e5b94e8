/*
 * Turns a successful bed entry into a PLAYER_BED_ENTER activation that carries the player, the bed
 * block and its material, and hands it to EventsManager.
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
import org.bukkit.event.player.PlayerBedEnterEvent;

/**
 * Fires PLAYER_BED_ENTER with the bed as target block; refused or cancelled entries are skipped.
 */
public class PlayerBedEnterListener implements Listener {

    public PlayerBedEnterListener() {
    }

    /**
     * HIGHEST with ignoreCancelled means only entries that earlier handlers left uncancelled reach
     * activators.
     */
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onPlayerBedEnterEvent(PlayerBedEnterEvent e) {
        // Refused entries, for example when it is not night or monsters are near, still fire the
        // event with another result; those are dropped here.
        if (e.getBedEnterResult() != PlayerBedEnterEvent.BedEnterResult.OK) return;
        Block bed = e.getBed();

        EventInfo eInfo = new EventInfo(e);
        eInfo.setPlayer(Optional.of(e.getPlayer()));
        eInfo.setTargetBlock(Optional.of(bed));
        eInfo.setOldMaterialBlock(Optional.of(bed.getType()));
        eInfo.setOption(Option.PLAYER_BED_ENTER);

        EventsManager.getInstance().activeOption(eInfo);
    }
}

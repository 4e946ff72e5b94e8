/*
 * Merges the custom right-click and left-click events into one PLAYER_ALL_CLICK activation. Both
 * handlers pass the player, the clicked block and its face to run. run builds the event info with
 * the clickInfo helper of the right-click listener in this package, marks which side was clicked
 * and hands the info to EventsManager.
 */
package com.solviren.executableitems.listeners.player.custom;

import com.solviren.executableitems.executableitems.activators.Option;
import com.solviren.executableitems.listeners.EventsManager;
import com.solviren.score.sobject.sactivator.EventInfo;
import com.solviren.score.utils.emums.DetailedClick;
import com.solviren.sevents.events.player.click.left.PlayerLeftClickEvent;
import com.solviren.sevents.events.player.click.right.PlayerRightClickEvent;

import java.util.Optional;

import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

/**
 * Fires PLAYER_ALL_CLICK for both clicks; the detailed click tells them apart.
 */
public class PlayerAllClickListener implements Listener {

    public PlayerAllClickListener() {
    }

    @EventHandler
    public void onPlayerRightClickEvent(PlayerRightClickEvent e) {
        run(e, e.getPlayer(), e.getClickedBlock(), e.getBlockFace(), DetailedClick.RIGHT);
    }

    @EventHandler
    public void onPlayerLeftClickEvent(PlayerLeftClickEvent e) {
        run(e, e.getPlayer(), e.getClickedBlock(), e.getBlockFace(), DetailedClick.LEFT);
    }

    private void run(Event e, Player p, Block block, BlockFace blockFace, DetailedClick click) {
        // The fully qualified name is needed because the imported PlayerRightClickEvent is the
        // event class with the same simple name.
        EventInfo eInfo = com.solviren.executableitems.listeners.player.custom.PlayerRightClickEvent.clickInfo(e, p, block, blockFace);
        // Set after clickInfo, so this side overrides any detailed click that clickInfo may have
        // filled in.
        eInfo.setDetailedClick(Optional.of(click));
        eInfo.setOption(Option.PLAYER_ALL_CLICK);

        EventsManager.getInstance().activeOption(eInfo);
    }
}

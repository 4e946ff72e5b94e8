/*
 * Has the same shape as the entity-click listener, but for player targets. Both handlers delegate
 * to run with their click side, and run dispatches PLAYER_CLICK_ON_PLAYER through EventsManager.
 * The target is typed as Player here, so no instanceof filter is needed.
 */
package com.solviren.executableitems.listeners.player.custom;

import com.solviren.executableitems.executableitems.activators.Option;
import com.solviren.executableitems.listeners.EventsManager;
import com.solviren.score.sobject.sactivator.EventInfo;
import com.solviren.score.utils.emums.DetailedClick;
import com.solviren.sevents.events.player.click.onplayer.PlayerLeftClickOnPlayerEvent;
import com.solviren.sevents.events.player.click.onplayer.PlayerRightClickOnPlayerEvent;

import java.util.Optional;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

/**
 * Fires PLAYER_CLICK_ON_PLAYER for right and left clicks on another player.
 */
public class PlayerClickOnPlayerListener implements Listener {

    public PlayerClickOnPlayerListener() {
    }

    @EventHandler
    public void onPlayerRightClickOnPlayerEvent(PlayerRightClickOnPlayerEvent e) {
        run(e, e.getPlayer(), e.getTarget(), DetailedClick.RIGHT);
    }

    @EventHandler
    public void onPlayerLeftClickOnPlayerEvent(PlayerLeftClickOnPlayerEvent e) {
        run(e, e.getPlayer(), e.getTarget(), DetailedClick.LEFT);
    }

    private void run(Event e, Player p, Player target, DetailedClick click) {
        // Targets carrying "NPC" metadata return here. Because of the player check in the
        // entity-click listener, clicking such a target triggers neither option.
        if (target.hasMetadata("NPC")) return;

        EventInfo eInfo = new EventInfo(e);
        eInfo.setPlayer(Optional.of(p));
        // The clicked player fills the target-player slot rather than the target-entity slot that
        // the entity-click listener uses.
        eInfo.setTargetPlayer(Optional.of(target));
        eInfo.setDetailedClick(Optional.of(click));
        eInfo.setOption(Option.PLAYER_CLICK_ON_PLAYER);

        EventsManager.getInstance().activeOption(eInfo);
    }
}

/*
 * Routes both click directions on an entity through one shared run method. The two handlers differ
 * only in the DetailedClick they pass. run filters out players and NPC-tagged entities, then fills
 * an EventInfo with the clicker, the target and the click side and dispatches it through
 * EventsManager.
 */
package com.solviren.executableitems.listeners.player.custom;

import com.solviren.executableitems.executableitems.activators.Option;
import com.solviren.executableitems.listeners.EventsManager;
import com.solviren.score.sobject.sactivator.EventInfo;
import com.solviren.score.utils.emums.DetailedClick;
import com.solviren.sevents.events.player.click.onentity.PlayerLeftClickOnEntityEvent;
import com.solviren.sevents.events.player.click.onentity.PlayerRightClickOnEntityEvent;

import java.util.Optional;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

/**
 * Fires PLAYER_CLICK_ON_ENTITY for right and left clicks on a non-player entity.
 */
public class PlayerClickOnEntityListener implements Listener {

    public PlayerClickOnEntityListener() {
    }

    @EventHandler
    public void onPlayerRightClickOnEntityEvent(PlayerRightClickOnEntityEvent e) {
        run(e, e.getPlayer(), e.getTarget(), DetailedClick.RIGHT);
    }

    @EventHandler
    public void onPlayerLeftClickOnEntityEvent(PlayerLeftClickOnEntityEvent e) {
        run(e, e.getPlayer(), e.getTarget(), DetailedClick.LEFT);
    }

    /**
     * Returns early, without building an EventInfo, when either filter matches, so nothing is
     * dispatched for those clicks.
     */
    private void run(Event e, Player p, Entity target, DetailedClick click) {
        // Clicks on players belong to PLAYER_CLICK_ON_PLAYER.
        if (target instanceof Player) return;
        // Entities carrying metadata under the key "NPC" are ignored. Because the player check
        // runs first, this line only decides for non-player entities.
        if (target.hasMetadata("NPC")) return;

        EventInfo eInfo = new EventInfo(e);
        eInfo.setPlayer(Optional.of(p));
        eInfo.setTargetEntity(Optional.of(target));
        // Lets activators tell RIGHT from LEFT, since both handlers report the same
        // PLAYER_CLICK_ON_ENTITY option.
        eInfo.setDetailedClick(Optional.of(click));
        eInfo.setOption(Option.PLAYER_CLICK_ON_ENTITY);

        EventsManager.getInstance().activeOption(eInfo);
    }
}

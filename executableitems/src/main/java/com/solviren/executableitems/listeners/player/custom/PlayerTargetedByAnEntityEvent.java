/*
 * Turns a mob targeting a player into a PLAYER_TARGETED_BY_AN_ENTITY activation for that player.
 * The mob becomes the target entity and the targeting reason is exposed as %reason%.
 */
package com.solviren.executableitems.listeners.player.custom;

import com.solviren.executableitems.executableitems.activators.Option;
import com.solviren.executableitems.listeners.EventsManager;
import com.solviren.score.sobject.sactivator.EventInfo;

import java.util.Optional;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityTargetEvent;

/**
 * Fires PLAYER_TARGETED_BY_AN_ENTITY for the targeted player; the mob is the target entity.
 */
public class PlayerTargetedByAnEntityEvent implements Listener {

    public PlayerTargetedByAnEntityEvent() {
    }

    /**
     * HIGHEST priority with ignoreCancelled means targeting that an earlier listener cancelled
     * fires nothing.
     */
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onEntityTargetEvent(EntityTargetEvent e) {
        // The target can be null when a mob drops its target. instanceof is false for null, so
        // those events end here as well.
        if (!(e.getTarget() instanceof Player)) return;
        Player p = (Player) e.getTarget();
        if (p.hasMetadata("NPC")) return;

        EventInfo eInfo = new EventInfo(e);
        eInfo.setPlayer(Optional.of(p));
        // getEntity is the mob doing the targeting, not the player it targets.
        eInfo.setTargetEntity(Optional.of(e.getEntity()));
        // The placeholder holds the name of the reason enum constant, for example CLOSEST_PLAYER.
        eInfo.getPlaceholders().put("%reason%", e.getReason().name());
        eInfo.setOption(Option.PLAYER_TARGETED_BY_AN_ENTITY);

        EventsManager.getInstance().activeOption(eInfo);
    }
}

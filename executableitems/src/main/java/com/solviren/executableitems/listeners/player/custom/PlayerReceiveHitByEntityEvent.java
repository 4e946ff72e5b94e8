/*
 * Relays the custom receive-hit event as a PLAYER_RECEIVE_HIT_BY_ENTITY activation for the player
 * who was hit. The attacker becomes the target entity, and the damage is exposed as %damage%.
 */
package com.solviren.executableitems.listeners.player.custom;

import com.solviren.executableitems.executableitems.activators.Option;
import com.solviren.executableitems.listeners.EventsManager;
import com.solviren.score.sobject.sactivator.EventInfo;

import java.util.Optional;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

/**
 * Fires PLAYER_RECEIVE_HIT_BY_ENTITY for the hit player; the attacking entity is the target entity
 * and the damage received is %damage%.
 */
public class PlayerReceiveHitByEntityEvent implements Listener {

    public PlayerReceiveHitByEntityEvent() {
    }

    @EventHandler
    public void playerReceiveHitByEntityEvent(com.solviren.sevents.events.player.receivehit.entity.PlayerReceiveHitByEntityEvent e) {
        // Only the hit player's NPC tag is checked. An attacker carrying NPC metadata is still
        // passed on as the target entity.
        if (e.getPlayer().hasMetadata("NPC")) return;

        EventInfo eInfo = new EventInfo(e);
        // String.valueOf renders the damage number as text in Java's default form, with no
        // rounding.
        eInfo.getPlaceholders().put("%damage%", String.valueOf(e.getDamage()));
        eInfo.setPlayer(Optional.of(e.getPlayer()));
        eInfo.setTargetEntity(Optional.of(e.getDamager()));
        // ofNullable is used here, unlike the other setters, so a missing cause leaves the damage
        // cause empty instead of throwing.
        eInfo.setDamageCause(Optional.ofNullable(e.getCause()));
        eInfo.setOption(Option.PLAYER_RECEIVE_HIT_BY_ENTITY);

        EventsManager.getInstance().activeOption(eInfo);
    }
}

/*
 * Relays the custom global receive-hit event as a PLAYER_RECEIVE_HIT_GLOBAL activation. It carries
 * the player, the damage as text, and the cause when one exists.
 */
package com.solviren.executableitems.listeners.player.custom;

import com.solviren.executableitems.executableitems.activators.Option;
import com.solviren.executableitems.listeners.EventsManager;
import com.solviren.score.sobject.sactivator.EventInfo;

import java.util.Optional;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

/**
 * Fires PLAYER_RECEIVE_HIT_GLOBAL whatever hurt the player; the damage received is %damage%.
 */
public class PlayerReceiveHitGlobalEvent implements Listener {

    public PlayerReceiveHitGlobalEvent() {
    }

    @EventHandler
    public void playerReceiveHitGlobalEvent(com.solviren.sevents.events.player.receivehit.global.PlayerReceiveHitGlobalEvent e) {
        // NPC-tagged players are skipped before any EventInfo is built.
        if (e.getPlayer().hasMetadata("NPC")) return;

        EventInfo eInfo = new EventInfo(e);
        eInfo.getPlaceholders().put("%damage%", String.valueOf(e.getDamage()));
        eInfo.setPlayer(Optional.of(e.getPlayer()));
        // No target entity or target player is set, because this option covers all damage, not
        // just hits from an attacker. The cause may be empty.
        eInfo.setDamageCause(Optional.ofNullable(e.getCause()));
        eInfo.setOption(Option.PLAYER_RECEIVE_HIT_GLOBAL);

        EventsManager.getInstance().activeOption(eInfo);
    }
}

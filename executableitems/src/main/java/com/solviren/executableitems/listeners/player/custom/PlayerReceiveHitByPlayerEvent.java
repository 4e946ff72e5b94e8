/*
 * Relays the custom receive-hit-by-player event as a PLAYER_RECEIVE_HIT_BY_PLAYER activation. The
 * hit player is the event's player and the attacking player is the target player.
 */
package com.solviren.executableitems.listeners.player.custom;

import com.solviren.executableitems.executableitems.activators.Option;
import com.solviren.executableitems.listeners.EventsManager;
import com.solviren.score.sobject.sactivator.EventInfo;

import java.util.Optional;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

/**
 * Fires PLAYER_RECEIVE_HIT_BY_PLAYER for the hit player; the attacking player is the target player
 * and the damage received is %damage%.
 */
public class PlayerReceiveHitByPlayerEvent implements Listener {

    public PlayerReceiveHitByPlayerEvent() {
    }

    @EventHandler
    public void playerReceiveHitByPlayerEvent(com.solviren.sevents.events.player.receivehit.player.PlayerReceiveHitByPlayerEvent e) {
        // Only the hit player is checked for NPC metadata. An NPC-tagged attacker still becomes
        // the target player.
        if (e.getPlayer().hasMetadata("NPC")) return;

        EventInfo eInfo = new EventInfo(e);
        eInfo.getPlaceholders().put("%damage%", String.valueOf(e.getDamage()));
        eInfo.setPlayer(Optional.of(e.getPlayer()));
        // The attacker is stored as the target player, which mirrors PlayerHitPlayerEvent, where
        // the hit player is the target.
        eInfo.setTargetPlayer(Optional.of(e.getDamager()));
        // ofNullable lets a missing cause leave the damage cause empty instead of throwing.
        eInfo.setDamageCause(Optional.ofNullable(e.getCause()));
        eInfo.setOption(Option.PLAYER_RECEIVE_HIT_BY_PLAYER);

        EventsManager.getInstance().activeOption(eInfo);
    }
}

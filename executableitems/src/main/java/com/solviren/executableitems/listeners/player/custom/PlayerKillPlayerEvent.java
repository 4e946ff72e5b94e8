/*
 * Relays the custom player-kill event as a PLAYER_KILL_PLAYER activation. The killer is the
 * event's player and the victim is the target player.
 */
package com.solviren.executableitems.listeners.player.custom;

import com.solviren.executableitems.executableitems.activators.Option;
import com.solviren.executableitems.listeners.EventsManager;
import com.solviren.score.sobject.sactivator.EventInfo;

import java.util.Optional;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

/**
 * Fires PLAYER_KILL_PLAYER for the killer; the killed player is the target player.
 */
public class PlayerKillPlayerEvent implements Listener {

    public PlayerKillPlayerEvent() {
    }

    @EventHandler
    public void playerKillPlayerEvent(com.solviren.sevents.events.player.kill.player.PlayerKillPlayerEvent e) {
        Player killer = e.getKiller();
        // Only the killer's NPC tag is checked. A victim carrying NPC metadata still becomes the
        // target player, unlike PlayerHitPlayerEvent, which checks both sides.
        if (killer.hasMetadata("NPC")) return;

        EventInfo eInfo = new EventInfo(e);
        eInfo.setPlayer(Optional.of(killer));
        // The victim is stored as a target player rather than a target entity, which matches how
        // PlayerHitPlayerEvent records its hit player.
        eInfo.setTargetPlayer(Optional.of(e.getEntity()));
        eInfo.setOption(Option.PLAYER_KILL_PLAYER);

        EventsManager.getInstance().activeOption(eInfo);
    }
}

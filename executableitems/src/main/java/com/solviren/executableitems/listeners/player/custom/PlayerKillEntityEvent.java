/*
 * Relays the custom kill event as a PLAYER_KILL_ENTITY activation for the killer. NPC-tagged
 * killers are dropped before any EventInfo is built.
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
 * Fires PLAYER_KILL_ENTITY for the killer; the killed entity is the target entity.
 */
public class PlayerKillEntityEvent implements Listener {

    public PlayerKillEntityEvent() {
    }

    @EventHandler
    public void playerKillEntityEvent(com.solviren.sevents.events.player.kill.entity.PlayerKillEntityEvent e) {
        Player killer = e.getKiller();
        // The check looks only at the killer. A killed entity carrying NPC metadata is still set
        // as the target entity.
        if (killer.hasMetadata("NPC")) return;

        EventInfo eInfo = new EventInfo(e);
        // The killer becomes the event's player, so activators run from the killer's side, not the
        // victim's.
        eInfo.setPlayer(Optional.of(killer));
        eInfo.setTargetEntity(Optional.of(e.getEntity()));
        eInfo.setOption(Option.PLAYER_KILL_ENTITY);

        EventsManager.getInstance().activeOption(eInfo);
    }
}

/*
 * Forwards a fish catch as PLAYER_FISH_FISH and places the caught entity in the target-entity
 * slot.
 */
package com.solviren.executableitems.listeners.player.custom;

import com.solviren.executableitems.executableitems.activators.Option;
import com.solviren.executableitems.listeners.EventsManager;
import com.solviren.score.sobject.sactivator.EventInfo;

import java.util.Optional;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

/**
 * Fires PLAYER_FISH_FISH when a fish is caught; the caught item entity is the target entity.
 */
public class PlayerFishFishEvent implements Listener {

    public PlayerFishFishEvent() {
    }

    /**
     * The event type is fully qualified because it has the same simple name as this class.
     */
    @EventHandler
    public void playerFishFishEvent(com.solviren.sevents.events.player.fish.fish.PlayerFishFishEvent e) {
        EventInfo eInfo = new EventInfo(e);
        eInfo.setPlayer(Optional.of(e.getPlayer()));
        // The caught object is stored as an entity only; no target-item slot is filled from it.
        eInfo.setTargetEntity(Optional.of(e.getCaught()));
        eInfo.setOption(Option.PLAYER_FISH_FISH);

        EventsManager.getInstance().activeOption(eInfo);
    }
}

/*
 * Forwards the entity-fishing event as PLAYER_FISH_ENTITY and places the caught entity in the
 * target-entity slot.
 */
package com.solviren.executableitems.listeners.player.custom;

import com.solviren.executableitems.executableitems.activators.Option;
import com.solviren.executableitems.listeners.EventsManager;
import com.solviren.score.sobject.sactivator.EventInfo;

import java.util.Optional;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

/**
 * Fires PLAYER_FISH_ENTITY when the hook pulls an entity, which is the target entity.
 */
public class PlayerFishEntityEvent implements Listener {

    public PlayerFishEntityEvent() {
    }

    /**
     * The event type is fully qualified because it has the same simple name as this class.
     */
    @EventHandler
    public void playerFishEntityEvent(com.solviren.sevents.events.player.fish.entity.PlayerFishEntityEvent e) {
        EventInfo eInfo = new EventInfo(e);
        eInfo.setPlayer(Optional.of(e.getPlayer()));
        // Only the target-entity slot is filled here. The player-fishing listener uses the
        // target-player slot instead.
        eInfo.setTargetEntity(Optional.of(e.getCaught()));
        eInfo.setOption(Option.PLAYER_FISH_ENTITY);

        EventsManager.getInstance().activeOption(eInfo);
    }
}

/*
 * Forwards a hooked player as PLAYER_FISH_PLAYER, with the fisher as the player and the caught
 * player in the target-player slot.
 */
package com.solviren.executableitems.listeners.player.custom;

import com.solviren.executableitems.executableitems.activators.Option;
import com.solviren.executableitems.listeners.EventsManager;
import com.solviren.score.sobject.sactivator.EventInfo;

import java.util.Optional;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

/**
 * Fires PLAYER_FISH_PLAYER when the hook pulls another player, who is the target player.
 */
public class PlayerFishPlayerEvent implements Listener {

    public PlayerFishPlayerEvent() {
    }

    /**
     * The event type is fully qualified because it has the same simple name as this class.
     */
    @EventHandler
    public void playerFishPlayerEvent(com.solviren.sevents.events.player.fish.player.PlayerFishPlayerEvent e) {
        EventInfo eInfo = new EventInfo(e);
        eInfo.setPlayer(Optional.of(e.getPlayer()));
        // getCaught is placed directly into the target-player slot, unlike the entity-fishing
        // listener, which fills target entity.
        eInfo.setTargetPlayer(Optional.of(e.getCaught()));
        eInfo.setOption(Option.PLAYER_FISH_PLAYER);

        EventsManager.getInstance().activeOption(eInfo);
    }
}

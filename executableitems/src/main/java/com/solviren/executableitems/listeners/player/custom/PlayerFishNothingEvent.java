/*
 * Dispatches PLAYER_FISH_NOTHING with only the player set, since an empty reel-in has no target to
 * record.
 */
package com.solviren.executableitems.listeners.player.custom;

import com.solviren.executableitems.executableitems.activators.Option;
import com.solviren.executableitems.listeners.EventsManager;
import com.solviren.score.sobject.sactivator.EventInfo;

import java.util.Optional;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

/**
 * Fires PLAYER_FISH_NOTHING when the player reels in without catching anything.
 */
public class PlayerFishNothingEvent implements Listener {

    public PlayerFishNothingEvent() {
    }

    /**
     * The event type is fully qualified because it has the same simple name as this class. Default
     * priority, no ignoreCancelled filter.
     */
    @EventHandler
    public void playerFishNothingEvent(com.solviren.sevents.events.player.fish.nothing.PlayerFishNothingEvent e) {
        EventInfo eInfo = new EventInfo(e);
        eInfo.setPlayer(Optional.of(e.getPlayer()));
        eInfo.setOption(Option.PLAYER_FISH_NOTHING);

        EventsManager.getInstance().activeOption(eInfo);
    }
}

/*
 * Relays the before-death event to EventsManager as a PLAYER_BEFORE_DEATH activation carrying only
 * the player, with no target block or item set.
 */
package com.solviren.executableitems.listeners.player.custom;

import com.solviren.executableitems.executableitems.activators.Option;
import com.solviren.executableitems.listeners.EventsManager;
import com.solviren.score.sobject.sactivator.EventInfo;
import com.solviren.sevents.events.player.death.before.PlayerBeforeDeathEvent;

import java.util.Optional;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

/**
 * Fires PLAYER_BEFORE_DEATH from the dynamic event sent just before a player dies.
 */
public class PlayerBeforeDeathListener implements Listener {

    public PlayerBeforeDeathListener() {
    }

    /**
     * Default priority without ignoreCancelled, so the event is relayed even when cancelled.
     */
    @EventHandler
    public void playerBeforeDeathEvent(PlayerBeforeDeathEvent e) {
        EventInfo eInfo = new EventInfo(e);
        eInfo.setPlayer(Optional.of(e.getPlayer()));
        eInfo.setOption(Option.PLAYER_BEFORE_DEATH);

        EventsManager.getInstance().activeOption(eInfo);
    }
}

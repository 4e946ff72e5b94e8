/*
 * Wraps item consumption in an EventInfo that carries the player and the consumed stack, then
 * dispatches PLAYER_CONSUME.
 */
package com.solviren.executableitems.listeners.player.custom;

import com.solviren.executableitems.executableitems.activators.Option;
import com.solviren.executableitems.listeners.EventsManager;
import com.solviren.score.sobject.sactivator.EventInfo;

import java.util.Optional;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerItemConsumeEvent;

/**
 * Fires PLAYER_CONSUME whatever the player eats or drinks; the consumed stack is the target item.
 */
public class PlayerConsumeListener implements Listener {

    public PlayerConsumeListener() {
    }

    /**
     * Runs late at HIGHEST and is skipped for events that another listener already cancelled, so a
     * cancelled eat or drink triggers nothing.
     */
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onPlayerItemConsumeEvent(PlayerItemConsumeEvent e) {
        EventInfo eInfo = new EventInfo(e);
        eInfo.setPlayer(Optional.of(e.getPlayer()));
        // The stack is read from the event rather than from the player's hand, so it is the item
        // actually being consumed.
        eInfo.setTargetItem(Optional.of(e.getItem()));
        eInfo.setOption(Option.PLAYER_CONSUME);

        EventsManager.getInstance().activeOption(eInfo);
    }
}

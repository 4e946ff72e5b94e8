/*
 * Relays the custom jump event as a PLAYER_JUMP activation, with only the jumping player set on
 * the EventInfo.
 */
package com.solviren.executableitems.listeners.player.custom;

import com.solviren.executableitems.executableitems.activators.Option;
import com.solviren.executableitems.listeners.EventsManager;
import com.solviren.score.sobject.sactivator.EventInfo;

import java.util.Optional;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

/**
 * Fires PLAYER_JUMP from the dynamic jump event.
 */
public class PlayerJumpEvent implements Listener {

    public PlayerJumpEvent() {
    }

    /**
     * ignoreCancelled is left false, so cancellation by other listeners does not stop this
     * handler.
     */
    @EventHandler
    public void playerJumpEvent(com.solviren.sevents.events.player.jump.PlayerJumpEvent e) {
        EventInfo eInfo = new EventInfo(e);
        eInfo.setPlayer(Optional.of(e.getPlayer()));
        eInfo.setOption(Option.PLAYER_JUMP);

        EventsManager.getInstance().activeOption(eInfo);
    }
}

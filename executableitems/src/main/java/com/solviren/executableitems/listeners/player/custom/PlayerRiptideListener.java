/*
 * Turns a riptide launch into a PLAYER_RIPTIDE activation, with only the player set on the
 * EventInfo.
 */
package com.solviren.executableitems.listeners.player.custom;

import com.solviren.executableitems.executableitems.activators.Option;
import com.solviren.executableitems.listeners.EventsManager;
import com.solviren.score.sobject.sactivator.EventInfo;

import java.util.Optional;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerRiptideEvent;

/**
 * Fires PLAYER_RIPTIDE when the player is launched by a riptide trident.
 */
public class PlayerRiptideListener implements Listener {

    public PlayerRiptideListener() {
    }

    /**
     * This handler uses the default priority and has no NPC or item filter, so every riptide event
     * is passed on.
     */
    @EventHandler
    public void onPlayerRiptideEvent(PlayerRiptideEvent e) {
        EventInfo eInfo = new EventInfo(e);
        eInfo.setPlayer(Optional.of(e.getPlayer()));
        eInfo.setOption(Option.PLAYER_RIPTIDE);

        EventsManager.getInstance().activeOption(eInfo);
    }
}

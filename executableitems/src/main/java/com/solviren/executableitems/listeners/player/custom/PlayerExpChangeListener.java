/*
 * Dispatches PLAYER_EXPERIENCE_CHANGE with the player set and the experience amount stored as a
 * text placeholder in the EventInfo map.
 */
package com.solviren.executableitems.listeners.player.custom;

import com.solviren.executableitems.executableitems.activators.Option;
import com.solviren.executableitems.listeners.EventsManager;
import com.solviren.score.sobject.sactivator.EventInfo;

import java.util.Optional;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerExpChangeEvent;

/**
 * Fires PLAYER_EXPERIENCE_CHANGE when the player gains experience points; the amount is
 * %exp_amount%.
 */
public class PlayerExpChangeListener implements Listener {

    public PlayerExpChangeListener() {
    }

    @EventHandler
    public void onPlayerExpChangeEvent(PlayerExpChangeEvent e) {
        EventInfo eInfo = new EventInfo(e);
        eInfo.setPlayer(Optional.of(e.getPlayer()));
        // The int amount is converted with String.valueOf before it goes into the map. For
        // example, an amount of 7 becomes "7".
        eInfo.getPlaceholders().put("%exp_amount%", String.valueOf(e.getAmount()));
        eInfo.setOption(Option.PLAYER_EXPERIENCE_CHANGE);

        EventsManager.getInstance().activeOption(eInfo);
    }
}

/*
 * Turns a player kick into a PLAYER_KICK activation for the kicked player. The kick reason is
 * exposed as a placeholder.
 */
package com.solviren.executableitems.listeners.player.custom;

import com.solviren.executableitems.executableitems.activators.Option;
import com.solviren.executableitems.listeners.EventsManager;
import com.solviren.score.sobject.sactivator.EventInfo;

import java.util.Optional;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerKickEvent;

/**
 * Fires PLAYER_KICK when the player is kicked, with the kick reason as %reason%.
 */
public class PlayerKickListener implements Listener {

    public PlayerKickListener() {
    }

    /**
     * The suppression covers the string-based getReason call below. HIGHEST priority with
     * ignoreCancelled means kicks cancelled by earlier listeners never fire the option.
     */
    @SuppressWarnings("deprecation")
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onPlayerKickEvent(PlayerKickEvent e) {
        EventInfo eInfo = new EventInfo(e);
        eInfo.setPlayer(Optional.of(e.getPlayer()));
        // The reason text is stored exactly as the event gives it, with no trimming or
        // reformatting.
        eInfo.getPlaceholders().put("%reason%", e.getReason());
        eInfo.setOption(Option.PLAYER_KICK);

        EventsManager.getInstance().activeOption(eInfo);
    }
}

/*
 * Fires PLAYER_DISABLE_SWIM when a player stops swimming. Non-player entities and toggles into
 * swimming return early, and the rest become an EventInfo carrying the player for
 * EventsManager.activeOption.
 */
package com.solviren.executableitems.listeners.player.custom;

import com.solviren.executableitems.executableitems.activators.Option;
import com.solviren.executableitems.listeners.EventsManager;
import com.solviren.score.sobject.sactivator.EventInfo;

import java.util.Optional;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityToggleSwimEvent;

public class PlayerDisableSwimListener implements Listener {

    public PlayerDisableSwimListener() {
    }

    /**
     * With no priority or ignoreCancelled set, the handler runs at normal priority and also
     * receives toggles that other listeners have cancelled.
     */
    @EventHandler
    public void onPlayerDisableSwim(EntityToggleSwimEvent e) {
        if (!(e.getEntity() instanceof Player)) {
            return;
        }

        // isSwimming reports the new state, so true means the player is starting to swim, which
        // PlayerEnableSwimListener handles instead.
        if (e.isSwimming()) {
            return;
        }

        Player player =(Player)e.getEntity();
        EventInfo eInfo = new EventInfo(e);
        eInfo.setPlayer(Optional.of(player));
        eInfo.setOption(Option.PLAYER_DISABLE_SWIM);

        EventsManager.getInstance().activeOption(eInfo);
    }
}

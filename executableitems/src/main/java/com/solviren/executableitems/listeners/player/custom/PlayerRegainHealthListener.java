/*
 * Fires PLAYER_REGAIN_HEALTH each time a player regains health, whatever the regain reason; other
 * entities are ignored. The option travels inside the EventInfo, because this EventsManager's
 * activeOption takes only the EventInfo.
 */
package com.solviren.executableitems.listeners.player.custom;

import com.solviren.executableitems.listeners.EventsManager;
import com.solviren.executableitems.executableitems.activators.Option;
import com.solviren.score.sobject.sactivator.EventInfo;

import java.util.Optional;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityRegainHealthEvent;

public class PlayerRegainHealthListener  implements Listener {

    @EventHandler
    public void onEntityRegainHealthEvent(EntityRegainHealthEvent e) {
        // Only players are handled; for other entities the handler returns before any EventInfo is
        // built.
        if( !(e.getEntity() instanceof Player) ) return;
        EventInfo eInfo = new EventInfo(e);
        eInfo.setPlayer(Optional.of((Player)e.getEntity()));
        eInfo.setOption(Option.PLAYER_REGAIN_HEALTH);
        EventsManager.getInstance().activeOption(eInfo);
    }
}

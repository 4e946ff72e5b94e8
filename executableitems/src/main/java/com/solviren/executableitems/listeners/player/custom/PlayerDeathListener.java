/*
 * Collects death context into an EventInfo and dispatches PLAYER_DEATH. The context is the dead
 * player, the killer when there is one, and the last damage cause when one is recorded.
 */
package com.solviren.executableitems.listeners.player.custom;

import com.solviren.executableitems.executableitems.activators.Option;
import com.solviren.executableitems.listeners.EventsManager;
import com.solviren.score.sobject.sactivator.EventInfo;

import java.util.Optional;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.PlayerDeathEvent;

/**
 * Fires PLAYER_DEATH for the dead player while the inventory still holds the items; the killer,
 * if any, is the target player.
 */
public class PlayerDeathListener implements Listener {

    public PlayerDeathListener() {
    }

    /**
     * LOW priority makes this run before listeners at normal or higher priority for the same
     * event. No ignoreCancelled filter is set.
     */
    @EventHandler(priority = EventPriority.LOW)
    public void onPlayerDeathEvent(PlayerDeathEvent e) {
        Player p = e.getEntity();
        // Players tagged with "NPC" metadata return before any EventInfo is built.
        if (p.hasMetadata("NPC")) return;

        EventInfo eInfo = new EventInfo(e);
        eInfo.setPlayer(Optional.of(p));
        // getKiller is null for deaths not caused by a player. In that case the target-player slot
        // is simply never set.
        if (p.getKiller() != null) eInfo.setTargetPlayer(Optional.of(p.getKiller()));
        EntityDamageEvent lastDamage = p.getLastDamageCause();
        // The last damage cause can be null. The damage-cause slot is then left unset instead of
        // the handler failing on the null.
        if (lastDamage != null) eInfo.setDamageCause(Optional.of(lastDamage.getCause()));
        eInfo.setOption(Option.PLAYER_DEATH);

        EventsManager.getInstance().activeOption(eInfo);
    }
}

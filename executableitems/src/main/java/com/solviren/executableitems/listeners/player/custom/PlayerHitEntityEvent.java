package com.solviren.executableitems.listeners.player.custom;

import com.solviren.executableitems.executableitems.activators.Option;
import com.solviren.executableitems.listeners.EventsManager;
import com.solviren.score.sobject.sactivator.EventInfo;

import java.util.Optional;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;

/**
 * Fires PLAYER_HIT_ENTITY when a player hits a non-player entity; the damage dealt is %damage%.
 */
public class PlayerHitEntityEvent implements Listener {

    public PlayerHitEntityEvent() {
    }

    /**
     * HIGH with ignoreCancelled, so hits cancelled by earlier listeners never fire the option.
     */
    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onEntityDamageByEntityEvent(EntityDamageByEntityEvent e) {
        // Only direct melee hits pass. For an arrow or other projectile, the damager is the
        // projectile itself.
        if (!(e.getDamager() instanceof Player)) return;
        // Hits on players belong to PLAYER_HIT_PLAYER.
        if (e.getEntity() instanceof Player) return;

        Player damager = (Player) e.getDamager();
        // Damage tagged by these metadata keys is not treated as a real hit.
        if (damager.hasMetadata("damageFromCustomCommand")) return;
        if (damager.hasMetadata("cancelDamageEvent")) return;
        if (damager.hasMetadata("NPC")) return;

        EventInfo eInfo = new EventInfo(e);
        // getDamage() is the base damage before armor, as a double. For example, 6.0 is stored as
        // "6.0".
        eInfo.getPlaceholders().put("%damage%", String.valueOf(e.getDamage()));
        eInfo.setPlayer(Optional.of(damager));
        eInfo.setTargetEntity(Optional.of(e.getEntity()));
        eInfo.setDamageCause(Optional.of(e.getCause()));
        eInfo.setOption(Option.PLAYER_HIT_ENTITY);

        EventsManager.getInstance().activeOption(eInfo);
    }
}

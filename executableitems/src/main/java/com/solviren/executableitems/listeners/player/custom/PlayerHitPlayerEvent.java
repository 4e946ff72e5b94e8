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
 * Fires PLAYER_HIT_PLAYER when a player hits another player, who is the target player; the damage
 * dealt is %damage%.
 */
public class PlayerHitPlayerEvent implements Listener {

    public PlayerHitPlayerEvent() {
    }

    /**
     * HIGH with ignoreCancelled, so only hits that still go through fire the option.
     */
    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onEntityDamageByEntityEvent(EntityDamageByEntityEvent e) {
        // Projectile hits are skipped, since the damager is then the projectile, not the shooter.
        if (!(e.getDamager() instanceof Player)) return;
        if (!(e.getEntity() instanceof Player)) return;

        Player damager = (Player) e.getDamager();
        // Damage tagged by these metadata keys is not treated as a real hit.
        if (damager.hasMetadata("damageFromCustomCommand")) return;
        if (damager.hasMetadata("cancelDamageEvent")) return;
        // Players carrying NPC metadata are skipped on both sides.
        if (damager.hasMetadata("NPC") || e.getEntity().hasMetadata("NPC")) return;

        EventInfo eInfo = new EventInfo(e);
        // Base damage before armor, as text. For example, 6.0 becomes "6.0".
        eInfo.getPlaceholders().put("%damage%", String.valueOf(e.getDamage()));
        eInfo.setPlayer(Optional.of(damager));
        // The cast holds because the entity was checked to be a Player above.
        eInfo.setTargetPlayer(Optional.of((Player) e.getEntity()));
        eInfo.setDamageCause(Optional.of(e.getCause()));
        eInfo.setOption(Option.PLAYER_HIT_PLAYER);

        EventsManager.getInstance().activeOption(eInfo);
    }
}

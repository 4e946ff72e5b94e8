package com.solviren.executableitems.listeners.projectiles;

import com.solviren.executableitems.executableitems.activators.Option;
import com.solviren.score.sobject.sactivator.EventInfo;

import java.util.Optional;

import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

/**
 * Fires PROJECTILE_HIT_PLAYER for the player who launched the projectile when it hits a player;
 * the hit player is the target player.
 */
public class ProjectileHitPlayerEvent implements Listener {

    @EventHandler
    public void onProjectileHitPlayerEvent(com.solviren.sevents.events.projectile.hitplayer.ProjectileHitPlayerEvent e) {
        // Non-player hits return here, and a null hit entity fails instanceof as well.
        if (!(e.getHitEntity() instanceof Player)) return;
        Player hitPlayer = (Player) e.getHitEntity();

        EventInfo eInfo = new EventInfo(e);
        eInfo.setTargetPlayer(Optional.of(hitPlayer));
        eInfo.setOption(Option.PROJECTILE_HIT_PLAYER);
        // The launcher becomes the player and the hit player stays the target player, so both
        // sides are known to activators.
        ProjectileHitEntityEvent.activeProjectileHit((Projectile) e.getEntity(), eInfo);
    }
}

/*
 * Turns a projectile's block hit into a PROJECTILE_HIT_BLOCK activation. The handler fills an
 * EventInfo with the hit block, its material and its face. It then hands the EventInfo to
 * ProjectileHitEntityEvent.activeProjectileHit, which adds the launcher and item from the launch
 * record and runs the activators.
 */
package com.solviren.executableitems.listeners.projectiles;

import com.solviren.executableitems.executableitems.activators.Option;
import com.solviren.score.sobject.sactivator.EventInfo;

import java.util.Optional;

import org.bukkit.block.Block;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

/**
 * Fires PROJECTILE_HIT_BLOCK for the player who launched the projectile when it hits a block; the
 * hit block is the target block.
 */
public class ProjectileHitBlockEvent implements Listener {

    @EventHandler
    public void onProjectileHitBlockEvent(com.solviren.sevents.events.projectile.hitblock.ProjectileHitBlockEvent e) {
        Block block = e.getHitBlock();
        // An event with no hit block stops here, so the target block set below is never empty.
        if (block == null) return;

        EventInfo eInfo = new EventInfo(e);
        eInfo.setTargetBlock(Optional.of(block));
        // The material is read now, before any activator runs and can change the block.
        eInfo.setOldMaterialBlock(Optional.of(block.getType()));
        // The face is optional; without one, no blockface is set.
        if (e.getHitBlockFace() != null) eInfo.setBlockface(Optional.of(e.getHitBlockFace().name()));
        eInfo.setOption(Option.PROJECTILE_HIT_BLOCK);
        ProjectileHitEntityEvent.activeProjectileHit((Projectile) e.getEntity(), eInfo);
    }
}

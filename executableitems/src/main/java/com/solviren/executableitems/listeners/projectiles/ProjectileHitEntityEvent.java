package com.solviren.executableitems.listeners.projectiles;

import com.solviren.executableitems.executableitems.ExecutableItem;
import com.solviren.executableitems.executableitems.ExecutableItemObject;
import com.solviren.executableitems.executableitems.activators.Option;
import com.solviren.executableitems.listeners.EventsManager;
import com.solviren.score.features.custom.activators.activator.SActivator;
import com.solviren.score.sobject.sactivator.EventInfo;

import java.util.Optional;

import org.bukkit.Material;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

/**
 * Fires PROJECTILE_HIT_ENTITY for the player who launched the projectile when it hits an entity
 * that is not a player; the hit entity is the target entity.
 */
public class ProjectileHitEntityEvent implements Listener {

    @EventHandler
    public void onProjectileHitEntityEvent(com.solviren.sevents.events.projectile.hitentity.ProjectileHitEntityEvent e) {
        Entity hitEntity = e.getHitEntity();
        // Players are left to ProjectileHitPlayerEvent, so one hit never fires both entity and
        // player options.
        if (hitEntity == null || hitEntity instanceof Player) return;

        EventInfo eInfo = new EventInfo(e);
        eInfo.setTargetEntity(Optional.of(hitEntity));
        eInfo.setOption(Option.PROJECTILE_HIT_ENTITY);
        activeProjectileHit((Projectile) e.getEntity(), eInfo);
    }

    /**
     * Only projectiles recorded by ProjectilesHandler at launch are handled, and each one at most
     * once: its record is removed on the first hit. As for PROJECTILE_ENTER_IN_LIQUID, the item id
     * becomes the provenance, and when the launching item is gone from the record (thrown or
     * shot), its own activators of the option run directly with ">NULL<" provenance.
     */
    static void activeProjectileHit(Projectile projectile, EventInfo eInfo) {
        Optional<ProjectileInfo> pInfoOpt = ProjectilesHandler.getInstance().getProjectileInfo(projectile.getUniqueId());
        if (!pInfoOpt.isPresent()) return;
        ProjectileInfo pInfo = pInfoOpt.get();
        // Removed before any activator runs, so a later hit event for the same projectile finds no
        // record and returns.
        ProjectilesHandler.getInstance().remove(pInfo);

        Optional<ExecutableItemObject> ei = pInfo.getEiOpt();
        // Player and slot come from the launch record, not from the hit event, so they reflect the
        // launch.
        eInfo.setPlayer(Optional.of(pInfo.getLauncher()));
        eInfo.setProjectile(Optional.of(projectile));
        eInfo.setSlot(Optional.of(pInfo.getSlot()));
        // Provenance stays unset when no ExecutableItem was recorded at launch.
        if (ei.isPresent()) eInfo.setProjectileProvenance(Optional.ofNullable(ei.get().getConfig().getId()));

        if (ei.isPresent() && (ei.get().getItem() == null || ei.get().getItem().getType().equals(Material.AIR))) {
            ei.get().setItem(null);
            eInfo.setProjectileProvenance(Optional.ofNullable(">NULL<"));
            // The direct runs below are treated as main hand.
            eInfo.setMainHand(true);

            ExecutableItem config = ei.get().getConfig();
            for (SActivator activator : config.getActivators().getActivators().values()) {
                if (activator.getOption().equals(eInfo.getOption())) activator.runWithException(ei.get(), eInfo);
            }
        }

        // This runs on every hit. After the direct runs above, provenance is still ">NULL<".
        EventsManager.getInstance().activeOption(eInfo);
    }
}

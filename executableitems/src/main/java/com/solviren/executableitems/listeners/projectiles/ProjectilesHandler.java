/*
 * Tracks launched projectiles in one shared list and runs two repeating tasks over it. One task
 * drops entries older than 30 seconds, with a period of 1200. The other, with a period of 20,
 * checks each tracked projectile for water and fires PROJECTILE_ENTER_IN_LIQUID activators once
 * per projectile. The constructor starts both loops, and each loop sets its busy flag while its
 * body runs. While either flag is set, addProjectileInfo defers its change to the list.
 */
package com.solviren.executableitems.listeners.projectiles;

import com.solviren.executableitems.executableitems.ExecutableItem;
import com.solviren.executableitems.executableitems.ExecutableItemObject;
import com.solviren.executableitems.executableitems.activators.Option;
import com.solviren.executableitems.listeners.EventsManager;
import com.solviren.score.SCore;
import com.solviren.score.features.custom.activators.activator.SActivator;
import com.solviren.score.sobject.sactivator.EventInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import lombok.Getter;
import lombok.Setter;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Projectile;

public class ProjectilesHandler {

    /**
     * The single shared handler, created by the first getInstance call; the loop bodies reach
     * their flags through it.
     */
    private static ProjectilesHandler instance;

    /**
     * Holds at most one entry per projectile UUID, because addProjectileInfo checks for one before
     * adding.
     */
    @Getter @Setter
    private List<ProjectileInfo> launchedProjectiles;

    /**
     * Set true only while the pruning loop body runs; it is one of the two flags that make
     * addProjectileInfo defer.
     */
    @Getter @Setter
    private boolean inLoopRemove;
    @Getter @Setter
    private boolean inLoopCustomActivator;

    public ProjectilesHandler() {
        inLoopRemove = false;
        inLoopCustomActivator = false;
        launchedProjectiles = new ArrayList<>();
        activeLoopRemove();
        activeLoopCustomActivator();
    }

    public static ProjectilesHandler getInstance() {
        if (instance == null)
            instance = new ProjectilesHandler();
        return instance;
    }

    /**
     * While either loop is running, the add is retried 5 ticks later instead of touching the list,
     * and it retries again each time a loop is still busy. A projectile already in the list keeps
     * its first entry.
     */
    public void addProjectileInfo(ProjectileInfo pInfo){
        if(!this.inLoopRemove && !this.inLoopCustomActivator){
            // The duplicate check is a linear scan of the list.
            if(!getProjectileInfo(pInfo.getUuid()).isPresent()) launchedProjectiles.add(pInfo);
        }
        else{
                Runnable runnable = new Runnable(){
                    public void run() {
                    addProjectileInfo(pInfo);
			        }
                };
            SCore.schedulerHook.runTask(runnable, 5);
        }
    }

    /**
     * Returns the first entry whose UUID matches, or empty when none does.
     */
    public Optional<ProjectileInfo> getProjectileInfo(UUID projectileUUID){
        ProjectileInfo result = null;
        for(ProjectileInfo pInfo : launchedProjectiles){
            if(projectileUUID.equals(pInfo.getUuid())){
                result = pInfo;
                break;
            }
        }
        return Optional.ofNullable(result);
    }

    public void remove(ProjectileInfo pInfo){
        launchedProjectiles.remove(pInfo);
    }

    public void activeLoopRemove(){
        Runnable runnable = new Runnable(){
                    public void run() {
            ProjectilesHandler.getInstance().setInLoopRemove(true);
            Long time = System.currentTimeMillis();
            // Creation time is in milliseconds: an entry created at 10,000 is removed on the first
            // pass after 40,000.
            launchedProjectiles.removeIf(pInfo -> pInfo.getCreationTime()+30000 < time);
            ProjectilesHandler.getInstance().setInLoopRemove(false);
			        }
                };
        SCore.schedulerHook.runRepeatingTask(runnable, 0L, 1200L);
    }

    public void activeLoopCustomActivator(){
        // On 1.11 or older the liquid loop is never scheduled, so no liquid activators fire.
        if(SCore.is1v11Less()) return;
        Runnable runnable = new Runnable(){
                    public void run() {
            ProjectilesHandler.getInstance().setInLoopCustomActivator(true);
            // Iterating over a copy keeps later adds or removals on the live list out of this
            // pass.
            for(ProjectileInfo pInfo : new ArrayList<>(launchedProjectiles)){

                // Once marked in liquid, a projectile is skipped, so its event fires at most once.
                if(pInfo.isInLiquid()) continue;
                Projectile projectile = (Projectile) Bukkit.getServer().getEntity(pInfo.getUuid());
                // A projectile the server no longer finds is skipped for now but stays listed
                // until pruned.
                if(projectile == null) continue;
                Runnable runnable = new Runnable(){
                    public void run() {
                        // && binds tighter than ||: on 1.12 or older the block type must be WATER,
                        // and on newer versions isInWater decides.
                        boolean isValid = SCore.is1v12Less() && projectile.getLocation().getBlock().getType().equals(Material.WATER) || !SCore.is1v12Less() && projectile.isInWater();
                        if(isValid){
                            pInfo.setInLiquid(true);
                            Block b = projectile.getLocation().getBlock();
                            Optional<ExecutableItemObject> ei = pInfo.getEiOpt();
                            EventInfo eInfo = new EventInfo(null);
                            eInfo.setPlayer(Optional.of(pInfo.getLauncher()));
                            eInfo.setTargetBlock(Optional.of(b));
                            eInfo.setOldMaterialBlock(Optional.of(b.getType()));
                            eInfo.setProjectile(Optional.of(projectile));
                            eInfo.setSlot(Optional.of(pInfo.getSlot()));
                            if (ei.isPresent()) eInfo.setProjectileProvenance(Optional.ofNullable(ei.get().getConfig().getId()));

                            // An item that is null or AIR is set to null, and its own
                            // PROJECTILE_ENTER_IN_LIQUID activators run directly with provenance
                            // ">NULL<" and main hand set.
                            if (ei.isPresent() && ( ei.get().getItem() == null || ei.get().getItem().getType().equals(Material.AIR))) {
                                ei.get().setItem(null);
                                eInfo.setProjectileProvenance(Optional.ofNullable(">NULL<"));
                                eInfo.setMainHand(true);

                                ExecutableItem config = pInfo.getEiOpt().get().getConfig();
                                for (SActivator activator : config.getActivators().getActivators().values()) {
                                    if (activator.getOption().equals(Option.PROJECTILE_ENTER_IN_LIQUID)) activator.runWithException(ei.get(), eInfo);
                                }
                            }

                            // The general dispatch through EventsManager runs in both branches,
                            // after any direct activator runs.
                            eInfo.setOption(Option.PROJECTILE_ENTER_IN_LIQUID);
                            EventsManager.getInstance().activeOption(eInfo);
                        }
			        }
                };
                // Each check is queued on the projectile's own task context, so it can run after
                // the loop has cleared its busy flag.
                SCore.schedulerHook.runEntityTaskAsap(runnable, null, projectile);

            }
            ProjectilesHandler.getInstance().setInLoopCustomActivator(false);
			        }
                };
        SCore.schedulerHook.runRepeatingTask(runnable, 0L, 20L);
    }
}

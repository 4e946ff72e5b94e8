/*
 * Keeps a single shared list of projectiles launched by players, each with its launcher, slot,
 * creation time, liquid flag and optional executable item. The first getInstance call builds the
 * handler, and its constructor starts two repeating tasks. The first runs every 1200 ticks and
 * drops entries more than 30 seconds old. The second runs every 20 ticks and fires
 * PROJECTILE_ENTER_IN_LIQUID once for each projectile found in water. Each task sets its own flag
 * while it runs, and addProjectileInfo delays its insert while either flag is set.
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

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Projectile;

public class ProjectilesHandler {


    /**
     * Created lazily by getInstance. The loop runnables reach the shared flags through this field.
     */
    private static ProjectilesHandler instance;

    private List<ProjectileInfo> launchedProjectiles;

    /**
     * These flags are set only while the matching sweep's runnable is running. addProjectileInfo
     * reads them before it changes the list.
     */
    private boolean inLoopRemove = false;
    private boolean inLoopCustomActivator = false;

    public ProjectilesHandler() {
        launchedProjectiles = new ArrayList<>();

        activeLoopRemove();
        activeLoopCustomActivator();
    }

    public static ProjectilesHandler getInstance() {
        // The first call both creates the handler and schedules both repeating tasks.
        if (instance == null) {
            instance = new ProjectilesHandler();
        }
        return instance;
    }

    /**
     * While either loop flag is set, the add is retried 5 ticks later. This repeats until both
     * flags are clear, so the list is not changed during a sweep. A projectile already in the list
     * keeps its first entry.
     */
    public void addProjectileInfo(ProjectileInfo pInfo) {
        if(!inLoopRemove && !inLoopCustomActivator) {
            if (!getProjectileInfo(pInfo.getUuid()).isPresent()) launchedProjectiles.add(pInfo);
        }
        else {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    addProjectileInfo(pInfo);
                }
            };

            SCore.schedulerHook.runTask(runnable,5L);
        }
    }

    /**
     * Scans the list in order and returns the first entry with a matching UUID, or an empty
     * Optional if there is none.
     */
    public Optional<ProjectileInfo> getProjectileInfo(UUID projectileUUID) {
        ProjectileInfo result = null;
        for (ProjectileInfo pInfo : launchedProjectiles) {
            if (projectileUUID.equals(pInfo.getUuid())) {
                result = pInfo;
                break;
            }
        }

        return Optional.ofNullable(result);
    }

    /**
     * The entry is matched with ProjectileInfo's equals, and only the first equal entry is
     * removed.
     */
    public void remove(ProjectileInfo pInfo) {
        launchedProjectiles.remove(pInfo);
    }

    public void activeLoopRemove(){

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                ProjectilesHandler.getInstance().setInLoopRemove(true);
                Long time = System.currentTimeMillis();
                // An entry expires 30000 ms after it was created. For example, an entry created at
                // t=1000 survives any sweep at t≤31000 and is removed by the first sweep after
                // that. With sweeps 1200 ticks apart, an entry can stay in the list well past 30
                // seconds.
                launchedProjectiles.removeIf(pInfo -> (pInfo.getCreationTime() + 30000 < time));
                ProjectilesHandler.getInstance().setInLoopRemove(false);
            }
        };

        SCore.schedulerHook.runRepeatingTask(runnable,0L, 1200L);
    }

    public void activeLoopCustomActivator(){

        // On 1.11 and older this loop is never scheduled, so PROJECTILE_ENTER_IN_LIQUID is never
        // fired from here.
        if(SCore.is1v11Less()) return;
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                ProjectilesHandler.getInstance().setInLoopCustomActivator(true);
                // The loop iterates over a copy, so entries added or removed during the sweep
                // cannot break the iteration.
                for(ProjectileInfo pInfo : new ArrayList<>(launchedProjectiles)){
                    // Projectiles already marked as in liquid are skipped, which limits the event
                    // to once per projectile.
                    if(pInfo.isInLiquid()) continue;
                    Projectile projectile = (Projectile) Bukkit.getServer().getEntity(pInfo.getUuid());
                    // A null result means the entity no longer exists on the server. Its entry
                    // stays until it expires.
                    if(projectile == null) continue;

                    Runnable runnable1 = new Runnable() {
                        @Override
                        public void run() {
                        boolean isValid = false;
                        // Older versions test whether the block at the projectile's location is
                        // water, while newer versions use isInWater.
                        if (SCore.is1v12Less() && projectile.getLocation().getBlock().getType().equals(Material.WATER))
                            isValid = true;
                        else if (!SCore.is1v12Less() && projectile.isInWater())
                            isValid = true;

                        if (isValid) {
                            // The flag is set before dispatch, so later sweeps skip this
                            // projectile even if an activator fails.
                            pInfo.setInLiquid(true);
                            Block b = projectile.getLocation().getBlock();
                            Optional<ExecutableItemObject> ei = pInfo.getEiOpt();

                            // No Bukkit event exists for entering liquid, so EventInfo is built
                            // with null and filled in by hand.
                            EventInfo eInfo = new EventInfo(null);
                            eInfo.setPlayer(Optional.of(pInfo.getLauncher()));
                            eInfo.setTargetBlock(Optional.of(b));
                            eInfo.setOldMaterialBlock(Optional.of(b.getType()));
                            eInfo.setProjectile(Optional.of(projectile));
                            eInfo.setSlot(Optional.of(pInfo.getSlot()));
                            if (ei.isPresent()) eInfo.setProjectileProvenance(Optional.ofNullable(ei.get().getConfig().getId()));
                            // A null or AIR item marks an executable item whose reference was
                            // cleared at launch. Its own liquid activators run first with
                            // provenance ">NULL<" and main hand set, and then the general dispatch
                            // below runs as well.
                            if(ei.isPresent() && (ei.get().getItem() == null || ei.get().getItem().getType().equals(Material.AIR))) {
                                ei.get().setItem(null);
                                eInfo.setProjectileProvenance(Optional.ofNullable(">NULL<"));
                                eInfo.setMainHand(true);
                                ExecutableItem config = pInfo.getEiOpt().get().getConfig();
                                for(SActivator activator : config.getActivators().getActivators().values()) {
                                    if(activator.getOption().equals(Option.PROJECTILE_ENTER_IN_LIQUID)){
                                        activator.runWithException(ei.get(), eInfo);
                                    }
                                }
                            }
                            eInfo.setOption(Option.PROJECTILE_ENTER_IN_LIQUID);
                            EventsManager.getInstance().activeOption(eInfo);
                        }
                        }
                    };

                    // The check runs as an entity task tied to the projectile, not in this
                    // repeating task.
                    SCore.schedulerHook.runEntityTaskAsap(runnable1,null, projectile);
                }
                ProjectilesHandler.getInstance().setInLoopCustomActivator(false);
            }
        };

        SCore.schedulerHook.runRepeatingTask(runnable,0L, 20L);
    }

    /**
     * Returns the live list itself, so callers that change it are changing the registry.
     */
    public List<ProjectileInfo> getLaunchedProjectiles() {
        return launchedProjectiles;
    }

    public boolean isInLoopRemove() {
        return inLoopRemove;
    }

    public boolean isInLoopCustomActivator() {
        return inLoopCustomActivator;
    }

    /**
     * Replaces the list used by all later lookups and by both sweeps.
     */
    public void setLaunchedProjectiles(List<ProjectileInfo> launchedProjectiles) {
        this.launchedProjectiles = launchedProjectiles;
    }

    public void setInLoopRemove(boolean inLoopRemove) {
        this.inLoopRemove = inLoopRemove;
    }

    public void setInLoopCustomActivator(boolean inLoopCustomActivator) {
        this.inLoopCustomActivator = inLoopCustomActivator;
    }
}

/*
 * Records each projectile a player launches, together with the executable item that fired it if
 * there is one, in the shared ProjectilesHandler registry, and then dispatches
 * PLAYER_LAUNCH_PROJECTILE through EventsManager. A bow shot stores its force on the projectile as
 * "bowForce" metadata, and the launch handler reads that value back into the event info. For items
 * whose usage is above 1 or is -1, a clone is put back into the firing slot one tick later.
 * Trident throws are excluded from this. If the bow handler has already registered an arrow, the
 * launch handler's entry for the same UUID is dropped, because the registry keeps the first entry
 * for each UUID.
 */
package com.solviren.executableitems.listeners.projectiles;

import com.solviren.executableitems.ExecutableItems;
import com.solviren.executableitems.executableitems.ExecutableItemObject;
import com.solviren.executableitems.executableitems.activators.Option;
import com.solviren.executableitems.listeners.EventsManager;
import com.solviren.score.SCore;
import com.solviren.score.sobject.sactivator.EventInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.bukkit.Material;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityShootBowEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.CrossbowMeta;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.metadata.MetadataValue;

import static com.solviren.score.SolvirenDev.testMsg;

public class ProjectileLaunchEvent implements Listener {
    /**
     * Passed to every testMsg call in this class, so those debug messages are controlled by this
     * single constant.
     */
    private static final Boolean DEBUG = false;

    /**
     * Materials accepted as the launcher held in a hand. A hand whose item type is not listed is
     * never checked for an executable item.
     */
    private List<Material> validProjectiles;

    public ProjectileLaunchEvent() {
        validProjectiles = new ArrayList<>();
        validProjectiles.add(Material.EGG);
        validProjectiles.add(Material.BOW);
        validProjectiles.add(Material.ENDER_PEARL);
        validProjectiles.add(Material.FISHING_ROD);

        // On these versions the legacy constant names are resolved by string through valueOf,
        // which throws IllegalArgumentException if a name does not exist in the running Material
        // enum.
        if(SCore.is1v12Less()) {
            validProjectiles.add(Material.valueOf("EXP_BOTTLE"));
            validProjectiles.add(Material.valueOf("SNOW_BALL"));
            validProjectiles.add(Material.valueOf("FIREWORK"));
        }
        else {
            validProjectiles.add(Material.FIREWORK_ROCKET);
            validProjectiles.add(Material.EXPERIENCE_BOTTLE);
            validProjectiles.add(Material.TRIDENT);
            validProjectiles.add(Material.SNOWBALL);

            if(!SCore.is1v13Less()) validProjectiles.add(Material.CROSSBOW);
        }

        // Every registered listener gets the same list, which is built once in the constructor and
        // never changed afterwards.
        if(!SCore.is1v11Less())  validProjectiles.add(Material.SPLASH_POTION);
    }

    @EventHandler
    public void onProjectileLaunch(EntityShootBowEvent e) {
        testMsg("LAUNCH ARROW", DEBUG);
        if (e.getEntity() instanceof Player) {
            // The force is stored on the projectile so that onProjectileLaunchEvent can copy it
            // into EventInfo when it sees the same entity.
            e.getProjectile().setMetadata("bowForce", new FixedMetadataValue(ExecutableItems.plugin, e.getForce()));

            testMsg("LAUNCH ARROW PLAYER", DEBUG);
            Player p = (Player) e.getEntity();
            Entity projectile = e.getProjectile();

            // The executable item is looked up from the consumed ammunition, not from the bow, so
            // only executable arrows are registered here.
            ItemStack item = e.getConsumable();
            ExecutableItemObject ei = new ExecutableItemObject(item);
            if (!ei.isValid()) return;

            testMsg("LAUNCH ARROW PLAYER VALID", DEBUG);
            ei.loadExecutableItemInfos();
            // Clearing the item makes the liquid sweep in ProjectilesHandler treat it as null, so
            // that sweep runs this item's own PROJECTILE_ENTER_IN_LIQUID activators directly.
            ei.setItem(null);
            // The slot recorded here is always the main-hand held slot.
            ProjectileInfo pInfo = new ProjectileInfo(p, projectile.getUniqueId(), Optional.ofNullable(ei), p.getInventory().getHeldItemSlot(), System.currentTimeMillis());
            ProjectilesHandler.getInstance().addProjectileInfo(pInfo);
            testMsg("ProjectileLaunchEvent + Projectile registered : " + pInfo.toString(), DEBUG);
        }
    }

    @EventHandler
    public void onProjectileLaunchEvent(org.bukkit.event.entity.ProjectileLaunchEvent e) {
        if (e.getEntity().getShooter() instanceof Player) {
            testMsg("ProjectileLaunchEvent + Projectile launched by a player", DEBUG);
            Player p = (Player) e.getEntity().getShooter();

            // A marker value of 7772 makes this launch skip registration and activation
            // completely. The marker is then removed, so only a single launch is skipped.
            List<MetadataValue> meta = p.getMetadata("cancelProjectileEvent");
            for (MetadataValue mV : meta) {
                if (mV.asInt() == 7772) {
                    p.removeMetadata("cancelProjectileEvent", SCore.plugin);
                    return;
                }
            }
            ExecutableItemObject ei = null;
            Projectile projectile = e.getEntity();
            ItemStack item = null;

            ItemStack itemSMainHand;
            ItemStack itemSOffHand;
            // These versions have no off hand. Bedrock is not in validProjectiles, so the off-hand
            // branches can never match.
            if (SCore.is1v11Less()) {
                itemSMainHand = p.getInventory().getItemInHand();
                itemSOffHand = new ItemStack(Material.BEDROCK);
            } else {
                itemSMainHand = p.getInventory().getItemInMainHand();
                itemSOffHand = p.getInventory().getItemInOffHand();
            }

            // The slot stays 0 when neither hand holds a listed material, and the projectile is
            // then registered without an item.
            int slot = 0;
            // When both hands hold listed launchers, only the main hand is checked. For example,
            // with a plain bow in the main hand and an executable snowball in the off hand, ei
            // ends up null.
            if (validProjectiles.contains(itemSMainHand.getType()) && validProjectiles.contains(itemSOffHand.getType())) {
                ExecutableItemObject eiTest = new ExecutableItemObject(itemSMainHand);
                if (eiTest.isValid()) {
                    ei = eiTest;
                    item = itemSMainHand;
                } else ei = null;
                slot = p.getInventory().getHeldItemSlot();
            } else if (validProjectiles.contains(itemSMainHand.getType())) {
                ExecutableItemObject eiTest = new ExecutableItemObject(itemSMainHand);
                if (eiTest.isValid()) {
                    ei = eiTest;
                    item = itemSMainHand;
                } else ei = null;
                slot = p.getInventory().getHeldItemSlot();
            } else if (validProjectiles.contains(itemSOffHand.getType())) {
                ExecutableItemObject eiTest = new ExecutableItemObject(itemSOffHand);
                if (eiTest.isValid()) {
                    ei = eiTest;
                    item = itemSOffHand;
                } else ei = null;
                // 40 is the off hand slot
                slot = 40;
            }

            //With usage -1 or > 1 the item is given back to the player as a copy
            if (ei != null) {
                testMsg("ProjectileLaunchEvent + ExecutableItem found", DEBUG);
                ei.loadExecutableItemInfos();
                testMsg("ProjectileLaunchEvent + ExecutableItem found + Usage : " + ei.getUsage(), DEBUG);

                // A usage of -1 or a usage above 1 takes this path. A usage of exactly 1 (or any
                // other value) leaves the vanilla consumption as it is.
                if (ei.getUsage() > 1 || ei.getUsage() == -1) {
                    if (!SCore.is1v12Less() && item.getType().equals(Material.TRIDENT))
                        testMsg("ProjectileLaunchEvent + TRIDENT NO COPY", DEBUG);
                    else {
                        // The clone is taken now, before vanilla consumption changes the held
                        // stack, so the copy keeps the amount shown in the debug line below.
                        final ItemStack itemClone = item.clone();
                        // The charged projectiles are cleared on the copy, so the crossbow that is
                        // put back is not still loaded.
                        if (SCore.is1v16Plus() && itemClone.getType().equals(Material.CROSSBOW)) {
                            CrossbowMeta cMeta = (CrossbowMeta) itemClone.getItemMeta();
                            cMeta.setChargedProjectiles(new ArrayList<>());
                            itemClone.setItemMeta(cMeta);
                        }
                        int slotClone = slot;
                        // After this the item reference is non-null, so in the liquid sweep this
                        // item goes only through the general EventsManager dispatch.
                        ei.setItem(itemClone);

                        testMsg("PLaunch qty: " + itemClone.getAmount(), DEBUG);
                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                if (!p.isDead()) {
                                    p.getInventory().setItem(slotClone, itemClone);
                                }
                            }
                        };
                        // A delay of 0 runs the task on a later tick, after the launch has
                        // consumed the item. The copy is not returned to a dead player.
                        SCore.schedulerHook.runTask(runnable,0L);
                    }
                }
            }

            // Registration happens whether or not an executable item was found. When none was
            // found, the entry holds an empty Optional.
            ProjectileInfo pInfo = new ProjectileInfo(p, projectile.getUniqueId(), Optional.ofNullable(ei), slot, System.currentTimeMillis());
            ProjectilesHandler.getInstance().addProjectileInfo(pInfo);
            testMsg("ProjectileLaunchEvent + Projectile registered : " + pInfo.toString(), DEBUG);

            EventInfo eInfo = new EventInfo(e);
            eInfo.setPlayer(Optional.of(p));
            eInfo.setProjectile(Optional.of(projectile));
            if (projectile.hasMetadata("bowForce"))
                eInfo.setBowForce(Optional.of(projectile.getMetadata("bowForce").get(0).asFloat()));
            eInfo.setVelocity(Optional.of(projectile.getVelocity()));
            // The projectile is also given as the target entity.
            eInfo.setTargetEntity(Optional.of(projectile));
            eInfo.setOption(Option.PLAYER_LAUNCH_PROJECTILE);
            EventsManager.getInstance().activeOption(eInfo);
        }
    }
}

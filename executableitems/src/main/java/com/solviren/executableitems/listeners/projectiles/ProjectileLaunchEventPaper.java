/*
 * Paper launch listener for PlayerLaunchProjectileEvent, which supplies the player and the
 * launching item directly, so no hand scan or projectile-type filter is applied. For every launch
 * it registers a ProjectileInfo with ProjectilesHandler and fires PLAYER_LAUNCH_PROJECTILE through
 * EventsManager, and it writes reusable executable items back to their slot through a scheduled
 * task.
 */
package com.solviren.executableitems.listeners.projectiles;

import com.destroystokyo.paper.event.player.PlayerLaunchProjectileEvent;
import com.solviren.executableitems.executableitems.ExecutableItemObject;
import com.solviren.executableitems.executableitems.activators.Option;
import com.solviren.executableitems.listeners.EventsManager;
import com.solviren.score.SCore;
import com.solviren.score.sobject.sactivator.EventInfo;

import java.util.List;
import java.util.Optional;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.MetadataValue;

import static com.solviren.score.SCore.is1v12Less;
import static com.solviren.score.SCore.plugin;
import static com.solviren.score.SolvirenDev.testMsg;

public class ProjectileLaunchEventPaper implements Listener {

    private static final Boolean DEBUG = false;

    @EventHandler
    public void onPlayerLaunchProjectileEvent(PlayerLaunchProjectileEvent e){
        testMsg("ProjectileLaunchEvent + Projectile launched by a player", DEBUG);
        Player p = e.getPlayer();

        // An entry of 7772 under cancelProjectileEvent skips handling for this one launch, and the
        // marker is removed.
        List<MetadataValue> meta  = p.getMetadata("cancelProjectileEvent");
        for( MetadataValue mV : meta){
            if(mV.asInt() == 7772){
                p.removeMetadata("cancelProjectileEvent", plugin);
                return;
            }
        }

        Projectile projectile = e.getProjectile();

        ItemStack item = e.getItemStack();
        ItemStack itemSMainHand = p.getInventory().getItemInMainHand();
        int slot = 0;
        // ItemStack.equals compares type, amount and meta, so the held hotbar slot is used only
        // when the main-hand stack matches the launched one; every other case records 40, the
        // off-hand index. If both hands hold identical stacks, the main hand wins.
        if (itemSMainHand.equals(item)) {
            slot = p.getInventory().getHeldItemSlot();
        } else slot = 40;

        ExecutableItemObject ei = new ExecutableItemObject(item);
        if (!ei.isValid()) {
            ei = null;
        }

        if (ei != null) {
            testMsg("ProjectileLaunchEvent + ExecutableItem found", DEBUG);
            ei.loadExecutableItemInfos();

            testMsg("ProjectileLaunchEvent + ExecutableItem found + Usage : " + ei.getUsage(), DEBUG);

            if (ei.getUsage() > 1 || ei.getUsage() == -1) {

                // Unlike the Spigot handlers, only tridents are kept out of the restore; bows and
                // crossbows with usage -1 or above 1 are written back too.
                if (!is1v12Less() && item.getType().equals(Material.TRIDENT)) {
                    testMsg("ProjectileLaunchEvent + TRIDENT NO COPY", DEBUG);
                }else {
                    final ItemStack itemClone = item.clone();
                    final int slotClone = slot;

                    ei.setItem(itemClone);

                    testMsg("PLaunch qty: " + itemClone.getAmount(), DEBUG);
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            // Runs through SCore.schedulerHook with delay 0 and writes the
                            // launch-time clone back only if the player is alive.
                            if (!p.isDead()) p.getInventory().setItem(slotClone, itemClone);
                        }
                    };
                    SCore.schedulerHook.runTask(runnable, 0);
                }
            }
        }
        ProjectileInfo pInfo = new ProjectileInfo(p, projectile.getUniqueId(), Optional.ofNullable(ei), slot, System.currentTimeMillis());
        ProjectilesHandler.getInstance().addProjectileInfo(pInfo);
        testMsg("ProjectileLaunchEvent + Projectile registered : " + pInfo.toString(), DEBUG);

        // Event PLAYER_LAUNCH_PROJECTILE
        EventInfo eInfo = new EventInfo(e);
        eInfo.setPlayer(Optional.of(p));

        eInfo.setProjectile(Optional.of(projectile));
        // bowForce is present only if the bow-shot handler set it on this projectile.
        if(projectile.hasMetadata("bowForce")) eInfo.setBowForce(Optional.of(projectile.getMetadata("bowForce").get(0).asFloat()));
        eInfo.setVelocity(Optional.of(projectile.getVelocity()));

        eInfo.setTargetEntity(Optional.of(projectile));

        eInfo.setOption(Option.PLAYER_LAUNCH_PROJECTILE);

        EventsManager.getInstance().activeOption(eInfo);
    }
}

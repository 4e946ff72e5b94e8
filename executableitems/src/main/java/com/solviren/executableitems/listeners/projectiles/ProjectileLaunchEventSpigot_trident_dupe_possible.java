/*
 * Spigot launch listener that finds the executable item behind a player's projectile by checking
 * both hands against ProjectileLaunchEvent's validProjectiles list. It then registers a
 * ProjectileInfo and fires PLAYER_LAUNCH_PROJECTILE through EventsManager. Unlike
 * ProjectileLaunchEvent's own handler it has no arrow or firework filter, so every player
 * projectile is recorded, and it reads a single hand when is1v11Less holds. Reusable items other
 * than tridents, bows and crossbows are cloned back into their slot by a scheduled task.
 */
package com.solviren.executableitems.listeners.projectiles;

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

import static com.solviren.score.SCore.is1v11Less;
import static com.solviren.score.SCore.is1v12Less;
import static com.solviren.score.SCore.is1v16Plus;
import static com.solviren.score.SCore.plugin;
import static com.solviren.score.SolvirenDev.testMsg;

public class ProjectileLaunchEventSpigot_trident_dupe_possible implements Listener {

    private static final Boolean DEBUG = false;

    @EventHandler
    public void onProjectileLaunchEvent(org.bukkit.event.entity.ProjectileLaunchEvent e){
        // Only projectiles whose shooter is a player are handled; all others return at once.
        if (!(e.getEntity().getShooter() instanceof Player)) return;

        testMsg("ProjectileLaunchEvent + Projectile launched by a player", DEBUG);
        Player p = (Player) e.getEntity().getShooter();

        // A cancelProjectileEvent entry equal to 7772 makes this launch skip all handling once,
        // and the entry is then removed.
        List<MetadataValue> meta  = p.getMetadata("cancelProjectileEvent");
        for( MetadataValue mV : meta){
            if(mV.asInt() == 7772){
                p.removeMetadata("cancelProjectileEvent", plugin);
                return;
            }
        }

        ExecutableItemObject ei = null;
        Projectile projectile = e.getEntity();

        ItemStack item = null;

        ItemStack itemSMainHand;
        ItemStack itemSOffHand;
        // When is1v11Less holds, getItemInHand is the only hand read and the off hand is set to
        // BEDROCK, which validProjectiles never contains, so the off-hand branch cannot match.
        if (is1v11Less()){
            itemSMainHand = p.getInventory().getItemInHand();
            itemSOffHand = new ItemStack(Material.BEDROCK);
        } else {
            itemSMainHand = p.getInventory().getItemInMainHand();
            itemSOffHand = p.getInventory().getItemInOffHand();
        }


        int slot = 0;

        // The main hand is preferred. When both hand types are listed, the main hand is checked
        // exactly as in the next branch, and the off hand is used only when the main-hand type is
        // not listed. A listed hand without a valid executable item still sets slot while ei stays
        // null.
        if (ProjectileLaunchEvent.getInstance().validProjectiles.contains(itemSMainHand.getType()) && ProjectileLaunchEvent.getInstance().validProjectiles.contains(itemSOffHand.getType())) {
            ExecutableItemObject eiTest = new ExecutableItemObject(itemSMainHand);
            if (eiTest.isValid()) {
                ei = eiTest;
                item = itemSMainHand;
            } else ei = null;
            slot = p.getInventory().getHeldItemSlot();
        }else if (ProjectileLaunchEvent.getInstance().validProjectiles.contains(itemSMainHand.getType())) {
            ExecutableItemObject eiTest = new ExecutableItemObject(itemSMainHand);
            if (eiTest.isValid()) {
                ei = eiTest;
                item = itemSMainHand;
            } else ei = null;
            slot = p.getInventory().getHeldItemSlot();
        } else if (ProjectileLaunchEvent.getInstance().validProjectiles.contains(itemSOffHand.getType())) {
            ExecutableItemObject eiTest = new ExecutableItemObject(itemSOffHand);
            if (eiTest.isValid()) {
                ei = eiTest;
                item = itemSOffHand;
            } else ei = null;
            // 40 is the player-inventory index of the off hand.
            slot = 40;
        }

        if (ei != null) {
            testMsg("ProjectileLaunchEvent + ExecutableItem found", DEBUG);
            ei.loadExecutableItemInfos();

            testMsg("ProjectileLaunchEvent + ExecutableItem found + Usage : " + ei.getUsage(), DEBUG);

            // Usage -1 or above 1 triggers the restore; usage 0 or 1 leaves the stack as the
            // launch left it.
            if (ei.getUsage() > 1 || ei.getUsage() == -1) {

                if (!is1v12Less() && item.getType().equals(Material.TRIDENT)) {
                    testMsg("ProjectileLaunchEvent + TRIDENT NO COPY", DEBUG);
                } else if (item.getType().equals(Material.BOW)) {
                    testMsg("ProjectileLaunchEvent + BOW NO COPY", DEBUG);
                    //bow can never be copied
                } else if (item.getType().name().equals("CROSSBOW")) {
                    // Matching the crossbow by its name string means this check never touches the
                    // CROSSBOW constant, which an enum without it could not resolve.
                    testMsg("ProjectileLaunchEvent + CROSSBOW NO COPY", DEBUG);
                } else {
                    // The clone keeps the launch-time amount: for example, 16 eggs thrown from
                    // held slot 3 are written back to slot 3 as 16. The clone also becomes ei's
                    // item.
                    final ItemStack itemClone = item.clone();
                    final int slotClone = slot;

                    ei.setItem(itemClone);

                    testMsg("PLaunch qty: " + itemClone.getAmount(), DEBUG);
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            if (!p.isDead()) p.getInventory().setItem(slotClone, itemClone);
                        }
                    };
                    SCore.schedulerHook.runTask(runnable, 0);
                }
            }
        }
        // Recorded even when no executable item matched, with an empty Optional, and with slot 0
        // if neither hand's type was listed.
        ProjectileInfo pInfo = new ProjectileInfo(p, projectile.getUniqueId(), Optional.ofNullable(ei), slot, System.currentTimeMillis());
        ProjectilesHandler.getInstance().addProjectileInfo(pInfo);
        testMsg("ProjectileLaunchEvent + Projectile registered : " + pInfo.toString(), DEBUG);

        // Event PLAYER_LAUNCH_PROJECTILE
        EventInfo eInfo = new EventInfo(e);
        eInfo.setPlayer(Optional.of(p));
        eInfo.setProjectile(Optional.of(projectile));
        if(projectile.hasMetadata("bowForce")) eInfo.setBowForce(Optional.of(projectile.getMetadata("bowForce").get(0).asFloat()));
        eInfo.setVelocity(Optional.of(projectile.getVelocity()));
        eInfo.setTargetEntity(Optional.of(projectile));

        eInfo.setOption(Option.PLAYER_LAUNCH_PROJECTILE);
        EventsManager.getInstance().activeOption(eInfo);
    }
}

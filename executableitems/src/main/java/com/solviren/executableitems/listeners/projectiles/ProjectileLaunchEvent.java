/*
 * Listens for player bow shots and projectile launches, works out which executable item fired each
 * one, and registers a ProjectileInfo with ProjectilesHandler. The constructor builds
 * validProjectiles, the item types that count as launchers, with material names chosen by server
 * version; the Spigot launch listener reads this list through getInstance. Bow shots store the
 * draw force as bowForce metadata on the projectile, and the launch handler copies it into the
 * EventInfo it sends to EventsManager as PLAYER_LAUNCH_PROJECTILE. A death handler clears that
 * metadata.
 */
package com.solviren.executableitems.listeners.projectiles;

import com.solviren.executableitems.ExecutableItems;
import com.solviren.executableitems.executableitems.ExecutableItemObject;
import com.solviren.executableitems.executableitems.activators.Option;
import com.solviren.executableitems.listeners.EventsManager;
import com.solviren.score.SCore;
import com.solviren.score.config.GeneralConfig;
import com.solviren.score.sobject.sactivator.EventInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.bukkit.Material;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.EntityShootBowEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.metadata.MetadataValue;

import static com.solviren.score.SCore.is1v11Less;
import static com.solviren.score.SCore.is1v12Less;
import static com.solviren.score.SCore.is1v13Less;
import static com.solviren.score.SCore.is1v16Plus;
import static com.solviren.score.SCore.plugin;
import static com.solviren.score.SolvirenDev.testMsg;

public class ProjectileLaunchEvent implements Listener {
    private static final Boolean DEBUG = false;

    private static ProjectileLaunchEvent instance;

    public List<Material> validProjectiles;

    /**
     * Builds an instance on the first call; because the constructor also assigns instance, an
     * object created elsewhere first is the one returned here.
     */
    public static ProjectileLaunchEvent getInstance() {
        if(instance == null){
            instance = new ProjectileLaunchEvent();
        }
        return instance;
    }

    public ProjectileLaunchEvent(){
        instance= this;
        this.validProjectiles = new ArrayList<>();
        this.validProjectiles.add(Material.EGG);
        this.validProjectiles.add(Material.BOW);
        this.validProjectiles.add(Material.ENDER_PEARL);
        this.validProjectiles.add(Material.FISHING_ROD);
        // When is1v12Less holds, the legacy names are looked up by string through
        // Material.valueOf; otherwise the modern constants are added with TRIDENT, and CROSSBOW
        // only when is1v13Less is false. SPLASH_POTION is added after either branch when
        // is1v11Less is false.
        if(is1v12Less()){
            this.validProjectiles.add(Material.valueOf("EXP_BOTTLE"));
            this.validProjectiles.add(Material.valueOf("SNOW_BALL"));
            this.validProjectiles.add(Material.valueOf("FIREWORK"));
        }else {
            this.validProjectiles.add(Material.FIREWORK_ROCKET);
            this.validProjectiles.add(Material.EXPERIENCE_BOTTLE);
            this.validProjectiles.add(Material.TRIDENT);
            this.validProjectiles.add(Material.SNOWBALL);
            if(!is1v13Less()) this.validProjectiles.add(Material.CROSSBOW);
        }

        if(!is1v11Less()) this.validProjectiles.add(Material.SPLASH_POTION);
    }

    /**
     * On is1v16Plus servers the consumed ammunition decides: if it is not a valid executable item
     * the method returns and nothing is registered; otherwise its infos are loaded and the item
     * reference is cleared before storing. On older servers ei stays null, so the record holds an
     * empty Optional. The slot stored is always the held hotbar slot, even when the bow is in the
     * off hand.
     */
    @EventHandler
    public void onEntityShootBowEvent(EntityShootBowEvent e){
        testMsg("LAUNCH ARROW", DEBUG);
        if(e.getEntity() instanceof Player){
            // The force is stored only when custom entity metadata is not disabled in the general
            // config; the launch handler reads it back only if it is present.
            if(!GeneralConfig.getInstance().isDisableCustomMetadataOnEntities())e.getProjectile().setMetadata("bowForce", new FixedMetadataValue(ExecutableItems.plugin, e.getForce()));
            testMsg("LAUNCH ARROW PLAYER", DEBUG);
            Player p = ((Player) e.getEntity());
            Entity projectile = e.getProjectile();
            ExecutableItemObject ei = null;

            if (is1v16Plus()) {
                ItemStack item = e.getConsumable();
                ei = new ExecutableItemObject(item);
                if (!ei.isValid()) {
                    return;
                }
                ei.loadExecutableItemInfos();
                ei.setItem(null);
            }
            testMsg("LAUNCH ARROW PLAYER VALID", DEBUG);
            ProjectileInfo pInfo = new ProjectileInfo(p, projectile.getUniqueId(), Optional.ofNullable(ei), p.getInventory().getHeldItemSlot(), System.currentTimeMillis());
            ProjectilesHandler.getInstance().addProjectileInfo(pInfo);
            testMsg("ProjectileLaunchEvent + Projectile registered : " + pInfo.toString(), DEBUG);
        }
    }

    @EventHandler
    public void onProjectileLaunchEvent(org.bukkit.event.entity.ProjectileLaunchEvent e){
        // Non-player shooters are ignored, so nothing is registered or fired for them.
        if (!(e.getEntity().getShooter() instanceof Player)) return;

        testMsg("ProjectileLaunchEvent + Projectile launched by a player", DEBUG);
        Player p = (Player) e.getEntity().getShooter();

        // A cancelProjectileEvent entry with int value 7772 makes this one launch skip all
        // handling; the entry is removed so the next launch is processed normally.
        List<MetadataValue> meta  = p.getMetadata("cancelProjectileEvent");
        for( MetadataValue mV : meta){
            if(mV.asInt() == 7772){
                p.removeMetadata("cancelProjectileEvent", plugin);
                return;
            }
        }

        ExecutableItemObject ei = null;
        Projectile projectile = e.getEntity();
        // Only ARROW and FIREWORK_ROCKET entities, compared by type name, go on; any other
        // projectile returns here with no ProjectileInfo and no PLAYER_LAUNCH_PROJECTILE.
        if(!projectile.getType().toString().equals("ARROW") && !projectile.getType().toString().equals("FIREWORK_ROCKET")){
            return;
        }

        ItemStack item = null;
        ItemStack itemSMainHand = p.getInventory().getItemInMainHand();
        ItemStack itemSOffHand = p.getInventory().getItemInOffHand();

        int slot = 0;

        // The main hand is checked first, and the off hand only when the main-hand type is not in
        // validProjectiles. If a listed hand holds no valid executable item, ei is null but slot
        // still names that hand (held hotbar slot, or 40 for the off hand); if neither hand is
        // listed, slot stays 0.
        if (validProjectiles.contains(itemSMainHand.getType())) {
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
            slot = 40;
        }

        if (ei != null) {
            testMsg("ProjectileLaunchEvent + ExecutableItem found", DEBUG);
            ei.loadExecutableItemInfos();

            testMsg("ProjectileLaunchEvent + ExecutableItem found + Usage : " + ei.getUsage(), DEBUG);

            // The restore applies when usage is -1 or above 1; with usage 0 or 1 the stack is left
            // as the launch changed it. Tridents, bows and crossbows are never restored here.
            if (ei.getUsage() > 1 || ei.getUsage() == -1) {

                if (!is1v12Less() && item.getType().equals(Material.TRIDENT)) {
                    testMsg("ProjectileLaunchEvent + TRIDENT NO COPY", DEBUG);
                } else if (item.getType().equals(Material.BOW)) {
                    testMsg("ProjectileLaunchEvent + BOW NO COPY", DEBUG);
                    //bow can never be copied
                } else if (!is1v13Less() && item.getType().equals(Material.CROSSBOW)) {
                    testMsg("ProjectileLaunchEvent + CROSSBOW NO COPY", DEBUG);
                } else {
                    // The clone keeps the stack as it was at launch, amount included: for example,
                    // 5 snowballs in slot 40 are written back as 5. The clone also becomes ei's
                    // item, so the record refers to that copy.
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
                    // The slot write is handed to SCore.schedulerHook with delay 0 instead of
                    // being done inside the handler, and it is skipped if the player has died by
                    // then.
                    SCore.schedulerHook.runTask(runnable, 0);
                }
            }
        }
        // Registration happens whether or not an executable item matched; a null ei gives an empty
        // Optional.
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

    /**
     * Runs at highest priority and skips cancelled events; on any entity death it drops this
     * plugin's bowForce metadata from that entity.
     */
    @EventHandler(
            priority = EventPriority.HIGHEST,
            ignoreCancelled = true
    )
    public void onEntitySpawnEvent(EntityDeathEvent e) {
        Entity entity = e.getEntity();
        entity.removeMetadata("bowForce", ExecutableItems.plugin);
    }

}

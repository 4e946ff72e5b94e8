/*
 * Detects an axe hit that disables a blocking player's shield and fires
 * PLAYER_BREAK_SHIELD_OF_PLAYER for the attacker. The attacker must be a player with an axe in the
 * main hand, and the victim must be a blocking, non-NPC player. The check is deferred through the
 * entity scheduler: only if the victim has stopped blocking afterwards is the hit counted, with
 * the attacker as player and the victim as target player.
 */
package com.solviren.executableitems.events.player.custom;

import com.solviren.executableitems.events.EventsManager;
import com.solviren.executableitems.executableitems.activators.Option;
import com.solviren.score.SCore;
import com.solviren.score.sobject.sactivator.EventInfo;

import java.util.ArrayList;
import java.util.Optional;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.inventory.PlayerInventory;

public class PlayerBreakShieldOfPlayerListener implements Listener {

    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onEntityDamageByEntityEvent(EntityDamageByEntityEvent e) {
        if( e.getDamager() instanceof Player){
            Player damager = (Player) e.getDamager();
            if(damager.hasMetadata("damageFromCustomCommand")){ return;}
            if(damager.hasMetadata("cancelDamageEvent")){ return;}
            PlayerInventory inv = damager.getInventory();
            // Material names are matched by substring: DIAMOND_AXE contains "_AXE", while
            // DIAMOND_PICKAXE does not, so pickaxes are excluded.
            if(!inv.getItemInMainHand().getType().name().contains("_AXE")) return;
            if(e.getEntity() instanceof Player){
                Player player = (Player) e.getEntity();
                if(player.isBlocking()){
                    
                    if(e.getEntity().hasMetadata("NPC"))return;

                    Runnable r = () -> {
                        // The blocking state is read again when the task runs. Only a change from
                        // blocking to not blocking counts as a broken shield.
                        if(!player.isBlocking()){
                            EventInfo eInfo = new EventInfo(e);
                            eInfo.setPlayer(Optional.of((Player)e.getDamager()));
                            eInfo.setTargetPlayer(Optional.of(player));
                            eInfo.setDamageCause(Optional.of(e.getCause()));

                            EventsManager.getInstance().activeOption(Option.PLAYER_BREAK_SHIELD_OF_PLAYER, eInfo, new ArrayList<>());
                            // e.isCancelled is read after the activators ran, so a cancellation
                            // made by them resets the shield cooldown to 0 and the victim can
                            // block again.
                            if(e.isCancelled()) {
                                player.setCooldown(Material.SHIELD, 0);
                            }
                        }
                    };
                    // The task is tied to the victim entity, with 1 as the delay argument, so the
                    // recheck runs after this handler returns.
                    SCore.schedulerHook.runEntityTask(r, null, player, 1);
                }
            }
        }
    }
}

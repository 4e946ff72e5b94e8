/*
 * Detects an axe hit that disables a blocking player's shield and fires
 * PLAYER_SHIELD_BREAK_BY_PLAYER for the victim. The attacker must hold an axe in the main hand,
 * and the victim must be a blocking player without NPC metadata. After one scheduled step the
 * victim is checked again, and only a victim who has stopped blocking counts. The victim is the
 * event player and the attacker the target player; the option is carried inside the EventInfo.
 */
package com.solviren.executableitems.listeners.player.custom;

import com.solviren.executableitems.listeners.EventsManager;
import com.solviren.executableitems.executableitems.activators.Option;
import com.solviren.score.SCore;
import com.solviren.score.sobject.sactivator.EventInfo;

import java.util.Optional;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.inventory.PlayerInventory;

public class PlayerShieldBreakByPlayerListener  implements Listener {

    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onEntityDamageByEntityEvent(EntityDamageByEntityEvent e) {
        if( e.getDamager() instanceof Player){
            Player damager = (Player) e.getDamager();
            // Damage tagged with these metadata keys must not trigger activators, so the handler
            // returns at once.
            if(damager.hasMetadata("damageFromCustomCommand")){ return;}
            if(damager.hasMetadata("cancelDamageEvent")){ return;}
            PlayerInventory inv = damager.getInventory();
            // Substring match on the material name: IRON_AXE passes, IRON_PICKAXE does not.
            if(!inv.getItemInMainHand().getType().name().contains("_AXE")) return;
            if(e.getEntity() instanceof Player){
                Player player = (Player) e.getEntity();
                if(player.isBlocking()){

                    if(e.getEntity().hasMetadata("NPC"))return;

                    Runnable r = () -> {
                        // The blocking state is checked again when the task runs. Only a victim
                        // who stopped blocking counts as a shield break.
                        if(!player.isBlocking()){
                            EventInfo eInfo = new EventInfo(e);
                            eInfo.setTargetPlayer(Optional.of((Player)e.getDamager()));
                            eInfo.setPlayer(Optional.of(player));
                            eInfo.setDamageCause(Optional.of(e.getCause()));

                            eInfo.setOption(Option.PLAYER_SHIELD_BREAK_BY_PLAYER);
                            EventsManager.getInstance().activeOption(eInfo);
                            // The cancelled flag is read after the activators ran; if one
                            // cancelled the hit, the shield cooldown is cleared so the victim can
                            // block again.
                            if(e.isCancelled()){
                                player.setCooldown(Material.SHIELD, 0);
                            }
                        }
                    };
                    // The recheck is tied to the victim entity with 1 as the delay argument, so it
                    // runs after this handler returns.
                    SCore.schedulerHook.runEntityTask(r, null, player, 1);
                }
            }
        }
    }
}

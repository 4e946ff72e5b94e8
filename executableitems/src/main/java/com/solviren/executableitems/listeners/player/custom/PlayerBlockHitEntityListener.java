/*
 * Turns a shield block against a non-player attacker into a PLAYER_BLOCK_HIT_OF_ENTITY activation.
 * The handler runs at HIGH priority on uncancelled hits only. It skips player damagers, tagged
 * damagers and NPC victims. It then fills an EventInfo with the blocked base damage, the attacker
 * as target entity, the blocking player and the damage cause, and hands it to
 * EventsManager.activeOption.
 */
package com.solviren.executableitems.listeners.player.custom;

import com.solviren.executableitems.executableitems.activators.Option;
import com.solviren.executableitems.listeners.EventsManager;
import com.solviren.score.SolvirenDev;
import com.solviren.score.sobject.sactivator.EventInfo;

import java.util.Optional;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;

public class PlayerBlockHitEntityListener implements Listener {


    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onEntityDamageByEntityEvent(EntityDamageByEntityEvent e){

        SolvirenDev.testMsg("PlayerBlockHitEntityEvent", true);
        // A hit fully absorbed by the shield leaves no final damage
        if(!(e.getDamager() instanceof Player) && e.getFinalDamage() == 0.0) {

            Entity  damager = (Entity) e.getDamager();

            // A damager carrying either metadata key ends the handler before the victim is even
            // checked, so these hits never reach the activators.
            if (damager.hasMetadata("damageFromCustomCommand")) return;
            if (damager.hasMetadata("cancelDamageEvent")) return;

            if(e.getEntity() instanceof Player){
                Player player =(Player)e.getEntity();
                if(player.isBlocking()) {
                    // A blocking victim with "NPC" metadata is skipped, so no EventInfo is built
                    // for it.
                    if(e.getEntity().hasMetadata("NPC")) return;

                    EventInfo eInfo = new EventInfo(e);
                    eInfo.getPlaceholders().put("%damage_blocked_base%", String.valueOf(e.getOriginalDamage(EntityDamageEvent.DamageModifier.BASE)));
                    // The cast truncates toward zero: a base damage of 5.5 gives "5.5" for the
                    // placeholder above and "5" for this one.
                    eInfo.getPlaceholders().put("%damage_blocked_base_int%", String.valueOf((int) e.getOriginalDamage(EntityDamageEvent.DamageModifier.BASE)));
                    eInfo.setTargetEntity(Optional.of(e.getDamager()));
                    eInfo.setPlayer(Optional.of((Player) e.getEntity()));
                    eInfo.setDamageCause(Optional.of(e.getCause()));
                    eInfo.setOption(Option.PLAYER_BLOCK_HIT_OF_ENTITY);

                    EventsManager.getInstance().activeOption(eInfo);
                }
            }
        }
    }
}

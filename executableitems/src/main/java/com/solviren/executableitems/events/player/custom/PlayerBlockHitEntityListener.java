/*
 * Fires PLAYER_BLOCK_HIT_OF_ENTITY when a non-player entity damages a player who is blocking. The
 * damager becomes the target entity and the blocking player becomes the event player. Damagers
 * tagged damageFromCustomCommand or cancelDamageEvent are skipped, and so are victims tagged NPC.
 */
package com.solviren.executableitems.events.player.custom;

import com.solviren.executableitems.events.EventsManager;
import com.solviren.executableitems.executableitems.activators.Option;
import com.solviren.score.SolvirenDev;
import com.solviren.score.sobject.sactivator.EventInfo;

import java.util.ArrayList;
import java.util.Optional;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;

public class PlayerBlockHitEntityListener  implements Listener {

    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onEntityDamageByEntityEvent(EntityDamageByEntityEvent e) {
        // This debug message is sent for every damage event, before any of the filters below.
        SolvirenDev.testMsg("PlayerBlockHitEntityEvent", true);
        if( !(e.getDamager() instanceof Player) ){
            Entity damager = e.getDamager();
            // These metadata tags mark damage that must not trigger activators, so the handler
            // returns before building any EventInfo.
            if(damager.hasMetadata("damageFromCustomCommand")){ return;}
            if(damager.hasMetadata("cancelDamageEvent")){ return;}
            if(e.getEntity() instanceof Player){
                Player player = (Player) e.getEntity();
                if(player.isBlocking()){
                    // Victims carrying NPC metadata are skipped even when they are Player
                    // instances.
                    if(e.getEntity().hasMetadata("NPC"))return;

                    EventInfo eInfo = new EventInfo(e);
                    eInfo.setTargetEntity(Optional.of(e.getDamager()));
                    eInfo.setPlayer(Optional.of((Player)e.getEntity()));
                    // The damage cause is copied so activators can filter on it.
                    eInfo.setDamageCause(Optional.of(e.getCause()));

                    EventsManager.getInstance().activeOption(Option.PLAYER_BLOCK_HIT_OF_ENTITY, eInfo, new ArrayList<>());
                }
            }
        }
    }
}

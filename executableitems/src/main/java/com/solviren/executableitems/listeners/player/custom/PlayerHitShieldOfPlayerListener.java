/*
 * Fires PLAYER_HIT_SHIELD_OF_PLAYER from the attacker's side when a player hits another player who
 * is blocking and the hit leaves zero final damage. Cancelled events are skipped at HIGH priority,
 * as are attackers with either metadata tag and victims tagged "NPC". The attacker becomes the
 * event's player and the blocker its target player, alongside the blocked base damage and the
 * damage cause.
 */
package com.solviren.executableitems.listeners.player.custom;

import com.solviren.executableitems.executableitems.activators.Option;
import com.solviren.executableitems.listeners.EventsManager;
import com.solviren.score.sobject.sactivator.EventInfo;

import java.util.Optional;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;

public class PlayerHitShieldOfPlayerListener implements Listener {


    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onEntityDamageByEntityEvent(EntityDamageByEntityEvent e){


        // A hit fully absorbed by the shield leaves no final damage
        if((e.getDamager() instanceof Player) && e.getFinalDamage() == 0.0) {


            Player damager = (Player) e.getDamager();

            // These checks come before the victim is examined, so a tagged attacker never fires
            // this activator.
            if (damager.hasMetadata("damageFromCustomCommand")) return;
            if (damager.hasMetadata("cancelDamageEvent")) return;

            if(e.getEntity() instanceof Player){
                Player player =(Player)e.getEntity();
                if(player.isBlocking()) {
                    if(e.getEntity().hasMetadata("NPC")) return;

                    EventInfo eInfo = new EventInfo(e);
                    eInfo.getPlaceholders().put("%damage_blocked_base%", String.valueOf(e.getOriginalDamage(EntityDamageEvent.DamageModifier.BASE)));
                    // An integer copy of the base damage by truncation: 3.75 gives "3", while the
                    // placeholder above gives "3.75".
                    eInfo.getPlaceholders().put("%damage_blocked_base_int%", String.valueOf((int) e.getOriginalDamage(EntityDamageEvent.DamageModifier.BASE)));
                    // The same qualifying hit also satisfies PlayerBlockHitPlayerListener's
                    // checks, which assign these two players the other way round.
                    eInfo.setPlayer(Optional.of((Player) e.getDamager()));
                    eInfo.setTargetPlayer(Optional.of(player));
                    eInfo.setDamageCause(Optional.of(e.getCause()));

                    eInfo.setOption(Option.PLAYER_HIT_SHIELD_OF_PLAYER);

                    EventsManager.getInstance().activeOption(eInfo);
                }
            }
        }
    }
}

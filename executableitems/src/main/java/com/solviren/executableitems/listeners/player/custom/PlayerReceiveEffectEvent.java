/*
 * Turns potion-effect changes on players into PLAYER_RECEIVE_EFFECT activations. Events for
 * non-player entities, and events without a new effect, stop before an EventInfo is built.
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
import org.bukkit.event.entity.EntityPotionEffectEvent;
import org.bukkit.potion.PotionEffect;

/**
 * Fires PLAYER_RECEIVE_EFFECT when an effect is added to the player or changed; removals carry no
 * new effect and are skipped.
 */
public class PlayerReceiveEffectEvent implements Listener {

    public PlayerReceiveEffectEvent() {
    }

    /**
     * Running at HIGHEST with ignoreCancelled means an effect that an earlier listener blocked
     * never fires the option.
     */
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onEntityPotionEffectEvent(EntityPotionEffectEvent e) {
        // Effect changes on mobs and other non-player entities end the handler here.
        if (!(e.getEntity() instanceof Player)) return;
        PotionEffect effect = e.getNewEffect();
        // The null check must come before Optional.of below, which would throw on a null effect.
        if (effect == null) return;
        Player p = (Player) e.getEntity();

        EventInfo eInfo = new EventInfo(e);
        eInfo.setPlayer(Optional.of(p));
        // The whole PotionEffect, including its type, amplifier and duration, is handed on as the
        // event's effect.
        eInfo.setEffect(Optional.of(effect));
        eInfo.setOption(Option.PLAYER_RECEIVE_EFFECT);

        EventsManager.getInstance().activeOption(eInfo);
    }
}

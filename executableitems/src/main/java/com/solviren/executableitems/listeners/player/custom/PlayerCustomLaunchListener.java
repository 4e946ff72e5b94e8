package com.solviren.executableitems.listeners.player.custom;

import com.solviren.executableitems.executableitems.activators.Option;
import com.solviren.executableitems.listeners.EventsManager;
import com.solviren.score.events.PlayerCustomLaunchEntityEvent;
import com.solviren.score.sobject.sactivator.EventInfo;

import java.util.Optional;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

/**
 * Fires PLAYER_CUSTOM_LAUNCH when SCore launches an entity for the player (custom launch
 * command); the launched entity is the target entity, and the projectile too when it is one.
 */
public class PlayerCustomLaunchListener implements Listener {

    public PlayerCustomLaunchListener() {
    }

    /**
     * This event comes from SCore's launch command, not from vanilla throwing or shooting.
     */
    @EventHandler
    public void onPlayerCustomLaunchEntityEvent(PlayerCustomLaunchEntityEvent e) {
        Entity launched = e.getEntity();

        EventInfo eInfo = new EventInfo(e);
        eInfo.setPlayer(Optional.of(e.getPlayer()));
        eInfo.setTargetEntity(Optional.of(launched));
        // Only projectiles fill the projectile slot; other launched entities leave it empty.
        if (launched instanceof Projectile) eInfo.setProjectile(Optional.of((Projectile) launched));
        // The velocity is read before activators run, so it is the launch velocity.
        eInfo.setVelocity(Optional.of(launched.getVelocity()));
        eInfo.setOption(Option.PLAYER_CUSTOM_LAUNCH);

        EventsManager.getInstance().activeOption(eInfo);
    }
}

/*
 * Turns a zero-damage hit by a non-player entity on a blocking player into the
 * PLAYER_BLOCK_HIT_OF_ENTITY activation. The handler filters the damage event through a chain of
 * early returns. If the event passes, the blocker becomes the player and the attacker the target
 * entity in an EventInfo, which is handed to EventsManager.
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

public class PlayerBlockHitEntityListener  implements Listener{

	@EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
	public void onEntityDamageByEntityEvent(EntityDamageByEntityEvent e) {
		SolvirenDev.testMsg("PlayerBlockHitEntityEvent", true);
		// Player attackers are left to the player-versus-player listener, and only hits whose
		// final damage is exactly 0 go on.
		if(e.getDamager() instanceof Player) return;
		if(e.getFinalDamage() != 0) return;
		
		Entity damager = e.getDamager();

		// A damager tagged with either metadata key is skipped, so damage marked with those tags
		// never triggers the option.
		if(damager.hasMetadata("damageFromCustomCommand")) return;
		if(damager.hasMetadata("cancelDamageEvent")) return;

		if(!(e.getEntity() instanceof Player)) return;		
		Player player = (Player) e.getEntity();
		if(!player.isBlocking()) return;

		// Targets carrying "NPC" metadata are skipped even when they are Player instances.
		if(e.getEntity().hasMetadata("NPC")) return;

		EventInfo eInfo = new EventInfo(e);
		eInfo.setTargetEntity(Optional.of(e.getDamager()));
		eInfo.setPlayer(Optional.of((Player) e.getEntity()));
		eInfo.setDamageCause(Optional.of(e.getCause()));
		eInfo.setOption(Option.PLAYER_BLOCK_HIT_OF_ENTITY);
		EventsManager.getInstance().activeOption(eInfo);
	}
}

/*
 * Turns a zero-damage hit by one player on another player who is blocking into the
 * PLAYER_BLOCK_HIT_OF_PLAYER activation. The filters match the entity variant except that the
 * damager must be a Player. The blocker becomes the player and the attacker the target player in
 * the EventInfo passed to EventsManager.
 */
package com.solviren.executableitems.listeners.player.custom;

import com.solviren.executableitems.executableitems.activators.Option;
import com.solviren.executableitems.listeners.EventsManager;
import com.solviren.score.SolvirenDev;
import com.solviren.score.sobject.sactivator.EventInfo;

import java.util.Optional;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;

public class PlayerBlockHitPlayerListener implements Listener{

	@EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
	public void onEntityDamageByEntityEvent(EntityDamageByEntityEvent e) {

		// This debug call sits before every filter, so it runs for each damage-by-entity event.
		SolvirenDev.testMsg("PlayerBlockHitPlayerEvent >> "+e.getFinalDamage(), true);
		if(!(e.getDamager() instanceof Player)) return;
		if(e.getFinalDamage() != 0) return;
		
		Player damager = (Player) e.getDamager();

		if(damager.hasMetadata("damageFromCustomCommand")) return;
		if(damager.hasMetadata("cancelDamageEvent")) return;

		if(!(e.getEntity() instanceof Player)) return;		
		Player player = (Player) e.getEntity();
		if(!player.isBlocking()) return;

		if(e.getEntity().hasMetadata("NPC")) return;

		EventInfo eInfo = new EventInfo(e);
		// The attacker is stored with setTargetPlayer rather than setTargetEntity, which is what
		// tells this option's activations who hit the shield.
		eInfo.setTargetPlayer(Optional.of((Player) e.getDamager()));
		eInfo.setPlayer(Optional.of((Player) e.getEntity()));
		eInfo.setDamageCause(Optional.of(e.getCause()));
		eInfo.setOption(Option.PLAYER_BLOCK_HIT_OF_PLAYER);
		EventsManager.getInstance().activeOption(eInfo);
	}
}

/*
 * Detects a player disabling another player's shield with an axe and fires
 * PLAYER_BREAK_SHIELD_OF_PLAYER, with the attacker as the player and the blocker as the target.
 * The damage event is filtered like the block-hit listeners, with an added main-hand axe check.
 * The decision itself is made in a task one tick later.
 */
package com.solviren.executableitems.listeners.player.custom;

import com.solviren.executableitems.executableitems.activators.Option;
import com.solviren.executableitems.listeners.EventsManager;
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

public class PlayerBreakShieldOfPlayerListener  implements Listener{

	@EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
	public void onEntityDamageByEntityEvent(EntityDamageByEntityEvent e) {
		if(!(e.getDamager() instanceof Player)) return;
		if(e.getFinalDamage() != 0) return;
		
		Player damager = (Player) e.getDamager();

		if(damager.hasMetadata("damageFromCustomCommand")) return;
		if(damager.hasMetadata("cancelDamageEvent")) return;
		PlayerInventory inv = damager.getInventory();
		// Any material name containing "_AXE" passes, e.g. IRON_AXE; IRON_PICKAXE does not, since
		// "AXE" follows "K" there, not "_".
		if(!inv.getItemInMainHand().getType().name().contains("_AXE")) return;

		if(!(e.getEntity() instanceof Player)) return;		
		Player player = (Player) e.getEntity();
		if(!player.isBlocking()) return;

		if(e.getEntity().hasMetadata("NPC")) return;

		// The check is deferred one tick on the blocking player; a player no longer blocking then
		// counts as a broken shield, and one still blocking fires nothing.
		Runnable r = () ->{
			if(!player.isBlocking()) {
				EventInfo eInfo = new EventInfo(e);
				eInfo.setPlayer(Optional.of((Player) e.getDamager()));
				eInfo.setTargetPlayer(Optional.of(player));
				eInfo.setDamageCause(Optional.of(e.getCause()));
				eInfo.setOption(Option.PLAYER_BREAK_SHIELD_OF_PLAYER);
				EventsManager.getInstance().activeOption(eInfo);

				if(e.isCancelled()) { // When the event is cancelled, the shield cooldown is reset
					player.setCooldown(Material.SHIELD, 0);
				}
			}
		};

		SCore.schedulerHook.runEntityTask(r, null, player, 1);
	}
}

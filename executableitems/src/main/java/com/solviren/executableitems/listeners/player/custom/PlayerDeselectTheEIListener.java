/*
 * Fires PLAYER_DESELECT_THE_EI when a player switches hotbar slot, for the stack in the slot being
 * left.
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
import org.bukkit.event.player.PlayerItemHeldEvent;
import org.bukkit.inventory.ItemStack;

public class PlayerDeselectTheEIListener implements Listener{

	@EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
	public void onPlayerDeselectTheEIEvent(PlayerItemHeldEvent e) {
		Player p = e.getPlayer();
		// The stack is fetched by the previous slot index, so it is the one being left; an empty
		// slot yields no stack.
		ItemStack item = p.getInventory().getItem(e.getPreviousSlot());
		EventInfo eInfo = new EventInfo(e);

		eInfo.setPlayer(Optional.of(e.getPlayer()));
		// mainHand, forceMainHand and the slot together make the activation treat the previous
		// slot as the main hand.
		eInfo.setMainHand(true);
		eInfo.setForceMainHand(true);
		eInfo.setSlot(Optional.of(e.getPreviousSlot()));
		
		eInfo.setOption(Option.PLAYER_DESELECT_THE_EI);
		EventsManager.getInstance().activeOptionForPlayerForItemStack(p, item, e.getPreviousSlot(), eInfo);
	}
}

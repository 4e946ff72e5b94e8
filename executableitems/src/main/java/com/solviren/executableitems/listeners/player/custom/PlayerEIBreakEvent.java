/*
 * When an item breaks and ExecutableItemsManager recognizes it, fires PLAYER_EI_BREAK with the
 * current held slot.
 */
package com.solviren.executableitems.listeners.player.custom;

import com.solviren.executableitems.executableitems.activators.Option;
import com.solviren.executableitems.executableitems.manager.ExecutableItemsManager;
import com.solviren.executableitems.listeners.EventsManager;
import com.solviren.score.sobject.sactivator.EventInfo;

import java.util.Optional;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerItemBreakEvent;
import org.bukkit.inventory.ItemStack;

public class PlayerEIBreakEvent implements Listener{

	/**
	 * No priority or ignoreCancelled is set; PlayerItemBreakEvent cannot be cancelled.
	 */
	@EventHandler
	public void onPlayerItemBreakEvent(PlayerItemBreakEvent e) {

		ItemStack item = e.getBrokenItem();
		Player p = e.getPlayer();
		
		if(ExecutableItemsManager.getInstance().getExecutableItem(item) != null) {
			EventInfo eInfo = new EventInfo(e);
			eInfo.setPlayer(Optional.of(p));
			eInfo.setForceMainHand(true);

			eInfo.setOption(Option.PLAYER_EI_BREAK);
			// The held slot is passed whatever slot the broken item was in, and forceMainHand is
			// set with it.
			EventsManager.getInstance().activeOptionForPlayerForItemStack(p, e.getBrokenItem(), p.getInventory().getHeldItemSlot(), eInfo);
		}
	}
}

/*
 * Cancels a block placement when the item in hand is an executable item whose configuration
 * forbids placing, or when hasItemPerm returns false for the player and that item; placements with
 * ordinary items are left alone.
 */
package com.solviren.executableitems.events.item;

import com.solviren.executableitems.configs.ConfigMain;
import com.solviren.executableitems.items.Item;
import com.solviren.executableitems.items.ItemManager;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.inventory.ItemStack;

public class PreventPlace extends ItemEvt implements Listener {

	@EventHandler
	public void onBlockPlace(BlockPlaceEvent e) {
		ItemStack item = e.getItemInHand();
		ItemManager itemsHandler = ConfigMain.getInstance().getItems();
		
		if(itemsHandler.isExecutableItem(item)) {
			Item itemInfo = itemsHandler.getExecutableItem(item);
			if(itemInfo.isCancelPlace() || !hasItemPerm(e.getPlayer(), itemInfo) )
				e.setCancelled(true);
		}
	}
	
	
}

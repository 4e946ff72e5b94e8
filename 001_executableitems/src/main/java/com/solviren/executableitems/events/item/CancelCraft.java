/*
 * Cancels a craft when any ingredient in the grid is an executable item marked as uncraftable or
 * one the clicking player lacks permission for, and sends the player the configured message with
 * colour codes applied.
 */
package com.solviren.executableitems.events.item;

import com.solviren.executableitems.configs.MessageMain;
import com.solviren.executableitems.items.Item;
import com.solviren.executableitems.util.SendMessage;
import com.solviren.executableitems.util.StringConverter;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.inventory.ItemStack;

public class CancelCraft extends ItemEvt implements Listener{

		
	private static StringConverter sc = new StringConverter();
	SendMessage sm = new SendMessage();
	
	@EventHandler
	public void onPrepareCraft(CraftItemEvent e) {
		
		for(ItemStack item: e.getInventory().getMatrix()) {
			// Empty grid slots may be null; the catch skips them just like items without meta.
			try{
				if(!item.hasItemMeta()) {continue;}}
			catch(NullPointerException error) {continue;}
			
			if(iM.isExecutableItem(item)) {
				Item itemInfo = iM.getExecutableItem(item);
				
				if(itemInfo.isCancelCraft() || !hasItemPerm((Player) e.getWhoClicked(), itemInfo)) {
					e.setCancelled(true);
					sm.sendMessage(e.getView().getPlayer(), sc.coloredString(MessageMain.getInstance().getCancelCraft()));
					// The first executable item that forbids the craft decides.
					return;
				}
			}
		}
	}
}

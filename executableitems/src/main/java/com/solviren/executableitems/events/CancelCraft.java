/*
 * Stops a craft when any crafting grid slot holds an item the configured item manager recognizes
 * as executable, and tells the crafting player why.
 */
package com.solviren.executableitems.events;

import com.solviren.executableitems.configs.ConfigMain;
import com.solviren.executableitems.configs.MessageMain;
import com.solviren.executableitems.items.ItemManager;
import com.solviren.executableitems.util.SendMessage;
import com.solviren.executableitems.util.StringConverter;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.inventory.ItemStack;

public class CancelCraft implements Listener{
	private static StringConverter sc = new StringConverter();
	
	SendMessage sm = new SendMessage();
	
	// Executable items may not be used as crafting ingredients
	@EventHandler
    public void onPrepareCraft(CraftItemEvent e){
		for(ItemStack item : e.getInventory().getMatrix()) {
			try {
				// Empty grid slots can be null, so the thrown NullPointerException is caught and
				// the slot skipped.
				if(!item.hasItemMeta()) continue;
			}catch(NullPointerException error) {continue;}
			ItemManager i = ConfigMain.getInstance().getItems();
			if(i.isExecutableItem(item)) {
				e.setCancelled(true);
				sm.sendMessage(e.getView().getPlayer(),sc.coloredString(MessageMain.getInstance().getCancelCraft()));
				// Stopping at the first match sends the message once per craft attempt.
				break;
			}
		}
	}
}

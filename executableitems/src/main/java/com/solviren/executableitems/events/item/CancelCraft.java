/*
 * Cancels a craft when any filled slot of the crafting grid holds an executable item that forbids
 * crafting or fails the hasItemPerm check for the clicking player, and sends that player the
 * configured cancel message.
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
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.ItemStack;

public class CancelCraft extends ItemEvt implements Listener{

	private static StringConverter sc = new StringConverter();
	SendMessage sm = new SendMessage();

	@EventHandler
    public void onPrepareCraft(CraftItemEvent e) {

		CraftingInventory inv = e.getInventory();

		// The first executable ingredient that forbids the craft cancels it
		for(ItemStack craftItem : inv.getMatrix()){
			// A null slot throws here and is skipped, like an item without meta, so only stacks
			// with meta are checked.
			try { if(!craftItem.hasItemMeta()){continue;}} catch(NullPointerException except){continue;}
			if(iM.isExecutableItem(craftItem)) {

				Item ei = iM.getExecutableItem(craftItem);
				if(ei.isCancelCraft() || !hasItemPerm((Player) e.getWhoClicked(), ei)) {
					e.setCancelled(true);
					sm.sendMessage(e.getView().getPlayer(), sc.coloredString(MessageMain.getInstance().getCancelCraft()));
					// Stopping at the first forbidding ingredient sends one message per craft,
					// even when several ingredients forbid it.
					break;
				}

			}
		}
    }
}

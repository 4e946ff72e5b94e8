/*
 * Guards executable items against inventory actions. A click first handles stacking: double-click
 * gathering or placing onto the same item is cancelled when stacking is disabled. It then finds
 * the executable item under the cursor slot or bound to a pressed hotbar key and cancels the click
 * outside creative mode when the item is locked or the open inventory is a chest, furnace, anvil,
 * enchanting table or grindstone it is barred from. Hopper moves of executable items into an anvil
 * are cancelled as well.
 */
package com.solviren.executableitems.events;

import com.solviren.executableitems.ExecutableItems;
import com.solviren.executableitems.items.ItemManager;
import com.solviren.executableitems.items.Item;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.GameMode;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryMoveItemEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvt implements Listener{
	
	@EventHandler
	public void onItemMoveInventory(InventoryClickEvent e) {
		// Only players are handled, since the rules below need the clicker's inventory and game
		// mode.
		if(!(e.getWhoClicked() instanceof Player)) {return;}
		Player p = (Player) e.getWhoClicked();
		ItemManager iM = ItemManager.getInstance();
		
		// Double-click gathering pulls matching stacks onto the cursor, so it is cancelled for
		// items that must not stack.
		if(e.getAction() == InventoryAction.COLLECT_TO_CURSOR) {
			ItemStack itemC = e.getCursor();
			if(itemC == null) {return;}
			try{
				if(!itemC.hasItemMeta()) {return;}}
			catch(NullPointerException error) {return;}
			if(iM.isExecutableItem(itemC)) {
				Item infoItemC = iM.getExecutableItem(itemC);
				if(infoItemC.isDisableStack()) {e.setCancelled(true);}
			}
			return;
		}
		else if(e.getAction() == InventoryAction.PLACE_ALL || e.getAction() == InventoryAction.PLACE_ONE || e.getAction() == InventoryAction.PLACE_SOME || e.getAction() == InventoryAction.PICKUP_ALL) {
			// The loop runs once so that each break leaves the stacking check early; either way
			// control falls through to the rules below.
			for(int i=0; i<1; i++) {
				
				ItemStack itemC = e.getCursor();
				if(itemC == null) {break;}
				try{
					if(!itemC.hasItemMeta()) {break;}}
				catch(NullPointerException error) {break;}
				
				if(!iM.isExecutableItem(itemC)){ break;}
				Item infoItemC = iM.getExecutableItem(itemC);
				
				ItemStack itemS = e.getCurrentItem();
				if(itemS == null) {break;}
				try{
					if(!itemC.hasItemMeta()) {break;}}
				catch(NullPointerException error) {break;}
				
				
				if(!iM.isExecutableItem(itemS)){ break;}
				Item infoItemS = iM.getExecutableItem(itemS);
				
				// Cancelling only when both sides are the same executable item leaves swaps
				// between different items alone.
				if(infoItemC.getIdentification().equals(infoItemS.getIdentification()) && infoItemC.isDisableStack()) {
					e.setCancelled(true);
				}
			}
		}
		ItemStack item;
		// In anvil and enchanting views a number-key press moves the hotbar item, so that item is
		// the one checked here.
		if(e.getView().getType() == InventoryType.ANVIL || e.getView().getType() == InventoryType.ENCHANTING) {
			if (e.getClick() == ClickType.NUMBER_KEY) {
				int n = e.getHotbarButton();
				item =  p.getInventory().getItem(n);
			}
			else {
				item = e.getCurrentItem();
			}
		}
		else {
			item = e.getCurrentItem();
		}
		try{
			if(!item.hasItemMeta()) {}}
		catch(NullPointerException error) {}
		
		Item infoItem = null;
		if(iM.isExecutableItem(item)) {infoItem = iM.getExecutableItem(item);}
		
		Item infoItem2 = null;
		// A number-key press also brings the hotbar item into play, so its own rules are checked
		// too.
		if (e.getClick() == ClickType.NUMBER_KEY) {
			int n = e.getHotbarButton();
			ItemStack item2 =  p.getInventory().getItem(n);
			
			try{
				if(!item2.hasItemMeta()) {}}
			catch(NullPointerException error) {}
			if(iM.isExecutableItem(item2)) {infoItem2 = iM.getExecutableItem(item2);}
		}
		// With neither item executable there is no rule to apply.
		if(infoItem == null && infoItem2 == null ) {return;}
		
		
		
		// The lists are rebuilt on each click; blast furnace and smoker types are referenced only
		// on servers newer than 1.13.
		List<InventoryType> cancelChest = new ArrayList<InventoryType>();
		cancelChest.add(InventoryType.CHEST); 
		cancelChest.add(InventoryType.SHULKER_BOX);
		cancelChest.add(InventoryType.ENDER_CHEST);
		List<InventoryType> cancelFurnace = new ArrayList<InventoryType>();
		cancelFurnace.add(InventoryType.FURNACE);
		if(!ExecutableItems.is1_12()  && !ExecutableItems.is1_13()) {
			cancelFurnace.add(InventoryType.BLAST_FURNACE);
			cancelFurnace.add(InventoryType.SMOKER); 
		}
		
		// When the hotbar item is executable, its rules decide, but a lock on either item cancels
		// the click.
		if (e.getClick() == ClickType.NUMBER_KEY && infoItem2 != null) {
			if(infoItem2.isLockedInInventory() || (infoItem != null && infoItem.isLockedInInventory())) {
				if(p.getGameMode() !=GameMode.CREATIVE) {e.setCancelled(true);return;}
			}
			if(infoItem2.isCancelDepositInChest()) {
				if(cancelChest.contains(e.getView().getType())) {
					if(p.getGameMode() !=GameMode.CREATIVE) {e.setCancelled(true);return;}
				}
			}
			if(infoItem2.isCancelDepositInFurnace()) {
				if(cancelFurnace.contains(e.getView().getType())) {
					if(p.getGameMode() !=GameMode.CREATIVE) {e.setCancelled(true); return;}
				}
			}
			if(e.getView().getType() == InventoryType.ANVIL) {
				if(infoItem2.isCancelAnvil()) {
					if(p.getGameMode() !=GameMode.CREATIVE) {e.setCancelled(true);return;}
				}
			}
			if(e.getView().getType() == InventoryType.ENCHANTING) {
				if(infoItem2.isCancelEnchant()) {
					if(p.getGameMode() !=GameMode.CREATIVE) {e.setCancelled(true);return;}
				}
			}
			// Any executable item is kept out of the grindstone, with no flag on the item
			// involved.
			if(!ExecutableItems.is1_12() && !ExecutableItems.is1_13()) {if(e.getView().getType() == InventoryType.GRINDSTONE) {
				if(p.getGameMode() !=GameMode.CREATIVE) {e.setCancelled(true);return;}
			}}
		}
		else {
			
			// Here infoItem is never null: either no number key was pressed or the hotbar item was
			// not executable, and the earlier return covers the case where both are null.
			if(infoItem.isLockedInInventory()) {
				if(p.getGameMode() !=GameMode.CREATIVE) {e.setCancelled(true);return;}
			}
			if(infoItem.isCancelDepositInChest()) {
				if(cancelChest.contains(e.getView().getType())) {
					if(p.getGameMode() !=GameMode.CREATIVE) {e.setCancelled(true);return;}
				}
			}
			if(infoItem.isCancelDepositInFurnace()) {
				if(cancelFurnace.contains(e.getView().getType())) {
					if(p.getGameMode() !=GameMode.CREATIVE) {e.setCancelled(true); return;}
				}
			}
			if(e.getView().getType() == InventoryType.ANVIL) {
				if(infoItem.isCancelAnvil()) {
					if(p.getGameMode() !=GameMode.CREATIVE) {e.setCancelled(true);return;}
				}
			}
			if(e.getView().getType() == InventoryType.ENCHANTING) {
				if(infoItem.isCancelEnchant()) {
					if(p.getGameMode() !=GameMode.CREATIVE) {e.setCancelled(true);return;}
				}
			}
			if(!ExecutableItems.is1_12() && !ExecutableItems.is1_13()) {if(e.getView().getType() == InventoryType.GRINDSTONE) {
				if(p.getGameMode() !=GameMode.CREATIVE) {e.setCancelled(true);return;}
			}}
		}
	}
	
	@EventHandler
	public void onItemMoveInventoryHopper(InventoryMoveItemEvent e) {
		ItemManager iM = ItemManager.getInstance();
		
		ItemStack item = e.getItem();
		try{
			if(!item.hasItemMeta()) {}}
		catch(NullPointerException error) {}
		// Hoppers and other automated moves never send an executable item into an anvil.
		if(iM.isExecutableItem(item)) {
			if(e.getDestination().getType() == InventoryType.ANVIL) {
				e.setCancelled(true); return;
				}
			}
	}
}

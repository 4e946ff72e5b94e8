/*
 * Enforces executable-item rules on inventory clicks and on automatic moves between inventories.
 * onItemMoveInventory first handles stacking. Collecting to the cursor is cancelled when the
 * cursor holds an item that disables stacking, and so is placing or picking up onto a slot that
 * holds the same item. It then resolves the clicked item and, for number-key clicks, the hotbar
 * item, and cancels the click if that item's lock or deposit rules forbid it for the open view.
 * Players in creative mode are exempt from these rules. onItemMoveInventoryHopper blocks
 * executable items from being moved into an anvil.
 */
package com.solviren.executableitems.events;

import com.solviren.executableitems.configs.ItemManager;
import com.solviren.executableitems.items.Item;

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

	@SuppressWarnings("deprecation")
	@EventHandler
	public void onItemMoveInventory(InventoryClickEvent event) {
		if (!(event.getWhoClicked() instanceof Player)) {
			return;
		}

		Player player = (Player)event.getWhoClicked();
		ItemManager itemManager = ItemManager.getInstance();

		// Double-click gathering pulls matching stacks onto the cursor, so an item on the cursor
		// that disables stacking cancels the whole gather; this branch returns without reaching
		// the lock and deposit checks below.
		if(event.getAction() == InventoryAction.COLLECT_TO_CURSOR) {

			ItemStack itemCursor = event.getCursor();
			if (itemCursor == null) return;

			try {
            	if(!itemCursor.hasItemMeta()) return;
            }catch(NullPointerException e) {
            	return;
            }

            if(itemManager.isExecutableItem(itemCursor)) {
                Item item = itemManager.getExecutableItem(itemCursor);

				if(item.isDisableStack()) event.setCancelled(true);
            }
            return;

		}else if(event.getAction() == InventoryAction.PLACE_ALL || event.getAction() == InventoryAction.PLACE_ONE || event.getAction() == InventoryAction.PLACE_SOME || event.getAction() == InventoryAction.PICKUP_ALL) {

			// Runs exactly once, so break can leave the stacking checks early while still falling
			// through to the lock and deposit checks after this branch.
			for (int i = 0; i < 1; i++) {

				ItemStack itemCursor = event.getCursor();
				if(itemCursor != null) {

	            	try {
	            		if(!itemCursor.hasItemMeta()) break;
	                }catch(NullPointerException e) {
	                	break;
	                }

	            	if(itemManager.isExecutableItem(itemCursor)) {
	            		Item itemC = itemManager.getExecutableItem(itemCursor);

	            		ItemStack itemSlot = event.getCurrentItem();

	                	if(itemSlot == null) break;

	                	try {
	                		if(!itemCursor.hasItemMeta()) break;
	                    }catch(NullPointerException e) {
	                    	break;
	                    }

	                	if(itemManager.isExecutableItem(itemSlot)) {
	                		Item itemS = itemManager.getExecutableItem(itemSlot);

	                		// Only stacks with the same identification would merge, so two
	                		// different executable items are left to the later checks.
	                		if(itemC.getIdentification().equals(itemS.getIdentification())) {

	                			if(itemC.isDisableStack()) event.setCancelled(true);
	                		}
	                	}

	            	}else {
	            		break;
	            	}
				}else {
					break;
				}
			}

		}


		ItemStack itemInInventory;
		if(event.getView().getType() == InventoryType.ANVIL || event.getView().getType() == InventoryType.ENCHANTING) { // In anvil and enchanting table, a number key click uses the hotbar item

			if(event.getClick() == ClickType.NUMBER_KEY){
				itemInInventory = player.getInventory().getItem(event.getHotbarButton());
			}else itemInInventory = event.getCurrentItem();

		}else itemInInventory = event.getCurrentItem();

		try {
        	if(!itemInInventory.hasItemMeta()) {}
        }catch(NullPointerException e) {}

		Item item = null;
		if(itemManager.isExecutableItem(itemInInventory)) {
			item = itemManager.getExecutableItem(itemInInventory);
		}

		Item itemInHotbar = null;
		// A number-key click swaps the clicked slot with the hotbar slot given by getHotbarButton,
		// so the hotbar item also takes part in the move.
		if(event.getClick() == ClickType.NUMBER_KEY ){

			int slot = event.getHotbarButton();
			ItemStack swapItem = player.getInventory().getItem(slot);

			try { if(!swapItem.hasItemMeta()) {} } catch(NullPointerException e) {}

			if(itemManager.isExecutableItem(swapItem)) {
				itemInHotbar = itemManager.getExecutableItem(swapItem);
			}
		}
		// Past this return at least one item is set; the else branch below runs only when the
		// click is not a number key or the hotbar item is not executable, so item is non-null
		// there.
		if(item == null && itemInHotbar == null) return;

		// When the hotbar item is executable, its rules apply, and of the clicked item's rules
		// only the lock is checked.
		if(event.getClick() == ClickType.NUMBER_KEY && itemInHotbar != null) {
			if((itemInHotbar.isLockedInInventory() || (item != null && item.isLockedInInventory())) && player.getGameMode() != GameMode.CREATIVE) {
				event.setCancelled(true);
				return;
			}else if(itemInHotbar.isCancelDepositInChest() && event.getView().getType() == InventoryType.CHEST && player.getGameMode() != GameMode.CREATIVE) {
				event.setCancelled(true);
				return;
			}else if(itemInHotbar.isCancelDepositInFurnace() && event.getView().getType().toString().toUpperCase().contains("FURNACE") && player.getGameMode() != GameMode.CREATIVE){
				event.setCancelled(true);
				return;
			}else if(event.getView().getType() == InventoryType.ANVIL && itemInHotbar.isCancelAnvil() && player.getGameMode() != GameMode.CREATIVE) {
				event.setCancelled(true);
				return;
			}else if(event.getView().getType() == InventoryType.ENCHANTING && itemInHotbar.isCancelEnchant() && player.getGameMode() != GameMode.CREATIVE) {
				event.setCancelled(true);
				return;
			}
		}else {
			// These are the same checks in the same order as above, applied to the clicked item
			// alone; the first rule that matches cancels the click and returns.
			if(item.isLockedInInventory() && player.getGameMode() != GameMode.CREATIVE) {
				event.setCancelled(true);
				return;
			}else if(item.isCancelDepositInChest() && event.getView().getType() == InventoryType.CHEST  && player.getGameMode() != GameMode.CREATIVE) {
				event.setCancelled(true);
				return;
			}else if(item.isCancelDepositInFurnace() && event.getView().getType().toString().toUpperCase().contains("FURNACE") && player.getGameMode() != GameMode.CREATIVE){
				event.setCancelled(true);
				return;
			}else if(event.getView().getType() == InventoryType.ANVIL && item.isCancelAnvil() && player.getGameMode() != GameMode.CREATIVE) {
				event.setCancelled(true);
				return;
			}else if(event.getView().getType() == InventoryType.ENCHANTING && item.isCancelEnchant() && player.getGameMode() != GameMode.CREATIVE) {
				event.setCancelled(true);
				return;
			}
		}
	}

	@EventHandler
	public void onItemMoveInventoryHopper(InventoryMoveItemEvent event) {
		ItemManager itemManager = ItemManager.getInstance();

		ItemStack itemInInventory = event.getItem();

		try {
        	if(!itemInInventory.hasItemMeta()) {}
        }catch(NullPointerException e) {}
		// Only the destination type is checked, so a move into any other inventory type is allowed
		// whatever the item's rules.
		if(itemManager.isExecutableItem(itemInInventory) && event.getDestination().getType() == InventoryType.ANVIL) event.setCancelled(true);

	}
}

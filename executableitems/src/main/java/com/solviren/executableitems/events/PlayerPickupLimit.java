/*
 * Caps how many executable items a player may carry. On pickup it cancels players in the
 * stop-pickup set and counts the executable items held, plus one for an executable cursor item. It
 * refuses the pickup once that count reaches the configured limit. Otherwise it cancels the normal
 * pickup, inserts the executable items itself up to the limit, and drops any remainder at the
 * player. On clicks in a non-player inventory, it refuses to take an executable stack that would
 * push the count past the limit and sends the limit message.
 */
package com.solviren.executableitems.events;

import com.solviren.executableitems.commands.CommandsManager;
import com.solviren.executableitems.configs.ConfigMain;
import com.solviren.executableitems.items.ItemManager;
import com.solviren.executableitems.configs.MessageMain;
import com.solviren.executableitems.items.Item;
import com.solviren.executableitems.util.SendMessage;
import com.solviren.executableitems.util.StringConverter;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityPickupItemEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class PlayerPickupLimit implements Listener{

	private static StringConverter sc = new StringConverter();
	private static SendMessage sm = new SendMessage();

	@EventHandler
	public void playerPickup(EntityPickupItemEvent event) {

		if(!(event.getEntity() instanceof Player)) {
			return;
		}

		Player p = (Player) event.getEntity();
		
		if(CommandsManager.getInstance().getStopPickup().contains(p)) {
			event.setCancelled(true);
			return;
		}

		// A limit of -1 is read as unlimited and replaced by 100000, but only inside the countable
		// branch; since countable means executable, the insertion code below always sees the
		// adjusted value.
		int countItem = 0;
		int max = ConfigMain.getInstance().getPickupLimit();
		
		// Test if the item is countable
		if(isCountableItem(event.getItem().getItemStack())) {
			
			PlayerInventory inv = p.getInventory();

			if(p.getItemOnCursor() != null) {
				if(isCountableItem(p.getItemOnCursor())) {
					// The cursor stack adds 1 whatever its amount, while inventory stacks add
					// their full amount.
					countItem++;
				}
			}
			
			if(max == -1) max = 100000;
			
			ItemStack[] contents = inv.getContents();
			
			for(ItemStack i : contents) {
				if(i != null) {
					if(isCountableItem(i)) {
						countItem+=i.getAmount();
					}
				}
			}
			
			// Example: with a limit of 10 and 10 executable items carried, any executable pickup
			// is cancelled here, while 9 carried lets the code below run.
			if(countItem >= max) {
				event.setCancelled(true);
				return;
			}
		}
		
		
		ItemStack itemProp = event.getItem().getItemStack();
		int amountBeforeAdd = itemProp.getAmount();
		int amountAdd = itemProp.getAmount();		
		
		try {
        	if(!itemProp.hasItemMeta()) return;
        }catch(NullPointerException e) {
        	return;
        }
		
		if(ItemManager.getInstance().isExecutableItem(itemProp)) {
			Item item =  ItemManager.getInstance().getExecutableItem(itemProp);

			// Each insertion works one item at a time, so the stack is cut to 1 and its original
			// amount is kept in amountBeforeAdd.
			itemProp.setAmount(1);
	        if(item.isDisableStack()) {
	        	event.setCancelled(true);
	        	ItemStack[] items = p.getInventory().getStorageContents();
	        	// Each empty storage slot gets a single item until the stack or the limit runs
	        	// out; occupied slots are never filled, so nothing merges.
	        	for(int i = 0 ; i < items.length ; i++){
	                if(amountAdd != 0 && countItem < max){
	                    if(items[i] == null) {
	                        items[i] = itemProp;
	                        amountAdd--;
	                        countItem++;
	                    }
                    }
	            }
	        	p.getInventory().setStorageContents(items);
	        	// Example: picking up 5 with room for 2 leaves amountAdd at 3, so the ground
	        	// entity is removed and a new stack of 3 is dropped at the player. If all 5 fit,
	        	// the entity is simply removed. If none fit, the amount is restored and the
	        	// cancelled event leaves the entity on the ground.
	        	if(amountAdd != 0 && amountBeforeAdd != amountAdd) {
					event.getItem().remove();
					itemProp.setAmount(amountAdd);
					p.getWorld().dropItem(p.getLocation(),itemProp);
				}
				else if(amountAdd == 0){
					event.getItem().remove();
				}
				else {
					itemProp.setAmount(amountBeforeAdd);
				}
	        	return;
	        } else {
				event.setCancelled(true);
				for(int i = 0 ; i < amountBeforeAdd ; i++){
					if(countItem < max){
						// A non-empty leftover from addItem means the inventory is full, so the
						// loop stops and the remainder is handled as in the branch above.
						if(!p.getInventory().addItem(itemProp).isEmpty()) break;
						amountAdd--;
						countItem++;
					}
				}
				if(amountAdd != 0 && amountBeforeAdd != amountAdd) {
					event.getItem().remove();
					itemProp.setAmount(amountAdd);
					p.getWorld().dropItem(p.getLocation(),itemProp);
				}
				else if(amountAdd == 0){
					event.getItem().remove();
				}
				else {
					itemProp.setAmount(amountBeforeAdd);
				}
	        	return;
	        }
		}
	}

	@EventHandler
	public void onplayerTransferInventory(InventoryClickEvent event) {

		if(!(event.getWhoClicked() instanceof Player)) {
			return;
		}

		Player p = (Player) event.getWhoClicked();
		ItemStack currentItem;

		if(event.getClick() == ClickType.NUMBER_KEY ){

			int slot = event.getHotbarButton();
			ItemStack swapItem = p.getInventory().getItem(slot);
			currentItem = swapItem;

		}else {
			currentItem = event.getCurrentItem();
		}

		if(isCountableItem(currentItem)) {
			if(event.getClickedInventory().getType() != InventoryType.PLAYER) {

				int countItem = 0;
				int max = ConfigMain.getInstance().getPickupLimit();

				if(max == -1) max = 100000;

				ItemStack[] contents = p.getInventory().getContents();

				for(ItemStack i : contents) {
					if(i != null) {
						if(isCountableItem(i)) {
							countItem+=i.getAmount();
						}
					}
				}

				// Unlike pickup, the stack's full amount is added here: with a limit of 10, 8
				// items carried and a stack of 3 clicked, 11 exceeds 10 and the click is
				// cancelled.
				if(countItem+currentItem.getAmount() > max) {
					event.setCancelled(true);
					// The message shows the configured limit, so -1 is printed as is rather than
					// as 100000.
					sm.sendMessage(p, sc.coloredString(MessageMain.getInstance().getPickupLimitMessage())
							.replaceAll("%limit%", ""+ConfigMain.getInstance().getPickupLimit()));
				}
			}
			else return;
		}
	}

	/**
	 * An item counts toward the limit exactly when ItemManager recognises it as executable.
	 */
	public boolean isCountableItem(ItemStack i) {
		if(ItemManager.getInstance().isExecutableItem(i)) {
			return true;
		}
		else return false;
	}
	
}

/*
 * Runs drop activators for executable items, then handles drops that end up cancelled while the
 * player's inventory is full. At HIGHEST priority, dropping an executable item fires
 * PLAYER_DROP_THE_EI for the held slot, with the dropped entity as the target. If the event is
 * cancelled after that and no slot is empty, armor goes back into its free armor slot. Anything
 * else is re-added to the inventory. What still does not fit swaps places with the first
 * non-executable stack, which is dropped at the player's location.
 */
package com.solviren.executableitems.listeners.player.custom;

import com.solviren.executableitems.executableitems.ExecutableItemObject;
import com.solviren.executableitems.executableitems.activators.Option;
import com.solviren.executableitems.executableitems.manager.ExecutableItemsManager;
import com.solviren.executableitems.listeners.EventsManager;
import com.solviren.score.SolvirenDev;
import com.solviren.score.sobject.sactivator.EventInfo;

import java.util.Map;
import java.util.Optional;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;

public class PlayerDropTheEIEvent implements Listener {
	
	public PlayerDropTheEIEvent() {
	}
	
	@SuppressWarnings({ "deprecation" })
	@EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
	public void onPlayerDropItemEvent(org.bukkit.event.player.PlayerDropItemEvent e) {
		
		ItemStack item = e.getItemDrop().getItemStack();
		Player p = e.getPlayer();
		
		// Only items the manager resolves to an executable item fire the activators; the
		// cancelled-drop handling below runs for every drop.
		if(ExecutableItemsManager.getInstance().getExecutableItem(item).isPresent()) {

			EventInfo eInfo = new EventInfo(e);
			eInfo.setPlayer(Optional.of(p));
			eInfo.setTargetEntity(Optional.of(e.getItemDrop()));
			eInfo.setForceMainHand(true);
			eInfo.setOption(Option.PLAYER_DROP_THE_EI);
			EventsManager.getInstance().activeOptionForPlayerForItemStack(p, e.getItemDrop().getItemStack(), p.getInventory().getHeldItemSlot(), eInfo);
		}

		SolvirenDev.testMsg("first empty: "+p.getInventory().firstEmpty(), true);
		if(e.isCancelled()) {
			if(p.getInventory().firstEmpty() == -1) {
				// We fix the effect we have the inventory full
				String[] arr = item.getType().name().split("_");
				String armorType = "";
				if (arr.length >= 2) {
					armorType = arr[1];
				}
				// An occupied armor slot is not overwritten; the item goes to the default handling instead.
				if(((armorType.equals("CHESTPLATE") || armorType.equals("ELYTRA")) && p.getInventory().getChestplate() != null)
						|| (armorType.equals("LEGGINGS") && p.getInventory().getLeggings() != null)
						|| (armorType.equals("BOOTS") && p.getInventory().getBoots() != null)
						|| (armorType.equals("HELMET") && p.getInventory().getHelmet() != null)) armorType = "";
				switch (armorType) {
				case "CHESTPLATE":
				case "ELYTRA":
					p.getInventory().setChestplate(item);
					break;
				case "LEGGINGS":
					p.getInventory().setLeggings(item);
					break;
				case "BOOTS":
					p.getInventory().setBoots(item);
					break;
				case "HELMET":
					p.getInventory().setHelmet(item);
					break;
				default:
					// we remove the item from the ground and place it into the inventory
					// call this code if the item is not an armor
					e.setCancelled(false);
					e.getItemDrop().remove();
					Map<Integer, ItemStack> notAdded = p.getInventory().addItem(item);
					if (!notAdded.isEmpty()) {
						// The item is not added into player inventory
						// We try to replace another item of player inventory
						item = notAdded.get(0);
						for (int i = 0; i < p.getInventory().getSize(); i++) {
							ItemStack itemInInv = p.getInventory().getItem(i);
							if (itemInInv != null) {
								ExecutableItemObject ei = new ExecutableItemObject(itemInInv);
								// Executable items are never chosen for eviction. The first other
								// stack in slot order is dropped and replaced by the leftover,
								// which ends the handler.
								if (!ei.isValid()) {
									p.getWorld().dropItem(p.getLocation(), itemInInv);
									p.getInventory().setItem(i, item);
									return;
								}
							}
						}
						// Reached only when every occupied slot holds an executable item, so the
						// leftover itself is dropped at the player's location.
						p.getWorld().dropItem(p.getLocation(), item);
					}

				}

			}	
		}
	}
}

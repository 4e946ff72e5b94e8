/*
 * When a player drops an item that ExecutableItemsManager recognizes, this fires
 * PLAYER_DROP_THE_EI for the held slot. If the event ends up cancelled while the inventory has no
 * empty slot, the code places the item itself. An armor piece goes into its free armor slot.
 * Anything else is let through as a drop whose entity is removed, then re-added to the inventory,
 * swapping with or falling to the ground if it does not fit.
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
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.inventory.ItemStack;

public class PlayerDropTheEIEvent implements Listener{

	@EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
	public void onPlayerDropItemEvent(PlayerDropItemEvent e) {

		ItemStack item = e.getItemDrop().getItemStack();
		Player p = e.getPlayer();

		if(ExecutableItemsManager.getInstance().getExecutableItem(item) != null) {
			EventInfo eInfo = new EventInfo(e);
			eInfo.setPlayer(Optional.of(p));
			eInfo.setForceMainHand(true);

			eInfo.setOption(Option.PLAYER_DROP_THE_EI);
			// The current held slot is passed whatever slot the item left, and forceMainHand is
			// set with it.
			EventsManager.getInstance().activeOptionForPlayerForItemStack(p, e.getItemDrop().getItemStack(), p.getInventory().getHeldItemSlot(), eInfo);
		}

		SolvirenDev.testMsg("first empty: "+p.getInventory().firstEmpty(), true);
			
			
			if(e.isCancelled()) {
				// firstEmpty returns -1 when no storage slot is free; with room, a cancelled drop
				// is left to the server as is.
				if(p.getInventory().firstEmpty() == -1) {
					// The armor type is the second underscore-separated word of the material name,
					// e.g. DIAMOND_CHESTPLATE gives CHESTPLATE; names with fewer than two parts
					// leave it empty and reach the default branch.
					String[] arr = item.getType().name().split("_");
					String armorType = "";
					if(arr.length >= 2) armorType = arr[1];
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
						// Un-cancelling lets the drop proceed, but the dropped entity is removed
						// at once, so the item survives only through addItem below.
						e.setCancelled(false);
						e.getItemDrop().remove();
						// addItem returns the stacks that did not fit, keyed by argument index;
						// with one argument any leftover is under key 0.
						Map<Integer, ItemStack> notAdded = p.getInventory().addItem(item);
						if(notAdded.isEmpty())return;
						else {
							item = notAdded.get(0);
							// Otherwise the leftover swaps with the first stack that is not an
							// executable item, and that stack is dropped at the player's feet. If
							// every slot holds one, the leftover is dropped there instead.
							for (int i = 0; i < p.getInventory().getSize(); i++) {
								ItemStack itemInInv = p.getInventory().getItem(i);
								if(itemInInv != null) {

									// A stack counts as an executable item when
									// ExecutableItemObject reports it valid.
									ExecutableItemObject ei = new ExecutableItemObject(itemInInv);
									if(!ei.isValid()) {
										p.getWorld().dropItem(p.getLocation(), itemInInv);
										p.getInventory().setItem(i, item);
										return;
									}
								}
							}
							p.getWorld().dropItem(p.getLocation(), item);
						}
						break;
					}	
				}	 
			}
	}
}

/*
 * Keeps executable items that are flagged to survive death. On death it removes them from the
 * drops and stores a copy of the inventory array holding only those stacks, keyed by player name.
 * On respawn it writes that array back as the player's inventory and forgets it. The map is the
 * only state linking the two events, so a respawn with no stored entry changes nothing.
 */
package com.solviren.executableitems.events;

import com.solviren.executableitems.configs.ItemManager;
import com.solviren.executableitems.items.Item;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class PlayerDeath implements Listener{
	
	private Map<String, ItemStack[]> savedItems = new HashMap<>();
	
	@EventHandler
	public void onPlayerDeathEvent(PlayerDeathEvent event) {
		Player p = event.getEntity();
		
		ItemManager itemManager = ItemManager.getInstance();
		
		// Slot positions are kept: each index that does not hold a kept item is set to null, so a
		// kept item in slot 5 returns to slot 5 and every other slot comes back empty.
		ItemStack[] stacks = p.getInventory().getContents().clone();
		boolean isItemKept = false;
		
		for(int i = 0; i < p.getInventory().getContents().length; i++) {
			ItemStack itemStack = p.getInventory().getItem(i);
			ItemMeta imo = null;
			try {
				if(!itemStack.hasItemMeta()) {
					stacks[i] = null;
					continue;
				}
				imo = itemStack.getItemMeta();
			} catch(NullPointerException e) {
				stacks[i] = null;
				continue;
			}
			
			if(!(imo.hasLore())) {
				stacks[i] = null;
				continue;
			}
			
			List<String> lore = imo.getLore();
			
			if(!imo.hasDisplayName()) {
				stacks[i] = null;
				continue;
			}
			
			String name = imo.getDisplayName();
			Material material = itemStack.getType();
			
			// The lookup needs display name, lore and material all to match a loaded item, which
			// is why stacks lacking lore or a name are skipped first.
			if(!itemManager.containsLoadedItemByNameLoreMaterial(name, lore, material)) {
				stacks[i] = null;
				continue;
			}
			
			Item item = itemManager.getLoadedItemByNameLoreMaterial(name, lore, material);
			
			if(item.isKeepItemOnDeath()) {
				event.getDrops().remove(itemStack);
				isItemKept = true;
			} else stacks[i] = null;
		}
		
		// Nothing is stored when no item was kept, so an earlier entry for this name stays
		// untouched.
		if(isItemKept) savedItems.put(p.getName(), stacks);
		
	}
			
	@EventHandler
	public void onPlayerRespawnEvent(PlayerRespawnEvent event){
		Player player = event.getPlayer();
		if(savedItems.containsKey(player.getName())) {
			player.getInventory().setContents(savedItems.get(player.getName()));
			savedItems.remove(player.getName());
		}
	}


}

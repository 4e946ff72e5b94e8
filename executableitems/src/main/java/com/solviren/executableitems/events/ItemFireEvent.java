/*
 * Keeps executable items marked with CANCEL_ITEM_BURN alive on the ground by cancelling any damage
 * to the dropped entity, and one tick later replacing it with a copy at the centre of its block,
 * one block up, that cannot move, fall or be hurt.
 */
package com.solviren.executableitems.events;

import com.solviren.executableitems.ExecutableItems;
import com.solviren.executableitems.items.ExecutableItem;
import com.solviren.executableitems.items.restrictions.RestrictionEnum;

import org.bukkit.Bukkit;
import org.bukkit.entity.Item;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.util.Vector;

public class ItemFireEvent implements Listener{

	@EventHandler
    public void onEntityDamageEvent(EntityDamageEvent event) {
		if(event.getEntity() instanceof Item) {
			Item item = (Item) event.getEntity();
			ExecutableItem ei = new ExecutableItem(item.getItemStack());
			if(ei.isValid()
					&& ei.getConfig().getRestrictions().is(RestrictionEnum.CANCEL_ITEM_BURN)) {
				event.setCancelled(true);
				Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(ExecutableItems.plugin, new Runnable() {
					@Override
					public void run() {
						// In that tick the entity may have been picked up, merged or removed.
						if(!item.isValid()) return;
						// Block location plus (0.5, 1, 0.5) is the horizontal centre one block
						// higher.
						Item newItem = item.getLocation().getWorld().dropItem(item.getLocation().getBlock().getLocation().add(0.5, 1, 0.5), item.getItemStack());
	                	newItem.setVelocity(new Vector(0,0,0));
	                	newItem.setInvulnerable(true);
	                	newItem.setGravity(false);
	                	
	                	item.remove();
					}
				}, 1L);	
			}
		}
    }
}

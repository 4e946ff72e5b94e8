/*
 * Guards dropped executable items against cactus contact, fire, lava and lightning damage when
 * their restriction flags ask for it. Saving an item cancels the damage and sets a pickup delay.
 * One tick later a copy is dropped above the item's block and the old entity is removed; on 1.8
 * the stack is first offered to nearby players. itemUUIDs keeps a second re-drop from being
 * scheduled for an entity while one is still pending.
 */
package com.solviren.executableitems.listeners.restrictions;

import com.solviren.executableitems.ExecutableItems;
import com.solviren.executableitems.executableitems.ExecutableItemObject;
import com.solviren.score.SCore;
import com.solviren.score.SolvirenDev;
import com.solviren.score.features.custom.restrictions.RestrictionEnum;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Vector;

public class ItemDamageEvent implements Listener{

	/**
	 * UUIDs of item entities with a re-drop scheduled; each is removed when its task runs.
	 */
	private List<UUID> itemUUIDs;

	public ItemDamageEvent() {
		this.itemUUIDs = new ArrayList<UUID>();
	}

	@EventHandler
	public void onEntityDamageEvent(EntityDamageEvent event) {
		if (event.getEntity() instanceof Item) {
			Item item = (Item) event.getEntity();
			// Stacks that are not executable items fail isValid and are ignored.
			ExecutableItemObject ei = new ExecutableItemObject(item.getItemStack());
			if (ei.isValid()) {
				SolvirenDev.testMsg("ItemDamageEvent >> onEntityDamageEvent >> " + event.getCause(), true);
				switch (event.getCause()) {
				case CONTACT:
					if (ei.getConfig().getRestrictions().is(RestrictionEnum.CANCEL_ITEM_DELETE_BY_CACTUS))
						saveItem(item, event);
					break;
				// FIRE and LAVA both go through the CANCEL_ITEM_BURN check.
				case FIRE:
					fireDamage(ei, item, event);
					break;
				case LAVA:
					fireDamage(ei, item, event);
					break;
				case LIGHTNING:
					if (ei.getConfig().getRestrictions().is(RestrictionEnum.CANCEL_ITEM_DELETE_BY_LIGHTNING))
						saveItem(item, event);
					break;

				default:
					break;
				}
			}
		}

	}

	public void fireDamage(ExecutableItemObject ei, Item item, EntityDamageEvent event) {
		if (ei.getConfig().getRestrictions().is(RestrictionEnum.CANCEL_ITEM_BURN)) {
			// On 1.20.5 and later this method returns before cancelling, so burn damage is not
			// cancelled here.
			if (SCore.is1v20v5Plus()) return;
			saveItem(item, event);
		}
	}

	public void saveItem(Item item, EntityDamageEvent event) {

		event.setCancelled(true);
		item.setPickupDelay(60);

		// Repeated damage before the task runs is still cancelled but schedules nothing new.
		if (this.itemUUIDs.contains(item.getUniqueId()))
			return;

		this.itemUUIDs.add(item.getUniqueId());
		Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(ExecutableItems.plugin, new Runnable() {
			@Override
			public void run() {
				// Nothing is re-dropped if the stack is AIR when the task runs.
				if (!item.getItemStack().getType().equals(Material.AIR)) {

					if (!SCore.is1v8()) {
						// The drop point is the block centre one block up: an item in block (10,
						// 64, -3) goes to (10.5, 65, -2.5), with no velocity, invulnerable and
						// without gravity.
						Item newItem = item.getLocation().getWorld().dropItem(
								item.getLocation().getBlock().getLocation().add(new Vector(0.5D, 1.0D, 0.5D)),
								item.getItemStack());
						newItem.setVelocity(new Vector(0, 0, 0));
						newItem.setInvulnerable(true);
						newItem.setGravity(false);

						item.remove();
					} else {
						// On 1.8 the stack is offered to players within 3 blocks, and the first
						// one who takes all of it ends the task.
						List<Entity> around;
						if ((around = item.getNearbyEntities(3, 3, 3)) != null && !around.isEmpty()) {
							for (Entity e : around) {
								if (e instanceof Player) {
									Player player = (Player) e;
									HashMap<Integer, ItemStack> notAdded = player.getInventory().addItem(item.getItemStack());
									// If all has been added, we quit the event
									if (notAdded.isEmpty()) {
										item.remove();
										ItemDamageEvent.this.itemUUIDs.remove(item.getUniqueId());
										return;
									} else {
										// Only one stack was offered, so any remainder is under
										// key 0 and replaces the entity's stack for the next
										// player.
										item.setItemStack(notAdded.get(0));
									}
								}
							}
						}
						// Whatever is left is dropped above the block with zero velocity.
						Item newItem = item.getLocation().getWorld().dropItem(
								item.getLocation().getBlock().getLocation().add(new Vector(0.5D, 1.0D, 0.5D)),
								item.getItemStack());
						newItem.setVelocity(new Vector(0, 0, 0));
						item.remove();

						ItemDamageEvent.this.itemUUIDs.remove(item.getUniqueId());
					}
				}

				ItemDamageEvent.this.itemUUIDs.remove(item.getUniqueId());
			}
		}, 1L);
	}
}

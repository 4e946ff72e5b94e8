/*
 * Tracks projectiles fired by players holding executable items and runs the item's hit activators
 * when those projectiles land. On launch, the handler picks the hand holding a valid projectile
 * material and then either passes the event to the events manager or, for special projectiles with
 * no launch activator, cancels the vanilla shot and launches a replacement itself. Each tracked
 * projectile gets a ProjectileInfo in the shared pInfos list. That record is removed when the
 * projectile hits something or when a once-per-second timer finds it dead. The hit handler looks
 * up the record by entity UUID and runs the block, player or entity activators that match what was
 * struck.
 */
package com.solviren.executableitems.events.projectiles;

import com.solviren.executableitems.ExecutableItems;
import com.solviren.executableitems.configs.MessageMain;
import com.solviren.executableitems.configs.SolvirenDev;
import com.solviren.executableitems.events.EventInfos;
import com.solviren.executableitems.listeners.EventsManager;
import com.solviren.executableitems.events.ItemEvt;
import com.solviren.executableitems.items.Item;
import com.solviren.executableitems.items.ItemManager;
import com.solviren.executableitems.items.activators.Activator;
import com.solviren.executableitems.executableitems.activators.Option;
import com.solviren.executableitems.util.StringConverter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.AbstractArrow;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.entity.SpectralArrow;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.event.entity.ProjectileLaunchEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

public class ProjectilesEvt extends ItemEvt implements Listener  { 

	/**
	 * Assigned by the constructor, so getInstance only builds a new listener while none has been
	 * created.
	 */
	private static ProjectilesEvt instance;
	public StringConverter sc;
	private List<ProjectileInfo> pInfos;
	private List<Option> projectileOptions;
	/**
	 * Held materials that can put a projectile in flight; a launch is ignored unless a hand holds
	 * one of these.
	 */
	private List<Material> validProjectiles;
	private List<Material> indirectProjectiles;
	private boolean debug = false;

	public ProjectilesEvt(){		
		sc = new StringConverter();
		pInfos = new ArrayList<>();
		instance = this;
		projectileOptions = new ArrayList<>();

		projectileOptions.add(Option.PROJECTILE_HIT_BLOCK);
		projectileOptions.add(Option.PROJECTILE_HIT_ENTITY);
		projectileOptions.add(Option.PROJECTILE_HIT_PLAYER);

		indirectProjectiles = new ArrayList<>();
		indirectProjectiles.add(Material.BOW);

		validProjectiles = new ArrayList<>();
		validProjectiles.add(Material.EGG);
		validProjectiles.add(Material.BOW);
		validProjectiles.add(Material.ENDER_PEARL);
		validProjectiles.add(Material.SPLASH_POTION);
		// Legacy material names are looked up by string, so the legacy constants are only needed
		// when this branch runs.
		if(ExecutableItems.is1v12()) {
			validProjectiles.add(Material.valueOf("EXP_BOTTLE"));
			validProjectiles.add(Material.valueOf("SNOW_BALL"));
			validProjectiles.add(Material.valueOf("FIREWORK"));
		} else {
			validProjectiles.add(Material.FIREWORK_ROCKET);
			validProjectiles.add(Material.EXPERIENCE_BOTTLE);
			validProjectiles.add(Material.TRIDENT);
			validProjectiles.add(Material.SNOWBALL);
			// Crossbows are added only on versions after 1.13, since this else branch already
			// excludes 1.12.
			if(!ExecutableItems.is1v13()) {
				indirectProjectiles.add(Material.CROSSBOW);
				validProjectiles.add(Material.CROSSBOW);	
			}
		}
	}

	/**
	 * Players whose next launch event must be skipped; the first launch event for that player
	 * removes the entry, so each UUID skips exactly one launch.
	 */
	private List<UUID> playerHasLauchedProjectileByLaunchCommand = new ArrayList<>();

	/**
	 * Per player, items whose next launch event is to be swallowed instead of being handled again.
	 */
	private Map<Player, List<Item>> toCancel = new HashMap<>();

	@EventHandler
	public void onProjectileLaunchEvent(ProjectileLaunchEvent event) {
		if(debug)SolvirenDev.testMsg("projectile debug 1");
		Projectile proj;
		ItemStack itemUsed;
		int slot;
		ItemManager im = ItemManager.getInstance();
		if (event.getEntity().getShooter() instanceof Player) {
			proj = event.getEntity();
			Player p = (Player) event.getEntity().getShooter();
			ItemStack mainHand = p.getInventory().getItemInMainHand();
			ItemStack offHand = p.getInventory().getItemInOffHand();

			if (playerHasLauchedProjectileByLaunchCommand.contains(p.getUniqueId())) {
				playerHasLauchedProjectileByLaunchCommand.remove(p.getUniqueId());
				return;
			}

			Item item;						
			// When both hands qualify, the main hand wins outright: a plain bow in the main hand
			// returns here even if the off-hand holds an executable item.
			if (validProjectiles.contains(mainHand.getType()) && validProjectiles.contains(offHand.getType()) ) {
				if(im.isExecutableItem(mainHand)) {	
					itemUsed = mainHand;
					item = im.getExecutableItem(mainHand);
					slot = p.getInventory().getHeldItemSlot();
				}else return;
			} else if (validProjectiles.contains(mainHand.getType())) {
				if(im.isExecutableItem(mainHand)) {
					itemUsed = mainHand;
					item = im.getExecutableItem(mainHand);
					slot = p.getInventory().getHeldItemSlot();		
				} else return;
			}else if (validProjectiles.contains(offHand.getType())) {
				if(im.isExecutableItem(offHand)) {
					itemUsed = offHand;
					item = im.getExecutableItem(offHand);
					// The off-hand slot index, kept in the ProjectileInfo and passed to activators
					// in place of the held slot.
					slot = 40;
				} else return;
			} else return;


			if(item.isSpecialProjectile()) {
				if(debug)SolvirenDev.testMsg("projectile debug 2");
				// A pending marker for this item is consumed here. If a projectile from the same
				// item and player is still tracked, the launch is cancelled with a wait message;
				// otherwise the launch simply returns untracked.
				if(toCancel.containsKey(p)) {
					List<Item> exItList = toCancel.get(p);					
					if(exItList.contains(item)) {
						exItList.remove(item);
						toCancel.put(p, exItList);
						for(ProjectileInfo pInf : this.pInfos) {
							if(pInf.getItem().getIdentification().equals(item.getIdentification()) && p.getUniqueId().equals(pInf.getLauncher().getUniqueId())) {
								event.setCancelled(true);
								this.sm.sendMessage(p, MessageMain.getInstance().getWaitProjectile());
								return;
							} 
						}

						return;
					} 
				} else toCancel.put(p, new ArrayList<>());				

				// Click activators that cancel their event also block the shot entirely, before
				// any launch activator is considered.
				List<Option> activatorEvents = new ArrayList<>();
				activatorEvents.add(Option.PLAYER_ALL_CLICK);
				activatorEvents.add(Option.PLAYER_RIGHT_CLICK);				

				Activator activator = null;
				for(Activator act : item.getLoadedActivators()) {
					if(debug)SolvirenDev.testMsg("projectile debug 3: " + act.getOption() + " cancel? " + act.isCancelEvent());
					if(activatorEvents.contains(act.getOption()) && act.isCancelEvent()) {
						event.setCancelled(true);
						return;
					}
					if(Option.PLAYER_LAUNCH_PROJECTILE.equals(act.getOption())) {
						activator = act;
					}
				}

				// With no launch activator, the vanilla projectile is cancelled and replaced by
				// one launched below.
				if(activator == null) {
					event.setCancelled(true);
					// Only one tracked projectile per item and player: a second shot while the
					// first is in flight is refused.
					for(ProjectileInfo pInf : this.pInfos) {
						if(pInf.getItem().getIdentification().equals(item.getIdentification()) && p.getUniqueId().equals(pInf.getLauncher().getUniqueId())) {
							event.setCancelled(true);
							this.sm.sendMessage(p, MessageMain.getInstance().getWaitProjectile());
							return;
						} 
					}
					// Marks the item so that the next launch event for it from this player is
					// swallowed by the branch above.
					List<Item> exItList = toCancel.get(p);
					exItList.add(item);
					this.toCancel.put(p, exItList);

					// Enchantments and projectile type are read before the relaunch replaces proj.
					final boolean infinity = itemUsed.getEnchantments().containsKey(Enchantment.INFINITY);
					final boolean fire = itemUsed.getEnchantments().containsKey(Enchantment.FLAME);
					final boolean arrow = proj.getType().equals(EntityType.ARROW);
					final boolean spectral_arrow = proj.getType().equals(EntityType.SPECTRAL_ARROW);

					// Without Infinity, one arrow or spectral arrow is taken from the first
					// matching stack in inventory order; other projectile types take nothing here.
					if(!infinity) {
						//Consume one arrow from the inventory
						if(arrow) {							
							for(ItemStack is : p.getInventory().getContents()) 
								if(is != null && is.getType().equals(Material.ARROW)) {
									is.setAmount(is.getAmount()-1);

									break;
								}
						} else if(spectral_arrow) {			
							for(ItemStack is : p.getInventory().getContents()) 
								if(is != null && is.getType().equals(Material.SPECTRAL_ARROW)) {
									is.setAmount(is.getAmount()-1);
									break;
								}
						}						
					}

					// The cancelled projectile's velocity is reused so the replacement keeps the
					// same direction and force, but it is applied only to arrows.
					Vector direction = proj.getVelocity();
					proj = event.getEntity().getShooter().launchProjectile(proj.getClass());

					if (arrow || spectral_arrow) {
						proj.setVelocity(direction);
						// Infinity shots cannot be picked up, so they cannot be used to gain free
						// arrows.
						if (infinity && arrow) {							
							((Arrow) proj).setPickupStatus(AbstractArrow.PickupStatus.DISALLOWED);		
						} else if (spectral_arrow && infinity) {
							((SpectralArrow) proj).setPickupStatus(AbstractArrow.PickupStatus.DISALLOWED);
						}				

						// Flame sets the arrow burning for 600 ticks, which is 30 seconds at 20
						// ticks per second.
						if (fire) {							
							if (arrow) {
								((Arrow) proj).setFireTicks(600);							
							} else if (spectral_arrow) {
								((SpectralArrow) proj).setFireTicks(600);
							}								
						}
					}
				} else {
					// When a launch activator exists, the original projectile is kept and the
					// launch is passed to the events manager.
					EventInfos pE = new EventInfos(event, event);
					pE.setPlayer(p);
					EventsManager.getInstance().manage(pE, new ArrayList<>());
				}
			} else {
				EventInfos pE = new EventInfos(event, event);
				pE.setPlayer(p);
				EventsManager.getInstance().manage(pE, new ArrayList<>());
			}


			// proj is either the original projectile or its replacement, so hits are matched
			// against whichever is actually flying.
			ProjectileInfo pInfo = new ProjectileInfo(p, proj.getUniqueId(), itemUsed, item, slot);
			this.pInfos.add(pInfo);

			//REMOVE THE PROJECTILE DATA WHEN NO MORE EXISTS
			final Projectile finalProj = proj;
			BukkitRunnable thread = new BukkitRunnable() {
				public void run() {
					if (finalProj.isDead()) {
						pInfos.remove(pInfo);
						cancel();
					}
				}
			};
			// Checks every 20 ticks starting at once, so a projectile that never hits anything
			// still has its record dropped after it despawns.
			thread.runTaskTimer(ExecutableItems.getPluginSt(), 0, 20L);
		}
	}

	@EventHandler
	public void onProjectileHitEvent(ProjectileHitEvent event) {
		Projectile entity = event.getEntity();
		ProjectileInfo info = null;
		// Linear scan by UUID; projectiles without a record are ignored.
		for (ProjectileInfo projInfo : this.pInfos) {
			if (entity.getUniqueId().equals(projInfo.getUuid())) {
				info = projInfo;
				break;
			}
		}
		if(info == null) return;			
		// The record is removed before any activators run, so each projectile triggers hit
		// handling at most once.
		this.pInfos.remove(info);

		// With neither an entity nor a block hit, nothing runs, but the record is still gone.
		if(event.getHitEntity() == null) {
			//It's a block
			if(event.getHitBlock() != null) {
				// Without a matching activator, updateLore is called with -1 for the stored stack
				// when there is one, and the handler stops.
				if(!info.getItem().containsActivator(Option.PROJECTILE_HIT_BLOCK)) {
					if(info.getItemS() != null) this.updateLore(info.getItem(), info.getItemS(), -1, info.getLauncher());
					return;
				}
				// Every activator with this option runs in load order, each with its own
				// EventInfos.
				for(Activator activator : info.getItem().getLoadedActivators()) {
					if(activator.getOption() == Option.PROJECTILE_HIT_BLOCK) {
						EventInfos pE = new EventInfos(event, event);
						activator.run(info.getLauncher(), info.getItem(), info.getItemS(), info.getSlot(), pE);
					}
				}	
			}			
		} else {
			// Players are checked first, so hitting a player never triggers entity activators.
			if (event.getHitEntity() instanceof Player) {
				//It's a player
				if(!info.getItem().containsActivator(Option.PROJECTILE_HIT_PLAYER)) {
					if(info.getItemS() != null) this.updateLore(info.getItem(), info.getItemS(), -1, info.getLauncher());
					return;
				}
				for(Activator activator : info.getItem().getLoadedActivators()) {
					if(activator.getOption() == Option.PROJECTILE_HIT_PLAYER) {
						EventInfos pE = new EventInfos(event, event);
						activator.run(info.getLauncher(), info.getItem(), info.getItemS(), info.getSlot(), pE);
					}
				}
			} else {
				//It's mob
				if(!info.getItem().containsActivator(Option.PROJECTILE_HIT_ENTITY)) {
					if(info.getItemS() != null) this.updateLore(info.getItem(), info.getItemS(), -1, info.getLauncher());
					return;
				}
				for(Activator activator : info.getItem().getLoadedActivators()) {
					if(activator.getOption() == Option.PROJECTILE_HIT_ENTITY) {
						EventInfos pE = new EventInfos(event, event);
						activator.run(info.getLauncher(), info.getItem(), info.getItemS(), info.getSlot(), pE);
					}
				}

			}
		}
	} 

	/**
	 * Lets code outside the launch handler register a projectile so that its hits are dispatched
	 * here.
	 */
	public void addProjectileInfo(ProjectileInfo pInfo){
		this.pInfos.add(pInfo);
	}

	public static ProjectilesEvt getInstance() {
		if(instance != null) 
			return instance;
		else  
			return new ProjectilesEvt();
	}

	/**
	 * Returns the live list: a UUID added before a command-driven launch makes the launch handler
	 * skip that one event.
	 */
	public List<UUID> getPlayerHasLauchedProjectileByLaunchCommand() {
		return playerHasLauchedProjectileByLaunchCommand;
	}

	public void setPlayerHasLauchedProjectileByLaunchCommand(List<UUID> playerHasLauchedProjectileByLaunchCommand) {
		this.playerHasLauchedProjectileByLaunchCommand = playerHasLauchedProjectileByLaunchCommand;
	}

}

/*
 * Runs an executable item's configured actions when a player clicks with it. It first fills a
 * placeholder set with the player, item, remaining usage, block face and slot, then walks the
 * item's activators. Each activator whose click option matches the action must pass slot,
 * permission, world, condition, block, required-item, money and level checks, then the cooldown
 * and an optional confirmation, before its costs are taken and its commands run. ToolsManagement
 * holds per-player state shared across events: a list of item ids whose next interact is
 * cancelled, pending confirmations and cooldown timestamps. After the loop, the summed usage
 * modification of the activators that fired is written back to the item, either through the lore
 * or, for projectile throws, by adding a copy with the new usage.
 */
package com.solviren.executableitems.events.item;

import com.solviren.executableitems.ExecutableItems;
import com.solviren.executableitems.commands.CommandsManager;
import com.solviren.executableitems.commands.GiveCommand;
import com.solviren.executableitems.commands.runnable.PlayerCommandsExecutor;
import com.solviren.executableitems.configs.MessageMain;
import com.solviren.executableitems.events.ToolsManagement;
import com.solviren.executableitems.items.Activator;
import com.solviren.executableitems.items.Item;
import com.solviren.executableitems.items.Option;
import com.solviren.executableitems.logs.Logs;
import com.solviren.executableitems.util.StringPlaceholder;
import com.solviren.executableitems.util.Threesome;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Listener whose handler relies on ItemEvt's inherited iM, sm and sc fields and its verification,
 * cost and cooldown helpers.
 */
public class PlayerInteractEvt extends ItemEvt {

	@SuppressWarnings("deprecation")
	@EventHandler
	public void onItemInteract(PlayerInteractEvent event) {

		StringPlaceholder sp = new StringPlaceholder();

		ItemStack item = event.getItem();
		Player p = event.getPlayer();
		sp.setPlayer(p.getName());
		sp.setPlayerUUID(p.getUniqueId() + "");

		// Clicking with an empty hand gives a null item, so hasItemMeta throws and the handler
		// returns; items without meta cannot be executable and also return.
		try {
			if (!item.hasItemMeta())
				return;
		} catch (NullPointerException e) {
			return;
		}

		if (iM.isExecutableItem(item)) {
			Item itemInHand = iM.getExecutableItem(item);
			sp.setId(itemInHand.getIdentification());
			sp.setItem(itemInHand.getName());
			// Usage is -1 for unlimited items; otherwise it is read from the last lore line as the
			// integer after the configured use prefix, so with a prefix P the line "P5" splits
			// into "" and "5" and gives 5. When no lore line carries the prefix, usage stays 1.
			int usage = 1;
			if (itemInHand.getUse() == -1)
				usage = -1;
			else {
				List<String> lore = item.getItemMeta().getLore();
				if (lore != null && lore.size() > 0)
					if (lore.get(lore.size() - 1).contains(MessageMain.getInstance().getUse()))
						usage = Integer.valueOf(lore.get(lore.size() - 1).split(Pattern.quote(MessageMain.getInstance().getUse()))[1]);
			}
			sp.setUsage(usage + "");

			// PLACE BLOCK EVENT
			if (event.hasBlock()) {
				// Cancelling a click on a flower pot keeps the item from being put into the pot
				// when the item is flagged to cancel placing.
				if (event.getClickedBlock().getType() == Material.FLOWER_POT && itemInHand.isCancelPlace()) {
					event.setCancelled(true);
				}
				// The block face is only set when a block was clicked, and SETBLOCK commands later
				// insert it as %blockface%.
				sp.setBlockface(event.getBlockFace().toString());
			}
			// The placeholder gets the hotbar index, while the slot used for activator slot rules
			// becomes 40 for the off hand.
			int slot = p.getInventory().getHeldItemSlot();
			sp.setSlot(slot + "");
			if (event.getHand() == EquipmentSlot.OFF_HAND) {
				slot = 40;
			}

			// cancel this interact if the item was marked by a previous tool interact
			if (!Bukkit.getServer().getVersion().contains("1.12") && !Bukkit.getServer().getVersion().contains("1.13")
					&& !Bukkit.getServer().getVersion().contains("1.14")) {
				// On these versions a mark left by an earlier tool interact is consumed here: the
				// item id is removed once and this event is cancelled, so each mark suppresses
				// exactly one later interact of that item.
				if (ToolsManagement.getInstance().getCancelInteract().containsKey(p))
					if (ToolsManagement.getInstance().getCancelInteract().get(p).contains((itemInHand.getIdentification()))) {
						ToolsManagement.getInstance().getCancelInteract().get(p).remove((itemInHand.getIdentification()));
						event.setCancelled(true);
						return;
					}
			}

			// Only items without consume or projectile activators are checked here, and only on
			// 1.16 right clicks on blocks: returning lets the vanilla tool action happen and skips
			// every activator.
			if (!itemInHand.containsActivator(Arrays.asList(Option.CONSUME, Option.ENTITY_PROJECTILE, Option.PLAYER_PROJECTILE))) {
				if (Bukkit.getServer().getVersion().contains("1.16")) {
					// don't handle the interact if the block can be edited by the item
					if (event.getAction() == Action.RIGHT_CLICK_BLOCK) {
						// let some vanilla actions through

						// AXE
						if (item.getType().toString().contains("AXE") && event.getClickedBlock().getType().toString().contains("LOG"))
							return;

						// SHOVEL && HOE
						if (item.getType().toString().contains("SHOVEL") && (event.getClickedBlock().getType().toString().contains("GRASS") || event.getClickedBlock().getType().toString().contains("DIRT")))
							return;
						if (item.getType().toString().contains("HOE") && (event.getClickedBlock().getType().toString().contains("GRASS") || event.getClickedBlock().getType().toString().contains("DIRT")))
							return;

						// FLINT_AND_STEEL
						if (item.getType() == Material.FLINT_AND_STEEL && !event.getClickedBlock().getType().toString().contains("WATER") && event.getClickedBlock().getType().toString().contains("LAVA"))
							return;

						// On Spigot servers, tool-like materials are matched by name and their
						// item id is added to the player's cancel list, which the check near the
						// top of this handler reads on the following interact.
						if (Bukkit.getServer().getVersion().contains("Spigot")
								&& (item.getType().toString().contains("BUCKET") 
								|| item.getType().toString().contains("AXE") 
								|| item.getType().toString().contains("SWORD") 
								|| item.getType().toString().contains("HOE") 
								|| item.getType().toString().contains("SHOVEL") 
								|| item.getType().toString().contains("FLINT_AND_STEEL") 
								|| item.getType().toString().contains("STICK"))){
							// mark this item so its next interact event is cancelled
							if (ToolsManagement.getInstance().getCancelInteract().containsKey(p))
								ToolsManagement.getInstance().getCancelInteract().get(p).add((itemInHand.getIdentification()));
							else {
								// A player's first mark creates their list; later marks append to
								// it, so the same id can appear more than once.
								List<String> items = new ArrayList<String>();
								items.add(itemInHand.getIdentification());
								ToolsManagement.getInstance().getCancelInteract().put(p, items);
							}
						}
					}
				}
			}
			// SHOOT arrow compatibility
			boolean hasShot = false;
			// hasBeenDetected turns true only for activators that pass every check;
			// savedUsageModification sums their changes so usage is written once, e.g. two fired
			// activators with -1 each give -2.
			boolean hasBeenDetected = false;
			int savedUsageModification = 0;
			for (Activator activator : itemInHand.getActivators()) {
				// The activator name is set before the checks so condition messages and commands
				// use the current activator. Left and right options match the action as mapped by
				// Option.getOption, ALL_CLICK matches any action, and projectile options match
				// only right clicks.
				sp.setActivator(activator.getName());
				// Correct option
				if ((activator.getOption() == Option.LEFT_CLICK && Option.getOption(event.getAction() + "") == Option.LEFT_CLICK)
						|| (activator.getOption() == Option.RIGHT_CLICK && Option.getOption(event.getAction() + "") == Option.RIGHT_CLICK)
						|| activator.getOption() == Option.ALL_CLICK
						|| (((activator.getOption() == Option.PLAYER_PROJECTILE || activator.getOption() == Option.ENTITY_PROJECTILE) 
								&& Option.getOption(event.getAction() + "") == Option.RIGHT_CLICK))) {

					// OnlyAirClick
					if (activator.isOnlyAirClick() && (event.getAction() == Action.LEFT_CLICK_BLOCK || event.getAction() == Action.RIGHT_CLICK_BLOCK))
						continue;

					// onlyBlockClick
					if (activator.isOnlyBlockClick() && !(event.getAction() == Action.LEFT_CLICK_BLOCK ? activator.getOption() == Option.LEFT_CLICK || activator.getOption() == Option.ALL_CLICK
							: event.getAction() == Action.RIGHT_CLICK_BLOCK && (activator.getOption() == Option.RIGHT_CLICK || activator.getOption() == Option.ALL_CLICK)))
						continue;

					// Once an earlier activator in this loop has marked a throw, every later
					// failure cancels the event. A slot mismatch skips only this activator, while
					// permission and world failures below end the whole handler.
					if (!verifSlot(activator, slot)) {
						if (hasShot)
							event.setCancelled(true);
						continue;
					}
					if (!hasItemPerm(p, itemInHand)) {
						if (hasShot)
							event.setCancelled(true);
						return;
					}
					if (!isValidWorld(p, itemInHand)) {
						if (hasShot)
							event.setCancelled(true);
						return;
					}

					// CONDITIONS OK?//////////////////////////////////////////////////
					// item
					activator.getItemCdt().getSm().setSp(sp);
					// Each condition group receives the same placeholder set before verifying, so
					// its messages can use the player, item and usage values.
					if (!activator.getItemCdt().verifConditions(item, itemInHand, p)) {
						if (hasShot)
							event.setCancelled(true);
						continue;
					}
					// world
					activator.getWorldCdt().getSm().setSp(sp);
					if (!activator.getWorldCdt().verifConditions(p)) {
						if (hasShot)
							event.setCancelled(true);
						continue;
					}
					// player
					activator.getPlayerCdt().getSm().setSp(sp);
					if (!activator.getPlayerCdt().verifConditions(p)) {
						if (hasShot)
							event.setCancelled(true);
						continue;
					}

					// block
					if (event.getAction() == Action.LEFT_CLICK_BLOCK || event.getAction() == Action.RIGHT_CLICK_BLOCK) {
						Block block = event.getClickedBlock();
						// With a detailed block list, a block click passes only on a listed type
						// and an air click never passes.
						if (activator.hasDetailedBlocks())
							if (!activator.getDetailedBlocks().contains(block.getType())) {
								if (hasShot)
									event.setCancelled(true);
								continue;
							}
					} else if (activator.hasDetailedBlocks()) {
						if (hasShot)
							event.setCancelled(true);
						continue;
					}

					// Custom
					activator.getCustomCdt().getSm().setSp(sp);
					if (!activator.getCustomCdt().verifConditions(p)) {
						if (hasShot)
							event.setCancelled(true);
						continue;
					}

					// requireExecutableItem
					if (!verifyRequiredExecutableItems(activator, p)) {
						if (hasShot)
							event.setCancelled(true);
						continue;
					}

					// requireItems
					if (!verifyRequiredItems(activator, p)) {
						if (hasShot)
							event.setCancelled(true);
						continue;
					}
					// money
					if (!verifyRequiredMoney(activator, p)) {
						if (hasShot)
							event.setCancelled(true);
						continue;
					}
					// level
					if (!verifyRequiredLevel(activator, p)) {
						if (hasShot)
							event.setCancelled(true);
						continue;
					}
					// CONDITIONS OK /////////////////////////////////////////////////

					///// COOLDOWN ////////////////////////////////////////////////////
					String key = itemInHand.getIdentification();
					// Cooldowns are keyed by player name, item id and activator id, so each
					// activator of each item has its own timer per player.
					Threesome<String, String, String> threesome = new Threesome<>(p.getName(), key, activator.getId());

					// When addCooldown returns false the event is cancelled and only this
					// activator is skipped; players with the no-cooldown permission bypass this
					// check.
					if (!hasNoCDPerm(p, itemInHand)) {
						if (!addCooldown(threesome, itemInHand.getName(), activator, p)) {
							event.setCancelled(true);
							continue;
						}
					}

					boolean sendMessage = true;
					// The first use stores the item as pending, sends the confirmation message and
					// cancels; the next use of an item with the same id removes the entry and
					// proceeds. Using a different item with confirmation replaces the pending one.
					if (activator.getCustomCdt().hasIfNeedPlayerConfirmation()) {
						if (ToolsManagement.getInstance().getNeedConfirm().containsKey(p))
							if (itemInHand.getIdentification().equals(ToolsManagement.getInstance().getNeedConfirm().get(p).getIdentification())) {
								sendMessage = false;
								ToolsManagement.getInstance().getNeedConfirm().remove(p);
							}
						if (sendMessage) {
							ToolsManagement.getInstance().getNeedConfirm().put(p, itemInHand);
							sm.sendMessage(p, sc.coloredString(MessageMain.getInstance().getConfirmMessage()));
							event.setCancelled(true);
							continue;
						}
					}

					// For items without projectile activators, experience bottles and splash
					// potions are cancelled so vanilla does not throw them; on 1.12 the bottle is
					// matched by its material name.
					if (!containsActivatorWithOption(itemInHand.getActivators(), Option.PLAYER_PROJECTILE)
							&& !containsActivatorWithOption(itemInHand.getActivators(), Option.ENTITY_PROJECTILE)) {
						if (Bukkit.getServer().getVersion().contains("1.12")) {
							if (item.getType().toString().contains("EXP_BOTTLE")) {
								event.setCancelled(true);
							}
						} else {
							if (item.getType().equals(Material.EXPERIENCE_BOTTLE)) {
								event.setCancelled(true);
							}
						}
						if (item.getType().equals(Material.SPLASH_POTION)) {
							event.setCancelled(true);
						}
					}

					// mettre le cooldown
					if (!hasNoCDPerm(p, itemInHand))
						ToolsManagement.getInstance().getCooldowns().replaceKey(threesome, System.currentTimeMillis());
					// The cooldown timestamp is written only after the confirmation step, so a
					// confirmation prompt does not start the timer.
					setOtherCooldown(p, activator);

					// retirer les items requis
					takeExecutableItems(activator, p);
					// Costs are taken only once every check has passed, so a skipped activator
					// never charges the player.
					takeRequiredItems(activator, p);
					takeRequiredMoney(activator, p);
					takeRequiredLevel(activator, p);

					// Projectile activators neither cancel the event nor run commands here; they
					// only record the throw below.
					if (!(activator.getOption() == Option.PLAYER_PROJECTILE || activator.getOption() == Option.ENTITY_PROJECTILE)) {
						// ANNULER L EVENT
						if (activator.isCancelEvent())
							event.setCancelled(true);

						// FAIRE LES COMMANDES
						List<String> commands = new ArrayList<>();
						// "SETBLOCK x" becomes "SETBLOCK %blockface% x" before the placeholders
						// are replaced, so the clicked face is passed as the first argument.
						for (String str : activator.getCommands()) {
							if (str.startsWith("SETBLOCK"))
								str = str.replace("SETBLOCK", "SETBLOCK %blockface%");

							commands.add(sp.replacePlaceholder(str));
						}

						List<String> commandsWithXML = prepareActionbarArgs(commands, itemInHand);
						new PlayerCommandsExecutor(commandsWithXML, p, activator.isSilenceOutput(), p).runPlayerCommands();
						// Block clicks are logged with the block type, and block commands then
						// receive the block with drops enabled unless the activator disables them.
						if (event.getAction() == Action.LEFT_CLICK_BLOCK) {
							Block block = event.getClickedBlock();
							Logs.getInstance().createNewLog("ACTIVATOR: LEFT_CLICK(block) | player:" + p.getName() + " | block: " + block.getType() + " | item: " + itemInHand.getIdentification() + " | activatorID: " + activator.getId());
							if (activator.hasBlockCommands())
								CommandsManager.getInstance().runBlockCommands(activator.getBlockCommands(), block, p, itemInHand, !activator.isDesactiveDrops(), activator.isSilenceOutput());
						} else if (event.getAction() == Action.RIGHT_CLICK_BLOCK) {
							Block block = event.getClickedBlock();
							Logs.getInstance().createNewLog("ACTIVATOR: RIGHT_CLICK(block) | player:" + p.getName() + " | block: " + block.getType() + " | item: " + itemInHand.getIdentification() + " | activatorID: " + activator.getId());
							if (activator.hasBlockCommands())
								CommandsManager.getInstance().runBlockCommands(activator.getBlockCommands(), block, p, itemInHand, !activator.isDesactiveDrops(), activator.isSilenceOutput());
						} else
							Logs.getInstance().createNewLog("ACTIVATOR: RIGHT_CLICK / LEFT_CLICK | player:" + p.getName() + " | item: " + itemInHand.getIdentification() + " | activatorID: " + activator.getId());
					}

					// Bows, and from 1.14 also crossbows, are left out; for any other item hasShot
					// is set and the item is recorded per player in ItemThrow.
					if ((activator.getOption() == Option.PLAYER_PROJECTILE || activator.getOption() == Option.ENTITY_PROJECTILE) && Option.getOption(event.getAction() + "") == Option.RIGHT_CLICK) {
						if (ExecutableItems.is1_14() || ExecutableItems.is1_15() || ExecutableItems.is1_16() || ExecutableItems.is1_17()) {
							if (item.getType() != Material.CROSSBOW && item.getType() != Material.BOW) {
								hasShot = true;
								ItemThrow.getInstance().getHasItemThrew().put(p, itemInHand);
							}
						} else {
							if (item.getType() != Material.BOW) {
								hasShot = true;
								ItemThrow.getInstance().getHasItemThrew().put(p, itemInHand);
							}
						}
					}
					hasBeenDetected = true;
					savedUsageModification += activator.getUsageModification();
				}
			}

			if (hasBeenDetected) {
				// For throws, the usage from the lore plus the summed modification is capped at
				// the usage limit unless the limit is -1: usage 3 with -1 gives 2, usage 9 with +3
				// and limit 10 gives 10. At 1 or more, a stack gets one new copy with that usage,
				// while a single item gets its amount raised by one and its last lore line
				// rewritten.
				if (hasShot) {
					ItemMeta itemMeta = item.getItemMeta();
					List<String> lore = itemMeta.getLore();

					if (lore != null && !lore.isEmpty() && lore.get(lore.size() - 1).contains(MessageMain.getInstance().getUse())) {
						int newUsage = Integer.valueOf(lore.get(lore.size() - 1).split(Pattern.quote(MessageMain.getInstance().getUse()))[1]);
						if (newUsage + savedUsageModification > itemInHand.getUsageLimit() && itemInHand.getUsageLimit() != -1)
							newUsage = itemInHand.getUsageLimit();
						else
							newUsage += savedUsageModification;
						if (newUsage >= 1) {
							if (item.getAmount() > 1) {
								GiveCommand givec = new GiveCommand();
								givec.simpleGive(p, itemInHand, newUsage);
							} else {
								item.setAmount(item.getAmount() + 1);
								lore.set(lore.size() - 1, MessageMain.getInstance().getUse() + String.valueOf(newUsage));
								itemMeta.setLore(lore);
								item.setItemMeta(itemMeta);
							}
						}
					} else {
						// With no usage line in the lore, only unlimited items get their amount
						// raised by one.
						if (itemInHand.getUse() == -1)
							item.setAmount(item.getAmount() + 1);
					}
				} else
					updateLore(itemInHand, item, savedUsageModification, p);
			}
		}

	}

}

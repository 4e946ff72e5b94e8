/*
 * Runs an executable item's consume activators when a player eats or drinks it. Items flagged to
 * cancel consumption stop right away. Otherwise each CONSUME activator whose slot rule matches
 * must pass permission, world, item, world, player and custom conditions, then the cooldown and an
 * optional confirmation, before its cooldown is stamped and its placeholder-filled commands run.
 * The summed usage modification is then written back: for an item with a usage lore line, the
 * vanilla consumption is cancelled and the hand gets the item with its new usage, and unlimited
 * items without that line have the consumption cancelled.
 */
package com.solviren.executableitems.events.item;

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
import java.util.List;
import java.util.regex.Pattern;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class PlayerItemConsumeEvt extends ItemEvt {

	

	@SuppressWarnings("deprecation")
	@EventHandler
	public void onItemConsume(PlayerItemConsumeEvent event) {

		StringPlaceholder sp = new StringPlaceholder();
		
		ItemStack item = event.getItem();
		Player p = event.getPlayer();
		sp.setPlayer(p.getName());
		sp.setPlayerUUID(p.getUniqueId()+"");
		
		// A null consumed item makes hasItemMeta throw and the handler return, as does an item
		// without meta.
		try {

			if(!item.hasItemMeta())return;
		}catch(NullPointerException e) {
			return;
		}

		item.getItemMeta();
		
		if(iM.isExecutableItem(item)) {
			Item itemInHand = iM.getExecutableItem(item);
			sp.setItem(itemInHand.getName());
			// Usage is -1 for unlimited items; otherwise it is the integer after the use prefix on
			// the last lore line, defaulting to 1 when no line carries the prefix.
			int usage = 1;
			if(itemInHand.getUse() == -1)usage = -1;
			else {
				List<String> lore = item.getItemMeta().getLore();
				if(lore != null && lore.size() > 0)if(lore.get(lore.size()-1).contains(MessageMain.getInstance().getUse()))
					usage = Integer.valueOf(lore.get(lore.size()-1).split(Pattern.quote(MessageMain.getInstance().getUse()))[1])	;
			}
			sp.setUsage(usage+"");
			
			// Cancelling here happens before any activator is checked, so flagged items never run
			// consume commands.
			if(itemInHand.isCancelConsumption()) {
				event.setCancelled(true);
				return;
			}
			
			int slot = p.getInventory().getHeldItemSlot();
			sp.setSlot(slot+"");
			// Compared by equality; when the consumed stack is the off-hand one, slot 40 is used
			// for the activator slot rules.
			if (item.equals(p.getInventory().getItem(EquipmentSlot.OFF_HAND)) && !item.equals(p.getInventory().getItemInMainHand())) {
				slot = 40;
			}

			boolean hasBeenDetected = false;
			int savedUsageModification = 0;
			for(Activator activator : itemInHand.getActivators()) {

				sp.setActivator(activator.getName());
				// The slot rule is checked first, and activators with an option other than CONSUME
				// are ignored in this handler.
				if(verifSlot(activator, slot)){
					// CONSUME
					if(activator.getOption() == Option.CONSUME) {
						// A missing permission or an invalid world ends the whole handler, while
						// the condition checks below only skip to the next activator.
						if(!hasItemPerm(p, itemInHand))return;
						if(!isValidWorld(p, itemInHand))return;
		
						//CONDITIONS OK?//////////////////////////////////////////////////
						// item
						activator.getItemCdt().getSm().setSp(sp);
						if(!activator.getItemCdt().verifConditions(item, itemInHand, p)) {
							continue;
						}
						// world
						activator.getWorldCdt().getSm().setSp(sp);
						if(!activator.getWorldCdt().verifConditions(p)) {
							continue;
						}
						// player
						activator.getPlayerCdt().getSm().setSp(sp);
						if(!activator.getPlayerCdt().verifConditions(p)) {
							continue;
						}
						// Custom
						activator.getCustomCdt().getSm().setSp(sp);
						if(!activator.getCustomCdt().verifConditions(p)) {
							continue;
						}
						//CONDITIONS OK /////////////////////////////////////////////////
		
		
						///// COOLDOWN ////////////////////////////////////////////////////
						String key = itemInHand.getIdentification();
						// The cooldown key combines player name, item id and activator id.
						Threesome<String,String, String> threesome = new Threesome<>(p.getName(),key, activator.getId());
						
						if(!hasNoCDPerm(p, itemInHand)) {
							if(!addCooldown(threesome, itemInHand.getName(), activator, p)) {
								event.setCancelled(true);
								continue;
							}
						}
						
						
						boolean sendMessage =true;
						// The first consume stores the item as pending, sends the confirmation
						// message and cancels; the next consume of the same item id removes the
						// entry and goes on.
						if(activator.getCustomCdt().hasIfNeedPlayerConfirmation()) {
							if(ToolsManagement.getInstance().getNeedConfirm().containsKey(p)) if(itemInHand.getIdentification().equals(ToolsManagement.getInstance().getNeedConfirm().get(p).getIdentification())) {
								sendMessage=false;
								ToolsManagement.getInstance().getNeedConfirm().remove(p);
							}
							if(sendMessage) {
								ToolsManagement.getInstance().getNeedConfirm().put(p, itemInHand);
								sm.sendMessage(p, sc.coloredString(MessageMain.getInstance().getConfirmMessage()));
								event.setCancelled(true);
								continue;
							}
						}

						//mettre le cooldown
						if(!hasNoCDPerm(p, itemInHand))ToolsManagement.getInstance().getCooldowns().replaceKey(threesome, System.currentTimeMillis());
						// The cooldown timestamp above is written only after confirmation, so a
						// confirmation prompt does not start the timer.
						setOtherCooldown(p, activator);
						
						//ANNULER L EVENT
						if(activator.isCancelEvent())event.setCancelled(true);

						//FAIRE LES COMMANDES
						Logs.getInstance().createNewLog("ACTIVATOR: CONSUME | player:"+p.getName()+" | item: "+itemInHand.getIdentification()+" | activatorID: "+activator.getId());
						List<String> commands = new ArrayList<>();
						for (String str : activator.getCommands()) {
							commands.add(sp.replacePlaceholder(str));
						}
						List<String> commandsWithXML = prepareActionbarArgs(commands, itemInHand);
						new PlayerCommandsExecutor(commandsWithXML, p, activator.isSilenceOutput(), p).runPlayerCommands();
						// Only activators that reach this point count, and each adds its usage
						// modification to the total applied after the loop.
						hasBeenDetected=true;
						savedUsageModification += activator.getUsageModification();
					}
				}	
			}
			
			if(hasBeenDetected) {
				ItemMeta itemMeta = item.getItemMeta();
				List<String> lore = itemMeta.getLore();

				if(lore != null && !lore.isEmpty() && lore.get(lore.size()-1).contains(MessageMain.getInstance().getUse())) {
					int newUsage = Integer.valueOf(lore.get(lore.size()-1).split(Pattern.quote(MessageMain.getInstance().getUse()))[1]);
					// The new usage is capped at the usage limit unless the limit is -1: usage 2
					// with -1 gives 1, and usage 9 with +3 and limit 10 gives 10.
					if(newUsage + savedUsageModification > itemInHand.getUsageLimit() &&  itemInHand.getUsageLimit() != -1) newUsage = itemInHand.getUsageLimit();
					else newUsage += savedUsageModification;
					
					// At 0 or below nothing is cancelled here, so unless an activator cancelled
					// the event the vanilla consumption removes the item.
					if(newUsage > 0) {
						// For a stack, the consumption is cancelled and one item removed from the
						// hand holding it, then a single copy with the new usage is given.
						if(item.getAmount() > 1) {
							event.setCancelled(true);
					        item.setAmount(item.getAmount() - 1);
					        if(slot == 40) p.getInventory().setItemInOffHand(item);
					        else p.getInventory().setItemInMainHand(item);
					        p.updateInventory();
					        GiveCommand givec = new GiveCommand();
					        itemInHand.setUse(newUsage);
							givec.simpleGive(p, itemInHand, GiveCommand.ITEM_USAGE);
						}else {
							
							// A single item has its consumption cancelled and is put back in the
							// hand that held it with amount 1 and the rewritten usage line; slot
							// 40 means the off hand.
							event.setCancelled(true);
							item.setAmount(0);
							lore.set(lore.size()-1, MessageMain.getInstance().getUse()+String.valueOf(newUsage));
							itemMeta.setLore(lore);
							item.setItemMeta(itemMeta);
							item.setAmount(1);
							if(slot == 40) p.getInventory().setItemInOffHand(item);
							else p.getInventory().setItemInMainHand(item);
							p.updateInventory();
						}
					}					
				}else {
					// Without a usage line, only unlimited items have their consumption cancelled
					// so they stay in the hand.
					if(itemInHand.getUse() == -1) {
						event.setCancelled(true);
					}
				}
			}
		}
	}

}

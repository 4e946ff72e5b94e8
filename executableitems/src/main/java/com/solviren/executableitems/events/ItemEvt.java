/*
 * Runs the shared checks and costs around an item activator firing. Permission, world, cooldown,
 * slot and click checks decide whether the activator may fire. Paired verify and take methods
 * first test and then deduct money, levels, plain items and other executable items. updateLore and
 * updateUsage then move the item's remaining usage. Cooldowns live in a shared map held by
 * ToolsManagement, keyed by player name, item id and activator id, and hold a start time in
 * milliseconds. Each verify method sends its own failure message, so callers should pass every
 * verify before any take, or a later failure leaves earlier costs paid.
 */
package com.solviren.executableitems.events;

import com.solviren.executableitems.ExecutableItems;
import com.solviren.executableitems.commands.GiveCommand;
import com.solviren.executableitems.commands.runnable.PlayerCommand;
import com.solviren.executableitems.configs.GeneralConfig;
import com.solviren.executableitems.configs.MessageMain;
import com.solviren.executableitems.configs.SolvirenDev;
import com.solviren.executableitems.configs.VaultAPI;
import com.solviren.executableitems.items.ExecutableItem;
import com.solviren.executableitems.items.Item;
import com.solviren.executableitems.items.ItemLoreReader;
import com.solviren.executableitems.items.ItemManager;
import com.solviren.executableitems.items.activators.Activator;
import com.solviren.executableitems.items.activators.ActivatorEI;
import com.solviren.score.utils.emums.DetailedClick;
import com.solviren.executableitems.executableitems.activators.Option;
import com.solviren.executableitems.items.RequiredEI;
import com.solviren.executableitems.util.SendMessage;
import com.solviren.executableitems.util.StringConverter;
import com.solviren.executableitems.util.Threesome;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.regex.Pattern;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;

public abstract class ItemEvt {

	


	public StringConverter sc = new StringConverter();
	public SendMessage sm = new SendMessage();
	/**
	 * Item definition lookup, used to tell executable stacks from plain ones and to resolve item
	 * ids.
	 */
	ItemManager iM = ItemManager.getInstance();


	
	
	/**
	 * Returns true when the activator may fire and false while its cooldown runs, sending the time
	 * left if the activator displays it; it only reads the map and records nothing.
	 */
	public boolean addCooldown(Threesome<String , String, String> threesome, String name, Activator activator, Player player) {
		if (ToolsManagement.getInstance().getCooldowns().containsKey(threesome)) {
			int cd = activator.getCooldown();
			// Whole seconds on each side, then the cooldown added: stored 100000 ms, now 103500
			// ms, cooldown 10 gives 100 - 103 + 10 = 7 seconds left.
			long sec = (ToolsManagement.getInstance().getCooldowns().getValue(threesome)/1000 - System.currentTimeMillis()/1000) + cd;
			if (sec >= 1) {
				if(activator.isDisplayCooldownMessage())
					player.sendMessage(sc.replaceVariable(MessageMain.getInstance().getTimeLeft(), player.getName(), name, "", (int)sec).replaceAll("%activator%", sc.coloredString(activator.getName())));
				return false;
			}
		}

		return true;
	}

	public boolean hasItemPerm(Player player, Item item) {
		final String name = item.getIdentification();
		String displayName = item.getName();

		// Operators pass both modes below without any permission check.
		if (player.isOp()) 
			return true;
		
		// In this mode a grant of the item, a wildcard or "*" allows use, and no negative
		// permission is looked at.
		if (SolvirenDev.isLotOfWork()) {
			if (player.hasPermission("ExecutableItems.item." + name) ||
					player.hasPermission("ei.item." + name) ||
					player.hasPermission("ExecutableItems.item.*") || 
					player.hasPermission("ei.item.*") || player.hasPermission("*")) {
				return true;
			}

			sm.sendMessage(player,
					sc.replaceVariable(MessageMain.getInstance().getRequirePermission(), player.getName(), displayName, "", 0));
			return false;	
		} else {
			if(player.hasPermission("*")) return true;

			// Here "*" has already returned true, so it overrides the "-ei.item.<id>" denial,
			// which otherwise blocks even a player holding the item or wildcard grant.
			if(!(player.hasPermission("ExecutableItems.item." + name) ||
					player.hasPermission("ei.item." + name) ||
					player.hasPermission("ExecutableItems.item.*") || 
					player.hasPermission("ei.item.*"))  ||
					player.hasPermission("-ei.item." + name)) {

				sm.sendMessage(player, 
						sc.replaceVariable(MessageMain.getInstance().getRequirePermission(), player.getName(), displayName, "", 0));
				return false;

			}
		}

		return true;
	}

	/**
	 * Rejects the player's world if it appears in the global or the item's disabled list, compared
	 * by World reference.
	 */
	public boolean isValidWorld(Player player, Item item) {
		for(String isdisabled : GeneralConfig.getInstance().getDisableWorlds()) {
			try {
				// A name that resolves to no world yields null, which never equals the player's
				// world, and any exception is ignored so one bad entry cannot stop the loop.
				if(Bukkit.getWorld(isdisabled) == player.getWorld()) return false;
			}catch(Exception e) {}
		}
		
		for(String isdisabled : item.getDisableWorlds()) {
			try {
				if(Bukkit.getWorld(isdisabled) == player.getWorld()) return false;
			}catch(Exception e) {}
		}
		return true;
	}

	/**
	 * Only the four nocd permissions listed count, with no operator or "*" shortcut, and the
	 * isLotOfWork mode always answers false.
	 */
	public boolean hasNoCDPerm(Player player, Item item) {
		final String name = item.getIdentification();
		if(SolvirenDev.isLotOfWork()) {
			return false;
		}else {
			if (player.hasPermission("ExecutableItems.nocd." + name) || player.hasPermission("ei.nocd." + name) ||
					player.hasPermission("ExecutableItems.nocd.*") || 
					player.hasPermission("ei.nocd.*")) 
				return true;
		}
		return false;
	}

	/**
	 * For each item id in this activator's other-cooldown map, makes every activator of that
	 * loaded item wait at least the given number of seconds; unloaded ids are skipped.
	 */
	public void setOtherCooldown(Player player, Activator activator) {

		for (String ei_id : activator.getOtherCooldown().keySet()) {
			if (iM.containsLoadedItemWithID(ei_id)) {
				for (Activator act : iM.getLoadedItemWithID(ei_id).getLoadedActivators()) {
					Threesome<String, String, String> idCd2 = new Threesome<>(player.getName(), ei_id, act.getId());
					if(ToolsManagement.getInstance().getCooldowns().containsKey(idCd2)) {
						if(!(ToolsManagement.getInstance().getCooldowns().get(idCd2) == null)) {
							// Only raises a wait, never shortens it. To leave X seconds for an
							// activator of cooldown c, the start time is set to now + (X - c) *
							// 1000, so X = 30 and c = 10 store now + 20000 and addCooldown reads
							// 20 + 10 = 30.
							if ((ToolsManagement.getInstance().getCooldowns().getValue(idCd2)/1000 - System.currentTimeMillis()/1000) + act.getCooldown() < 
									activator.getOtherCooldown().get(ei_id)) 
								ToolsManagement.getInstance().getCooldowns().replaceKey(idCd2, System.currentTimeMillis() + 
										(activator.getOtherCooldown().get(ei_id)-act.getCooldown())*1000);
						}else {
							// A key present with a null value is treated like a missing one.
							ToolsManagement.getInstance().getCooldowns().put(idCd2, System.currentTimeMillis() + 
									(activator.getOtherCooldown().get(ei_id)-act.getCooldown())*1000);
						}
					}else {
						ToolsManagement.getInstance().getCooldowns().put(idCd2, System.currentTimeMillis() + 
								(activator.getOtherCooldown().get(ei_id)-act.getCooldown())*1000);
					}
				}
			}
		}
	}

	public boolean verifyRequiredMoney(Activator activator, Player player) {
		VaultAPI vAPI = new VaultAPI();

		if(activator.hasRequiredMoney()) {
			// The economy is checked for the player before the balance is read.
			vAPI.verifEconomy(player);
			if(activator.hasRequiredMoneyMsg()) {
				if(!vAPI.hasMoney(player, activator.getRequiredMoney(), activator.getRequiredMoneyMsg())) return false;
			}else {
				if(!vAPI.hasMoney(player, activator.getRequiredMoney(), "")) return false;
			}
		}
		return true;
	}

	public void takeRequiredMoney(Activator activator, Player player) {
		VaultAPI vAPI = new VaultAPI();

		if(activator.hasRequiredMoney()) {
			vAPI.takeMoney(player, activator.getRequiredMoney());
		}

	}

	public boolean verifyRequiredLevel(Activator activator, Player player) {
		if(activator.hasRequiredLevel()) {
			if(player.getLevel() < activator.getRequiredLevel()) {
				if(!activator.hasRequiredLevelMsg()) {
					sm.sendMessage(player, sc.coloredString(MessageMain.getInstance().getRequiredLevel().replaceAll("%level%", activator.getRequiredLevel() + "")));
				}else {
					sm.sendMessage(player, sc.coloredString(activator.getRequiredLevelMsg().replaceAll("%level%", activator.getRequiredLevel() + "")));
				}
				return false;
			}
		}
		return true;
	}

	@SuppressWarnings("deprecation")
	public void takeRequiredLevel(Activator activator, Player player) {
		if(activator.hasRequiredLevel()) {
			// Levels are only taken when the player has enough, so the level never goes below
			// zero.
			if(player.getLevel() >= activator.getRequiredLevel()) {
				player.setLevel(player.getLevel() - activator.getRequiredLevel());

			}
		}
	}

	/**
	 * Counts matching plain stacks per material, leaving executable item stacks out, and builds
	 * one message listing each shortfall.
	 */
	public boolean verifyRequiredItems(Activator activator, Player player) {
		if(activator.hasRequiredItems()) {
			boolean cancel = false;
			StringBuilder s = new StringBuilder();
			s.append(MessageMain.getInstance().getRequiredItemsFirstPart());
			for(Material mat : activator.getRequiredItems().keySet()) {
				int amount = activator.getRequiredItems().get(mat);
				for(ItemStack is : player.getInventory().getContents()) {
					if(is != null) {
						if(!iM.isExecutableItem(is)) {
							if(mat == is.getType()) {
								if(amount <= is.getAmount()) {
									// Once covered the count stays at zero, since later stacks
									// only set it to zero again.
									amount = 0;
								}else{
									amount -= is.getAmount();
								}
							}
						}
					}
				}
				if(amount > 0) {
					// Needing 5 DIAMOND with 3 held appends "DIAMOND", the quantity text, 2 and a
					// separator.
					s.append(mat.toString() + MessageMain.getInstance().getRequiredItemsQuantity() + amount + MessageMain.getInstance().getRequiredItemsSeparator() );

					cancel = true;
				}
			}
			if(cancel) {
				// Drops the trailing separator by removing as many characters as it has.
				for (int i=0;i<MessageMain.getInstance().getRequiredItemsSeparator().length();i++) {
					s.deleteCharAt(s.length() - 1);
				}
				// A custom message replaces the built list entirely.
				if(activator.hasRequiredItemsMsg()) {
					sm.sendMessage(player, sc.coloredString(activator.getRequiredItemsMsg()));
				}else {
					sm.sendMessage(player, sc.coloredString(s.toString()));
				}
				return false;
			}
		}
		return true;
	}

	/**
	 * Does not check that enough is held. It lowers matching plain stacks in inventory order,
	 * emptying earlier ones until the remainder fits in one stack.
	 */
	public void takeRequiredItems(Activator activator, Player player) {
		if(activator.hasRequiredItems()) {
			for(Material mat : activator.getRequiredItems().keySet()) {

				int amount = activator.getRequiredItems().get(mat);
				for(ItemStack is : player.getInventory().getContents()) {
					if(is != null) {
						if(!iM.isExecutableItem(is)) {
							if(mat == is.getType()) {
								if(amount <= is.getAmount()) {
									is.setAmount(is.getAmount() - amount);
									break;
								}else{
									amount -= is.getAmount();
									is.setAmount(0);
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Required entries whose id is not a loaded item are skipped and so count as met. The resolved
	 * item is stored on the entry for later calls.
	 */
	public boolean verifyRequiredExecutableItems(Activator activator, Player player) {
		if(activator.hasRequiredExecutableItems()) {
			boolean cancel= false;
			StringBuilder s = new StringBuilder();
			s.append(MessageMain.getInstance().getRequiredEIFirstPart());
			for(RequiredEI requiredEI : activator.getRequiredExecutableItems()) {
				if(requiredEI.getItem() == null) {
					if(!iM.containsLoadedItemWithID(requiredEI.getEI_ID())) {
						continue;
					}else {
						requiredEI.setItem(iM.getLoadedItemWithID(requiredEI.getEI_ID()));
					}
				}
				int neededAmount = requiredEI.getAmount();	

				List<Integer> usagesValid = requiredEI.getValidUsages();

				for(ItemStack is : player.getInventory().getContents() ) {
					if(is != null){
						Item itemFounded = null;
						if(iM.isExecutableItem(is)) {
							itemFounded = iM.getExecutableItem(is);
							if(requiredEI.getEI_ID().equals(itemFounded.getIdentification())) {
								// Usage is filtered only when valid usages are listed and the
								// item's configured use is neither 0 nor -1; otherwise every
								// matching stack counts.
								boolean needToVerifyUsage = !usagesValid.isEmpty() && itemFounded.getUse()!=0 && itemFounded.getUse()!=-1;
								if(needToVerifyUsage) {
									List<String> lore;
									int usage;
									lore = is.getItemMeta().getLore();

									if (lore.get(lore.size() - 1).contains(MessageMain.getInstance().getUse())) {
										// The last lore line holds the use text followed by the
										// number, so a line of the use text then 3 reads usage 3;
										// only stacks whose usage is in the list count.
										usage = Integer.valueOf(lore.get(lore.size() - 1).split(Pattern.quote(MessageMain.getInstance().getUse()))[1]);
										if (usagesValid.contains(usage)) {
											if(neededAmount <= is.getAmount()) {
												neededAmount = 0;
											}else{
												neededAmount -= is.getAmount();
											}
										}
									}
								}else {
									if(neededAmount <= is.getAmount()) {
										neededAmount = 0;
									}else{
										neededAmount -= is.getAmount();
									}

								}

							}
						}
					}
				}
				if(neededAmount > 0) {
					cancel = true;

					// When usage is filtered, the message also shows the use text and the accepted
					// usages.
					if(!requiredEI.getValidUsages().isEmpty() && requiredEI.getItem().getUse()!=0 && requiredEI.getItem().getUse()!=-1)
						s.append( "&c" +requiredEI.getItem().getName() + MessageMain.getInstance().getRequiredEIQuantity()+neededAmount+" &8&o(Require '"+sc.decoloredString(MessageMain.getInstance().getUse())+"' &7&o"+requiredEI.getValidUsages().toString()+"&8&o)" +MessageMain.getInstance().getRequiredEISeparator());
					else 
						s.append( "&c" +requiredEI.getItem().getName() + MessageMain.getInstance().getRequiredEIQuantity()+neededAmount+ MessageMain.getInstance().getRequiredEISeparator());

				}
			}
			if(cancel) {

				for (int i=0;i<MessageMain.getInstance().getRequiredEISeparator().length();i++) {
					s.deleteCharAt(s.length() - 1);
				}
				if(activator.hasRequiredExecutableItemsMsg()) {
					sm.sendMessage(player, sc.coloredString(activator.getRequiredExecutableItemsMsg()));
				}else {
					sm.sendMessage(player, sc.coloredString(s.toString()));
				}
				return false;
			}
		}
		return true;
	}

	/**
	 * Matches stacks exactly as verifyRequiredExecutableItems does, but takes only from entries
	 * marked to consume, stopping once a stack covers the remainder.
	 */
	public void takeExecutableItems(Activator activator, Player player) {
		if(activator.hasRequiredExecutableItems()) {

			for(RequiredEI requiredEI : activator.getRequiredExecutableItems()) {
				if(requiredEI.getItem() == null) {
					if(!iM.containsLoadedItemWithID(requiredEI.getEI_ID())) {
						continue;
					}else {
						requiredEI.setItem(iM.getLoadedItemWithID(requiredEI.getEI_ID()));
					}
				}
				if(!requiredEI.isConsume()) continue;
				int amountNeed = requiredEI.getAmount();	

				List<Integer> usagesValid = requiredEI.getValidUsages();

				for(ItemStack is : player.getInventory().getContents() ) {
					if(is != null){
						Item itemFounded = null;
						if(iM.isExecutableItem(is)) {
							itemFounded = iM.getExecutableItem(is);
							if(requiredEI.getEI_ID().equals(itemFounded.getIdentification())) {
								boolean needToVerifyUsage = !usagesValid.isEmpty() && itemFounded.getUse()!=0 && itemFounded.getUse()!=-1;
								if(needToVerifyUsage) {
									List<String> lore;
									int usage;
									lore = is.getItemMeta().getLore();

									if (lore.get(lore.size() - 1).contains(MessageMain.getInstance().getUse())) {
										usage = Integer.valueOf(lore.get(lore.size() - 1).split(Pattern.quote(MessageMain.getInstance().getUse()))[1]);
										if (usagesValid.contains(usage)) {
											if(amountNeed <= is.getAmount()) {
												is.setAmount(is.getAmount() - amountNeed);
												break;
											}else{
												amountNeed -= is.getAmount();
												is.setAmount(0);
											}
										}
									}
								}else {
									if(amountNeed <= is.getAmount()) {
										is.setAmount(is.getAmount() - amountNeed);
										break;
									}else{
										amountNeed -= is.getAmount();
										is.setAmount(0);
									}

								}

							}
						}
					}
				}
			}
		}
	}

	@SuppressWarnings({ "deprecation" })
	public void updateLore(Item itemInfo, ItemStack itemStack, int quantity, Player player) {
		ItemMeta iMeta = itemStack.getItemMeta();
		List<String> lore = iMeta.getLore();
		if(itemInfo.getUse() == -1) return;
		
		// When the server is newer than 1.12 and 1.13 and the item hides its usage, the usage sits
		// in the EI-USAGE persistent integer instead of the lore; a stack without that value falls
		// through to the lore path.
		if(!ExecutableItems.is1v12() && !ExecutableItems.is1v13() && itemInfo.isHideUse()) {
			NamespacedKey key = new NamespacedKey(ExecutableItems.getPluginSt(), "EI-USAGE");
			if (iMeta.getPersistentDataContainer().get(key, PersistentDataType.INTEGER) != null) {
				int container = iMeta.getPersistentDataContainer().get(key, PersistentDataType.INTEGER);
				container += quantity;
				// A new usage below 1 uses up one item. Otherwise a stack of several loses one
				// item and a separate item with the new usage is given, while a single item is
				// updated in place.
				if (container < 1) {
					itemStack.setAmount(itemStack.getAmount()-1);
					return;
				}else {
					if(itemStack.getAmount() > 1) {
						itemStack.setAmount(itemStack.getAmount()-1);
						GiveCommand giveCmd = new GiveCommand();
						giveCmd.simpleGive(player, itemInfo, container);
					}else {
						iMeta.getPersistentDataContainer().set(key, PersistentDataType.INTEGER, container);
						itemStack.setItemMeta(iMeta);
						return;
					}
				}
				return;
			}
		}
		
		// With no usage found in the lore, counting starts from 1.
		int usage = 1;
		int calcul;
		boolean notfirstuse = false;
		Optional<Integer> value;
		if (lore != null && (notfirstuse = (value = ItemLoreReader.readUsage(lore)).isPresent())) {
			usage = value.get();
		}
		// Capped at the usage limit unless it is -1: usage 5 plus 3 with limit 6 gives 6.
		if (usage + quantity > itemInfo.getUsageLimit() && itemInfo.getUsageLimit() != -1) {
			calcul = itemInfo.getUsageLimit();
		} else {
			calcul = usage + quantity;
		}

		// With configured use 0 and a result of 1, the usage line is dropped from a single item,
		// or one item of a stack is given away; with no usage line yet nothing changes.
		if(calcul == 1 && itemInfo.getUse() == 0) {
			if(notfirstuse) {
				if(itemStack.getAmount() > 1) {
					itemStack.setAmount(itemStack.getAmount()-1);
					GiveCommand giveCmd = new GiveCommand();
					giveCmd.simpleGive(player, itemInfo, GiveCommand.ITEM_USAGE);
				}else {
					lore.remove(lore.size()-1);
					iMeta.setLore(lore);
					itemStack.setItemMeta(iMeta);
				}
			}
		}
		else if(calcul <= 0) 
			itemStack.setAmount(itemStack.getAmount()-1);
		else {
			// A stack of several keeps its old usage; one item leaves the stack and an item
			// carrying the new usage, set on itemInfo, is given.
			if(itemStack.getAmount() > 1){ 
				itemStack.setAmount(itemStack.getAmount()-1);
				GiveCommand giveCmd = new GiveCommand();
				itemInfo.setUse(calcul);
				giveCmd.simpleGive(player, itemInfo, GiveCommand.ITEM_USAGE);
			}else {
				// The usage line is kept as the last lore line, replaced if already read, else
				// appended.
				if(notfirstuse)
					lore.set(lore.size()-1, MessageMain.getInstance().getUse() + String.valueOf(calcul));
				else 
					lore.add(MessageMain.getInstance().getUse() + String.valueOf(calcul));

				iMeta.setLore(lore);
				itemStack.setItemMeta(iMeta);
			}
		}
	}

	/**
	 * An empty slot list allows every slot. An offhand use is also allowed when -1 is listed:
	 * slots [3, -1] accept slot 3 or the offhand, and reject slot 5.
	 */
	public boolean verifSlot(Activator activator, int slot, boolean fromOffhand) {
		if(activator.getDetailedSlots().size() == 0 || (activator.getDetailedSlots().contains(slot))) {
			return true;
		}else {
			if(fromOffhand) {
				return activator.getDetailedSlots().contains(-1);
			}else {
				return false;
			}
		}
	}


	/**
	 * A null click never matches; RIGHT_OR_LEFT accepts any click, and any configured value other
	 * than the three listed never matches.
	 */
	public boolean verifClick(Activator activator, DetailedClick detailedClick) {
		SolvirenDev.testMsg("passe verifClick: "+activator.getDetailedClick());
		if(detailedClick!= null) {
			SolvirenDev.testMsg("passe verifClick2: "+detailedClick);
			switch(activator.getDetailedClick()) {
			case LEFT:
				if(detailedClick.equals(DetailedClick.LEFT))  return true;
				else return false;
			case RIGHT:
				if(detailedClick.equals(DetailedClick.RIGHT))  return true;
				else return false;
			case RIGHT_OR_LEFT:
				return true;
			default:
				return false;
			}
		}
		return false;
	}
	
	/**
	 * Rewrites each ACTIONBAR ON line as "ACTIONBAR ON <item id> <seconds>", the seconds being the
	 * DELAY and DELAYTICK total up to the matching ACTIONBAR OFF, and drops the OFF line.
	 */
	public List<String> prepareActionbarArgs(List<String> arg, Item item) {
		List<String> result = new ArrayList<>();
		int i = 0;
		int start = -1;
		int delay = 0;
		boolean foundStart = false;
		for (String s : arg) {
			if (PlayerCommand.getPlayerCommand(s) == PlayerCommand.ACTIONBAR_ON) {
				foundStart = true;
				start = i;
			} else if (PlayerCommand.getPlayerCommand(s) == PlayerCommand.ACTIONBAR_OFF && foundStart) {
				if(start != -1) {
					// Delay is kept in ticks and divided into whole seconds. ON, DELAY 2,
					// DELAYTICK 30, OFF gives 40 + 30 = 70 ticks, written as 3.
					delay /= 20;
					result.set(start, "ACTIONBAR ON "+item.getIdentification()+" "+delay);	
					start = -1;
					delay = 0;
				}
				// Skipping the add and the index step removes the OFF line, keeping i equal to the
				// next index in result.
				continue;
			}else if (s.contains("DELAYTICK ")) {
				delay += Integer.valueOf(s.replaceAll("DELAYTICK ", ""));
			}else if (s.contains("DELAY ")) {
				delay+= Integer.valueOf(s.replaceAll("DELAY ", ""))*20;
			}
			result.add(s);
			i++;
		}
		// An ON with no later OFF is rewritten with the delay counted to the end of the list.
		if(start != -1) {
			delay/= 20;
			result.set(start, "ACTIONBAR ON "+item.getIdentification()+" "+delay);	
			start = -1;
			delay = 0;
		}
		return result;
	}
	
	public boolean containsActivatorWithOption(List<Activator> activators, Option option) {
		for(Activator act : activators) {
			if(act.getOption() == option) return true;
		}
		return false;
	}

	/*
	 * The same checks and costs for the activators of the ActivatorEI kind: the values they share
	 * with an Activator are copied into one, and the methods above do the work.
	 */
	private Activator toActivator(ActivatorEI activatorEI) {
		// Fields not copied, such as the cooldown, the cooldown message flag and the required
		// executable items, keep what a new Activator starts with, so only checks on copied fields
		// have overloads below.
		Activator activator = new Activator(activatorEI.getId());
		activator.setName(activatorEI.getName());
		activator.setDetailedSlots(activatorEI.getDetailedSlots());
		activator.setDetailedClick(activatorEI.getDetailedClick());
		activator.setOtherCooldown(activatorEI.getOtherCooldown());
		activator.setRequiredItems(activatorEI.getRequiredItems());
		activator.setRequiredItemsMsg(activatorEI.getRequiredItemsMsg());
		activator.setRequiredMoney(activatorEI.getRequiredMoney());
		activator.setRequiredMoneyMsg(activatorEI.getRequiredMoneyMsg());
		activator.setRequiredLevel(activatorEI.getRequiredLevel());
		activator.setRequiredLevelMsg(activatorEI.getRequiredLevelMsg());
		return activator;
	}

	public boolean verifSlot(ActivatorEI activator, int slot, boolean fromOffhand) {
		return verifSlot(toActivator(activator), slot, fromOffhand);
	}

	public boolean verifClick(ActivatorEI activator, DetailedClick detailedClick) {
		return verifClick(toActivator(activator), detailedClick);
	}

	/**
	 * The copy carries the same other-cooldown map, so the shared cooldowns are written as for an
	 * Activator.
	 */
	public void setOtherCooldown(Player player, ActivatorEI activator) {
		setOtherCooldown(player, toActivator(activator));
	}

	public boolean verifyRequiredMoney(ActivatorEI activator, Player player) {
		return verifyRequiredMoney(toActivator(activator), player);
	}

	public void takeRequiredMoney(ActivatorEI activator, Player player) {
		takeRequiredMoney(toActivator(activator), player);
	}

	public boolean verifyRequiredLevel(ActivatorEI activator, Player player) {
		return verifyRequiredLevel(toActivator(activator), player);
	}

	public void takeRequiredLevel(ActivatorEI activator, Player player) {
		takeRequiredLevel(toActivator(activator), player);
	}

	public boolean verifyRequiredItems(ActivatorEI activator, Player player) {
		return verifyRequiredItems(toActivator(activator), player);
	}

	public void takeRequiredItems(ActivatorEI activator, Player player) {
		takeRequiredItems(toActivator(activator), player);
	}

	/**
	 * Returns the usage to write on the item after adding usageModification, capped at the usage
	 * limit like updateLore. When the usage runs out one item of the stack is used up, and a stack
	 * of more than one gives one item away with the new usage, the rest keeping theirs. For a
	 * consume activator whose event goes on, the game itself takes the consumed item, so it is
	 * given back with the new usage while some is left.
	 */
	public int updateUsage(ExecutableItem ei, int usage, int usageModification, Player player, boolean isConsume) {
		ItemStack itemStack = ei.getItem();
		// The game takes the item only for a consume activator, and not when this object is an
		// ActivatorEI that cancels the event.
		boolean takenByGame = isConsume && !(this instanceof ActivatorEI && ((ActivatorEI) this).isCancelEvent());
		// A usage of -1 is infinite and a modification of 0 changes nothing.
		if(usage == -1 || usageModification == 0) {
			if(takenByGame) new GiveCommand().simpleGive(player, ei.getConfig(), usage);
			return usage;
		}

		int calcul;
		// Capped like updateLore: usage 5 plus 3 with limit 6 gives 6.
		if (usage + usageModification > ei.getConfig().getUsageLimit() && ei.getConfig().getUsageLimit() != -1) {
			calcul = ei.getConfig().getUsageLimit();
		} else {
			calcul = usage + usageModification;
		}

		// At zero or below one item is used up, unless the game already took it; then nothing is
		// given back.
		if(calcul <= 0) {
			if(!takenByGame) itemStack.setAmount(itemStack.getAmount()-1);
			return usage;
		}
		// Returns the old usage when an item was given away, since the stack left in hand keeps
		// it. For usage 3, change -1 and a stack of 4, the stack drops to 3, an item with usage 2
		// is given and 3 is returned.
		if(takenByGame || itemStack.getAmount() > 1) {
			if(!takenByGame) itemStack.setAmount(itemStack.getAmount()-1);
			new GiveCommand().simpleGive(player, ei.getConfig(), calcul);
			return usage;
		}
		// Only a single item not taken by the game gets the new usage back, and the caller must
		// write it onto the item.
		return calcul;
	}



	
}

/*
 * Handles player clicks on executable items inside inventories. It reads the remaining use count
 * from the item's last lore line, then walks the item's activators and fires each INVENTORY_CLICK
 * one whose configured click kind matches the click. A permission or world failure leaves the
 * handler; a failed condition, requirement, cooldown or pending confirmation skips to the next
 * activator. Activators that pass consume their requirements, log, and run their
 * placeholder-expanded commands. After the loop, the summed usage change is written to the lore
 * once.
 */
package com.solviren.executableitems.events.item;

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
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvt2 extends ItemEvt{

	@EventHandler
	public void onItemMoveInventory(InventoryClickEvent e) {

		// One placeholder set is shared by every activator's condition managers and commands, so
		// per-activator values such as the activator name are overwritten on each iteration.
		StringPlaceholder sp = new StringPlaceholder();

		if (!(e.getWhoClicked() instanceof Player)) {
			return;
		}
		Player p = (Player) e.getWhoClicked();
		sp.setPlayer(p.getName());
		sp.setPlayerUUID(p.getUniqueId()+"");
		ItemStack current;
		if (e.getCurrentItem() == null) {
			current = null;
		} else {
			current = e.getCurrentItem();
		}
		
		try {   
			if (!current.hasItemMeta()) {}
		} catch (NullPointerException exception) {}

		// If the item clicked is a Executable Item
		if(iM.isExecutableItem(current)) {
			Item item = iM.getExecutableItem(current);
			sp.setItem(item.getName());
			int use = 1;

			// A use value of -1 on the item is passed through unchanged and the lore is not read.
			if(item.getUse() == -1) {
				use = -1;
			} else {
				List<String> lore = current.getItemMeta().getLore();
				if(lore != null && lore.size() > 0) {
					String lastLore = lore.get(lore.size() - 1);
					// Pattern.quote makes the use marker literal. For example, with marker "Use: "
					// and last lore line "Use: 5", the split gives ["", "5"] and use becomes 5.
					// Without the marker, use stays 1. Text after the marker that is not an
					// integer makes Integer.valueOf throw.
					if(lastLore.contains(MessageMain.getInstance().getUse())) use = Integer.valueOf(lore.get(lore.size() - 1).split(Pattern.quote(MessageMain.getInstance().getUse()))[1]);
				}
			}
			sp.setUsage(use+"");

			int slot = e.getSlot();
			sp.setSlot(slot+"");

			boolean executed = false;
			int modification = 0;
			for(Activator activator : item.getActivators()) {

				sp.setActivator(activator.getName());

				if(activator.getOption() == Option.INVENTORY_CLICK) {

					// Shift variants count as their plain button, and CREATIVE matches all three
					// modes. Other click types match no activator.
					if((activator.getDetailedClick().equalsIgnoreCase("right") && (e.getClick() == ClickType.RIGHT || e.getClick() == ClickType.SHIFT_RIGHT || e.getClick() == ClickType.CREATIVE)) 
							|| (activator.getDetailedClick().equalsIgnoreCase("left") && (e.getClick() == ClickType.LEFT || e.getClick() == ClickType.SHIFT_LEFT || e.getClick() == ClickType.CREATIVE)) 
							|| (activator.getDetailedClick().equalsIgnoreCase("rightorleft") && (e.getClick() == ClickType.RIGHT || e.getClick() == ClickType.SHIFT_RIGHT || e.getClick() == ClickType.SHIFT_LEFT || e.getClick() == ClickType.LEFT || e.getClick() == ClickType.CREATIVE))) {

						// These two checks return from the whole handler, so no later activator
						// runs, unlike the checks below, which only skip this activator.
						if(!hasItemPerm(p, item))
							return;
						if(!isValidWorld(p, item))
							return;

						// Each condition manager is handed the shared placeholder set before it
						// verifies.
						activator.getItemCdt().getSm().setSp(sp);
						if(!activator.getItemCdt().verifConditions(current, item, p))
							continue;
						activator.getWorldCdt().getSm().setSp(sp);
						if(!activator.getWorldCdt().verifConditions(p))
							continue;
						activator.getPlayerCdt().getSm().setSp(sp);
						if(!activator.getPlayerCdt().verifConditions(p))
							continue;
						activator.getCustomCdt().getSm().setSp(sp);
						if(!activator.getCustomCdt().verifConditions(p))
							continue;

						if(!verifyRequiredExecutableItems(activator, p))
							continue;
						if(!verifyRequiredItems(activator, p)) 
							continue;
						if(!verifyRequiredMoney(activator, p))
							continue;
						if(!verifyRequiredLevel(activator, p))
							continue;

						String id = item.getIdentification();
						// The key is player name, item identification and activator id, so
						// cooldowns are kept per activator, not per item.
						Threesome<String, String, String> cooldownItem = new Threesome<String, String, String>(p.getName(), id, activator.getId()); 

						// When addCooldown returns false for a player without the no-cooldown
						// permission, the click is cancelled and this activator is skipped.
						if( !(hasNoCDPerm(p, item)) && !(addCooldown(cooldownItem, item.getName(), activator, p))) {
							e.setCancelled(true);
							continue;
						}

						boolean token = true;
						// The first matching click stores the item as pending, sends the
						// confirmation message and cancels the click. A later click with the same
						// item identification removes the entry and proceeds. A pending entry for
						// another item is replaced.
						if(activator.getCustomCdt().hasIfNeedPlayerConfirmation()) {
							if(ToolsManagement.getInstance().getNeedConfirm().containsKey(p) && item.getIdentification().equals(ToolsManagement.getInstance().getNeedConfirm().get(p).getIdentification())) {
								token = false;
								ToolsManagement.getInstance().getNeedConfirm().remove(p);
							}
							if(token) {
								ToolsManagement.getInstance().getNeedConfirm().put(p, item);
								sm.sendMessage(p, sc.coloredString(MessageMain.getInstance().getConfirmMessage()));
								e.setCancelled(true);
								continue;
							}
						}

						// Set new cooldown Map
						if( !(hasNoCDPerm(p, item)))
							ToolsManagement.getInstance().getCooldowns().replaceKey(cooldownItem, System.currentTimeMillis());
						setOtherCooldown(p, activator);

						// Requirements are taken only after every check has passed, so a skipped
						// activator consumes nothing.
						takeExecutableItems(activator, p);
						takeRequiredItems(activator, p);
						takeRequiredMoney(activator, p);
						takeRequiredLevel(activator, p); 
						if(activator.isCancelEvent())
							e.setCancelled(true);

						Logs.getInstance().createNewLog("ACTIVATOR: INVENTORY_CLICK | player:"+p.getName()+" | item: "+item.getIdentification()+ " | activatorID: "+activator.getId());

						List<String> cmds = new ArrayList<String>();
						for (String it : activator.getCommands()) {
							cmds.add(sp.replacePlaceholder(it));
						}
						cmds = prepareActionbarArgs(cmds, item);
						new PlayerCommandsExecutor(cmds, p, activator.isSilenceOutput(), p).runPlayerCommands();
						executed = true;
						// Modifications add up over executed activators; two activators of -1 give
						// -2, applied once.
						modification += activator.getUsageModification();
					}
				}
			} 

			// The lore is rewritten and the item put back only if at least one activator ran.
			if(executed) {
				updateLore(item, current, modification, p);
				e.setCurrentItem(current);
			}

		}
	}
}

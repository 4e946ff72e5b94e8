/*
 * Reacts to a block being mined with an executable item in the main hand. It fills a shared
 * placeholder set with player, block, slot, item and usage, then walks the item's activators. Each
 * MINE activator whose block filter, conditions, requirements and cooldown all pass consumes its
 * requirements, may cancel the break or change drops, and runs its player and block commands. The
 * usage changes of every activator that fired are summed and written to the lore once at the end.
 * Permission, world, requirement and cooldown helpers and the item manager come from ItemEvt.
 */
package com.solviren.executableitems.events.item;

import com.solviren.executableitems.commands.CommandsManager;
import com.solviren.executableitems.commands.runnable.PlayerCommandsExecutor;
import com.solviren.executableitems.configs.MessageMain;
import com.solviren.executableitems.events.ToolsManagement;
import com.solviren.executableitems.items.Activator;
import com.solviren.executableitems.items.Item;
import com.solviren.executableitems.items.Option;
import com.solviren.executableitems.logs.Logs;
import com.solviren.executableitems.util.SendMessage;
import com.solviren.executableitems.util.StringPlaceholder;
import com.solviren.executableitems.util.Threesome;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.inventory.ItemStack;

public class BlockBreakEvt  extends ItemEvt implements Listener{


	StringPlaceholder sp = new StringPlaceholder();
	SendMessage sm = new SendMessage();

	@EventHandler
	public void onBlockBreak(BlockBreakEvent e) {
		
		Player p = e.getPlayer();
		// The placeholder object is a field reused for every break, so each value the commands
		// need is set again here for the current player and block.
		sp.setPlayer(p.getName()); sp.setPlayerUUID(p.getUniqueId() + "");
		Block b = e.getBlock();
		sp.setBlock(b.getType().toString());
		
		ItemStack item = p.getInventory().getItemInMainHand();
		int slot = p.getInventory().getHeldItemSlot();
		sp.setSlot(slot+"");
		// An empty hand may give a null item; the catch turns that into the same early return as
		// an item without meta.
		try{
			if(!item.hasItemMeta()) {return;}}
		catch(NullPointerException error) {return;}

		if(iM.isExecutableItem(item)) {

			Item infoItem = iM.getExecutableItem(item);
			sp.setItem(infoItem.getName());
			
			// Usage stays -1 for unlimited items; otherwise it defaults to 1 and is read from the
			// last lore line when that line contains the usage marker.
			int currentUsage = 1;
			if(infoItem.getUse() == -1) {
				currentUsage = -1;
			}
			else {
				List<String> lore = item.getItemMeta().getLore();
				if(lore != null && lore.size()>0 && lore.get(lore.size()-1).contains(MessageMain.getInstance().getUse())) {
					// Pattern.quote makes the marker match literally: with a marker "Uses: " and a
					// last line "Uses: 5", the split gives ["", "5"] and usage becomes 5.
					currentUsage = Integer.valueOf(lore.get(lore.size()-1).split(Pattern.quote(MessageMain.getInstance().getUse()))[1]);
				}
			}
			sp.setUsage(currentUsage +"");
			
			
			boolean activeActivator = false;
			int usageModification = 0;
			
			for(Activator activator: infoItem.getActivators()) {
				sp.setActivator(activator.getName());
				// Only MINE activators apply, and one with a block list fires only for the listed
				// materials.
				if(activator.getOption() != Option.MINE ) {continue;}
				if(activator.hasDetailedBlocks()) {
					if(!activator.getDetailedBlocks().contains(b.getType())) {continue;} 
				}

				// A failed permission or world check ends the whole handler, while the checks
				// below skip only this activator.
				if(!hasItemPerm(p, infoItem)) {return;}
				if(!isValidWorld(p, infoItem)) {return;}
				// Each condition group's message sender gets the current placeholders before its
				// check runs.
				activator.getItemCdt().getSm().setSp(sp);
				if(!activator.getItemCdt().verifConditions(item, infoItem, p)) {continue;}
				activator.getWorldCdt().getSm().setSp(sp);
				if(!activator.getWorldCdt().verifConditions(p)) {continue;}
				activator.getPlayerCdt().getSm().setSp(sp);
				if(!activator.getPlayerCdt().verifConditions(p)) {continue;}
				activator.getCustomCdt().getSm().setSp(sp);
				if(!activator.getCustomCdt().verifConditions(p)) {continue;}
				// Requirements are only checked here; they are taken further down, after the
				// cooldown has passed.
				if(!verifyRequiredExecutableItems(activator, p)) {continue;}
				if(!verifyRequiredItems(activator, p)) {continue;}
				if(!verifyRequiredMoney(activator, p)) {continue;}
				if(!verifyRequiredLevel(activator, p)) {continue;}
				
				String identification = infoItem.getIdentification();
				Threesome<String,String,String> key = new Threesome<String,String,String>(p.getName(), identification, activator.getId());
				
				// Without the no-cooldown permission, a refused cooldown skips this activator and
				// an accepted one stores the current time under the player, item and activator
				// key.
				if(!hasNoCDPerm(p, infoItem) && !addCooldown(key, infoItem.getName(), activator, p)) {continue;}
				else if(!hasNoCDPerm(p, infoItem)){ ToolsManagement.getInstance().getCooldowns().replaceKey(key, System.currentTimeMillis()); }
				setOtherCooldown(p, activator);
				
				// Taking happens after all checks, so an activator that is skipped takes no items,
				// money or levels.
				takeExecutableItems(activator, p);
				takeRequiredItems(activator, p);
				takeRequiredMoney(activator, p);
				takeRequiredLevel(activator, p);

				List<String> convert = new ArrayList<String>(); 
				for(String s: activator.getCommands()) {
					convert.add(sp.replacePlaceholder(s)); }
				
				convert = prepareActionbarArgs(convert, infoItem);
				
				if(activator.isCancelEvent()) {
					e.setCancelled(true);
				}
				// Drops are set by every activator that fires, so the last one to fire decides.
				e.setDropItems(!activator.isDesactiveDrops());
				Logs.getInstance().createNewLog("ACTIVATOR: MINE | player:" +p.getName()+ " | block: "+ b.getType() + " | item: "+infoItem.getIdentification()+" | activatorID: "+activator.getId());
				
				new PlayerCommandsExecutor(convert,
										p, 
										activator.isSilenceOutput(),
										p).runPlayerCommands(); 
				if(activator.hasBlockCommands()) CommandsManager.getInstance().runBlockCommands(activator.getBlockCommands(), b, p, infoItem, !activator.isDesactiveDrops(), activator.isSilenceOutput());
				activeActivator = true;
				// Usage changes add up across activators; the lore is rewritten once after the
				// loop, and only when at least one fired.
				usageModification += activator.getUsageModification();
				}		
			
			if (activeActivator) updateLore(infoItem, item, usageModification, p);
				
		}
	}
}

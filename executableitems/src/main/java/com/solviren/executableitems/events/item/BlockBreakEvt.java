/*
 * Handles block breaks made with an executable item in the main hand: it reads the item's
 * remaining usage from its lore, then walks the item's MINE activators and, for each one that
 * passes the block filter, permission, world, condition, requirement and cooldown checks, consumes
 * the requirements and runs its commands. The shared placeholder object sp is filled step by step
 * with player, block, slot, item, usage and activator values and handed to each condition's
 * message sender. Usage changes from every activator that fired are summed and written back to the
 * lore once, after the loop.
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

public class BlockBreakEvt extends ItemEvt implements Listener{

	StringPlaceholder sp = new StringPlaceholder();
	SendMessage sm = new SendMessage();

	@SuppressWarnings({"unchecked", "rawtypes"})
	@EventHandler
    public void onBlockBreak(BlockBreakEvent e) {

		Player p = e.getPlayer();

		sp.setPlayer(p.getName());
		sp.setPlayerUUID(p.getUniqueId()+"");

		Block b = e.getBlock();
		sp.setBlock(b.getType().toString());

		ItemStack item = p.getInventory().getItemInMainHand();
		int slot = p.getInventory().getHeldItemSlot();

		sp.setSlot(slot+"");

		// An empty or meta-less hand ends handling here, and a NullPointerException from a null
		// stack is treated the same way.
		try { if(!item.hasItemMeta()){return;}} catch(NullPointerException except){return;}

		if(iM.isExecutableItem(item)) {

			Item it = iM.getExecutableItem(item);

			sp.setItem(it.getName());
			int usage = 1;
			// A use value of -1 is kept as -1 for the usage placeholder instead of being read from
			// the lore.
			if(it.getUse() == -1) usage = -1;
			else{
				// The remaining usage is stored in the last lore line, after the "use" label
				List<String> lore = item.getItemMeta().getLore();
				if(lore !=null && lore.size() > 0) if(lore.get(lore.size()-1).contains(MessageMain.getInstance().getUse())) {
					// Index 1 of the split is the text after the first occurrence of the use
					// label, so a line such as "Uses: 12" with the label "Uses: " gives 12.
					usage = Integer.valueOf(lore.get(lore.size()-1).split(Pattern.quote(MessageMain.getInstance().getUse()))[1]);
				}
			}
			sp.setUsage(usage+"");

			// Accumulates the usage modification of every activator that runs during this event.
			int modifFromActivator = 0;
			// Set once any activator has run, so the lore is only rewritten when usage could have
			// changed.
			boolean u = false;

			List<Activator> activators = it.getActivators();

			for(Activator activator : activators) {

				sp.setActivator(activator.getName());

				if(activator.getOption() != Option.MINE) continue;
				// When an activator lists specific blocks, any other broken block type skips that
				// activator.
				if(activator.hasDetailedBlocks()) if(!activator.getDetailedBlocks().contains(b.getType())) continue;

				//Si il y a pas la perm pour cette item je return automatiquement car la verif peut être faite que avec le premier activator
				if(!hasItemPerm(p, it)) return;

				//Si on bon monde à break le block
				if(!isValidWorld(p, it)) return;

				// Each condition group gets the current sp before its check, so its messages use
				// this event's player, block and activator values.
				activator.getItemCdt().getSm().setSp(sp);
				if(!activator.getItemCdt().verifConditions(item, it, p)) continue;

				activator.getWorldCdt().getSm().setSp(sp);
				if(!activator.getWorldCdt().verifConditions(p)) continue;

				activator.getPlayerCdt().getSm().setSp(sp);
				if(!activator.getPlayerCdt().verifConditions(p)) continue;

				activator.getCustomCdt().getSm().setSp(sp);
				if(!activator.getCustomCdt().verifConditions(p)) continue;

				// All requirements are checked before any is taken, so a failing requirement
				// consumes nothing.
				if(!verifyRequiredExecutableItems(activator, p)) continue;
				if(!verifyRequiredItems(activator, p)) continue;
				if(!verifyRequiredMoney(activator, p)) continue;
				if(!verifyRequiredLevel(activator, p)) continue;

				//Je check si luser a la permission de la bypass,
				String id = it.getIdentification();
				// The cooldown key combines player name, item identification and activator id, so
				// cooldowns are per player, per item, per activator.
				Threesome threesome = new Threesome<>(p.getName(), id, activator.getId() );
				// Players holding the no-cooldown permission skip both the cooldown check and the
				// timestamp below.
				if(!hasNoCDPerm(p, it)) if(!addCooldown(threesome, it.getName(), activator, p)) continue;


				// Stores the current time as the start of this activator's cooldown for this
				// player.
				if(!hasNoCDPerm(p, it)) ToolsManagement.getInstance().getCooldowns().replaceKey(threesome, System.currentTimeMillis());
				setOtherCooldown(p, activator);

				takeExecutableItems(activator, p);
				takeRequiredItems(activator, p);
				takeRequiredMoney(activator, p);
				takeRequiredLevel(activator, p);

				List<String> commands = new ArrayList<String>();
				for(String command : activator.getCommands()){
					command = sp.replacePlaceholder(command);
					commands.add(command);
				}
				List<String> commandsWithoutActionbar = prepareActionbarArgs(commands, it);

				if(activator.isCancelEvent()) e.setCancelled(true);
				// Each activator that runs overwrites the drop setting, so the last one to fire
				// decides whether the block drops items.
				e.setDropItems(!activator.isDesactiveDrops());

				u = true;
				modifFromActivator = modifFromActivator + activator.getUsageModification();

				Logs.getInstance().createNewLog("ACTIVATOR: MINE | player:"+p.getName()+" | block: "+b.getType()+" | item: "+it.getIdentification()+" | activatorID: "+activator.getId());
				(new PlayerCommandsExecutor(commandsWithoutActionbar, p, activator.isSilenceOutput(), p)).runPlayerCommands();

				if(activator.hasBlockCommands()) {
					// Block commands receive the broken block and whether drops are still enabled.
					CommandsManager.getInstance().runBlockCommands(activator.getBlockCommands(), b, p, it, !activator.isDesactiveDrops(), activator.isSilenceOutput());
				}
			}
			// The summed modification is applied in a single lore update, so several activators
			// firing on one break adjust usage together.
			if(u) {
				//Uptade Lore
				updateLore(it, item,modifFromActivator, p);
			}
	    }
    }
}

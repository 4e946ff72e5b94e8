/*
 * Handles drop sources that exist only on newer servers: items dropped by any entity and items
 * produced by a broken block. Valid executable items are optionally logged and passed to
 * actionWhenDropped. The ItemSpawnEvent handler here only logs and does not call
 * actionWhenDropped.
 */
package com.solviren.executableitems.listeners;

import com.solviren.executableitems.configs.GeneralConfig;
import com.solviren.executableitems.executableitems.ExecutableItemObject;
import com.solviren.score.utils.logging.Utils;

import org.bukkit.entity.Item;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockDropItemEvent;
import org.bukkit.event.entity.EntityDropItemEvent;
import org.bukkit.event.entity.ItemSpawnEvent;

public class DropEventAbove1v12 implements Listener {

	@EventHandler(priority = EventPriority.LOW, ignoreCancelled = true)
	public void onEntityDropItemEvent(EntityDropItemEvent e) {

		ExecutableItemObject ei = new ExecutableItemObject(e.getItemDrop().getItemStack());
		if (!ei.isValid())
			return;

		// e.getEntity() is concatenated directly, so the log shows the entity's toString rather
		// than a player name.
		if (GeneralConfig.getInstance().getLogs().get(GeneralConfig.LOGS.DROPPED))
			Utils.sendConsoleMsg("&bExecutableItems &7EI DROPPED: x" + e.getItemDrop().getItemStack().getAmount() + " &e"
					+ ei.getConfig().getId() + " &7by &a" + e.getEntity() + " &7at &6"
					+ e.getEntity().getLocation().getBlockX() + " " + e.getEntity().getLocation().getBlockY()
					+ " " + e.getEntity().getLocation().getBlockZ() + " &7in &6" + e.getEntity().getWorld().getName());

		ei.getConfig().actionWhenDropped(e.getItemDrop());
	}

	@EventHandler(priority = EventPriority.LOW, ignoreCancelled = true)
	public void onBlockDropItemEvent(BlockDropItemEvent e) {

		// A block break can yield several item entities, so each one is checked on its own. A
		// non-executable stack is skipped with continue rather than ending the loop.
		for(Item item : e.getItems()) {
			ExecutableItemObject ei = new ExecutableItemObject(item.getItemStack());
			if (!ei.isValid())
				continue;

			// For block drops, the position and world logged are those of the player who broke the
			// block, not of the block or the dropped item.
			if (GeneralConfig.getInstance().getLogs().get(GeneralConfig.LOGS.DROPPED))
				Utils.sendConsoleMsg("&bExecutableItems &7EI DROPPED: x" + item.getItemStack().getAmount() + " &e"
						+ ei.getConfig().getId() + " &7by &a" + e.getPlayer().getName() + " &7at &6"
						+ e.getPlayer().getLocation().getBlockX() + " " + e.getPlayer().getLocation().getBlockY()
						+ " " + e.getPlayer().getLocation().getBlockZ() + " &7in &6"
						+ e.getPlayer().getWorld().getName());

			ei.getConfig().actionWhenDropped(item);
		}
	}

	/**
	 * With the SPAWNED option on, this handler logs each spawn and has no other effect.
	 */
	@EventHandler(priority = EventPriority.LOW, ignoreCancelled = true)
	public void onItemSpawnEvent(ItemSpawnEvent e) {

		ExecutableItemObject ei = new ExecutableItemObject(e.getEntity().getItemStack());
		if (!ei.isValid())
			return;

		if (GeneralConfig.getInstance().getLogs().get(GeneralConfig.LOGS.SPAWNED))
			Utils.sendConsoleMsg("&bExecutableItems &7EI SPAWNED: x" + e.getEntity().getItemStack().getAmount() + " &e"
					+ ei.getConfig().getId() + " &7at &6" + e.getEntity().getLocation().getBlockX() + " "
					+ e.getEntity().getLocation().getBlockY() + " " + e.getEntity().getLocation().getBlockZ()
					+ " &7in &6" + e.getEntity().getLocation().getWorld().getName());

	}
}

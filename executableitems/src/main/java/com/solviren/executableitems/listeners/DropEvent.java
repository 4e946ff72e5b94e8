/*
 * Runs an executable item's dropped behaviour whenever one appears in the world as an item entity,
 * either dropped by a player or spawned by any other cause. Each handler wraps the stack in an
 * ExecutableItemObject and ignores non-executable stacks. It logs to the console when the matching
 * log option is on, then passes the Item entity to the item config's actionWhenDropped.
 */
package com.solviren.executableitems.listeners;

import com.solviren.executableitems.configs.GeneralConfig;
import com.solviren.executableitems.executableitems.ExecutableItemObject;
import com.solviren.score.utils.logging.Utils;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.ItemSpawnEvent;
import org.bukkit.event.player.PlayerDropItemEvent;

public class DropEvent implements Listener {

	/**
	 * LOW priority with ignoreCancelled lets later handlers still cancel the drop after the action
	 * has run, but skips drops that were already cancelled.
	 */
	@EventHandler(priority = EventPriority.LOW, ignoreCancelled = true)
	public void onPlayerDropItemEvent(PlayerDropItemEvent e) {

		ExecutableItemObject ei = new ExecutableItemObject(e.getItemDrop().getItemStack());
		if (!ei.isValid())
			return;

		// The DROPPED log option controls only the console line; actionWhenDropped runs regardless
		// of it.
		if (GeneralConfig.getInstance().getLogs().get(GeneralConfig.LOGS.DROPPED))
			Utils.sendConsoleMsg("&bExecutableItems &7EI DROPPED: x" + e.getItemDrop().getItemStack().getAmount() + " &e"
					+ ei.getConfig().getId() + " &7by &a" + e.getPlayer().getName() + " &7at &6"
					+ e.getPlayer().getLocation().getBlockX() + " " + e.getPlayer().getLocation().getBlockY()
					+ " " + e.getPlayer().getLocation().getBlockZ() + " &7in &6"
					+ e.getPlayer().getWorld().getName());

		ei.getConfig().actionWhenDropped(e.getItemDrop());
	}

	/**
	 * ItemSpawnEvent fires for any item entity entering the world. A stack dropped by a player can
	 * therefore reach both handlers, and actionWhenDropped can run for each.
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

		ei.getConfig().actionWhenDropped(e.getEntity());
	}
}

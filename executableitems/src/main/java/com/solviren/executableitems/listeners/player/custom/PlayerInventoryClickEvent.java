/*
 * Fires INVENTORY_CLICK for left and right clicks, plain or shifted, in any inventory not held by
 * an SCore GUI, against the clicked stack or else the cursor stack. runInventoryClick is static
 * and does all the work, so it can run without the listener instance.
 */
package com.solviren.executableitems.listeners.player.custom;

import com.solviren.executableitems.executableitems.activators.Option;
import com.solviren.executableitems.listeners.EventsManager;
import com.solviren.score.menu.GUI;
import com.solviren.score.sobject.sactivator.EventInfo;
import com.solviren.score.utils.emums.DetailedClick;

import java.util.Optional;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

public class PlayerInventoryClickEvent implements Listener{

	public static void runInventoryClick(InventoryClickEvent e) {
		// Exclude SCore GUIs
        if(e.getInventory().getHolder() instanceof GUI) return;

		ItemStack itemStack = e.getCurrentItem();
		// When nothing is in the clicked slot, the stack on the cursor is used instead.
		if(itemStack == null) itemStack = e.getCursor();
		Player p = (Player) e.getWhoClicked();
		// getSlot is the index within the clicked inventory, so the same number can point into
		// either the top or the player inventory.
		int slot = e.getSlot();
		ClickType cT = e.getClick();

		EventInfo eInfo = new EventInfo(e);
		
		eInfo.setPlayer(Optional.of(p));
		// LEFT and SHIFT_LEFT map to LEFT, RIGHT and SHIFT_RIGHT to RIGHT; every other click type,
		// e.g. middle or number key, returns with no activation.
		if (!cT.equals(ClickType.LEFT) && !cT.equals(ClickType.SHIFT_LEFT)) {
			if (!cT.equals(ClickType.RIGHT) && !cT.equals(ClickType.SHIFT_RIGHT))
				return;
			eInfo.setDetailedClick(Optional.of(DetailedClick.RIGHT));
		} else
			eInfo.setDetailedClick(Optional.of(DetailedClick.LEFT)); 

		eInfo.setOption(Option.INVENTORY_CLICK);
		EventsManager.getInstance().activeOptionForPlayerForItemStack(p, itemStack, slot, eInfo);
	}

	@EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
	public void onInventoryClickEvent(InventoryClickEvent e) {
		runInventoryClick(e);
	}
}

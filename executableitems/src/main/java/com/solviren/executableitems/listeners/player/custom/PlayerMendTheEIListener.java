/*
 * Fires PLAYER_MEND_THE_EI when an item is repaired by mending, converting the event's equipment
 * slot into a player inventory index for the activation.
 */
package com.solviren.executableitems.listeners.player.custom;

import com.solviren.executableitems.executableitems.activators.Option;
import com.solviren.executableitems.listeners.EventsManager;
import com.solviren.score.sobject.sactivator.EventInfo;

import java.util.Optional;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerItemMendEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;

public class PlayerMendTheEIListener implements Listener{

	@EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
	public void onPlayerItemMendEvent(PlayerItemMendEvent e) {

		Player p = e.getPlayer();
		ItemStack item = e.getItem();

		EventInfo eInfo = new EventInfo(e);
		eInfo.setPlayer(Optional.of(e.getPlayer()));
		eInfo.setForceMainHand(true);

		eInfo.setOption(Option.PLAYER_MEND_THE_EI);
		EventsManager.getInstance().activeOptionForPlayerForItemStack(p, item, getSlotIndex(p, e.getSlot()), eInfo);
	}

	/**
	 * HAND gives the held hotbar slot, OFF_HAND 40, and FEET, LEGS, CHEST and HEAD 36 to 39 in
	 * that order. Any other constant falls back to its enum ordinal.
	 */
	private int getSlotIndex(Player p, EquipmentSlot slot) {
		switch (slot) {
			case HAND: return p.getInventory().getHeldItemSlot();
			case OFF_HAND: return 40;
			case FEET: return 36;
			case LEGS: return 37;
			case CHEST: return 38;
			case HEAD: return 39;
			default: return slot.ordinal();
		}
	}
}

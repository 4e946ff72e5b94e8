/*
 * Fires PLAYER_CONSUME_THE_EI for each item consumption, passing the consumed stack and the
 * inventory slot it came from.
 */
package com.solviren.executableitems.listeners.player.custom;

import com.solviren.executableitems.executableitems.activators.Option;
import com.solviren.executableitems.listeners.EventsManager;
import com.solviren.score.SCore;
import com.solviren.score.sobject.sactivator.EventInfo;

import java.util.Optional;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.inventory.EquipmentSlot;

public class PlayerConsumeTheEIListener implements Listener{

	/**
	 * Default priority without ignoreCancelled, so this also runs for consumptions already
	 * cancelled.
	 */
	@EventHandler
	public void onPlayerItemConsumeEvent(PlayerItemConsumeEvent e) {

		EventInfo eInfo = new EventInfo(e);
		eInfo.setPlayer(Optional.of(e.getPlayer()));

		// The held hotbar slot is the default; off-hand use maps to 40. getHand is only read above
		// 1.11, so older servers always report the held slot.
		int slot = e.getPlayer().getInventory().getHeldItemSlot();
		if(!SCore.is1v11Less()) {
			if(e.getHand() == EquipmentSlot.OFF_HAND) {
				slot = 40;
			}
		}

		eInfo.setOption(Option.PLAYER_CONSUME_THE_EI);
		EventsManager.getInstance().activeOptionForPlayerForItemStack(e.getPlayer(), e.getItem(), slot, eInfo);
	}
}

/*
 * Registers every Bukkit listener of the plugin once, choosing some of them by server version and
 * installed integrations. A lazily created single instance receives the plugin through setup,
 * which then performs all registrations with that plugin as owner.
 */
package com.solviren.executableitems.listeners;

import com.solviren.executableitems.ExecutableItems;
import com.solviren.executableitems.editor.EditorInteractionsListener;
import com.solviren.executableitems.listeners.antidupe.AntiDupe;
import com.solviren.executableitems.listeners.autoowner.AutoOwnerEvt;
import com.solviren.executableitems.listeners.block.BlockEvt;
import com.solviren.executableitems.listeners.entity.EntityEvt;
import com.solviren.executableitems.listeners.player.PlayerEvt;
import com.solviren.executableitems.listeners.player.PlayerFirstJoin;
import com.solviren.executableitems.listeners.player.plot.PlayerEnterPlotEventEI;
import com.solviren.executableitems.listeners.player.plot.PlayerLeavePlotEventEI;
import com.solviren.executableitems.listeners.projectiles.ProjectileLaunchEvent;
import com.solviren.executableitems.listeners.restrictions.ItemDamageEvent;
import com.solviren.executableitems.listeners.restrictions.ResctrictionsEvt;
import com.solviren.executableitems.listeners.restrictions.Restrictions1v8Events;
import com.solviren.executableitems.listeners.restrictions.Restrictions1v8PlusEvents;
import com.solviren.score.SCore;

public class EventsHandler {

	private static EventsHandler instance;

	public static EventsHandler getInstance() {
		if (instance == null) {
			instance = new EventsHandler();
		}
		return instance;
	}

	/**
	 * Stays null until setup runs, so setupEvents must not be called before setup.
	 */
	private ExecutableItems main;

	public void setup(ExecutableItems main) {
		this.main = main;
		setupEvents();
	}

	public void setupEvents() {

		main.getServer().getPluginManager().registerEvents(new PlayerFirstJoin(), main);
		main.getServer().getPluginManager().registerEvents(PlayerDeath.getInstance(), main);

		// 1.20.5+
		if(SCore.is1v20v5Plus()) {
			// Must be 1.20.5+
			main.getServer().getPluginManager().registerEvents(new JoinForTPackListener(), main);
		}



		// On newer servers DropEventAbove1v12 is registered alongside DropEvent, not instead of
		// it, so both receive ItemSpawnEvent.
		if (!SCore.is1v12Less())
			main.getServer().getPluginManager().registerEvents(new DropEventAbove1v12(), main);
		main.getServer().getPluginManager().registerEvents(new DropEvent(), main);

		// Servers at or below 1.11 get the 1.8-style pickup-limit and restriction listeners. Only
		// newer servers register AntiDupe and MultipleUsagesFuelEvent.
		if (SCore.is1v11Less()) {
			main.getServer().getPluginManager().registerEvents(new PlayerPickupLimit1v8(), main);
			main.getServer().getPluginManager().registerEvents(new Restrictions1v8Events(), main);
			
		} else {
			main.getServer().getPluginManager().registerEvents(new PlayerPickupLimit(), main);
			main.getServer().getPluginManager().registerEvents(new Restrictions1v8PlusEvents(), main);
			main.getServer().getPluginManager().registerEvents(new AntiDupe(), main);
			main.getServer().getPluginManager().registerEvents(new MultipleUsagesFuelEvent(), main);
		}
		
		main.getServer().getPluginManager().registerEvents(new ResctrictionsEvt(), main);
		main.getServer().getPluginManager().registerEvents(new PlayerChangedWorldEvt(), main);
		
		// The plot enter and leave listeners are only constructed here, not passed to
		// registerEvents, and are created only when PlotSquared is present.
		if (SCore.hasPlotSquared) {
			new PlayerEnterPlotEventEI();
			new PlayerLeavePlotEventEI();
		}
	
		// The listeners from here to the end are registered on every server version.
		main.getServer().getPluginManager().registerEvents(new PlayerEvt(), main);
		main.getServer().getPluginManager().registerEvents(new BlockEvt(), main);
		main.getServer().getPluginManager().registerEvents(new EntityEvt(), main);
		main.getServer().getPluginManager().registerEvents(new ProjectileLaunchEvent(), main);
		main.getServer().getPluginManager().registerEvents(new AutoOwnerEvt(), main);
		main.getServer().getPluginManager().registerEvents(new ItemDamageEvent(), main);
		main.getServer().getPluginManager().registerEvents(new DelayConsumeAfterDeath(), main);

		main.getServer().getPluginManager().registerEvents(new EditorInteractionsListener(), main);


	}
}

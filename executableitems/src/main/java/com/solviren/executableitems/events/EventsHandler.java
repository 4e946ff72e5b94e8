/*
 * Registers every listener for the plugin with Bukkit once the main plugin instance is known.
 * Server version checks pick between the newer listener set and the 1.8-era variants for pickup
 * limits and restrictions. PlotSquared enter and leave handlers are created only when that plugin
 * is present. setup must run before setupEvents, because setupEvents reads the stored plugin
 * reference.
 */
package com.solviren.executableitems.events;

import com.solviren.executableitems.ExecutableItems;
import com.solviren.executableitems.editor.EditorInteractionsListener;
import com.solviren.executableitems.events.antidupe.AntiDupe;
import com.solviren.executableitems.events.autoowner.AutoOwnerEvt;
import com.solviren.executableitems.events.block.BlockEvt;
import com.solviren.executableitems.events.entity.EntityEvt;
import com.solviren.executableitems.events.inventory.InventoryEvt;
import com.solviren.executableitems.events.player.PlayerEvt;
import com.solviren.executableitems.events.player.PlayerFirstJoin;
import com.solviren.executableitems.events.player.plot.PlayerEnterPlotEventEI;
import com.solviren.executableitems.events.player.plot.PlayerLeavePlotEventEI;
import com.solviren.executableitems.events.projectiles.ProjectileLaunchEvent;
import com.solviren.executableitems.events.restrictions.ItemDamageEvent;
import com.solviren.executableitems.events.restrictions.ResctrictionsEvt;
import com.solviren.executableitems.events.restrictions.Restrictions1v8Events;
import com.solviren.executableitems.events.restrictions.Restrictions1v8PlusEvents;
import com.solviren.score.SCore;

public class EventsHandler{

    /**
     * Lazily created singleton, without synchronization.
     */
    private static EventsHandler instance;
    /**
     * Null until setup is called. Every registerEvents call needs it as the owning plugin.
     */
    private ExecutableItems main;

    public static EventsHandler getInstance() {
        if (instance == null) {
            instance = new EventsHandler();
        }
        return instance;
    }

    /**
     * Stores the plugin first, then registers, so the listeners are bound to a non-null owner.
     */
    public void setup(ExecutableItems main) {
        this.main = main;

        setupEvents();
    }

    /**
     * Each call creates fresh listener objects and registers them again, so calling it more than
     * once adds duplicate handlers.
     */
    public void setupEvents() {
        // Register all events, some depending on the server version
        main.getServer().getPluginManager().registerEvents(new PlayerFirstJoin(), main);
        // Registers the PlayerDeath singleton rather than a new instance, so a later
        // PlayerDeath.getInstance().serverStop() works on the same saved-items map the events
        // fill.
        main.getServer().getPluginManager().registerEvents(PlayerDeath.getInstance(), main);
        // Only on servers newer than 1.12. The plain DropEvent below is registered on every
        // version.
        if (!SCore.is1v12Less()) main.getServer().getPluginManager().registerEvents(new DropEventAbove1v12(), main);
        main.getServer().getPluginManager().registerEvents(new DropEvent(), main);
        // On servers newer than 1.11, the modern pickup-limit, restriction, anti-dupe and fuel
        // listeners are used; older servers get the 1v8 variants in the else branch.
        if (!SCore.is1v11Less()) {
            main.getServer().getPluginManager().registerEvents(new PlayerPickupLimit(), main);
            main.getServer().getPluginManager().registerEvents(new Restrictions1v8PlusEvents(), main);
            main.getServer().getPluginManager().registerEvents(new AntiDupe(), main);
            main.getServer().getPluginManager().registerEvents(new MultipleUsagesFuelEvent() , main);
        } else {
            main.getServer().getPluginManager().registerEvents(new PlayerPickupLimit1v8(), main);
            main.getServer().getPluginManager().registerEvents(new Restrictions1v8Events(), main);
        }
        main.getServer().getPluginManager().registerEvents(new ResctrictionsEvt(), main);
        main.getServer().getPluginManager().registerEvents(new PlayerChangedWorldEvt(), main);
        if (SCore.hasPlotSquared) {
            // These plot handlers are only constructed here and are not passed to registerEvents.
            new PlayerEnterPlotEventEI();
            new PlayerLeavePlotEventEI();
        }
        main.getServer().getPluginManager().registerEvents(new PlayerEvt(), main);
        main.getServer().getPluginManager().registerEvents(new BlockEvt(), main);
        main.getServer().getPluginManager().registerEvents(new EntityEvt(), main);
        main.getServer().getPluginManager().registerEvents(new InventoryEvt(), main);
        main.getServer().getPluginManager().registerEvents(new ProjectileLaunchEvent(), main);
        main.getServer().getPluginManager().registerEvents(new AutoOwnerEvt(), main);
        main.getServer().getPluginManager().registerEvents(new ItemDamageEvent(), main);
        main.getServer().getPluginManager().registerEvents(new EditorInteractionsListener(), main);
    }

}

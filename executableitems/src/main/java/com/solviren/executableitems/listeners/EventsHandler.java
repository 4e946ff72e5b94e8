/*
 * Registers the plugin's event listeners with the server's plugin manager, choosing which variants
 * apply from the server version and platform checks in SCore. One shared instance is handed out by
 * getInstance. setup stores the plugin and then registers everything, so setupEvents depends on
 * setup having stored the plugin first. Each registerEvents call attaches a fresh listener object,
 * so running the registration twice would attach every listener twice.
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
import com.solviren.executableitems.listeners.projectiles.ProjectileLaunchEventPaper;
import com.solviren.executableitems.listeners.projectiles.ProjectileLaunchEventSpigot_trident_dupe_possible;
import com.solviren.executableitems.listeners.restrictions.ItemDamageEvent;
import com.solviren.executableitems.listeners.restrictions.ResctrictionsEvt;
import com.solviren.executableitems.listeners.restrictions.Restrictions1v8Events;
import com.solviren.executableitems.listeners.restrictions.Restrictions1v8PlusEvents;
import com.solviren.executableitems.listeners.restrictions.VillagerRestriction1v14PlusEvt;
import com.solviren.score.SCore;

import org.bukkit.plugin.PluginManager;

public class EventsHandler {

    private static EventsHandler instance;
    /**
     * Plugin used both to reach the plugin manager and as the owner of each registration; it stays
     * null until setup runs.
     */
    private ExecutableItems main;
    

    /**
     * Creates the instance on first call, and every later call returns that same object.
     */
    public static EventsHandler getInstance() {
        if (instance == null)
            instance = new EventsHandler();
        return instance;
    }

    public void setup(ExecutableItems main) {
        this.main = main;
        setupEvents();
    }

    /**
     * Calling this before setup fails, because main is still null.
     */
    public void setupEvents() {

        PluginManager pm = main.getServer().getPluginManager();
        pm.registerEvents(new PlayerFirstJoin(), main);

        pm.registerEvents(PlayerDeath.getInstance(), main);

        // The texture-pack join listener is only registered on 1.20.5 and newer.
        if(SCore.is1v20v5Plus()) pm.registerEvents(new JoinForTPackListener(), main);

        // DROP EVENT
        if (!SCore.is1v12Less()) pm.registerEvents(new DropEventAbove1v12(), main);
        // DropEvent is registered on every version; on 1.12 and newer, DropEventAbove1v12 is
        // registered alongside it.
        pm.registerEvents(new DropEvent(), main);

        // With PICK UP LIMIT and 1v8Plus
        if (!SCore.is1v11Less()) {
            pm.registerEvents(new PlayerPickupLimit(), main);
            pm.registerEvents(new Restrictions1v8PlusEvents(), main);
            pm.registerEvents(new AntiDupe(), main);
            pm.registerEvents(new MultipleUsagesFuelEvent(), main);
        } else {
            pm.registerEvents(new PlayerPickupLimit1v8(), main);
            pm.registerEvents(new Restrictions1v8Events(), main);
        }

        pm.registerEvents(new ResctrictionsEvt(), main);

        if (!SCore.is1v8()) pm.registerEvents(new KeepNameInAnvilListener(), main);

        if (!SCore.is1v13Less()) pm.registerEvents(new VillagerRestriction1v14PlusEvt(), main);

        pm.registerEvents(new PlayerChangedWorldEvt(), main);

        // The plot enter and leave listeners are only constructed here and never passed to
        // registerEvents, and only when PlotSquared is present.
        if (SCore.hasPlotSquared) {
            new PlayerEnterPlotEventEI();
            new PlayerLeavePlotEventEI();
        }

        pm.registerEvents(new PlayerEvt(), main);

        pm.registerEvents(new BlockEvt(), main);

        pm.registerEvents(new EntityEvt(), main);

        // Paper or its forks on 1.12 and newer get the shared launch listener plus the Paper one.
        // Every other server gets the Spigot launch listener instead, never both.
        if (SCore.isPaperOrFork() && !SCore.is1v12Less()) {
            pm.registerEvents(ProjectileLaunchEvent.getInstance(), main);
            pm.registerEvents(new ProjectileLaunchEventPaper(), main);
        } else {
            pm.registerEvents(new ProjectileLaunchEventSpigot_trident_dupe_possible(), main);
        }

        pm.registerEvents(new AutoOwnerEvt(), main);

        pm.registerEvents(new ItemDamageEvent(), main);

        pm.registerEvents(new DelayConsumeAfterDeath(), main);

        pm.registerEvents(new EditorInteractionsListener(), main);

    }
}

/*
 * Lets furnace and brewing-stand fuel that is an executable item with several usages last longer.
 * A single fuel item is kept in place: its usage counter drops by one instead of the item being
 * used up. A stack of more than one cancels the burn or fuel event.
 */
package com.solviren.executableitems.events;

import com.solviren.executableitems.executableitems.ExecutableItemObject;
import com.solviren.score.utils.DynamicMeta;

import org.bukkit.event.Cancellable;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.BrewingStandFuelEvent;
import org.bukkit.event.inventory.FurnaceBurnEvent;
import org.bukkit.inventory.ItemStack;

public class MultipleUsagesFuelEvent implements Listener {

    @EventHandler
    public void onFurnaceBurnEvent(FurnaceBurnEvent e) {
        modifyFuel(e.getFuel(), e);
    }

    @EventHandler
    public void onBrewingStandFuelEvent(BrewingStandFuelEvent e) {
        modifyFuel(e.getFuel(), e);
    }

    /**
     * Works only on valid executable items with a usage other than 0 or 1. It edits the fuel stack
     * in place through its item meta.
     */
    public void modifyFuel(ItemStack item, Cancellable e) {

        ExecutableItemObject ei = new ExecutableItemObject(item);
        if(!ei.isValid()) return;

        ei.loadExecutableItemInfos();
        ei.getConfig();

        int usage = ei.getUsage();
        // Usages of 0 or 1 are left to ordinary consumption.
        if(usage == 0 || usage == 1) return;

        // A stack of more than one cannot be tracked through one shared usage count, so the event
        // is cancelled.
        if(item.getAmount() > 1) {
            e.setCancelled(true);
        }
        else{

            DynamicMeta dMeta = new DynamicMeta(ei.getItem().getItemMeta());
            // Raises the amount from 1 to 2, so one unit remains after the fuel is consumed.
            item.setAmount(item.getAmount()+1);

            // -1 is passed through unchanged; otherwise the count goes down by one, for example 5
            // becomes 4.
            if(usage == -1) ei.refreshUsage(dMeta, -1, true);
            else ei.refreshUsage(dMeta, usage-1, true);
            item.setItemMeta(dMeta.getMeta());

        }

    }
}

/*
 * Lets a multi-use executable item serve as furnace or brewing stand fuel without being used up:
 * the fuel is kept and its usage count goes down by one instead. Both fuel events pass through
 * modifyFuel. It leaves items with usage 0 or 1 to be consumed normally and cancels the event for
 * stacks larger than one. The same DynamicMeta is shared by the item lookup, the info load and the
 * usage refresh, and is then written back onto the item.
 */
package com.solviren.executableitems.listeners;

import com.solviren.executableitems.executableitems.ExecutableItemObject;
import com.solviren.score.utils.DynamicMeta;

import org.bukkit.block.BlockState;
import org.bukkit.block.Furnace;
import org.bukkit.event.Cancellable;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.BrewingStandFuelEvent;
import org.bukkit.event.inventory.FurnaceBurnEvent;
import org.bukkit.inventory.ItemStack;

public class MultipleUsagesFuelEvent implements Listener {
    /**
     * Probed once when the class loads, because setConsumeFuel exists on FurnaceBurnEvent only in
     * some server APIs.
     */
    private static final boolean HAS_SET_CONSUME_FUEL = hasSetConsumeFuel();

    private static boolean hasSetConsumeFuel() {
        try {
            FurnaceBurnEvent.class.getMethod("setConsumeFuel", boolean.class);
            return true;
        } catch (NoSuchMethodException ignored) {

        }
        return false;
    }

    @EventHandler(ignoreCancelled = true)
    public void onFurnaceBurnEvent(FurnaceBurnEvent e) {
        BlockState state = e.getBlock().getState();
        if (state instanceof Furnace) {
            // A furnace that still has burn time left is skipped, so the item is handled only when
            // it is actually about to be burned.
            if (((Furnace) state).getBurnTime() > 0) return;
        }

        modifyFuel(e.getFuel(), e);
    }

    @EventHandler(ignoreCancelled = true)
    public void onBrewingStandFuelEvent(BrewingStandFuelEvent e) {
        modifyFuel(e.getFuel(), e);
    }

    public void modifyFuel(ItemStack item, Cancellable e) {
        DynamicMeta dMeta = new DynamicMeta(null);
        ExecutableItemObject ei = new ExecutableItemObject(item, true, dMeta);

        if (ei.isValid()) {
            ei.loadExecutableItemInfos(dMeta);

            int usage = ei.getUsage();
            if (usage == 0 || usage == 1) return;

            // Only a single fuel item is handled; a stack cancels the event
            if (item.getAmount() > 1) {
                e.setCancelled(true);
            } else {
                // The fuel item must not be consumed
                if (e instanceof BrewingStandFuelEvent) {
                    ((BrewingStandFuelEvent) e).setConsuming(false);
                } else if (HAS_SET_CONSUME_FUEL && e instanceof FurnaceBurnEvent) {
                    ((FurnaceBurnEvent) e).setConsumeFuel(false);
                } else {
                    // Fallback when fuel consumption cannot be turned off: raising the amount by
                    // one offsets the one item the server removes.
                    item.setAmount(item.getAmount() + 1);
                }

                // -1 is kept as is; any other value is lowered by one, so a usage of 3 becomes 2.
                // The meta is then written back so the stack shows the new count.
                if (usage == -1) ei.refreshUsage(dMeta, -1, true);
                else ei.refreshUsage(dMeta, usage - 1, true);
                item.setItemMeta(dMeta.getMeta());
            }
        }

    }
}

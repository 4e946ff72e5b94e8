// Stand-in for the Bukkit API (org.bukkit.event.inventory.TradeSelectEvent): a player selects a trade in a merchant view.
package org.bukkit.event.inventory;

import org.bukkit.event.HandlerList;
import org.bukkit.inventory.InventoryView;

public class TradeSelectEvent extends InventoryInteractEvent {

    private static final HandlerList handlers = new HandlerList();

    public TradeSelectEvent(InventoryView transaction, int newIndex) {
        super(transaction);
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }
}

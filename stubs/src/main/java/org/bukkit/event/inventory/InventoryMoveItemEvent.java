// Stand-in for the Bukkit API (org.bukkit.event.inventory.InventoryMoveItemEvent): a block or entity (e.g. a hopper) moves an item between inventories.
package org.bukkit.event.inventory;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryMoveItemEvent extends Event implements Cancellable {

    private static final HandlerList handlers = new HandlerList();
    private boolean cancel;
    private final Inventory sourceInventory;
    private final Inventory destinationInventory;
    private final ItemStack itemStack;

    public InventoryMoveItemEvent(Inventory sourceInventory, ItemStack itemStack, Inventory destinationInventory, boolean didSourceInitiate) {
        this.sourceInventory = sourceInventory;
        this.itemStack = itemStack;
        this.destinationInventory = destinationInventory;
    }

    public Inventory getSource() {
        return sourceInventory;
    }

    public ItemStack getItem() {
        return itemStack.clone();
    }

    public Inventory getDestination() {
        return destinationInventory;
    }

    @Override
    public boolean isCancelled() {
        return cancel;
    }

    @Override
    public void setCancelled(boolean cancel) {
        this.cancel = cancel;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }
}

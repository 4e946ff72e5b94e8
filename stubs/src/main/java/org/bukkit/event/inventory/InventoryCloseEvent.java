// Stand-in for the Bukkit API (org.bukkit.event.inventory.InventoryCloseEvent): a player closes an inventory.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.InventoryView;

public class InventoryCloseEvent extends InventoryEvent {

    private static final HandlerList handlers = new HandlerList();
    private final Reason reason;

    public InventoryCloseEvent(InventoryView transaction) {
        this(transaction, Reason.UNKNOWN);
    }

    public InventoryCloseEvent(InventoryView transaction, Reason reason) {
        super(transaction);
        this.reason = reason;
    }

    public final HumanEntity getPlayer() {
        return transaction.getPlayer();
    }

    public Reason getReason() {
        return reason;
    }

    public enum Reason {
        UNKNOWN,
        TELEPORT,
        CANT_USE,
        UNLOADED,
        OPEN_NEW,
        PLAYER,
        DISCONNECT,
        DEATH,
        PLUGIN
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }
}

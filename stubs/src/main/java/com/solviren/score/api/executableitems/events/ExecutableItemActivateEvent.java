// Stand-in for the maker's library SCore (com.solviren.score.api.executableitems.events.ExecutableItemActivateEvent): only what ExecutableItems calls.
package com.solviren.score.api.executableitems.events;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.ItemStack;

public class ExecutableItemActivateEvent extends Event implements Cancellable {

    private static final HandlerList handlers = new HandlerList();

    private boolean cancelled;

    public ExecutableItemActivateEvent(Player player, ItemStack item, String executableItemId, String activatorId, Event sourceEvent) {
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }
}

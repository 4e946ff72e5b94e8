// Stand-in for the Bukkit API (org.bukkit.event.player.PlayerPickupItemEvent): a player picks up an item from the ground (deprecated form).
package org.bukkit.event.player;

import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;

@Deprecated
public class PlayerPickupItemEvent extends PlayerEvent implements Cancellable {

    private static final HandlerList handlers = new HandlerList();
    private boolean cancel;
    private final Item item;

    /**
     * The remaining count is dropped, whereas Bukkit keeps it and returns it from getRemaining.
     */
    public PlayerPickupItemEvent(Player player, Item item, int remaining) {
        super(player);
        this.item = item;
    }

    public Item getItem() {
        return item;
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

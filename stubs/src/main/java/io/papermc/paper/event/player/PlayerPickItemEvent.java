// Stand-in for the Paper API (io.papermc.paper.event.player.PlayerPickItemEvent): a player picks an item with the pick-block key.
package io.papermc.paper.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;
import org.bukkit.event.player.PlayerEvent;

public class PlayerPickItemEvent extends PlayerEvent implements Cancellable {

    private static final HandlerList handlers = new HandlerList();
    private boolean cancel;
    private final int targetSlot;
    private final int sourceSlot;

    /**
     * Discards includeData and fixes both slots; Paper's event keeps includeData and lets
     * listeners change both slots.
     */
    public PlayerPickItemEvent(Player player, boolean includeData, int targetSlot, int sourceSlot) {
        super(player);
        this.targetSlot = targetSlot;
        this.sourceSlot = sourceSlot;
    }

    public int getTargetSlot() {
        return targetSlot;
    }

    public int getSourceSlot() {
        return sourceSlot;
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

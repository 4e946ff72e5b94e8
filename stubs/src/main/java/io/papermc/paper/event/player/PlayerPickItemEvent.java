// Stand-in for the Paper API (io.papermc.paper.event.player.PlayerPickItemEvent): a player picks an item with the pick-block key.
package io.papermc.paper.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;
import org.bukkit.event.player.PlayerEvent;

public class PlayerPickItemEvent extends PlayerEvent implements Cancellable {

    private static final HandlerList handlers = new HandlerList();
    private boolean cancel;
    private final boolean includeData;
    private int targetSlot;
    private int sourceSlot;

    public PlayerPickItemEvent(Player player, boolean includeData, int targetSlot, int sourceSlot) {
        super(player);
        this.includeData = includeData;
        this.targetSlot = targetSlot;
        this.sourceSlot = sourceSlot;
    }

    public boolean isIncludeData() {
        return includeData;
    }

    public int getTargetSlot() {
        return targetSlot;
    }

    public void setTargetSlot(int targetSlot) {
        if (targetSlot < 0 || targetSlot > 8) {
            throw new IllegalArgumentException("Target slot must be in range 0 - 8 (inclusive)");
        }
        this.targetSlot = targetSlot;
    }

    public int getSourceSlot() {
        return sourceSlot;
    }

    public void setSourceSlot(int sourceSlot) {
        if (sourceSlot < -1 || sourceSlot > 35) {
            throw new IllegalArgumentException("Source slot must be in range of the player's inventory slot");
        }
        this.sourceSlot = sourceSlot;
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

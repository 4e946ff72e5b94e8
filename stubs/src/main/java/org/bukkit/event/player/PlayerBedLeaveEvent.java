// Stand-in for the Bukkit API (org.bukkit.event.player.PlayerBedLeaveEvent): a player leaves a bed.
package org.bukkit.event.player;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;

public class PlayerBedLeaveEvent extends PlayerEvent implements Cancellable {

    private static final HandlerList handlers = new HandlerList();
    private boolean cancel;
    private final Block bed;

    public PlayerBedLeaveEvent(Player who, Block bed, boolean setBedSpawn) {
        super(who);
        this.bed = bed;
    }

    public Block getBed() {
        return bed;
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

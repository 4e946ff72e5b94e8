// Stand-in for the Paper API (com.destroystokyo.paper.event.player.PlayerSetSpawnEvent): the respawn point of a player is set.
package com.destroystokyo.paper.event.player;

import net.kyori.adventure.text.Component;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;
import org.bukkit.event.player.PlayerEvent;

public class PlayerSetSpawnEvent extends PlayerEvent implements Cancellable {

    private static final HandlerList handlers = new HandlerList();
    private boolean cancel;
    private final Cause cause;

    /**
     * Only the cause is kept; Paper's event also stores location, forced, notify and notification.
     */
    public PlayerSetSpawnEvent(Player who, Cause cause, Location location, boolean forced, boolean notifyPlayer, Component notification) {
        super(who);
        this.cause = cause;
    }

    public Cause getCause() {
        return cause;
    }

    /**
     * Paper has more causes.
     */
    public enum Cause {
        BED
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

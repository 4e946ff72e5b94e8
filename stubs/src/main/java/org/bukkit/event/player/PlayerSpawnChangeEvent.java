// Stand-in for the Bukkit API (org.bukkit.event.player.PlayerSpawnChangeEvent): the respawn point of a player changes.
package org.bukkit.event.player;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;

@Deprecated
public class PlayerSpawnChangeEvent extends PlayerEvent implements Cancellable {

    private static final HandlerList handlers = new HandlerList();
    private boolean cancel;
    private final Cause cause;

    /**
     * The new spawn and forced flag are dropped; the library keeps them for getNewSpawn and
     * isForced.
     */
    public PlayerSpawnChangeEvent(Player player, Location newSpawn, boolean forced, Cause cause) {
        super(player);
        this.cause = cause;
    }

    public Cause getCause() {
        return cause;
    }

    public enum Cause {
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

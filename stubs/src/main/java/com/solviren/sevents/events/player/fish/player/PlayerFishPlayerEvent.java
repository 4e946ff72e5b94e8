// Stand-in for the maker's library SEvents (com.solviren.sevents.events.player.fish.player.PlayerFishPlayerEvent): only what ExecutableItems calls.
package com.solviren.sevents.events.player.fish.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class PlayerFishPlayerEvent extends Event implements Cancellable {

    private static final HandlerList handlers = new HandlerList();

    private final Player player;
    private final Player caught;
    private boolean cancelled;

    public PlayerFishPlayerEvent(Player player, Player caught) {
        this.player = player;
        this.caught = caught;
    }

    public Player getPlayer() {
        return player;
    }

    public Player getCaught() {
        return caught;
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

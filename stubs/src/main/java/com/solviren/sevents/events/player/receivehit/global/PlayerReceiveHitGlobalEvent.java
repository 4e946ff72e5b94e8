// Stand-in for the maker's library SEvents (com.solviren.sevents.events.player.receivehit.global.PlayerReceiveHitGlobalEvent): only what ExecutableItems calls.
package com.solviren.sevents.events.player.receivehit.global;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;

public class PlayerReceiveHitGlobalEvent extends Event implements Cancellable {

    private static final HandlerList handlers = new HandlerList();

    private final Player player;
    private final double damage;
    private final DamageCause cause;
    private boolean cancelled;

    public PlayerReceiveHitGlobalEvent(Player player, double damage, DamageCause cause) {
        this.player = player;
        this.damage = damage;
        this.cause = cause;
    }

    public Player getPlayer() {
        return player;
    }

    public double getDamage() {
        return damage;
    }

    public DamageCause getCause() {
        return cause;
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

// Stand-in for the maker's library SEvents (com.solviren.sevents.events.player.kill.entity.PlayerKillEntityEvent): only what ExecutableItems calls.
package com.solviren.sevents.events.player.kill.entity;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class PlayerKillEntityEvent extends Event {

    private static final HandlerList handlers = new HandlerList();

    private final Player killer;
    private final Entity entity;

    public PlayerKillEntityEvent(Player killer, Entity entity) {
        this.killer = killer;
        this.entity = entity;
    }

    public Player getKiller() {
        return killer;
    }

    public Entity getEntity() {
        return entity;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }
}

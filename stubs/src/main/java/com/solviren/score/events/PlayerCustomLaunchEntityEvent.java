// Stand-in for the maker's library SCore (com.solviren.score.events.PlayerCustomLaunchEntityEvent): only what ExecutableItems calls.
package com.solviren.score.events;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class PlayerCustomLaunchEntityEvent extends Event {

    private static final HandlerList handlers = new HandlerList();

    private final Player player;
    private final Entity entity;

    public PlayerCustomLaunchEntityEvent(Player player, Entity entity) {
        this.player = player;
        this.entity = entity;
    }

    public Player getPlayer() {
        return player;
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

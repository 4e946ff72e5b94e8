// Stand-in for the maker's library SEvents (com.solviren.sevents.events.projectile.hitentity.ProjectileHitEntityEvent): only what ExecutableItems calls.
package com.solviren.sevents.events.projectile.hitentity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;
import org.bukkit.event.entity.EntityEvent;

public class ProjectileHitEntityEvent extends EntityEvent implements Cancellable {

    private static final HandlerList handlers = new HandlerList();

    private final Entity hitEntity;
    private boolean cancelled;

    public ProjectileHitEntityEvent(Entity entity, Entity hitEntity) {
        super(entity);
        this.hitEntity = hitEntity;
    }

    public Entity getHitEntity() {
        return hitEntity;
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

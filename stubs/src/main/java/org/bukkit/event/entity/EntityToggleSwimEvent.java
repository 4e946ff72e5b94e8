// Stand-in for the Bukkit API (org.bukkit.event.entity.EntityToggleSwimEvent): an entity starts or stops swimming.
package org.bukkit.event.entity;

import org.bukkit.entity.LivingEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;

public class EntityToggleSwimEvent extends EntityEvent implements Cancellable {

    private static final HandlerList handlers = new HandlerList();
    private boolean cancel;
    private final boolean isSwimming;

    public EntityToggleSwimEvent(LivingEntity who, boolean isSwimming) {
        super(who);
        this.isSwimming = isSwimming;
    }

    public boolean isSwimming() {
        return isSwimming;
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

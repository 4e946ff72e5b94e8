// Stand-in for the Bukkit API (org.bukkit.event.entity.EntityRegainHealthEvent): an entity regains health.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;

public class EntityRegainHealthEvent extends EntityEvent implements Cancellable {

    private static final HandlerList handlers = new HandlerList();
    private boolean cancel;

    /**
     * The amount, reason and fast-regen flag are dropped here, while Bukkit keeps them for
     * getAmount and getRegainReason.
     */
    public EntityRegainHealthEvent(Entity entity, double amount, RegainReason regainReason, boolean isFastRegen) {
        super(entity);
    }

    public enum RegainReason {
        REGEN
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

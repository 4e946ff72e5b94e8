// Stand-in for the Bukkit API (org.bukkit.event.entity.EntityCombustByEntityEvent): an entity is set on fire by another entity.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

public class EntityCombustByEntityEvent extends EntityCombustEvent {

    private final Entity combuster;

    public EntityCombustByEntityEvent(Entity combuster, Entity combustee, float duration) {
        super(combustee, duration);
        this.combuster = combuster;
    }

    public Entity getCombuster() {
        return combuster;
    }
}

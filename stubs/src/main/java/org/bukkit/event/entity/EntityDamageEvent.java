// Stand-in for the Bukkit API (org.bukkit.event.entity.EntityDamageEvent): an entity takes damage.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;

public class EntityDamageEvent extends EntityEvent implements Cancellable {

    private static final HandlerList handlers = new HandlerList();
    private boolean cancel;
    private final DamageCause cause;
    private final double damage;

    public EntityDamageEvent(Entity damagee, DamageCause cause, double damage) {
        super(damagee);
        this.cause = cause;
        this.damage = damage;
    }

    public double getDamage() {
        return damage;
    }

    public double getOriginalDamage(DamageModifier type) {
        return type == DamageModifier.BASE ? damage : 0;
    }

    /**
     * This gives the raw damage with no modifiers applied, while Bukkit sums every damage
     * modifier.
     */
    public double getFinalDamage() {
        return damage;
    }

    public DamageCause getCause() {
        return cause;
    }

    @Deprecated
    public enum DamageModifier {
        BASE
    }

    public enum DamageCause {
        KILL,
        WORLD_BORDER,
        CONTACT,
        ENTITY_ATTACK,
        ENTITY_SWEEP_ATTACK,
        PROJECTILE,
        SUFFOCATION,
        FALL,
        FIRE,
        FIRE_TICK,
        MELTING,
        LAVA,
        DROWNING,
        BLOCK_EXPLOSION,
        ENTITY_EXPLOSION,
        VOID,
        LIGHTNING,
        SUICIDE,
        STARVATION,
        POISON,
        MAGIC,
        WITHER,
        FALLING_BLOCK,
        THORNS,
        DRAGON_BREATH,
        CUSTOM,
        FLY_INTO_WALL,
        HOT_FLOOR,
        CAMPFIRE,
        CRAMMING,
        DRYOUT,
        FREEZE,
        SONIC_BOOM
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

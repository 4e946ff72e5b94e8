// Stand-in for the Bukkit API (org.bukkit.attribute.Attribute): the vanilla attributes, which item files name.
package org.bukkit.attribute;

import java.util.Locale;
import org.bukkit.Keyed;
import org.bukkit.NamespacedKey;

public enum Attribute implements Keyed {
    ARMOR,
    ARMOR_TOUGHNESS,
    ATTACK_DAMAGE,
    ATTACK_KNOCKBACK,
    ATTACK_SPEED,
    BLOCK_BREAK_SPEED,
    BLOCK_INTERACTION_RANGE,
    BURNING_TIME,
    ENTITY_INTERACTION_RANGE,
    EXPLOSION_KNOCKBACK_RESISTANCE,
    FALL_DAMAGE_MULTIPLIER,
    FLYING_SPEED,
    FOLLOW_RANGE,
    GRAVITY,
    JUMP_STRENGTH,
    KNOCKBACK_RESISTANCE,
    LUCK,
    MAX_ABSORPTION,
    MAX_HEALTH,
    MINING_EFFICIENCY,
    MOVEMENT_EFFICIENCY,
    MOVEMENT_SPEED,
    OXYGEN_BONUS,
    SAFE_FALL_DISTANCE,
    SCALE,
    SNEAKING_SPEED,
    SPAWN_REINFORCEMENTS,
    STEP_HEIGHT,
    SUBMERGED_MINING_SPEED,
    SWEEPING_DAMAGE_RATIO,
    TEMPT_RANGE,
    WATER_MOVEMENT_EFFICIENCY,
    WAYPOINT_RECEIVE_RANGE,
    WAYPOINT_TRANSMIT_RANGE;

    private final NamespacedKey key = NamespacedKey.minecraft(name().toLowerCase(Locale.ROOT));

    @Override
    public NamespacedKey getKey() {
        return key;
    }
}

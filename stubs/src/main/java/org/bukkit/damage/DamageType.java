// Stand-in for the Bukkit API (org.bukkit.damage.DamageType): a kind of damage, named by its key.
package org.bukkit.damage;

import org.bukkit.Keyed;
import org.bukkit.NamespacedKey;

public interface DamageType extends Keyed {

    DamageType IN_FIRE = of("in_fire");
    DamageType CAMPFIRE = of("campfire");
    DamageType ON_FIRE = of("on_fire");
    DamageType LAVA = of("lava");
    DamageType HOT_FLOOR = of("hot_floor");
    DamageType FIREBALL = of("fireball");
    DamageType UNATTRIBUTED_FIREBALL = of("unattributed_fireball");

    private static DamageType of(String key) {
        NamespacedKey namespacedKey = NamespacedKey.minecraft(key);
        // Each value holds only its key, while Bukkit reads damage types from the server registry.
        return new DamageType() {
            @Override
            public NamespacedKey getKey() {
                return namespacedKey;
            }

            @Override
            public String toString() {
                return "DamageType{" + namespacedKey + "}";
            }
        };
    }
}

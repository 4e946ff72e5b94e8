// Stand-in for the Bukkit API (org.bukkit.tag.DamageTypeTags): named groups of damage types.
package org.bukkit.tag;

import org.bukkit.NamespacedKey;
import org.bukkit.Tag;
import org.bukkit.damage.DamageType;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public final class DamageTypeTags {

    /**
     * Members are fixed here, unlike Bukkit, which gets the tag from the server, so its values
     * follow the game's data.
     */
    public static final Tag<DamageType> IS_FIRE = tag("is_fire", DamageType.IN_FIRE, DamageType.CAMPFIRE, DamageType.ON_FIRE,
            DamageType.LAVA, DamageType.HOT_FLOOR, DamageType.FIREBALL, DamageType.UNATTRIBUTED_FIREBALL);

    private DamageTypeTags() {
    }

    private static Tag<DamageType> tag(String name, DamageType... types) {
        NamespacedKey key = NamespacedKey.minecraft(name);
        Set<DamageType> values = Collections.unmodifiableSet(new LinkedHashSet<>(java.util.Arrays.asList(types)));
        return new Tag<DamageType>() {
            @Override
            public Set<DamageType> getValues() {
                return values;
            }

            @Override
            public NamespacedKey getKey() {
                return key;
            }

            @Override
            public String toString() {
                return "Tag{" + key + "}";
            }
        };
    }
}

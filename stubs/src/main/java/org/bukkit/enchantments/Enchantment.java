// Stand-in for the Bukkit API (org.bukkit.enchantments.Enchantment): the vanilla enchantments, looked up by key or by
// name (old Bukkit names included, as the server translates them for plug-ins with an api-version before 1.20.5).
package org.bukkit.enchantments;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import org.bukkit.Keyed;
import org.bukkit.NamespacedKey;

public abstract class Enchantment implements Keyed {

    private static final Map<NamespacedKey, Enchantment> BY_KEY = new LinkedHashMap<>();
    private static final Map<String, NamespacedKey> BY_LEGACY_NAME = new HashMap<>();

    static {
        String[] vanilla = {
            "protection:4:PROTECTION_ENVIRONMENTAL", "fire_protection:4:PROTECTION_FIRE",
            "feather_falling:4:PROTECTION_FALL", "blast_protection:4:PROTECTION_EXPLOSIONS",
            "projectile_protection:4:PROTECTION_PROJECTILE", "respiration:3:OXYGEN", "aqua_affinity:1:WATER_WORKER",
            "thorns:3:THORNS", "depth_strider:3:DEPTH_STRIDER", "frost_walker:2:FROST_WALKER",
            "binding_curse:1:BINDING_CURSE", "sharpness:5:DAMAGE_ALL", "smite:5:DAMAGE_UNDEAD",
            "bane_of_arthropods:5:DAMAGE_ARTHROPODS", "knockback:2:KNOCKBACK", "fire_aspect:2:FIRE_ASPECT",
            "looting:3:LOOT_BONUS_MOBS", "sweeping_edge:3:SWEEPING_EDGE", "efficiency:5:DIG_SPEED",
            "silk_touch:1:SILK_TOUCH", "unbreaking:3:DURABILITY", "fortune:3:LOOT_BONUS_BLOCKS",
            "power:5:ARROW_DAMAGE", "punch:2:ARROW_KNOCKBACK", "flame:1:ARROW_FIRE", "infinity:1:ARROW_INFINITE",
            "luck_of_the_sea:3:LUCK", "lure:3:LURE", "loyalty:3:LOYALTY", "impaling:5:IMPALING", "riptide:3:RIPTIDE",
            "channeling:1:CHANNELING", "multishot:1:MULTISHOT", "quick_charge:3:QUICK_CHARGE", "piercing:4:PIERCING",
            "mending:1:MENDING", "vanishing_curse:1:VANISHING_CURSE", "soul_speed:3:SOUL_SPEED",
            "swift_sneak:3:SWIFT_SNEAK", "density:5", "breach:4", "wind_burst:3", "lunge:3"
        };
        for (String entry : vanilla) {
            String[] parts = entry.split(":");
            NamespacedKey key = NamespacedKey.minecraft(parts[0]);
            String legacyName = parts.length > 2 ? parts[2] : null;
            BY_KEY.put(key, new Vanilla(key, Integer.parseInt(parts[1]), legacyName));
            if (legacyName != null) {
                BY_LEGACY_NAME.put(legacyName, key);
            }
        }
    }

    public static final Enchantment SHARPNESS = getByKey(NamespacedKey.minecraft("sharpness"));
    public static final Enchantment FLAME = getByKey(NamespacedKey.minecraft("flame"));
    public static final Enchantment INFINITY = getByKey(NamespacedKey.minecraft("infinity"));
    public static final Enchantment FEATHER_FALLING = getByKey(NamespacedKey.minecraft("feather_falling"));

    public static Enchantment getByKey(NamespacedKey key) {
        return key == null ? null : BY_KEY.get(key);
    }

    public static Enchantment[] values() {
        return BY_KEY.values().toArray(new Enchantment[0]);
    }

    /**
     * The old Bukkit name of a vanilla enchantment, else the upper-case key.
     */
    @Deprecated
    public String getName() {
        for (Map.Entry<String, NamespacedKey> entry : BY_LEGACY_NAME.entrySet()) {
            if (entry.getValue().equals(getKey())) {
                return entry.getKey();
            }
        }
        return getKey().getKey().toUpperCase(Locale.ROOT);
    }

    public abstract int getMaxLevel();

    public int getStartLevel() {
        return 1;
    }

    @Deprecated
    public static Enchantment getByName(String name) {
        if (name == null || name.isEmpty()) {
            return null;
        }
        NamespacedKey legacy = BY_LEGACY_NAME.get(name);
        if (legacy != null) {
            return BY_KEY.get(legacy);
        }
        NamespacedKey key = NamespacedKey.fromString(name.toLowerCase(Locale.ROOT));
        return key == null ? null : BY_KEY.get(key);
    }

    /**
     * Every enchantment is one of the fixed vanilla entries above, while Bukkit reads them from
     * the server registry, so data-pack enchantments show up there but never in this stub.
     */
    private static final class Vanilla extends Enchantment {

        private final NamespacedKey key;
        private final int maxLevel;

        private Vanilla(NamespacedKey key, int maxLevel, String legacyName) {
            this.key = key;
            this.maxLevel = maxLevel;
        }

        @Override
        public NamespacedKey getKey() {
            return key;
        }

        @Override
        public int getMaxLevel() {
            return maxLevel;
        }

        @Override
        public String toString() {
            return "CraftEnchantment[" + key + "]";
        }
    }
}

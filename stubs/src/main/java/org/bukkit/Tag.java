// Stand-in for the Bukkit API (org.bukkit.Tag): named groups of materials; each group here holds the materials of this stand-in's Material enum whose names belong to it.
package org.bukkit;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;
import java.util.function.Predicate;

public interface Tag<T extends Keyed> extends Keyed {

    Tag<Material> ALL_SIGNS = MaterialTag.of("all_signs", n -> n.endsWith("_SIGN"));
    Tag<Material> ALL_HANGING_SIGNS = MaterialTag.of("all_hanging_signs", n -> n.endsWith("HANGING_SIGN"));
    Tag<Material> DOORS = MaterialTag.of("doors", n -> n.endsWith("_DOOR"));
    Tag<Material> TRAPDOORS = MaterialTag.of("trapdoors", n -> n.endsWith("_TRAPDOOR"));
    Tag<Material> BUTTONS = MaterialTag.of("buttons", n -> n.endsWith("_BUTTON"));
    Tag<Material> FENCE_GATES = MaterialTag.of("fence_gates", n -> n.endsWith("_FENCE_GATE"));
    Tag<Material> BEDS = MaterialTag.of("beds", n -> n.endsWith("_BED"));
    Tag<Material> FLOWER_POTS = MaterialTag.of("flower_pots", n -> n.equals("FLOWER_POT") || n.startsWith("POTTED_"));
    Tag<Material> ANVIL = MaterialTag.of("anvil", n -> n.endsWith("ANVIL"));
    Tag<Material> CANDLE_CAKES = MaterialTag.of("candle_cakes", n -> n.endsWith("CANDLE_CAKE"));

    /**
     * Bukkit's Tag also declares isTagged(T); this stub does not.
     */
    Set<T> getValues();

    final class MaterialTag implements Tag<Material> {

        private final NamespacedKey key;
        private final Set<Material> values;

        private MaterialTag(NamespacedKey key, Set<Material> values) {
            this.key = key;
            this.values = Collections.unmodifiableSet(values);
        }

        /**
         * Members are picked by name pattern when the class loads, unlike Bukkit, where the server
         * fills tags from vanilla and data-pack data.
         */
        static MaterialTag of(String name, Predicate<String> belongs) {
            Set<Material> values = new LinkedHashSet<>();
            for (Material material : Material.values()) {
                if (belongs.test(material.name().toUpperCase(Locale.ROOT))) {
                    values.add(material);
                }
            }
            return new MaterialTag(NamespacedKey.minecraft(name), values);
        }

        @Override
        public Set<Material> getValues() {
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
    }
}

// Stand-in for CraftBukkit (org.bukkit.craftbukkit.block.CraftBiome): a biome known by its key.
package org.bukkit.craftbukkit.block;

import org.bukkit.NamespacedKey;
import org.bukkit.block.Biome;

public class CraftBiome implements Biome {

    public static final CraftBiome PLAINS = new CraftBiome(NamespacedKey.minecraft("plains"));

    private final NamespacedKey key;

    public CraftBiome(NamespacedKey key) {
        this.key = key;
    }

    @Override
    public NamespacedKey getKey() {
        return key;
    }

    @Override
    public String toString() {
        return key.toString();
    }
}

// Stand-in for the maker's library SCore (FeatureForItemArgs): only what ExecutableItems calls.
package com.solviren.score.features;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class FeatureForItemArgs {

    private final ItemMeta meta;

    private FeatureForItemArgs(ItemMeta meta, Material material, ItemStack item) {
        this.meta = meta;
    }

    public static FeatureForItemArgs create(ItemMeta meta) {
        return new FeatureForItemArgs(meta, null, null);
    }

    public static FeatureForItemArgs create(ItemMeta meta, Material material) {
        return new FeatureForItemArgs(meta, material, null);
    }

    public static FeatureForItemArgs create(ItemStack item) {
        return new FeatureForItemArgs(item == null ? null : item.getItemMeta(), item == null ? null : item.getType(), item);
    }

    public ItemMeta getMeta() {
        return meta;
    }
}

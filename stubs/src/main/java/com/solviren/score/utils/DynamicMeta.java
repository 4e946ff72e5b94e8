// Stand-in for the maker's library SCore (com.solviren.score.utils.DynamicMeta): only what ExecutableItems calls.
package com.solviren.score.utils;

import org.bukkit.inventory.meta.ItemMeta;

public class DynamicMeta {

    private ItemMeta meta;

    public DynamicMeta(ItemMeta meta) {
        this.meta = meta;
    }

    public ItemMeta getMeta() {
        return meta;
    }

    public void setMeta(ItemMeta meta) {
        this.meta = meta;
    }
}

/*
 * Holds one ItemMeta that several refresh steps edit in turn before it is written back.
 */
package com.solviren.executableitems.items;

import org.bukkit.inventory.meta.ItemMeta;

public class DynamicMeta {

    private ItemMeta meta;

    public DynamicMeta(ItemMeta meta){
        this.meta = meta;
    }

    public ItemMeta getMeta() {
        return meta;
    }

    public void setMeta(ItemMeta meta) {
        this.meta = meta;
    }
}

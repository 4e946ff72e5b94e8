package com.solviren.executableitems.utils;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

/* Wraps an item so the NBT API sees a fixed type and amount; clone() returns a copy of the wrapped item */
public class ItemStackNoTypeForNBTAPI extends ItemStack {

    private ItemStack item;

    public ItemStackNoTypeForNBTAPI(ItemStack item) {
        this.item = item;
}

    @Override
    public Material getType() {
        // Anything reading type or amount sees STONE and 1, whatever the wrapped item holds; only
        // clone() reaches the wrapped item.
        return Material.STONE;
    }

    @Override
    public int getAmount(){
        return 1;
    }

    @Override
    public ItemStack clone(){
        return this.item.clone();
    }
}

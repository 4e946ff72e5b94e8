// Stand-in for NBT-API (de.tr7zw.nbtapi.NBT): reads an item's custom data, here the persistent data of its meta.
package de.tr7zw.nbtapi;

import java.util.function.Function;

import de.tr7zw.nbtapi.iface.ReadableItemNBT;
import org.bukkit.inventory.ItemStack;

public final class NBT {

    private NBT() {
    }

    public static <T> T get(ItemStack item, Function<ReadableItemNBT, T> getter) {
        if (item == null) {
            throw new NullPointerException("ItemStack can't be null");
        }
        return getter.apply(new ItemMetaNBT(item.clone().getItemMeta()));
    }
}

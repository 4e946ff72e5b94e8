package com.solviren.executableitems.items.options.nbttags;

import com.solviren.executableitems.ExecutableItems;

import java.util.ArrayList;

import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;

/**
 * The tags of an item, in their config order.
 */
public class NBTTags extends ArrayList<NBTTag> {

    /**
     * Stores every tag in the item's persistent data, under the plugin's namespace. An item that
     * cannot have meta is returned as it is.
     */
    public ItemStack writeNBTTags(ItemStack item) {
        if (isEmpty() || item == null) return item;
        ItemMeta meta = item.getItemMeta();
        if (meta == null) return item;
        for (NBTTag tag : this) {
            NamespacedKey key;
            try {
                // NamespacedKey rejects some keys with IllegalArgumentException. Such a tag is
                // skipped and the others are still written.
                key = new NamespacedKey(ExecutableItems.getPluginSt(), tag.getKey());
            } catch (IllegalArgumentException e) {
                continue;
            }
            // Tags that share a key overwrite one another, so the last one in list order wins.
            meta.getPersistentDataContainer().set(key, PersistentDataType.STRING, tag.getValue());
        }
        // getItemMeta returns a copy, so the tags reach the item only here.
        item.setItemMeta(meta);
        return item;
    }
}

// Stand-in for NBT-API's read-only item NBT view (de.tr7zw.nbtapi.iface.ReadableItemNBT) over an item meta's persistent data.
package de.tr7zw.nbtapi;

import de.tr7zw.nbtapi.iface.ReadableItemNBT;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

/**
 * Compares persistent-data key names case-insensitively and ignores the namespace; NBT-API reads
 * the item's NBT tags by exact name.
 */
final class ItemMetaNBT implements ReadableItemNBT {

    private final ItemMeta meta;

    ItemMetaNBT(ItemMeta meta) {
        this.meta = meta;
    }

    @Override
    public String getString(String key) {
        if (meta == null) {
            return "";
        }
        PersistentDataContainer container = meta.getPersistentDataContainer();
        for (NamespacedKey namespacedKey : container.getKeys()) {
            if (namespacedKey.getKey().equalsIgnoreCase(key) && container.has(namespacedKey, PersistentDataType.STRING)) {
                String value = container.get(namespacedKey, PersistentDataType.STRING);
                return value == null ? "" : value;
            }
        }
        return "";
    }
}

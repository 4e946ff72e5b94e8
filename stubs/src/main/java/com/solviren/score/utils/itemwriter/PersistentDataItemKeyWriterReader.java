// Stand-in for the maker's library SCore (the ItemKeyWriterReader handed out by ItemKeyWriterReaderManager): only what ExecutableItems calls.
package com.solviren.score.utils.itemwriter;

import com.solviren.score.utils.DynamicMeta;
import java.util.Optional;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.plugin.Plugin;

public class PersistentDataItemKeyWriterReader implements ItemKeyWriterReader {

    private ItemMeta meta(ItemStack item, DynamicMeta dMeta) {
        if (dMeta != null && dMeta.getMeta() != null) return dMeta.getMeta();
        ItemMeta meta = item == null ? null : item.getItemMeta();
        if (dMeta != null) dMeta.setMeta(meta);
        return meta;
    }

    private PersistentDataContainer container(ItemStack item, DynamicMeta dMeta) {
        ItemMeta meta = meta(item, dMeta);
        return meta == null ? null : meta.getPersistentDataContainer();
    }

    @Override
    public void writeString(Plugin plugin, ItemStack item, DynamicMeta dMeta, String key, String value) {
        PersistentDataContainer container = container(item, dMeta);
        if (container == null || value == null) return;
        container.set(new NamespacedKey(plugin, key), PersistentDataType.STRING, value);
    }

    @Override
    public void writeStringIfNull(Plugin plugin, ItemStack item, DynamicMeta dMeta, String key, String value) {
        if (readString(plugin, item, dMeta, key).isPresent()) return;
        writeString(plugin, item, dMeta, key, value);
    }

    @Override
    public void writeInteger(Plugin plugin, ItemStack item, DynamicMeta dMeta, String key, int value) {
        PersistentDataContainer container = container(item, dMeta);
        if (container == null) return;
        container.set(new NamespacedKey(plugin, key), PersistentDataType.INTEGER, value);
    }

    @Override
    public Optional<String> readString(Plugin plugin, ItemStack item, DynamicMeta dMeta, String key) {
        PersistentDataContainer container = container(item, dMeta);
        if (container == null) return Optional.empty();
        NamespacedKey namespacedKey = new NamespacedKey(plugin, key);
        if (!container.has(namespacedKey, PersistentDataType.STRING)) return Optional.empty();
        return Optional.ofNullable(container.get(namespacedKey, PersistentDataType.STRING));
    }

    @Override
    public Optional<Integer> readInteger(Plugin plugin, ItemStack item, DynamicMeta dMeta, String key) {
        PersistentDataContainer container = container(item, dMeta);
        if (container == null) return Optional.empty();
        NamespacedKey namespacedKey = new NamespacedKey(plugin, key);
        if (!container.has(namespacedKey, PersistentDataType.INTEGER)) return Optional.empty();
        return Optional.ofNullable(container.get(namespacedKey, PersistentDataType.INTEGER));
    }

    @Override
    public void removeKey(Plugin plugin, ItemStack item, DynamicMeta dMeta, String key) {
        PersistentDataContainer container = container(item, dMeta);
        if (container == null) return;
        container.remove(new NamespacedKey(plugin, key));
    }
}

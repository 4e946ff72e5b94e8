/*
 * Base for one per-item variable kept in an ItemMeta's persistent data, under the key named by its
 * VariableConfig. VariableRealBuilder picks the subclass and its PersistentDataType. Subclasses
 * decide how the variable changes and how it fills placeholders in text.
 */
package com.solviren.executableitems.items.variables;

import com.solviren.executableitems.ExecutableItems;
import com.solviren.score.utils.placeholders.StringPlaceholder;

import org.bukkit.NamespacedKey;
import org.bukkit.entity.Player;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class VariableReal<T> {

    private VariableConfig config;
    private T value;
    private NamespacedKey key;
    private PersistentDataType type;

    public VariableReal(VariableConfig<T> config, @NotNull ItemMeta meta, PersistentDataType type){
        this.config = config;
        this.key = new NamespacedKey(ExecutableItems.plugin, config.getKey());
        // A missing entry is written into the passed meta with the config's default, so
        // constructing a variable changes that meta; the stored value reaches an item only once
        // the meta is set back on it.
        if(meta.getPersistentDataContainer().get(key, type) != null){
            this.value = (T) meta.getPersistentDataContainer().get(key, type);
        } else {
            meta.getPersistentDataContainer().set(key, type, config.getDefaultValue());
            this.value = config.getDefaultValue();
        }
        this.type = type;
    }

    public abstract void modifVariable(@NotNull ItemMeta meta, VariableUpdate update, @Nullable Player player, @Nullable StringPlaceholder sp);
    public abstract String replaceVariablePlaceholder(String str);

    public VariableConfig getConfig() {
        return config;
    }

    public T getValue() {
        return value;
    }

    public NamespacedKey getKey() {
        return key;
    }

    public PersistentDataType getType() {
        return type;
    }

    /**
     * Updates only the cached value; the persistent data is left unchanged.
     */
    public void setValue(T value) {
        this.value = value;
    }
}

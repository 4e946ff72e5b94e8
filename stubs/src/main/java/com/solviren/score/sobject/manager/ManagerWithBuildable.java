// Stand-in for the maker's library SCore (com.solviren.score.sobject.manager.ManagerWithBuildable): only what ExecutableItems calls.
package com.solviren.score.sobject.manager;

import com.solviren.score.sobject.SObject;
import java.util.Optional;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

public interface ManagerWithBuildable<T extends SObject> {

    Optional<SObject> getObject(ItemStack itemStack);

    static Optional<String> checkObjectAmountInInvPlaceholder(ManagerWithBuildable<?> manager, Inventory inventory, String params) {
        String prefix = "amount_";
        if (params == null || !params.toLowerCase().startsWith(prefix)) return Optional.empty();
        String id = params.substring(prefix.length());
        int amount = 0;
        for (ItemStack item : inventory.getContents()) {
            if (item == null) continue;
            Optional<SObject> object = manager.getObject(item);
            if (object.isPresent() && object.get().getId().equalsIgnoreCase(id)) amount += item.getAmount();
        }
        return Optional.of(String.valueOf(amount));
    }

    static Optional<String> getObjectVariableValueInInvPlaceholder(ManagerWithBuildable<?> manager, Inventory inventory, String params) {
        String prefix = "var_";
        if (params == null || !params.toLowerCase().startsWith(prefix)) return Optional.empty();
        String[] parts = params.substring(prefix.length()).split("_", 2);
        if (parts.length < 2) return Optional.empty();
        String id = parts[0];
        String variable = parts[1];
        for (ItemStack item : inventory.getContents()) {
            if (item == null) continue;
            Optional<SObject> object = manager.getObject(item);
            if (!object.isPresent() || !object.get().getId().equalsIgnoreCase(id)) continue;
            ItemMeta meta = item.getItemMeta();
            if (meta == null) continue;
            PersistentDataContainer container = meta.getPersistentDataContainer();
            for (NamespacedKey key : container.getKeys()) {
                if (key.getKey().equalsIgnoreCase("score-" + variable)) {
                    String value = container.get(key, PersistentDataType.STRING);
                    if (value != null) return Optional.of(value);
                }
            }
        }
        return Optional.empty();
    }
}

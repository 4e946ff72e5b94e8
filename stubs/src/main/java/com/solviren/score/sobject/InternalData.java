// Stand-in for the maker's library SCore (com.solviren.score.sobject.InternalData): only what ExecutableItems calls.
package com.solviren.score.sobject;

import com.solviren.score.SCore;
import com.solviren.score.api.executableitems.config.ExecutableItemInterface;
import com.solviren.score.features.custom.variables.real.VariableRealsList;
import com.solviren.score.utils.DynamicMeta;
import com.solviren.score.utils.itemwriter.ItemKeyWriterReader;
import com.solviren.score.utils.itemwriter.ItemKeyWriterReaderManager;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import org.bukkit.Bukkit;
import org.bukkit.NamespacedKey;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.plugin.Plugin;

public class InternalData {

    private UUID ownerUUID;
    private int usage;
    private boolean usageSet;
    private Map<String, String> variables = new HashMap<>();
    private VariableRealsList variableRealsList;

    public InternalData setOwnerUUID(UUID ownerUUID) {
        this.ownerUUID = ownerUUID;
        return this;
    }

    public UUID getOwnerUUID() {
        return ownerUUID;
    }

    public InternalData setUsage(int usage) {
        this.usage = usage;
        this.usageSet = true;
        return this;
    }

    public int getUsage() {
        return usage;
    }

    public Optional<Integer> getUsageOptional() {
        return usageSet ? Optional.of(usage) : Optional.empty();
    }

    public Optional<Player> getOwnerOptional() {
        if (ownerUUID == null) return Optional.empty();
        return Optional.ofNullable(Bukkit.getPlayer(ownerUUID));
    }

    public Optional<OfflinePlayer> getOfflineOwnerOptional() {
        if (ownerUUID == null) return Optional.empty();
        return Optional.ofNullable(Bukkit.getOfflinePlayer(ownerUUID));
    }

    public Map<String, String> getVariables() {
        return variables;
    }

    public VariableRealsList getVariableRealsList() {
        return variableRealsList;
    }

    public void setVariableRealsList(VariableRealsList variableRealsList) {
        this.variableRealsList = variableRealsList;
    }

    public void loadFromItem(ItemStack item, DynamicMeta dMeta, ExecutableItemInterface config) {
        ItemKeyWriterReader reader = ItemKeyWriterReaderManager.getInstance().getItemKeyWriterReader();
        Plugin objectPlugin = SCore.plugin;
        if (config instanceof SObjectWithFileEditable) objectPlugin = ((SObjectWithFileEditable<?, ?, ?>) config).getSPlugin().getPlugin();
        Optional<Integer> storedUsage = reader.readInteger(SCore.plugin, item, dMeta, "usage");
        if (!storedUsage.isPresent()) storedUsage = reader.readInteger(objectPlugin, item, dMeta, "EI-USAGE");
        if (storedUsage.isPresent()) setUsage(storedUsage.get());
        else if (config != null) setUsage(config.getUsage());

        Optional<String> owner = reader.readString(SCore.plugin, item, dMeta, "ownerUUID");
        if (!owner.isPresent()) owner = reader.readString(objectPlugin, item, dMeta, "EI-OWNER");
        if (owner.isPresent()) {
            try {
                ownerUUID = UUID.fromString(owner.get());
            } catch (IllegalArgumentException e) {
                ownerUUID = null;
            }
        }

        variables = new HashMap<>();
        if (dMeta.getMeta() != null) {
            PersistentDataContainer container = dMeta.getMeta().getPersistentDataContainer();
            for (NamespacedKey key : container.getKeys()) {
                String name = key.getKey().toUpperCase();
                if (!name.startsWith("SCORE-") || name.equals("SCORE-USAGE")) continue;
                String value = container.get(key, PersistentDataType.STRING);
                if (value != null) variables.put(name.substring("SCORE-".length()), value);
            }
        }
    }
}

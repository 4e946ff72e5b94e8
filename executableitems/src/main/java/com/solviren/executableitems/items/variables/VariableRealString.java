/*
 * Holds one item stack's text variable. An update gets local placeholders and then
 * PlaceholderAPI's for the player. The result is stored in the meta's persistent data and in the
 * cached value. The class also fills %var_<id>% in text.
 */
package com.solviren.executableitems.items.variables;

import com.solviren.score.SCore;
import com.solviren.score.utils.placeholders.StringPlaceholder;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.entity.Player;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class VariableRealString extends VariableReal<String> {

    public VariableRealString(VariableConfig config, @NotNull ItemMeta meta, PersistentDataType type) {
        super(config, meta, type);
    }

    /**
     * SET replaces the text, MODIFICATION appends to it.
     */
    @Override
    public void modifVariable(@NotNull ItemMeta meta, VariableUpdate update, @Nullable Player player, @Nullable StringPlaceholder sp) {
        String modification = update.getModification();
        // A missing modification becomes empty text, so SET clears the value and MODIFICATION
        // leaves it unchanged.
        if (modification == null) modification = "";
        if (sp != null) modification = sp.replacePlaceholder(modification);
        if (player != null && SCore.hasPlaceholderAPI) modification = PlaceholderAPI.setPlaceholders(player, modification);

        // Example: with the value "ab", MODIFICATION "c" gives "abc", while SET "c" gives "c".
        String newValue = update.getType() == VariableUpdateType.SET ? modification : getValue() + modification;
        meta.getPersistentDataContainer().set(getKey(), getType(), newValue);
        setValue(newValue);
    }

    @Override
    public String replaceVariablePlaceholder(String str) {
        return str.replace("%var_" + getConfig().getId() + "%", getValue());
    }
}

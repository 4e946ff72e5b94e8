/*
 * Holds one item stack's number variable and applies updates to it. The modification text first
 * gets the given placeholders, then PlaceholderAPI's for the player. It is then parsed as a
 * double, and the result is written both to the meta's persistent data and to the cached value.
 * The class also fills the variable's placeholders in text.
 */
package com.solviren.executableitems.items.variables;

import com.solviren.score.SCore;
import com.solviren.score.utils.logging.Utils;
import com.solviren.score.utils.placeholders.StringPlaceholder;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.entity.Player;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class VariableRealDouble extends VariableReal<Double> {

    public VariableRealDouble(VariableConfig config, @NotNull ItemMeta meta, PersistentDataType type) {
        super(config, meta, type);
    }

    /**
     * SET replaces the value, MODIFICATION adds to it. A modification that is not a number after
     * the placeholders are replaced leaves the value as it is.
     */
    @Override
    public void modifVariable(@NotNull ItemMeta meta, VariableUpdate update, @Nullable Player player, @Nullable StringPlaceholder sp) {
        String modification = update.getModification();
        // Local placeholders are replaced first, so PlaceholderAPI receives the text they produce.
        if (sp != null) modification = sp.replacePlaceholder(modification);
        if (player != null && SCore.hasPlaceholderAPI) modification = PlaceholderAPI.setPlaceholders(player, modification);

        double amount;
        try {
            amount = Double.parseDouble(modification);
        } catch (NumberFormatException | NullPointerException e) {
            Utils.sendConsoleMsg("&c[ExecutableItems] Invalid number for the variable " + getConfig().getId() + ": " + modification);
            return;
        }

        // Example: a value of 5 with MODIFICATION "-2" gives 3.0, and with SET "-2" gives -2.0.
        double newValue = update.getType() == VariableUpdateType.SET ? amount : getValue() + amount;
        // Only the given meta changes here; an ItemStack picks up a changed meta only through
        // setItemMeta.
        meta.getPersistentDataContainer().set(getKey(), getType(), newValue);
        setValue(newValue);
    }

    @Override
    public String replaceVariablePlaceholder(String str) {
        String id = getConfig().getId();
        // intValue truncates toward zero, so 3.7 shows as 3 here and as 3.7 in the plain
        // placeholder.
        str = str.replace("%var_" + id + "_int%", String.valueOf(getValue().intValue()));
        return str.replace("%var_" + id + "%", String.valueOf(getValue()));
    }
}

// Stand-in for the maker's library SCore (VariableReal): only what ExecutableItems calls.
package com.solviren.score.features.custom.variables.real;

import com.solviren.score.SCore;
import com.solviren.score.features.custom.variables.base.variable.VariableFeature;
import com.solviren.score.features.custom.variables.update.variable.VariableUpdateFeature;
import com.solviren.score.utils.DynamicMeta;
import com.solviren.score.utils.emums.VariableUpdateType;
import com.solviren.score.utils.placeholders.StringPlaceholder;
import org.bukkit.NamespacedKey;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;

public class VariableReal {

    private static final String TAG_VALUE = "§自";
    private static final String TAG_INT = "§他";

    private final VariableFeature config;
    private String value;

    public VariableReal(VariableFeature config, String value) {
        this.config = config;
        this.value = value;
    }

    public VariableFeature getConfig() {
        return config;
    }

    public String getName() {
        return config.getVariableName().getValue().orElse(config.getId()).toUpperCase();
    }

    public void setValue(String value) {
        this.value = value;
    }

    private String shownValue() {
        if (config.isNumber()) {
            try {
                double d = Double.parseDouble(value);
                if (d == Math.rint(d)) return String.valueOf((long) d);
                return String.valueOf(d);
            } catch (NumberFormatException e) {
                return value;
            }
        }
        return value;
    }

    private String intValue() {
        try {
            return String.valueOf((long) Double.parseDouble(value));
        } catch (NumberFormatException e) {
            return value;
        }
    }

    public String replaceVariablePlaceholder(String s, boolean withTags) {
        if (s == null) return null;
        String name = getName().toLowerCase();
        boolean tags = withTags && config.getIsRefreshableClean().getValue();
        String tag = config.getRefreshTag().getValue().orElse("");
        String placeholderInt = "%var_" + name + "_int%";
        String placeholder = "%var_" + name + "%";
        String result = replaceIgnoreCase(s, placeholderInt, tags ? tag + intValue() + TAG_INT + tag : intValue());
        return replaceIgnoreCase(result, placeholder, tags ? tag + shownValue() + TAG_VALUE + tag : shownValue());
    }

    private static String replaceIgnoreCase(String s, String placeholder, String replacement) {
        StringBuilder sb = new StringBuilder();
        String lower = s.toLowerCase();
        int from = 0;
        int idx;
        while ((idx = lower.indexOf(placeholder, from)) != -1) {
            sb.append(s, from, idx).append(replacement);
            from = idx + placeholder.length();
        }
        sb.append(s.substring(from));
        return sb.toString();
    }

    public String getPlaceholderWithTag(String tag) {
        String name = getName().toLowerCase();
        if (TAG_INT.equals(tag)) return "%var_" + name + "_int%";
        return "%var_" + name + "%";
    }

    public void modifVariable(ItemStack item, DynamicMeta dMeta, VariableUpdateFeature update, Player player, StringPlaceholder sp) {
        String modification = update.getModification().getValue().orElse("0");
        if (sp != null) modification = sp.replacePlaceholder(modification);
        VariableUpdateType type = update.getType().getValue().orElse(VariableUpdateType.MODIFICATION);
        if (type == VariableUpdateType.SET) {
            value = modification;
        } else if (config.isNumber()) {
            try {
                value = String.valueOf(Double.parseDouble(value) + Double.parseDouble(modification));
            } catch (NumberFormatException e) {
                value = value + modification;
            }
        } else {
            value = value + modification;
        }
        writeValue(dMeta.getMeta());
    }

    public void writeValue(ItemMeta meta) {
        if (meta == null) return;
        meta.getPersistentDataContainer().set(new NamespacedKey(SCore.plugin, "SCORE-" + getName()), PersistentDataType.STRING, value);
    }

    public static String readValue(ItemMeta meta, String name) {
        if (meta == null) return null;
        return meta.getPersistentDataContainer().get(new NamespacedKey(SCore.plugin, "SCORE-" + name.toUpperCase()), PersistentDataType.STRING);
    }

    @Override
    public String toString() {
        return getName() + "=" + value;
    }
}

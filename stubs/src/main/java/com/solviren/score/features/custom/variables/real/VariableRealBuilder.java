// Stand-in for the maker's library SCore (VariableRealBuilder): only what ExecutableItems calls.
package com.solviren.score.features.custom.variables.real;

import com.solviren.score.features.custom.variables.base.variable.VariableFeature;
import com.solviren.score.utils.DynamicMeta;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

import java.util.Optional;

public final class VariableRealBuilder {

    private VariableRealBuilder() {
    }

    public static Optional<VariableReal> build(VariableFeature config, ItemStack item, DynamicMeta dMeta) {
        ItemMeta meta = dMeta.getMeta();
        String name = config.getVariableName().getValue().orElse(config.getId());
        String value = VariableReal.readValue(meta, name);
        VariableReal variable = new VariableReal(config, value == null ? config.getDefaultValue().getValue().orElse("") : value);
        if (value == null) variable.writeValue(meta);
        return Optional.of(variable);
    }
}

// Stand-in for the maker's library SCore (VariableRealsList): only what ExecutableItems calls.
package com.solviren.score.features.custom.variables.real;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class VariableRealsList implements Iterable<VariableReal> {

    private final List<VariableReal> variables = new ArrayList<>();

    public void add(VariableReal variable) {
        variables.add(variable);
    }

    public VariableReal getVariableReal(String name) {
        for (VariableReal v : variables) {
            if (v.getName().equalsIgnoreCase(name)) return v;
        }
        return null;
    }

    public void buildWithCustomValues(Map<String, String> values, ItemStack item, UUID ownerUUID) {
        if (values == null || values.isEmpty() || item == null) return;
        ItemMeta meta = item.getItemMeta();
        boolean edited = false;
        for (Map.Entry<String, String> e : values.entrySet()) {
            VariableReal v = getVariableReal(e.getKey());
            if (v == null) continue;
            v.setValue(e.getValue());
            v.writeValue(meta);
            edited = true;
        }
        if (edited && meta != null) item.setItemMeta(meta);
    }

    @Override
    public Iterator<VariableReal> iterator() {
        return variables.iterator();
    }
}

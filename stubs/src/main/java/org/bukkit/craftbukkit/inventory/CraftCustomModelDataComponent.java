// Stand-in for CraftBukkit (org.bukkit.craftbukkit.inventory.components.CraftCustomModelDataComponent).
package org.bukkit.craftbukkit.inventory;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import org.bukkit.inventory.meta.components.CustomModelDataComponent;

/**
 * Keeps no colour list, unlike the Bukkit component, which also has getColors and setColors.
 */
public class CraftCustomModelDataComponent implements CustomModelDataComponent {

    private List<Float> floats = new ArrayList<>();
    private List<Boolean> flags = new ArrayList<>();
    private List<String> strings = new ArrayList<>();

    public CraftCustomModelDataComponent() {
    }

    public CraftCustomModelDataComponent(CustomModelDataComponent other) {
        floats = new ArrayList<>(other.getFloats());
        flags = new ArrayList<>(other.getFlags());
        strings = new ArrayList<>(other.getStrings());
    }

    @Override
    public List<Float> getFloats() {
        return List.copyOf(floats);
    }

    @Override
    public void setFloats(List<Float> floats) {
        this.floats = new ArrayList<>(floats);
    }

    @Override
    public List<Boolean> getFlags() {
        return List.copyOf(flags);
    }

    @Override
    public void setFlags(List<Boolean> flags) {
        this.flags = new ArrayList<>(flags);
    }

    @Override
    public List<String> getStrings() {
        return List.copyOf(strings);
    }

    @Override
    public void setStrings(List<String> strings) {
        this.strings = new ArrayList<>(strings);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof CraftCustomModelDataComponent)) {
            return false;
        }
        CraftCustomModelDataComponent that = (CraftCustomModelDataComponent) obj;
        return floats.equals(that.floats) && flags.equals(that.flags) && strings.equals(that.strings);
    }

    @Override
    public int hashCode() {
        return Objects.hash(floats, flags, strings);
    }

    @Override
    public String toString() {
        return "CustomModelDataComponent{floats=" + floats + ", flags=" + flags + ", strings=" + strings + "}";
    }
}

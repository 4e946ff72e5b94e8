// Stand-in for CraftBukkit (org.bukkit.craftbukkit.block.data.CraftBlockData): a block type without states.
package org.bukkit.craftbukkit.block;

import org.bukkit.Material;
import org.bukkit.block.data.BlockData;

public class CraftBlockData implements BlockData {

    private final Material material;

    public CraftBlockData(Material material) {
        this.material = material;
    }

    public String getAsString() {
        return material.getKey().toString();
    }

    @Override
    public String getAsString(boolean hideUnspecified) {
        // Flag ignored, unlike CraftBukkit, which drops unset states.
        return getAsString();
    }

    @Override
    public CraftBlockData clone() {
        return new CraftBlockData(material);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof CraftBlockData && ((CraftBlockData) obj).material == material;
    }

    @Override
    public int hashCode() {
        return material.hashCode();
    }

    @Override
    public String toString() {
        return "CraftBlockData{" + getAsString() + "}";
    }
}

// Stand-in for CraftBukkit (org.bukkit.craftbukkit.inventory.CraftInventoryCrafting): a crafting grid, result in slot 0 and the matrix after it.
package org.bukkit.craftbukkit.inventory;

import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

public class CraftInventoryCrafting extends CraftInventory implements CraftingInventory {

    public CraftInventoryCrafting(InventoryHolder holder, InventoryType type, int size, String title) {
        super(holder, type, size, title);
    }

    @Override
    public ItemStack[] getMatrix() {
        ItemStack[] matrix = new ItemStack[getSize() - 1];
        for (int i = 1; i < getSize(); i++) matrix[i - 1] = getItem(i);
        return matrix;
    }
}

// Stand-in for CraftBukkit (org.bukkit.craftbukkit.inventory.CraftInventoryCrafting): a crafting table's grid, result in slot 0 and the matrix in slots 1-9.
package org.bukkit.craftbukkit.inventory;

import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;

public class CraftInventoryCrafting extends CraftInventory implements CraftingInventory {

    private final Recipe recipe;

    public CraftInventoryCrafting(InventoryHolder holder, Recipe recipe) {
        super(holder, InventoryType.WORKBENCH, 10, "Crafting");
        this.recipe = recipe;
    }

    @Override
    public ItemStack[] getMatrix() {
        ItemStack[] matrix = new ItemStack[getSize() - 1];
        for (int i = 0; i < matrix.length; i++) {
            matrix[i] = getItem(i + 1);
        }
        return matrix;
    }

    @Override
    public Recipe getRecipe() {
        return recipe;
    }
}

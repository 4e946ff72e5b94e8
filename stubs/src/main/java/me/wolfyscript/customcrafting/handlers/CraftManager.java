// Stand-in for CustomCrafting (me.wolfyscript.customcrafting.handlers.CraftManager): checks a crafting grid against the CustomCrafting recipes.
package me.wolfyscript.customcrafting.handlers;

import me.wolfyscript.customcrafting.recipes.CustomRecipe;
import me.wolfyscript.customcrafting.registry.RegistryRecipes;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class CraftManager {

    private final RegistryRecipes recipes;

    public CraftManager(RegistryRecipes recipes) {
        this.recipes = recipes;
    }

    /**
     * Ignores player, inventory and both flags; CustomCrafting also checks recipe conditions for
     * the player.
     */
    public ItemStack preCheckRecipe(ItemStack[] matrix, Player player, Inventory inventory, boolean elite, boolean advanced) {
        for (CustomRecipe<?> recipe : recipes.values()) {
            if (recipe.matches(matrix)) {
                return recipe.getResult() == null ? null : recipe.getResult().clone();
            }
        }
        return null;
    }
}

// Stand-in for CustomCrafting (me.wolfyscript.customcrafting.registry.RegistryRecipes): the recipes registered in CustomCrafting.
package me.wolfyscript.customcrafting.registry;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import me.wolfyscript.customcrafting.recipes.CustomRecipe;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class RegistryRecipes {

    private final List<CustomRecipe<?>> recipes = new CopyOnWriteArrayList<>();

    public List<CustomRecipe<?>> values() {
        return new ArrayList<>(recipes);
    }

    /**
     * Ignores player; CustomCrafting's version also leaves out recipes the player may not see or
     * use.
     */
    public List<CustomRecipe<?>> getAvailable(ItemStack result, Player player) {
        List<CustomRecipe<?>> available = new ArrayList<>();
        for (CustomRecipe<?> recipe : recipes) {
            if (recipe.getResult() != null && recipe.getResult().isSimilar(result)) {
                available.add(recipe);
            }
        }
        return available;
    }
}

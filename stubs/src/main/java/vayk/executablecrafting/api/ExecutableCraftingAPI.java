// Stand-in for ExecutableCrafting (vayk.executablecrafting.api.ExecutableCraftingAPI): finds the ExecutableCrafting recipe of a crafting grid.
package vayk.executablecrafting.api;

import java.util.List;
import java.util.Optional;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.inventory.ItemStack;

public final class ExecutableCraftingAPI {

    private static final ExecutableCraftingAPI INSTANCE = new ExecutableCraftingAPI();
    private final List<ICraftingRecipe> recipes = new CopyOnWriteArrayList<>();

    private ExecutableCraftingAPI() {
    }

    public static ExecutableCraftingAPI get() {
        return INSTANCE;
    }

    public void registerRecipe(ICraftingRecipe recipe) {
        recipes.add(recipe);
    }

    public Optional<ICraftingRecipe> getCraftingRecipe(ItemStack[] matrix) {
        for (ICraftingRecipe recipe : recipes) {
            if (recipe.matches(matrix)) {
                return Optional.of(recipe);
            }
        }
        return Optional.empty();
    }
}

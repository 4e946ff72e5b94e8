// Stand-in for ExecutableCrafting (vayk.executablecrafting.api.ICraftingRecipe): a crafting recipe of ExecutableCrafting.
package vayk.executablecrafting.api;

import org.bukkit.inventory.ItemStack;

public interface ICraftingRecipe {

    boolean matches(ItemStack[] matrix);
}

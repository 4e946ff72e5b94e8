// Stand-in for CustomCrafting (me.wolfyscript.customcrafting.recipes.CustomRecipe): a recipe of CustomCrafting.
package me.wolfyscript.customcrafting.recipes;

import org.bukkit.inventory.ItemStack;

public interface CustomRecipe<C extends CustomRecipe<C>> {

    ItemStack getResult();

    boolean matches(ItemStack[] matrix);
}

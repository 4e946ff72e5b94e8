/*
 * Decides whether a craft event is being handled by the CustomCrafting plugin. It returns true
 * when CustomCrafting's own pre-check of the crafting grid gives the same item as the event's
 * recipe result.
 */
package com.solviren.executableitems.usedapi;

import com.solviren.executableitems.ExecutableItems;

import java.util.List;

import me.wolfyscript.customcrafting.CustomCrafting;
import me.wolfyscript.customcrafting.recipes.CustomRecipe;
import me.wolfyscript.customcrafting.registry.RegistryRecipes;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.inventory.ItemStack;

public class CustomCraftingHook {

    public static boolean isCustomCraft(CraftItemEvent e) {
        ItemStack result = e.getRecipe().getResult();
        Player player = (Player) e.getWhoClicked();
        // The plugin-wide flag guards every CustomCrafting call, so without that plugin the method
        // goes straight to false.
        if (ExecutableItems.hasCustomCrafting) {
            CustomCrafting customCrafting = CustomCrafting.inst();
            RegistryRecipes recipes = customCrafting.getRegistries().getRecipes(); // Get the recipes registry
            // Only recipes this player can use for this result count; an empty list skips the loop
            // and gives false.
            List<CustomRecipe<?>> recipedForThisResult = recipes.getAvailable(result, player); // Get all recipes for that specific result item
            for (CustomRecipe<?> r : recipedForThisResult) {
                if(e.getRecipe().getResult().equals(customCrafting.getCraftManager().preCheckRecipe(e.getInventory().getMatrix(), (Player) e.getView().getPlayer(), e.getInventory(), true, true))){
                    return true;
                }
            }
        }
        return false;
    }
}

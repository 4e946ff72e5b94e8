/*
 * Reports whether a craft event's ingredient grid matches a recipe registered with
 * ExecutableCrafting. It returns false whenever that dependency is disabled or no recipe matches.
 */
package com.solviren.executableitems.usedapi;

import com.solviren.score.usedapi.Dependency;

import java.util.Optional;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.CraftItemEvent;

import vayk.executablecrafting.api.ExecutableCraftingAPI;
import vayk.executablecrafting.api.ICraftingRecipe;

public class ExecutableCraftingHook {

    public static boolean isCustomCraft(CraftItemEvent e) {

        e.getRecipe().getResult();
        Player player = (Player) e.getWhoClicked();

        if (Dependency.EXECUTABLE_CRAFTING.isEnabled()) {

            ExecutableCraftingAPI api = ExecutableCraftingAPI.get();
            Optional<ICraftingRecipe> craftingRecipeOptional = api.getCraftingRecipe(e.getInventory().getMatrix());
            if (craftingRecipeOptional.isPresent()) return true;
        }
        return false;
    }
}

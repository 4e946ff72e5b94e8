// Stand-in for the maker's library SCore (com.solviren.score.utils.display.Display): only what ExecutableItems calls.
package com.solviren.score.utils.display;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class Display {

    private static final List<DisplayModule> modules = new ArrayList<>();

    public static void registerDisplayModule(DisplayModule module) {
        if (modules.contains(module)) return;
        modules.add(module);
        modules.sort(Comparator.comparing(DisplayModule::getPriority));
    }

    public static ItemStack display(ItemStack itemStack, Player player) {
        if (itemStack == null) return null;
        ItemStack shown = itemStack.clone();
        for (DisplayModule module : new ArrayList<>(modules)) {
            module.display(shown, player);
        }
        return shown;
    }
}

// Stand-in for the maker's library SCore (com.solviren.score.utils.display.DisplayModule): only what ExecutableItems calls.
package com.solviren.score.utils.display;

import java.util.ArrayList;
import java.util.List;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;

public abstract class DisplayModule {

    private final DisplayPriority priority;
    private final List<String> loadedIDs = new ArrayList<>();

    public DisplayModule(Plugin plugin, DisplayPriority priority) {
        this.priority = priority;
    }

    public List<String> getLoadedIDs() {
        return loadedIDs;
    }

    public void addLoadedID(String id) {
        if (!loadedIDs.contains(id)) loadedIDs.add(id);
    }

    public String getLoadedIDsString() {
        return String.join(", ", loadedIDs);
    }

    public DisplayPriority getPriority() {
        return priority;
    }

    public abstract boolean display(ItemStack itemStack, Player player);
}

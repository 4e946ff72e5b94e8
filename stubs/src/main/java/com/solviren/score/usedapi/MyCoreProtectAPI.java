// Stand-in for the maker's library SCore (com.solviren.score.usedapi.MyCoreProtectAPI): only what ExecutableItems calls.
package com.solviren.score.usedapi;

import com.solviren.score.SCore;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class MyCoreProtectAPI {

    public void addPickup(Location location, ItemStack item, Player player) {
        if (!SCore.hasCoreProtect) return;
    }
}

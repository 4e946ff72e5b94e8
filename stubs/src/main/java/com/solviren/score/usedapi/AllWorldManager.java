// Stand-in for the maker's library SCore (com.solviren.score.usedapi.AllWorldManager): only what ExecutableItems calls.
package com.solviren.score.usedapi;

import java.util.Optional;
import org.bukkit.Bukkit;
import org.bukkit.World;

public class AllWorldManager {

    public static Optional<World> getWorld(String name) {
        if (name == null) return Optional.empty();
        return Optional.ofNullable(Bukkit.getWorld(name));
    }
}

// Stand-in for the maker's library SCore (com.solviren.score.splugin.SPlugin): only what ExecutableItems calls.
package com.solviren.score.splugin;

import org.bukkit.plugin.java.JavaPlugin;

public interface SPlugin {

    String getNameDesign();

    String getObjectName();

    JavaPlugin getPlugin();

    String getShortName();

    boolean isLotOfWork();

    int getMaxSObjectsLimit();
}

// Stand-in for the maker's library SCore (com.solviren.score.api.executableitems.config.ExecutableItemInterface): only what ExecutableItems calls.
package com.solviren.score.api.executableitems.config;

public interface ExecutableItemInterface {

    String getId();

    int getUsage();
}

// Stand-in for the maker's library SCore (com.solviren.score.utils.emums.DetailedInteraction): only what ExecutableItems calls.
package com.solviren.score.utils.emums;

public enum DetailedInteraction {
    AIR, BLOCK
}

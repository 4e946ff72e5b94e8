// Stand-in for the maker's library SCore (com.solviren.score.utils.emums.DetailedClick): only what ExecutableItems calls.
package com.solviren.score.utils.emums;

public enum DetailedClick {
    LEFT, RIGHT
}

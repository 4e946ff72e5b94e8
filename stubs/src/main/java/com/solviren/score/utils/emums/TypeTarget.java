// Stand-in for the maker's library SCore (com.solviren.score.utils.emums.TypeTarget): only what ExecutableItems calls.
package com.solviren.score.utils.emums;

public enum TypeTarget {
    NO_TYPE_TARGET, ONLY_AIR, ONLY_BLOCK
}

// Stand-in for the maker's library SCore (com.solviren.score.utils.emums.VariableUpdateType): only what ExecutableItems calls.
package com.solviren.score.utils.emums;

public enum VariableUpdateType {
    SET, MODIFICATION
}

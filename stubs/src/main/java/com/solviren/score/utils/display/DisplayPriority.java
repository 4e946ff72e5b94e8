// Stand-in for the maker's library SCore (com.solviren.score.utils.display.DisplayPriority): only what ExecutableItems calls.
package com.solviren.score.utils.display;

public enum DisplayPriority {
    HIGHEST
}

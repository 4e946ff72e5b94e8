// Stand-in for the maker's library SCore (Recognition): only what ExecutableItems calls.
package com.solviren.score.features.custom.recognition;

public enum Recognition {
    MATERIAL,
    NAME,
    LORE
}

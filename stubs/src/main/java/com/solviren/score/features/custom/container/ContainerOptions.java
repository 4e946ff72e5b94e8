// Stand-in for the maker's library SCore (ContainerOptions): only what ExecutableItems calls.
package com.solviren.score.features.custom.container;

public enum ContainerOptions {
    ONLY_ITEM
}

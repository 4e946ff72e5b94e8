// Stand-in for the maker's library SCore (FeatureForBlock): only what ExecutableItems calls.
package com.solviren.score.features;

public interface FeatureForBlock {

    default void loadFromBlockData(FeatureForBlockArgs args) {
    }
}

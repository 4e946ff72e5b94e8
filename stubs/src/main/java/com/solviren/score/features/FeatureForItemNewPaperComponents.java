// Stand-in for the maker's library SCore (FeatureForItemNewPaperComponents): only what ExecutableItems calls.
package com.solviren.score.features;

public interface FeatureForItemNewPaperComponents extends FeatureForItem {

    default boolean isAvailableForNewComponents() {
        return false;
    }

    default void applyOnItem(FeatureForItemArgs args) {
    }

    default void loadFromItem(FeatureForItemArgs args) {
    }
}

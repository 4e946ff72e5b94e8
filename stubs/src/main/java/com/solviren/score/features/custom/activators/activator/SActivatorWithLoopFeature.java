// Stand-in for the maker's library SCore (SActivatorWithLoopFeature): only what ExecutableItems calls.
package com.solviren.score.features.custom.activators.activator;

import com.solviren.score.features.custom.loop.LoopFeatures;

public interface SActivatorWithLoopFeature {

    LoopFeatures getLoopFeatures();
}

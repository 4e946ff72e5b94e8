// Stand-in for the maker's library SCore (base of the features holding an optional value): only what ExecutableItems calls.
package com.solviren.score.features.types;

import com.solviren.score.features.FeatureParentInterface;
import com.solviren.score.features.FeatureSettingsInterface;

import java.util.Optional;

public abstract class OptionalFeature<V, Y extends OptionalFeature<V, Y>> extends SimpleFeature<Optional<V>, Y> {

    public OptionalFeature(FeatureParentInterface parent, Optional<V> defaultValue, FeatureSettingsInterface settings) {
        super(parent, defaultValue == null ? Optional.empty() : defaultValue, settings);
    }

    protected Object writeValue(V value) {
        return value;
    }

    @Override
    protected Object write(Optional<V> value) {
        return value == null || value.isEmpty() ? null : writeValue(value.get());
    }
}

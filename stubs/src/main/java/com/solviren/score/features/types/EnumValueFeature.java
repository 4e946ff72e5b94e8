// Stand-in for the maker's library SCore (feature holding one constant of a given enum): only what ExecutableItems calls.
package com.solviren.score.features.types;

import com.solviren.score.features.FeatureParentInterface;
import com.solviren.score.features.FeatureSettingsInterface;

import java.util.Optional;

public class EnumValueFeature<E extends Enum<E>> extends EnumFeature<E, EnumValueFeature<E>> {

    private final Class<E> enumClass;

    public EnumValueFeature(FeatureParentInterface parent, Optional<E> defaultValue, FeatureSettingsInterface settings, Class<E> enumClass) {
        super(parent, defaultValue, settings, enumClass);
        this.enumClass = enumClass;
    }

    @Override
    protected EnumValueFeature<E> newInstance(FeatureParentInterface newParent) {
        return new EnumValueFeature<>(newParent, getDefaultValue(), getFeatureSettings(), enumClass);
    }
}

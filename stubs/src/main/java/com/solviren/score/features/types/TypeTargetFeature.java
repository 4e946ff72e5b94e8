// Stand-in for the maker's library SCore (TypeTargetFeature): only what ExecutableItems calls.
package com.solviren.score.features.types;

import com.solviren.score.features.FeatureParentInterface;
import com.solviren.score.features.FeatureSettingsInterface;
import com.solviren.score.utils.emums.TypeTarget;

import java.util.Optional;

public class TypeTargetFeature extends EnumFeature<TypeTarget, TypeTargetFeature> {

    public TypeTargetFeature(FeatureParentInterface parent, Optional<TypeTarget> defaultValue, FeatureSettingsInterface settings) {
        super(parent, defaultValue, settings, TypeTarget.class);
    }

    @Override
    protected TypeTargetFeature newInstance(FeatureParentInterface newParent) {
        return new TypeTargetFeature(newParent, getDefaultValue(), getFeatureSettings());
    }
}

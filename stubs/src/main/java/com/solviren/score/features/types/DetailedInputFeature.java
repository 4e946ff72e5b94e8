// Stand-in for the maker's library SCore (DetailedInputFeature): only what ExecutableItems calls.
package com.solviren.score.features.types;

import com.solviren.score.features.FeatureParentInterface;
import com.solviren.score.features.FeatureSettingsInterface;
import com.solviren.score.utils.emums.DetailedInput;

import java.util.Optional;

public class DetailedInputFeature extends EnumFeature<DetailedInput, DetailedInputFeature> {

    public DetailedInputFeature(FeatureParentInterface parent, Optional<DetailedInput> defaultValue, FeatureSettingsInterface settings) {
        super(parent, defaultValue, settings, DetailedInput.class);
    }

    @Override
    protected DetailedInputFeature newInstance(FeatureParentInterface newParent) {
        return new DetailedInputFeature(newParent, getDefaultValue(), getFeatureSettings());
    }

    public boolean verifInput(DetailedInput input) {
        return getValue().isEmpty() || getValue().get().equals(input);
    }
}

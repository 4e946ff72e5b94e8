// Stand-in for the maker's library SCore (DetailedClickFeature): only what ExecutableItems calls.
package com.solviren.score.features.types;

import com.solviren.score.features.FeatureParentInterface;
import com.solviren.score.features.FeatureSettingsInterface;
import com.solviren.score.utils.emums.DetailedClick;

import java.util.Optional;

public class DetailedClickFeature extends EnumFeature<DetailedClick, DetailedClickFeature> {

    public DetailedClickFeature(FeatureParentInterface parent, Optional<DetailedClick> defaultValue, FeatureSettingsInterface settings) {
        super(parent, defaultValue, settings, DetailedClick.class);
    }

    @Override
    protected DetailedClickFeature newInstance(FeatureParentInterface newParent) {
        return new DetailedClickFeature(newParent, getDefaultValue(), getFeatureSettings());
    }

    public boolean verifClick(DetailedClick click) {
        return getValue().isEmpty() || getValue().get().equals(click);
    }
}

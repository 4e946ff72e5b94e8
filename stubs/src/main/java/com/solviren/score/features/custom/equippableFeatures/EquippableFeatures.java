// Stand-in for the maker's library SCore (EquippableFeatures): only what ExecutableItems calls.
package com.solviren.score.features.custom.equippableFeatures;

import com.solviren.score.features.FeatureParentInterface;
import com.solviren.score.features.FeatureSettingsSCore;
import com.solviren.score.features.RawSectionFeature;

public class EquippableFeatures extends RawSectionFeature {

    public EquippableFeatures(FeatureParentInterface parent) {
        super(parent, FeatureSettingsSCore.equippable);
    }

    @Override
    protected EquippableFeatures newInstance(FeatureParentInterface newParent) {
        return new EquippableFeatures(newParent);
    }

    @Override
    public EquippableFeatures clone(FeatureParentInterface newParent) {
        return (EquippableFeatures) super.clone(newParent);
    }

    @Override
    public EquippableFeatures getValue() {
        return this;
    }
}

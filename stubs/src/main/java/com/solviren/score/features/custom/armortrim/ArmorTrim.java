// Stand-in for the maker's library SCore (ArmorTrim): only what ExecutableItems calls.
package com.solviren.score.features.custom.armortrim;

import com.solviren.score.features.FeatureParentInterface;
import com.solviren.score.features.FeatureSettingsSCore;
import com.solviren.score.features.RawSectionFeature;

public class ArmorTrim extends RawSectionFeature {

    public ArmorTrim(FeatureParentInterface parent) {
        super(parent, FeatureSettingsSCore.armorTrim);
    }

    @Override
    protected ArmorTrim newInstance(FeatureParentInterface newParent) {
        return new ArmorTrim(newParent);
    }

    @Override
    public ArmorTrim clone(FeatureParentInterface newParent) {
        return (ArmorTrim) super.clone(newParent);
    }

    @Override
    public ArmorTrim getValue() {
        return this;
    }
}

// Stand-in for the maker's library SCore (WeaponFeatures): only what ExecutableItems calls.
package com.solviren.score.features.custom.weaponFeatures;

import com.solviren.score.features.FeatureForItemNewPaperComponents;
import com.solviren.score.features.FeatureParentInterface;
import com.solviren.score.features.FeatureSettingsSCore;
import com.solviren.score.features.RawSectionFeature;

public class WeaponFeatures extends RawSectionFeature implements FeatureForItemNewPaperComponents {

    public WeaponFeatures(FeatureParentInterface parent) {
        super(parent, FeatureSettingsSCore.weapon);
    }

    @Override
    protected WeaponFeatures newInstance(FeatureParentInterface newParent) {
        return new WeaponFeatures(newParent);
    }

    @Override
    public WeaponFeatures clone(FeatureParentInterface newParent) {
        return (WeaponFeatures) super.clone(newParent);
    }

    @Override
    public WeaponFeatures getValue() {
        return this;
    }
}

// Stand-in for the maker's library SCore (PiercingWeaponFeatures): only what ExecutableItems calls.
package com.solviren.score.features.custom.piercingWeaponFeatures;

import com.solviren.score.features.FeatureForItemNewPaperComponents;
import com.solviren.score.features.FeatureParentInterface;
import com.solviren.score.features.FeatureSettingsSCore;
import com.solviren.score.features.RawSectionFeature;

public class PiercingWeaponFeatures extends RawSectionFeature implements FeatureForItemNewPaperComponents {

    public PiercingWeaponFeatures(FeatureParentInterface parent) {
        super(parent, FeatureSettingsSCore.piercingWeapon);
    }

    @Override
    protected PiercingWeaponFeatures newInstance(FeatureParentInterface newParent) {
        return new PiercingWeaponFeatures(newParent);
    }

    @Override
    public PiercingWeaponFeatures clone(FeatureParentInterface newParent) {
        return (PiercingWeaponFeatures) super.clone(newParent);
    }

    @Override
    public PiercingWeaponFeatures getValue() {
        return this;
    }
}

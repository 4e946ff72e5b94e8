// Stand-in for the maker's library SCore (KineticWeaponFeatures): only what ExecutableItems calls.
package com.solviren.score.features.custom.kineticWeaponFeatures;

import com.solviren.score.features.FeatureForItemNewPaperComponents;
import com.solviren.score.features.FeatureParentInterface;
import com.solviren.score.features.FeatureSettingsSCore;
import com.solviren.score.features.RawSectionFeature;

public class KineticWeaponFeatures extends RawSectionFeature implements FeatureForItemNewPaperComponents {

    public KineticWeaponFeatures(FeatureParentInterface parent) {
        super(parent, FeatureSettingsSCore.kineticWeapon);
    }

    @Override
    protected KineticWeaponFeatures newInstance(FeatureParentInterface newParent) {
        return new KineticWeaponFeatures(newParent);
    }

    @Override
    public KineticWeaponFeatures clone(FeatureParentInterface newParent) {
        return (KineticWeaponFeatures) super.clone(newParent);
    }

    @Override
    public KineticWeaponFeatures getValue() {
        return this;
    }
}

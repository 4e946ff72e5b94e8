// Stand-in for the maker's library SCore (AttackRangeFeatures): only what ExecutableItems calls.
package com.solviren.score.features.custom.attackRangeFeatures;

import com.solviren.score.features.FeatureForItemNewPaperComponents;
import com.solviren.score.features.FeatureParentInterface;
import com.solviren.score.features.FeatureSettingsSCore;
import com.solviren.score.features.RawSectionFeature;

public class AttackRangeFeatures extends RawSectionFeature implements FeatureForItemNewPaperComponents {

    public AttackRangeFeatures(FeatureParentInterface parent) {
        super(parent, FeatureSettingsSCore.attackRange);
    }

    @Override
    protected AttackRangeFeatures newInstance(FeatureParentInterface newParent) {
        return new AttackRangeFeatures(newParent);
    }

    @Override
    public AttackRangeFeatures clone(FeatureParentInterface newParent) {
        return (AttackRangeFeatures) super.clone(newParent);
    }

    @Override
    public AttackRangeFeatures getValue() {
        return this;
    }
}

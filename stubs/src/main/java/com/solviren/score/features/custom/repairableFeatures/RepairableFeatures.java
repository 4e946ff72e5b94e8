// Stand-in for the maker's library SCore (RepairableFeatures): only what ExecutableItems calls.
package com.solviren.score.features.custom.repairableFeatures;

import com.solviren.score.features.FeatureForItemNewPaperComponents;
import com.solviren.score.features.FeatureParentInterface;
import com.solviren.score.features.FeatureSettingsSCore;
import com.solviren.score.features.RawSectionFeature;

public class RepairableFeatures extends RawSectionFeature implements FeatureForItemNewPaperComponents {

    public RepairableFeatures(FeatureParentInterface parent) {
        super(parent, FeatureSettingsSCore.repairable);
    }

    @Override
    protected RepairableFeatures newInstance(FeatureParentInterface newParent) {
        return new RepairableFeatures(newParent);
    }

    @Override
    public RepairableFeatures clone(FeatureParentInterface newParent) {
        return (RepairableFeatures) super.clone(newParent);
    }

    @Override
    public RepairableFeatures getValue() {
        return this;
    }
}

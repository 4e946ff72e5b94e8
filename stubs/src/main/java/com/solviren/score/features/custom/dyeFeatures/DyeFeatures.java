// Stand-in for the maker's library SCore (DyeFeatures): only what ExecutableItems calls.
package com.solviren.score.features.custom.dyeFeatures;

import com.solviren.score.features.FeatureForItemNewPaperComponents;
import com.solviren.score.features.FeatureParentInterface;
import com.solviren.score.features.FeatureSettingsSCore;
import com.solviren.score.features.RawSectionFeature;

public class DyeFeatures extends RawSectionFeature implements FeatureForItemNewPaperComponents {

    public DyeFeatures(FeatureParentInterface parent) {
        super(parent, FeatureSettingsSCore.dye);
    }

    @Override
    protected DyeFeatures newInstance(FeatureParentInterface newParent) {
        return new DyeFeatures(newParent);
    }

    @Override
    public DyeFeatures clone(FeatureParentInterface newParent) {
        return (DyeFeatures) super.clone(newParent);
    }

    @Override
    public DyeFeatures getValue() {
        return this;
    }
}

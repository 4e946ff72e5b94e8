// Stand-in for the maker's library SCore (SulfurCubeContentFeatures): only what ExecutableItems calls.
package com.solviren.score.features.custom.sulfurCubeContentFeatures;

import com.solviren.score.features.FeatureForItemNewPaperComponents;
import com.solviren.score.features.FeatureParentInterface;
import com.solviren.score.features.FeatureSettingsSCore;
import com.solviren.score.features.RawSectionFeature;

public class SulfurCubeContentFeatures extends RawSectionFeature implements FeatureForItemNewPaperComponents {

    public SulfurCubeContentFeatures(FeatureParentInterface parent) {
        super(parent, FeatureSettingsSCore.sulfurCubeContent);
    }

    @Override
    protected SulfurCubeContentFeatures newInstance(FeatureParentInterface newParent) {
        return new SulfurCubeContentFeatures(newParent);
    }

    @Override
    public SulfurCubeContentFeatures clone(FeatureParentInterface newParent) {
        return (SulfurCubeContentFeatures) super.clone(newParent);
    }

    @Override
    public SulfurCubeContentFeatures getValue() {
        return this;
    }
}

// Stand-in for the maker's library SCore (FoodFeatures): only what ExecutableItems calls.
package com.solviren.score.features.custom.foodFeatures;

import com.solviren.score.features.FeatureForItemNewPaperComponents;
import com.solviren.score.features.FeatureParentInterface;
import com.solviren.score.features.FeatureSettingsSCore;
import com.solviren.score.features.RawSectionFeature;

public class FoodFeatures extends RawSectionFeature implements FeatureForItemNewPaperComponents {

    public FoodFeatures(FeatureParentInterface parent) {
        super(parent, FeatureSettingsSCore.foodFeatures);
    }

    @Override
    protected FoodFeatures newInstance(FeatureParentInterface newParent) {
        return new FoodFeatures(newParent);
    }

    @Override
    public FoodFeatures clone(FeatureParentInterface newParent) {
        return (FoodFeatures) super.clone(newParent);
    }

    @Override
    public FoodFeatures getValue() {
        return this;
    }
}

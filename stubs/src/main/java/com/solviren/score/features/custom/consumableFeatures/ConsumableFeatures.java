// Stand-in for the maker's library SCore (ConsumableFeatures): only what ExecutableItems calls.
package com.solviren.score.features.custom.consumableFeatures;

import com.solviren.score.features.FeatureForItemNewPaperComponents;
import com.solviren.score.features.FeatureParentInterface;
import com.solviren.score.features.FeatureSettingsSCore;
import com.solviren.score.features.RawSectionFeature;

public class ConsumableFeatures extends RawSectionFeature implements FeatureForItemNewPaperComponents {

    public ConsumableFeatures(FeatureParentInterface parent) {
        super(parent, FeatureSettingsSCore.consumable);
    }

    @Override
    protected ConsumableFeatures newInstance(FeatureParentInterface newParent) {
        return new ConsumableFeatures(newParent);
    }

    @Override
    public ConsumableFeatures clone(FeatureParentInterface newParent) {
        return (ConsumableFeatures) super.clone(newParent);
    }

    @Override
    public ConsumableFeatures getValue() {
        return this;
    }
}

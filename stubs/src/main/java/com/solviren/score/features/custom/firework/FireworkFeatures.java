// Stand-in for the maker's library SCore (FireworkFeatures): only what ExecutableItems calls.
package com.solviren.score.features.custom.firework;

import com.solviren.score.features.FeatureForItem;
import com.solviren.score.features.FeatureParentInterface;
import com.solviren.score.features.FeatureSettingsSCore;
import com.solviren.score.features.RawSectionFeature;

public class FireworkFeatures extends RawSectionFeature implements FeatureForItem {

    public FireworkFeatures(FeatureParentInterface parent) {
        super(parent, FeatureSettingsSCore.fireworkFeatures);
    }

    @Override
    protected FireworkFeatures newInstance(FeatureParentInterface newParent) {
        return new FireworkFeatures(newParent);
    }

    @Override
    public FireworkFeatures clone(FeatureParentInterface newParent) {
        return (FireworkFeatures) super.clone(newParent);
    }

    @Override
    public FireworkFeatures getValue() {
        return this;
    }
}

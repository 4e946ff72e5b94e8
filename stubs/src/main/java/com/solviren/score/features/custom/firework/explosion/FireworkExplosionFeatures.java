// Stand-in for the maker's library SCore (FireworkExplosionFeatures): only what ExecutableItems calls.
package com.solviren.score.features.custom.firework.explosion;

import com.solviren.score.features.FeatureForItem;
import com.solviren.score.features.FeatureParentInterface;
import com.solviren.score.features.FeatureSettingsSCore;
import com.solviren.score.features.RawSectionFeature;

public class FireworkExplosionFeatures extends RawSectionFeature implements FeatureForItem {

    public FireworkExplosionFeatures(FeatureParentInterface parent) {
        super(parent, FeatureSettingsSCore.fireworkExplosion);
    }

    @Override
    protected FireworkExplosionFeatures newInstance(FeatureParentInterface newParent) {
        return new FireworkExplosionFeatures(newParent);
    }

    @Override
    public FireworkExplosionFeatures clone(FeatureParentInterface newParent) {
        return (FireworkExplosionFeatures) super.clone(newParent);
    }

    @Override
    public FireworkExplosionFeatures getValue() {
        return this;
    }
}

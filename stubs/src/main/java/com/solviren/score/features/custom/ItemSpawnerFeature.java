// Stand-in for the maker's library SCore (ItemSpawnerFeature): only what ExecutableItems calls.
package com.solviren.score.features.custom;

import com.solviren.score.features.FeatureForBlock;
import com.solviren.score.features.FeatureForItem;
import com.solviren.score.features.FeatureParentInterface;
import com.solviren.score.features.FeatureSettingsSCore;
import com.solviren.score.features.RawSectionFeature;

public class ItemSpawnerFeature extends RawSectionFeature implements FeatureForItem, FeatureForBlock {

    public ItemSpawnerFeature(FeatureParentInterface parent) {
        super(parent, FeatureSettingsSCore.spawner);
    }

    @Override
    protected ItemSpawnerFeature newInstance(FeatureParentInterface newParent) {
        return new ItemSpawnerFeature(newParent);
    }

    @Override
    public ItemSpawnerFeature clone(FeatureParentInterface newParent) {
        return (ItemSpawnerFeature) super.clone(newParent);
    }

    @Override
    public ItemSpawnerFeature getValue() {
        return this;
    }
}

// Stand-in for the maker's library SCore (BlocksAttacksFeatures): only what ExecutableItems calls.
package com.solviren.score.features.custom.blocksAttacksFeatures;

import com.solviren.score.features.FeatureForItemNewPaperComponents;
import com.solviren.score.features.FeatureParentInterface;
import com.solviren.score.features.FeatureSettingsSCore;
import com.solviren.score.features.RawSectionFeature;

public class BlocksAttacksFeatures extends RawSectionFeature implements FeatureForItemNewPaperComponents {

    public BlocksAttacksFeatures(FeatureParentInterface parent) {
        super(parent, FeatureSettingsSCore.blocksAttacks);
    }

    @Override
    protected BlocksAttacksFeatures newInstance(FeatureParentInterface newParent) {
        return new BlocksAttacksFeatures(newParent);
    }

    @Override
    public BlocksAttacksFeatures clone(FeatureParentInterface newParent) {
        return (BlocksAttacksFeatures) super.clone(newParent);
    }

    @Override
    public BlocksAttacksFeatures getValue() {
        return this;
    }
}

// Stand-in for the maker's library SCore (BlockCommandsFeature): only what ExecutableItems calls.
package com.solviren.score.features.custom.commands.block;

import com.solviren.score.features.FeatureParentInterface;
import com.solviren.score.features.FeatureSettingsInterface;
import com.solviren.score.features.custom.commands.CommandsFeature;

public class BlockCommandsFeature extends CommandsFeature<BlockCommandsFeature> {

    public BlockCommandsFeature(FeatureParentInterface parent, FeatureSettingsInterface settings) {
        super(parent, settings);
    }

    @Override
    protected BlockCommandsFeature newInstance(FeatureParentInterface newParent) {
        return new BlockCommandsFeature(newParent, getFeatureSettings());
    }
}

// Stand-in for the maker's library SCore (ItemCommandsFeature): only what ExecutableItems calls.
package com.solviren.score.features.custom.commands.item;

import com.solviren.score.features.FeatureParentInterface;
import com.solviren.score.features.FeatureSettingsInterface;
import com.solviren.score.features.custom.commands.CommandsFeature;

public class ItemCommandsFeature extends CommandsFeature<ItemCommandsFeature> {

    public ItemCommandsFeature(FeatureParentInterface parent, FeatureSettingsInterface settings) {
        super(parent, settings);
    }

    @Override
    protected ItemCommandsFeature newInstance(FeatureParentInterface newParent) {
        return new ItemCommandsFeature(newParent, getFeatureSettings());
    }
}

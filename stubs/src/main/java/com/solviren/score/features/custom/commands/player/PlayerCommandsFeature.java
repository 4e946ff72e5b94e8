// Stand-in for the maker's library SCore (PlayerCommandsFeature): only what ExecutableItems calls.
package com.solviren.score.features.custom.commands.player;

import com.solviren.score.features.FeatureParentInterface;
import com.solviren.score.features.FeatureSettingsInterface;
import com.solviren.score.features.custom.commands.CommandsFeature;

public class PlayerCommandsFeature extends CommandsFeature<PlayerCommandsFeature> {

    public PlayerCommandsFeature(FeatureParentInterface parent, FeatureSettingsInterface settings) {
        super(parent, settings);
    }

    @Override
    protected PlayerCommandsFeature newInstance(FeatureParentInterface newParent) {
        return new PlayerCommandsFeature(newParent, getFeatureSettings());
    }
}

// Stand-in for the maker's library SCore (EntityCommandsFeature): only what ExecutableItems calls.
package com.solviren.score.features.custom.commands.entity;

import com.solviren.score.features.FeatureParentInterface;
import com.solviren.score.features.FeatureSettingsInterface;
import com.solviren.score.features.custom.commands.CommandsFeature;

public class EntityCommandsFeature extends CommandsFeature<EntityCommandsFeature> {

    public EntityCommandsFeature(FeatureParentInterface parent, FeatureSettingsInterface settings) {
        super(parent, settings);
    }

    @Override
    protected EntityCommandsFeature newInstance(FeatureParentInterface newParent) {
        return new EntityCommandsFeature(newParent, getFeatureSettings());
    }
}

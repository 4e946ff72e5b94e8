// Stand-in for the maker's library SCore (BlockConditionsFeature): only what ExecutableItems calls.
package com.solviren.score.features.custom.conditions.block.parent;

import com.solviren.score.features.FeatureParentInterface;
import com.solviren.score.features.FeatureSettingsInterface;
import com.solviren.score.features.custom.conditions.ConditionsFeature;
import com.solviren.score.utils.messages.SendMessage;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;

import java.util.Optional;

public class BlockConditionsFeature extends ConditionsFeature {

    public BlockConditionsFeature(FeatureParentInterface parent, FeatureSettingsInterface settings) {
        super(parent, settings);
    }

    /**
     * Always true in this stub; the library evaluates the configured block conditions.
     */
    public boolean verifConditions(Block target, Optional<Player> launcher, SendMessage sm, Event event) {
        return true;
    }

    @Override
    protected BlockConditionsFeature newInstance(FeatureParentInterface newParent) {
        return new BlockConditionsFeature(newParent, getFeatureSettings());
    }

    @Override
    public BlockConditionsFeature clone(FeatureParentInterface newParent) {
        return (BlockConditionsFeature) super.clone(newParent);
    }

    @Override
    public BlockConditionsFeature getValue() {
        return this;
    }
}

// Stand-in for the maker's library SCore (WorldConditionsFeature): only what ExecutableItems calls.
package com.solviren.score.features.custom.conditions.world.parent;

import com.solviren.score.features.FeatureParentInterface;
import com.solviren.score.features.FeatureSettingsInterface;
import com.solviren.score.features.custom.conditions.ConditionsFeature;
import com.solviren.score.utils.messages.SendMessage;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;

import java.util.Optional;

public class WorldConditionsFeature extends ConditionsFeature {

    public WorldConditionsFeature(FeatureParentInterface parent, FeatureSettingsInterface settings) {
        super(parent, settings);
    }

    /**
     * Always true in this stub; the library evaluates configured world conditions.
     */
    public boolean verifConditions(World target, Optional<Player> launcher, SendMessage sm, Event event) {
        return true;
    }

    @Override
    protected WorldConditionsFeature newInstance(FeatureParentInterface newParent) {
        return new WorldConditionsFeature(newParent, getFeatureSettings());
    }

    @Override
    public WorldConditionsFeature clone(FeatureParentInterface newParent) {
        return (WorldConditionsFeature) super.clone(newParent);
    }

    @Override
    public WorldConditionsFeature getValue() {
        return this;
    }
}

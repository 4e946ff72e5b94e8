// Stand-in for the maker's library SCore (EntityConditionsFeature): only what ExecutableItems calls.
package com.solviren.score.features.custom.conditions.entity.parent;

import com.solviren.score.features.FeatureParentInterface;
import com.solviren.score.features.FeatureSettingsInterface;
import com.solviren.score.features.custom.conditions.ConditionsFeature;
import com.solviren.score.utils.messages.SendMessage;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;

import java.util.Optional;

public class EntityConditionsFeature extends ConditionsFeature {

    public EntityConditionsFeature(FeatureParentInterface parent, FeatureSettingsInterface settings) {
        super(parent, settings);
    }

    /**
     * Always true in this stub; the library evaluates the configured entity conditions.
     */
    public boolean verifConditions(Entity target, Optional<Player> launcher, SendMessage sm, Event event) {
        return true;
    }

    @Override
    protected EntityConditionsFeature newInstance(FeatureParentInterface newParent) {
        return new EntityConditionsFeature(newParent, getFeatureSettings());
    }

    @Override
    public EntityConditionsFeature clone(FeatureParentInterface newParent) {
        return (EntityConditionsFeature) super.clone(newParent);
    }

    @Override
    public EntityConditionsFeature getValue() {
        return this;
    }
}

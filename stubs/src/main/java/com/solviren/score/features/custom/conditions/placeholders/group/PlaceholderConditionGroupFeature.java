// Stand-in for the maker's library SCore (PlaceholderConditionGroupFeature): only what ExecutableItems calls.
package com.solviren.score.features.custom.conditions.placeholders.group;

import com.solviren.score.features.FeatureParentInterface;
import com.solviren.score.features.FeatureSettingsSCore;
import com.solviren.score.features.custom.conditions.ConditionsFeature;
import com.solviren.score.utils.placeholders.StringPlaceholder;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class PlaceholderConditionGroupFeature extends ConditionsFeature {

    public PlaceholderConditionGroupFeature(FeatureParentInterface parent) {
        super(parent, FeatureSettingsSCore.placeholderConditions);
    }

    /**
     * Always true in this stub; the library tests each configured placeholder condition.
     */
    public boolean verify(Player player, Player target, StringPlaceholder sp, Event event) {
        return true;
    }

    @Override
    protected PlaceholderConditionGroupFeature newInstance(FeatureParentInterface newParent) {
        return new PlaceholderConditionGroupFeature(newParent);
    }

    @Override
    public PlaceholderConditionGroupFeature clone(FeatureParentInterface newParent) {
        return (PlaceholderConditionGroupFeature) super.clone(newParent);
    }

    @Override
    public PlaceholderConditionGroupFeature getValue() {
        return this;
    }
}

// Stand-in for the maker's library SCore (ItemConditionsFeature): only what ExecutableItems calls.
package com.solviren.score.features.custom.conditions.item.parent;

import com.solviren.score.features.FeatureParentInterface;
import com.solviren.score.features.FeatureSettingsInterface;
import com.solviren.score.features.custom.conditions.ConditionsFeature;
import com.solviren.score.utils.messages.SendMessage;
import org.bukkit.inventory.ItemStack;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;

import java.util.Optional;

public class ItemConditionsFeature extends ConditionsFeature {

    public ItemConditionsFeature(FeatureParentInterface parent, FeatureSettingsInterface settings) {
        super(parent, settings);
    }

    /**
     * Always true in this stub; the library evaluates the configured item conditions.
     */
    public boolean verifConditions(ItemStack target, Optional<Player> launcher, SendMessage sm, Event event) {
        return true;
    }

    @Override
    protected ItemConditionsFeature newInstance(FeatureParentInterface newParent) {
        return new ItemConditionsFeature(newParent, getFeatureSettings());
    }

    @Override
    public ItemConditionsFeature clone(FeatureParentInterface newParent) {
        return (ItemConditionsFeature) super.clone(newParent);
    }

    @Override
    public ItemConditionsFeature getValue() {
        return this;
    }
}

// Stand-in for the maker's library SCore (CustomConditionsFeature): only what ExecutableItems calls.
package com.solviren.score.features.custom.conditions.custom.parent;

import com.solviren.score.features.FeatureParentInterface;
import com.solviren.score.features.FeatureSettingsInterface;
import com.solviren.score.features.custom.conditions.ConditionsFeature;
import com.solviren.score.splugin.SPlugin;
import com.solviren.score.utils.messages.SendMessage;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;

public class CustomConditionsFeature extends ConditionsFeature {

    private final SPlugin sPlugin;

    public CustomConditionsFeature(FeatureParentInterface parent, FeatureSettingsInterface settings, SPlugin sPlugin) {
        super(parent, settings);
        this.sPlugin = sPlugin;
    }

    /**
     * Always true in this stub; the library evaluates the configured custom conditions.
     */
    public boolean verifConditions(Player player, ItemStack item, SendMessage sm, Event event) {
        return true;
    }

    @Override
    protected CustomConditionsFeature newInstance(FeatureParentInterface newParent) {
        return new CustomConditionsFeature(newParent, getFeatureSettings(), sPlugin);
    }

    @Override
    public CustomConditionsFeature clone(FeatureParentInterface newParent) {
        return (CustomConditionsFeature) super.clone(newParent);
    }

    @Override
    public CustomConditionsFeature getValue() {
        return this;
    }
}

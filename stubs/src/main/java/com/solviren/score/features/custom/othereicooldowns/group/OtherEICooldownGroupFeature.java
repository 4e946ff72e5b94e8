// Stand-in for the maker's library SCore (OtherEICooldownGroupFeature): only what ExecutableItems calls.
package com.solviren.score.features.custom.othereicooldowns.group;

import com.solviren.score.features.FeatureParentInterface;
import com.solviren.score.features.FeatureSettingsSCore;
import com.solviren.score.features.RawSectionFeature;
import com.solviren.score.utils.placeholders.StringPlaceholder;

import org.bukkit.entity.Player;

public class OtherEICooldownGroupFeature extends RawSectionFeature {

    public OtherEICooldownGroupFeature(FeatureParentInterface parent) {
        super(parent, FeatureSettingsSCore.otherEICooldowns);
    }

    @Override
    protected OtherEICooldownGroupFeature newInstance(FeatureParentInterface newParent) {
        return new OtherEICooldownGroupFeature(newParent);
    }

    @Override
    public OtherEICooldownGroupFeature clone(FeatureParentInterface newParent) {
        return (OtherEICooldownGroupFeature) super.clone(newParent);
    }

    @Override
    public OtherEICooldownGroupFeature getValue() {
        return this;
    }

    /**
     * Does nothing here; the library starts the configured other items' cooldowns.
     */
    public void addOtherCooldowns(Player player, StringPlaceholder sp) {
    }
}

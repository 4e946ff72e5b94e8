// Stand-in for the maker's library SCore (PotionSettingsFeature): only what ExecutableItems calls.
package com.solviren.score.features.custom.potionsettings;

import com.solviren.score.features.FeatureForItem;
import com.solviren.score.features.FeatureParentInterface;
import com.solviren.score.features.FeatureSettingsSCore;
import com.solviren.score.features.RawSectionFeature;
import com.solviren.score.splugin.SPlugin;

import org.bukkit.inventory.ItemStack;

import java.util.ArrayList;
import java.util.List;

public class PotionSettingsFeature extends RawSectionFeature implements FeatureForItem {

    public PotionSettingsFeature(FeatureParentInterface parent) {
        super(parent, FeatureSettingsSCore.potionSettings);
    }

    @Override
    protected PotionSettingsFeature newInstance(FeatureParentInterface newParent) {
        return new PotionSettingsFeature(newParent);
    }

    @Override
    public PotionSettingsFeature clone(FeatureParentInterface newParent) {
        return (PotionSettingsFeature) super.clone(newParent);
    }

    @Override
    public PotionSettingsFeature getValue() {
        return this;
    }

    /**
     * Returns no errors and reads nothing here, unlike the library.
     */
    public List<String> load(SPlugin plugin, ItemStack item, boolean isPremiumLoading) {
        return new ArrayList<>();
    }

    public ItemStack clear(ItemStack item) {
        return item;
    }

    /**
     * Returns the item unchanged here; the library applies the potion settings.
     */
    public ItemStack addTo(ItemStack item) {
        return item;
    }
}

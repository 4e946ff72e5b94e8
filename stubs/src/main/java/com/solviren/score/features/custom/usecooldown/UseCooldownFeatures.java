// Stand-in for the maker's library SCore (UseCooldownFeatures): only what ExecutableItems calls.
package com.solviren.score.features.custom.usecooldown;

import com.solviren.score.features.FeatureParentInterface;
import com.solviren.score.features.FeatureSettingsSCore;
import com.solviren.score.features.RawSectionFeature;

import org.bukkit.inventory.meta.ItemMeta;

public class UseCooldownFeatures extends RawSectionFeature {

    public UseCooldownFeatures(FeatureParentInterface parent) {
        super(parent, FeatureSettingsSCore.useCooldown);
    }

    @Override
    protected UseCooldownFeatures newInstance(FeatureParentInterface newParent) {
        return new UseCooldownFeatures(newParent);
    }

    @Override
    public UseCooldownFeatures clone(FeatureParentInterface newParent) {
        return (UseCooldownFeatures) super.clone(newParent);
    }

    @Override
    public UseCooldownFeatures getValue() {
        return this;
    }

    public void applyOnItemMeta(ItemMeta meta) {
    }
}

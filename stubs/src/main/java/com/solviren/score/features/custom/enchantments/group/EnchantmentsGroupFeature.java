// Stand-in for the maker's library SCore (EnchantmentsGroupFeature): only what ExecutableItems calls.
package com.solviren.score.features.custom.enchantments.group;

import com.solviren.score.features.FeatureGroup;
import com.solviren.score.features.FeatureParentInterface;
import com.solviren.score.features.FeatureSettingsSCore;
import com.solviren.score.features.custom.enchantments.enchantment.EnchantmentWithLevelFeature;

import java.util.Map;

public class EnchantmentsGroupFeature extends FeatureGroup<EnchantmentWithLevelFeature, EnchantmentsGroupFeature> {

    private final boolean notSaveIfEmpty;

    public EnchantmentsGroupFeature(FeatureParentInterface parent, boolean notSaveIfEmpty) {
        super(parent, FeatureSettingsSCore.enchantments);
        this.notSaveIfEmpty = notSaveIfEmpty;
    }

    public Map<String, EnchantmentWithLevelFeature> getEnchantments() {
        return getChildren();
    }

    @Override
    protected EnchantmentWithLevelFeature createChild(String id) {
        return new EnchantmentWithLevelFeature(this, id);
    }

    @Override
    protected EnchantmentsGroupFeature newInstance(FeatureParentInterface newParent) {
        return new EnchantmentsGroupFeature(newParent, notSaveIfEmpty);
    }
}

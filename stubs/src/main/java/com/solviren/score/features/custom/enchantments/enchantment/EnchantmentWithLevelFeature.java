// Stand-in for the maker's library SCore (EnchantmentWithLevelFeature): only what ExecutableItems calls.
package com.solviren.score.features.custom.enchantments.enchantment;

import com.solviren.score.features.FeatureInterface;
import com.solviren.score.features.FeatureParentInterface;
import com.solviren.score.features.FeatureSettingsSCore;
import com.solviren.score.features.FeatureWithId;
import com.solviren.score.features.types.EnchantmentFeature;
import com.solviren.score.features.types.IntegerFeature;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;

public class EnchantmentWithLevelFeature extends FeatureWithId<EnchantmentWithLevelFeature> {

    private final EnchantmentFeature enchantment;
    private final IntegerFeature level;

    public EnchantmentWithLevelFeature(FeatureParentInterface parent, String id) {
        super(parent, id, FeatureSettingsSCore.enchantment);
        this.enchantment = new EnchantmentFeature(this, Optional.empty(), FeatureSettingsSCore.enchantment);
        this.level = new IntegerFeature(this, Optional.of(1), FeatureSettingsSCore.level);
    }

    public EnchantmentFeature getEnchantment() {
        return enchantment;
    }

    public IntegerFeature getLevel() {
        return level;
    }

    @Override
    public List<FeatureInterface> getFeatures() {
        return new ArrayList<>(Arrays.asList(enchantment, level));
    }

    @Override
    protected EnchantmentWithLevelFeature newInstance(FeatureParentInterface newParent) {
        return new EnchantmentWithLevelFeature(newParent, getId());
    }
}

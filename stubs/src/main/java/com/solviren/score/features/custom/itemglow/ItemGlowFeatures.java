// Stand-in for the maker's library SCore (ItemGlowFeatures): only what ExecutableItems calls.
package com.solviren.score.features.custom.itemglow;

import com.solviren.score.features.FeatureInterface;
import com.solviren.score.features.FeatureParentInterface;
import com.solviren.score.features.FeatureSettingsSCore;
import com.solviren.score.features.FeatureWithSubFeatures;
import com.solviren.score.features.types.BooleanFeature;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ItemGlowFeatures extends FeatureWithSubFeatures<ItemGlowFeatures> {

    private final BooleanFeature glow;
    private final BooleanFeature disableEnchantGlide;

    public ItemGlowFeatures(FeatureParentInterface parent) {
        super(parent, FeatureSettingsSCore.glow);
        this.glow = new BooleanFeature(this, false, FeatureSettingsSCore.glow);
        this.disableEnchantGlide = new BooleanFeature(this, false, FeatureSettingsSCore.disableEnchantGlide);
    }

    public BooleanFeature getGlow() {
        return glow;
    }

    public BooleanFeature getDisableEnchantGlide() {
        return disableEnchantGlide;
    }

    @Override
    public List<FeatureInterface> getFeatures() {
        return new ArrayList<>(Arrays.asList(glow, disableEnchantGlide));
    }

    @Override
    protected ItemGlowFeatures newInstance(FeatureParentInterface newParent) {
        return new ItemGlowFeatures(newParent);
    }
}

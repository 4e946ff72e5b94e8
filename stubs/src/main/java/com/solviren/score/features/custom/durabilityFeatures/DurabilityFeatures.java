// Stand-in for the maker's library SCore (DurabilityFeatures): only what ExecutableItems calls.
package com.solviren.score.features.custom.durabilityFeatures;

import com.solviren.score.features.FeatureInterface;
import com.solviren.score.features.FeatureParentInterface;
import com.solviren.score.features.FeatureSettingsSCore;
import com.solviren.score.features.FeatureWithSubFeatures;
import com.solviren.score.features.types.BooleanFeature;
import com.solviren.score.features.types.IntegerFeature;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;

public class DurabilityFeatures extends FeatureWithSubFeatures<DurabilityFeatures> {

    private final IntegerFeature durability;
    private final IntegerFeature maxDurability;
    private final BooleanFeature isDurabilityBasedOnUsage;

    public DurabilityFeatures(FeatureParentInterface parent) {
        super(parent, FeatureSettingsSCore.durabilityFeatures);
        this.durability = new IntegerFeature(this, Optional.empty(), FeatureSettingsSCore.durability);
        this.maxDurability = new IntegerFeature(this, Optional.empty(), FeatureSettingsSCore.maxDurability);
        this.isDurabilityBasedOnUsage = new BooleanFeature(this, false, FeatureSettingsSCore.isDurabilityBasedOnUsage);
    }

    public IntegerFeature getDurability() {
        return durability;
    }

    public IntegerFeature getMaxDurability() {
        return maxDurability;
    }

    public BooleanFeature getIsDurabilityBasedOnUsage() {
        return isDurabilityBasedOnUsage;
    }

    @Override
    public List<FeatureInterface> getFeatures() {
        return new ArrayList<>(Arrays.asList(durability, maxDurability, isDurabilityBasedOnUsage));
    }

    @Override
    protected DurabilityFeatures newInstance(FeatureParentInterface newParent) {
        return new DurabilityFeatures(newParent);
    }
}

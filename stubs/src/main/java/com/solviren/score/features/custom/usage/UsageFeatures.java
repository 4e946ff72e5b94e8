// Stand-in for the maker's library SCore (UsageFeatures): only what ExecutableItems calls.
package com.solviren.score.features.custom.usage;

import com.solviren.score.features.FeatureInterface;
import com.solviren.score.features.FeatureParentInterface;
import com.solviren.score.features.FeatureSettingsSCore;
import com.solviren.score.features.FeatureWithSubFeatures;
import com.solviren.score.features.custom.usage.useperday.UsePerDayFeature;
import com.solviren.score.features.types.BooleanFeature;
import com.solviren.score.features.types.IntegerFeature;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;

public class UsageFeatures extends FeatureWithSubFeatures<UsageFeatures> {

    private final String itemId;
    private final IntegerFeature usage;
    private final IntegerFeature usageLimit;
    private final UsePerDayFeature usePerDay;
    private final BooleanFeature isRefreshableClean;

    public UsageFeatures(FeatureParentInterface parent, String itemId) {
        super(parent, FeatureSettingsSCore.usageFeatures);
        this.itemId = itemId;
        this.usage = new IntegerFeature(this, Optional.of(-1), FeatureSettingsSCore.usage);
        this.usageLimit = new IntegerFeature(this, Optional.of(-1), FeatureSettingsSCore.usageLimit);
        this.usePerDay = new UsePerDayFeature(this, itemId);
        this.isRefreshableClean = new BooleanFeature(this, false, FeatureSettingsSCore.isRefreshableClean);
    }

    public IntegerFeature getUsage() {
        return usage;
    }

    public IntegerFeature getUsageLimit() {
        return usageLimit;
    }

    public UsePerDayFeature getUsePerDay() {
        return usePerDay;
    }

    public BooleanFeature getIsRefreshableClean() {
        return isRefreshableClean;
    }

    @Override
    public List<FeatureInterface> getFeatures() {
        return new ArrayList<>(Arrays.asList(usage, usageLimit, usePerDay, isRefreshableClean));
    }

    @Override
    protected UsageFeatures newInstance(FeatureParentInterface newParent) {
        return new UsageFeatures(newParent, itemId);
    }
}

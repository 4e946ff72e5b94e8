// Stand-in for the maker's library SCore (CancelEventFeatures): only what ExecutableItems calls.
package com.solviren.score.features.custom.cancelevents;

import com.solviren.score.features.FeatureInterface;
import com.solviren.score.features.FeatureParentInterface;
import com.solviren.score.features.FeatureSettingsSCore;
import com.solviren.score.features.FeatureWithSubFeatures;
import com.solviren.score.features.types.BooleanFeature;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CancelEventFeatures extends FeatureWithSubFeatures<CancelEventFeatures> {

    private final BooleanFeature cancelEventIfNoperm;
    private final BooleanFeature cancelEventIfInCooldown;

    public CancelEventFeatures(FeatureParentInterface parent) {
        super(parent, FeatureSettingsSCore.cancelEvents);
        this.cancelEventIfNoperm = new BooleanFeature(this, false, FeatureSettingsSCore.cancelEventIfNoperm);
        this.cancelEventIfInCooldown = new BooleanFeature(this, false, FeatureSettingsSCore.cancelEventIfInCooldown);
    }

    public BooleanFeature getCancelEventIfNoperm() {
        return cancelEventIfNoperm;
    }

    @Override
    public List<FeatureInterface> getFeatures() {
        return new ArrayList<>(Arrays.asList(cancelEventIfNoperm, cancelEventIfInCooldown));
    }

    @Override
    protected CancelEventFeatures newInstance(FeatureParentInterface newParent) {
        return new CancelEventFeatures(newParent);
    }
}

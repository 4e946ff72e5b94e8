// Stand-in for the maker's library SCore (LoopFeatures): only what ExecutableItems calls.
package com.solviren.score.features.custom.loop;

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

public class LoopFeatures extends FeatureWithSubFeatures<LoopFeatures> {

    private final IntegerFeature delay;
    private final BooleanFeature delayInTick;

    public LoopFeatures(FeatureParentInterface parent) {
        super(parent, FeatureSettingsSCore.loopFeatures);
        this.delay = new IntegerFeature(this, Optional.of(20), FeatureSettingsSCore.delay);
        this.delayInTick = new BooleanFeature(this, false, FeatureSettingsSCore.delayInTick);
    }

    public IntegerFeature getDelay() {
        return delay;
    }

    public BooleanFeature getDelayInTick() {
        return delayInTick;
    }

    @Override
    public List<FeatureInterface> getFeatures() {
        return new ArrayList<>(Arrays.asList(delay, delayInTick));
    }

    @Override
    protected LoopFeatures newInstance(FeatureParentInterface newParent) {
        return new LoopFeatures(newParent);
    }
}

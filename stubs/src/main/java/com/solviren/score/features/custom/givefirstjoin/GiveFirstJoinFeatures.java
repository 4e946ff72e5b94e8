// Stand-in for the maker's library SCore (GiveFirstJoinFeatures): only what ExecutableItems calls.
package com.solviren.score.features.custom.givefirstjoin;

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

public class GiveFirstJoinFeatures extends FeatureWithSubFeatures<GiveFirstJoinFeatures> {

    private final BooleanFeature giveFirstJoin;
    private final IntegerFeature giveFirstJoinAmount;
    private final IntegerFeature giveFirstJoinSlot;

    public GiveFirstJoinFeatures(FeatureParentInterface parent) {
        super(parent, FeatureSettingsSCore.giveFirstJoinFeatures);
        this.giveFirstJoin = new BooleanFeature(this, false, FeatureSettingsSCore.giveFirstJoin);
        this.giveFirstJoinAmount = new IntegerFeature(this, Optional.of(1), FeatureSettingsSCore.giveFirstJoinAmount);
        this.giveFirstJoinSlot = new IntegerFeature(this, Optional.of(-1), FeatureSettingsSCore.giveFirstJoinSlot);
    }

    public BooleanFeature getGiveFirstJoin() {
        return giveFirstJoin;
    }

    public IntegerFeature getGiveFirstJoinAmount() {
        return giveFirstJoinAmount;
    }

    public IntegerFeature getGiveFirstJoinSlot() {
        return giveFirstJoinSlot;
    }

    @Override
    public List<FeatureInterface> getFeatures() {
        return new ArrayList<>(Arrays.asList(giveFirstJoin, giveFirstJoinAmount, giveFirstJoinSlot));
    }

    @Override
    protected GiveFirstJoinFeatures newInstance(FeatureParentInterface newParent) {
        return new GiveFirstJoinFeatures(newParent);
    }
}

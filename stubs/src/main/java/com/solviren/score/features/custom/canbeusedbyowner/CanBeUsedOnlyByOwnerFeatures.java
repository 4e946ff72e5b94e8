// Stand-in for the maker's library SCore (CanBeUsedOnlyByOwnerFeatures): only what ExecutableItems calls.
package com.solviren.score.features.custom.canbeusedbyowner;

import com.solviren.score.features.FeatureInterface;
import com.solviren.score.features.FeatureParentInterface;
import com.solviren.score.features.FeatureSettingsSCore;
import com.solviren.score.features.FeatureWithSubFeatures;
import com.solviren.score.features.types.BooleanFeature;
import com.solviren.score.features.types.list.ListUncoloredStringFeature;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;

public class CanBeUsedOnlyByOwnerFeatures extends FeatureWithSubFeatures<CanBeUsedOnlyByOwnerFeatures> {

    private final BooleanFeature canBeUsedOnlyByTheOwner;
    private final BooleanFeature cancelEventIfNotOwner;
    private final ListUncoloredStringFeature blackListedActivators;

    public CanBeUsedOnlyByOwnerFeatures(FeatureParentInterface parent) {
        super(parent, FeatureSettingsSCore.canBeUsedOnlyByTheOwnerFeatures);
        this.canBeUsedOnlyByTheOwner = new BooleanFeature(this, false, FeatureSettingsSCore.canBeUsedOnlyByTheOwner);
        this.cancelEventIfNotOwner = new BooleanFeature(this, false, FeatureSettingsSCore.cancelEventIfNotOwner);
        this.blackListedActivators = new ListUncoloredStringFeature(this, new ArrayList<>(), FeatureSettingsSCore.blackListedActivators, Optional.empty());
    }

    public BooleanFeature getCanBeUsedOnlyByTheOwner() {
        return canBeUsedOnlyByTheOwner;
    }

    public BooleanFeature getCancelEventIfNotOwner() {
        return cancelEventIfNotOwner;
    }

    public ListUncoloredStringFeature getBlackListedActivators() {
        return blackListedActivators;
    }

    @Override
    public List<FeatureInterface> getFeatures() {
        return new ArrayList<>(Arrays.asList(canBeUsedOnlyByTheOwner, cancelEventIfNotOwner, blackListedActivators));
    }

    @Override
    protected CanBeUsedOnlyByOwnerFeatures newInstance(FeatureParentInterface newParent) {
        return new CanBeUsedOnlyByOwnerFeatures(newParent);
    }
}

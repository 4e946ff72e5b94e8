// Stand-in for the maker's library SCore (DropFeatures): only what ExecutableItems calls.
package com.solviren.score.features.custom.drop;

import com.solviren.score.features.FeatureInterface;
import com.solviren.score.features.FeatureParentInterface;
import com.solviren.score.features.FeatureSettingsSCore;
import com.solviren.score.features.FeatureWithSubFeatures;
import com.solviren.score.features.types.BooleanFeature;
import com.solviren.score.features.types.UncoloredStringFeature;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;

public class DropFeatures extends FeatureWithSubFeatures<DropFeatures> {

    private final BooleanFeature glowDrop;
    private final UncoloredStringFeature dropColor;
    private final BooleanFeature displayNameDrop;

    public DropFeatures(FeatureParentInterface parent) {
        super(parent, FeatureSettingsSCore.dropFeatures);
        this.glowDrop = new BooleanFeature(this, false, FeatureSettingsSCore.glowDrop);
        this.dropColor = new UncoloredStringFeature(this, Optional.of("WHITE"), FeatureSettingsSCore.dropColor, false);
        this.displayNameDrop = new BooleanFeature(this, false, FeatureSettingsSCore.displayNameDrop);
    }

    public BooleanFeature getGlowDrop() {
        return glowDrop;
    }

    public UncoloredStringFeature getDropColor() {
        return dropColor;
    }

    public BooleanFeature getDisplayNameDrop() {
        return displayNameDrop;
    }

    @Override
    public List<FeatureInterface> getFeatures() {
        return new ArrayList<>(Arrays.asList(glowDrop, dropColor, displayNameDrop));
    }

    @Override
    protected DropFeatures newInstance(FeatureParentInterface newParent) {
        return new DropFeatures(newParent);
    }
}

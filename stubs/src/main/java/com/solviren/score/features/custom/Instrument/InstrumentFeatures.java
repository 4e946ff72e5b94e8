// Stand-in for the maker's library SCore (InstrumentFeatures): only what ExecutableItems calls.
package com.solviren.score.features.custom.Instrument;

import com.solviren.score.features.FeatureParentInterface;
import com.solviren.score.features.FeatureSettingsSCore;
import com.solviren.score.features.RawSectionFeature;

public class InstrumentFeatures extends RawSectionFeature {

    public InstrumentFeatures(FeatureParentInterface parent) {
        super(parent, FeatureSettingsSCore.instrument);
    }

    @Override
    protected InstrumentFeatures newInstance(FeatureParentInterface newParent) {
        return new InstrumentFeatures(newParent);
    }

    @Override
    public InstrumentFeatures clone(FeatureParentInterface newParent) {
        return (InstrumentFeatures) super.clone(newParent);
    }

    @Override
    public InstrumentFeatures getValue() {
        return this;
    }
}

// Stand-in for the maker's library SCore (BookFeatures): only what ExecutableItems calls.
package com.solviren.score.features.custom.book;

import com.solviren.score.features.FeatureParentInterface;
import com.solviren.score.features.FeatureSettingsSCore;
import com.solviren.score.features.RawSectionFeature;

public class BookFeatures extends RawSectionFeature {

    public BookFeatures(FeatureParentInterface parent) {
        super(parent, FeatureSettingsSCore.bookFeatures);
    }

    @Override
    protected BookFeatures newInstance(FeatureParentInterface newParent) {
        return new BookFeatures(newParent);
    }

    @Override
    public BookFeatures clone(FeatureParentInterface newParent) {
        return (BookFeatures) super.clone(newParent);
    }

    @Override
    public BookFeatures getValue() {
        return this;
    }
}

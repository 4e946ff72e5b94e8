// Stand-in for the maker's library SCore (BannerSettingsFeature): only what ExecutableItems calls.
package com.solviren.score.features.custom.bannersettings;

import com.solviren.score.features.FeatureParentInterface;
import com.solviren.score.features.FeatureSettingsSCore;
import com.solviren.score.features.RawSectionFeature;

public class BannerSettingsFeature extends RawSectionFeature {

    public BannerSettingsFeature(FeatureParentInterface parent) {
        super(parent, FeatureSettingsSCore.bannerSettings);
    }

    @Override
    protected BannerSettingsFeature newInstance(FeatureParentInterface newParent) {
        return new BannerSettingsFeature(newParent);
    }

    @Override
    public BannerSettingsFeature clone(FeatureParentInterface newParent) {
        return (BannerSettingsFeature) super.clone(newParent);
    }

    @Override
    public BannerSettingsFeature getValue() {
        return this;
    }
}

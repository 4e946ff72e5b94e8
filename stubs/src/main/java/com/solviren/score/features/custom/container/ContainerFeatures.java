// Stand-in for the maker's library SCore (ContainerFeatures): only what ExecutableItems calls.
package com.solviren.score.features.custom.container;

import com.solviren.score.features.FeatureForBlock;
import com.solviren.score.features.FeatureForItem;
import com.solviren.score.features.FeatureParentInterface;
import com.solviren.score.features.FeatureSettingsSCore;
import com.solviren.score.features.RawSectionFeature;

public class ContainerFeatures extends RawSectionFeature implements FeatureForItem, FeatureForBlock {

    private final ContainerOptions containerOptions;

    public ContainerFeatures(FeatureParentInterface parent, ContainerOptions containerOptions) {
        super(parent, FeatureSettingsSCore.container);
        this.containerOptions = containerOptions;
    }

    @Override
    protected ContainerFeatures newInstance(FeatureParentInterface newParent) {
        return new ContainerFeatures(newParent, containerOptions);
    }

    @Override
    public ContainerFeatures clone(FeatureParentInterface newParent) {
        return (ContainerFeatures) super.clone(newParent);
    }

    @Override
    public ContainerFeatures getValue() {
        return this;
    }
}

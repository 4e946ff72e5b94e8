// Stand-in for the maker's library SCore (ItemBlockStateFeature): only what ExecutableItems calls.
package com.solviren.score.features.custom;

import com.solviren.score.features.FeatureForBlock;
import com.solviren.score.features.FeatureForItem;
import com.solviren.score.features.FeatureParentInterface;
import com.solviren.score.features.FeatureSettingsInterface;
import com.solviren.score.features.types.UncoloredStringFeature;

import java.util.Optional;

public class ItemBlockStateFeature extends UncoloredStringFeature implements FeatureForItem, FeatureForBlock {

    public ItemBlockStateFeature(FeatureParentInterface parent, Optional<String> defaultValue, FeatureSettingsInterface settings, boolean notSaveIfEmpty) {
        super(parent, defaultValue, settings, notSaveIfEmpty);
    }

    @Override
    public ItemBlockStateFeature clone(FeatureParentInterface newParent) {
        ItemBlockStateFeature clone = new ItemBlockStateFeature(newParent, getDefaultValue(), getFeatureSettings(), false);
        clone.setValue(getValue());
        return clone;
    }
}

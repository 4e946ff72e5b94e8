// Stand-in for the maker's library SCore (ItemBundleContentFeature): only what ExecutableItems calls.
package com.solviren.score.features.custom;

import com.solviren.score.features.FeatureForItem;
import com.solviren.score.features.FeatureParentInterface;
import com.solviren.score.features.FeatureSettingsInterface;
import com.solviren.score.features.types.list.ListUncoloredStringFeature;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public class ItemBundleContentFeature extends ListUncoloredStringFeature implements FeatureForItem {

    private final Optional<String> notSaveIfEqualsTo;

    public ItemBundleContentFeature(FeatureParentInterface parent, List<String> defaultValues, FeatureSettingsInterface settings, Optional<String> notSaveIfEqualsTo) {
        super(parent, defaultValues, settings, notSaveIfEqualsTo);
        this.notSaveIfEqualsTo = notSaveIfEqualsTo;
    }

    @Override
    public ItemBundleContentFeature clone(FeatureParentInterface newParent) {
        ItemBundleContentFeature clone = new ItemBundleContentFeature(newParent, getDefaultValues(), getFeatureSettings(), notSaveIfEqualsTo);
        clone.setValues(new ArrayList<>(getValues()));
        return clone;
    }
}

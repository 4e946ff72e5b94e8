// Stand-in for the maker's library SCore (ItemChargedProjectilesFeature): only what ExecutableItems calls.
package com.solviren.score.features.custom;

import com.solviren.score.features.FeatureForItem;
import com.solviren.score.features.FeatureParentInterface;
import com.solviren.score.features.FeatureSettingsInterface;
import com.solviren.score.features.types.list.ListUncoloredStringFeature;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public class ItemChargedProjectilesFeature extends ListUncoloredStringFeature implements FeatureForItem {

    private final Optional<String> notSaveIfEqualsTo;

    public ItemChargedProjectilesFeature(FeatureParentInterface parent, List<String> defaultValues, FeatureSettingsInterface settings, Optional<String> notSaveIfEqualsTo) {
        super(parent, defaultValues, settings, notSaveIfEqualsTo);
        this.notSaveIfEqualsTo = notSaveIfEqualsTo;
    }

    @Override
    public ItemChargedProjectilesFeature clone(FeatureParentInterface newParent) {
        ItemChargedProjectilesFeature clone = new ItemChargedProjectilesFeature(newParent, getDefaultValues(), getFeatureSettings(), notSaveIfEqualsTo);
        clone.setValues(new ArrayList<>(getValues()));
        return clone;
    }
}

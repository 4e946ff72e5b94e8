// Stand-in for the maker's library SCore (ListUncoloredStringFeature): only what ExecutableItems calls.
package com.solviren.score.features.types.list;

import com.solviren.score.features.FeatureParentInterface;
import com.solviren.score.features.FeatureSettingsInterface;

import java.util.List;
import java.util.Optional;

public class ListUncoloredStringFeature extends ListFeature<String, ListUncoloredStringFeature> {

    private final Optional<String> notSaveIfEqualsTo;

    public ListUncoloredStringFeature(FeatureParentInterface parent, List<String> defaultValues, FeatureSettingsInterface settings, Optional<String> notSaveIfEqualsTo) {
        super(parent, defaultValues, settings);
        this.notSaveIfEqualsTo = notSaveIfEqualsTo;
    }

    @Override
    protected String parse(String s) {
        return s;
    }

    @Override
    protected ListUncoloredStringFeature newInstance(FeatureParentInterface newParent) {
        return new ListUncoloredStringFeature(newParent, getDefaultValues(), getFeatureSettings(), notSaveIfEqualsTo);
    }
}

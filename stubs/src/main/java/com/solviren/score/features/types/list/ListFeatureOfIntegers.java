// Stand-in for the maker's library SCore (list of integers feature): only what ExecutableItems calls.
package com.solviren.score.features.types.list;

import com.solviren.score.features.FeatureParentInterface;
import com.solviren.score.features.FeatureSettingsInterface;

import java.util.List;

public class ListFeatureOfIntegers extends ListFeature<Integer, ListFeatureOfIntegers> {

    public ListFeatureOfIntegers(FeatureParentInterface parent, List<Integer> defaultValues, FeatureSettingsInterface settings) {
        super(parent, defaultValues, settings);
    }

    @Override
    protected Integer parse(String s) {
        return Integer.parseInt(s.trim());
    }

    @Override
    protected ListFeatureOfIntegers newInstance(FeatureParentInterface newParent) {
        return new ListFeatureOfIntegers(newParent, getDefaultValues(), getFeatureSettings());
    }
}

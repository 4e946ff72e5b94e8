// Stand-in for the maker's library SCore (ListColoredStringFeature): only what ExecutableItems calls.
package com.solviren.score.features.types.list;

import com.solviren.score.features.FeatureParentInterface;
import com.solviren.score.features.FeatureSettingsInterface;
import com.solviren.score.utils.strings.StringConverter;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public class ListColoredStringFeature extends ListFeature<String, ListColoredStringFeature> {

    private final Optional<String> notSaveIfEqualsTo;

    public ListColoredStringFeature(FeatureParentInterface parent, List<String> defaultValues, FeatureSettingsInterface settings, Optional<String> notSaveIfEqualsTo) {
        super(parent, defaultValues, settings);
        this.notSaveIfEqualsTo = notSaveIfEqualsTo;
    }

    @Override
    protected String parse(String s) {
        return s;
    }

    @Override
    protected ListColoredStringFeature newInstance(FeatureParentInterface newParent) {
        return new ListColoredStringFeature(newParent, getDefaultValues(), getFeatureSettings(), notSaveIfEqualsTo);
    }

    public List<String> getColoredValue() {
        List<String> colored = new ArrayList<>();
        for (String s : getValue()) colored.add(StringConverter.coloredString(s));
        return colored;
    }
}

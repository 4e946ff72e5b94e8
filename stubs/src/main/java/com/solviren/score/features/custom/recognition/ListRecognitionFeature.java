// Stand-in for the maker's library SCore (ListRecognitionFeature): only what ExecutableItems calls.
package com.solviren.score.features.custom.recognition;

import com.solviren.score.features.FeatureParentInterface;
import com.solviren.score.features.FeatureSettingsInterface;
import com.solviren.score.features.types.list.ListFeature;

import java.util.List;

public class ListRecognitionFeature extends ListFeature<Recognition, ListRecognitionFeature> {

    public ListRecognitionFeature(FeatureParentInterface parent, List<Recognition> defaultValues, FeatureSettingsInterface settings) {
        super(parent, defaultValues, settings);
    }

    @Override
    protected Recognition parse(String s) {
        return Recognition.valueOf(s.trim().toUpperCase());
    }

    @Override
    protected String format(Recognition recognition) {
        return recognition.name();
    }

    @Override
    protected ListRecognitionFeature newInstance(FeatureParentInterface newParent) {
        return new ListRecognitionFeature(newParent, getDefaultValues(), getFeatureSettings());
    }

    public boolean isClassicRecognition() {
        return getValue().isEmpty();
    }

    public List<Recognition> getCustomRecognitions() {
        return getValue();
    }
}

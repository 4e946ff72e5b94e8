// Stand-in for the maker's library SCore (base of the condition features): only what ExecutableItems calls.
package com.solviren.score.features.custom.conditions;

import com.solviren.score.features.FeatureParentInterface;
import com.solviren.score.features.FeatureSettingsInterface;
import com.solviren.score.features.RawSectionFeature;

import java.util.Map;

public abstract class ConditionsFeature extends RawSectionFeature {

    public ConditionsFeature(FeatureParentInterface parent, FeatureSettingsInterface settings) {
        super(parent, settings);
    }

    protected boolean isTrue(String key) {
        Map<String, Object> section = getSection();
        Object o = section.get(key);
        return Boolean.TRUE.equals(o) || "true".equalsIgnoreCase(String.valueOf(o));
    }
}

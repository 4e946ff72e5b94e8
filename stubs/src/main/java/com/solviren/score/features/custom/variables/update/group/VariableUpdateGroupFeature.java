// Stand-in for the maker's library SCore (VariableUpdateGroupFeature): only what ExecutableItems calls.
package com.solviren.score.features.custom.variables.update.group;

import com.solviren.score.features.FeatureGroup;
import com.solviren.score.features.FeatureParentInterface;
import com.solviren.score.features.FeatureSettingsSCore;
import com.solviren.score.features.custom.variables.update.variable.VariableUpdateFeature;

import java.util.Map;

public class VariableUpdateGroupFeature extends FeatureGroup<VariableUpdateFeature, VariableUpdateGroupFeature> {

    public VariableUpdateGroupFeature(FeatureParentInterface parent) {
        super(parent, FeatureSettingsSCore.variablesModification);
    }

    public Map<String, VariableUpdateFeature> getVariablesUpdates() {
        return getChildren();
    }

    @Override
    protected VariableUpdateFeature createChild(String id) {
        return new VariableUpdateFeature(this, id);
    }

    @Override
    protected VariableUpdateGroupFeature newInstance(FeatureParentInterface newParent) {
        return new VariableUpdateGroupFeature(newParent);
    }
}

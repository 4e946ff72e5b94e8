// Stand-in for the maker's library SCore (VariablesGroupFeature): only what ExecutableItems calls.
package com.solviren.score.features.custom.variables.base.group;

import com.solviren.score.features.FeatureGroup;
import com.solviren.score.features.FeatureParentInterface;
import com.solviren.score.features.FeatureSettingsSCore;
import com.solviren.score.features.custom.variables.base.variable.VariableFeature;

import java.util.Map;

public class VariablesGroupFeature extends FeatureGroup<VariableFeature, VariablesGroupFeature> {

    public VariablesGroupFeature(FeatureParentInterface parent) {
        super(parent, FeatureSettingsSCore.variables);
    }

    public Map<String, VariableFeature> getVariables() {
        return getChildren();
    }

    @Override
    protected VariableFeature createChild(String id) {
        return new VariableFeature(this, id);
    }

    @Override
    protected VariablesGroupFeature newInstance(FeatureParentInterface newParent) {
        return new VariablesGroupFeature(newParent);
    }
}

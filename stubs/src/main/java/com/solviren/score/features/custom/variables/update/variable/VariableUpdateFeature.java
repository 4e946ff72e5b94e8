// Stand-in for the maker's library SCore (VariableUpdateFeature): only what ExecutableItems calls.
package com.solviren.score.features.custom.variables.update.variable;

import com.solviren.score.features.FeatureInterface;
import com.solviren.score.features.FeatureParentInterface;
import com.solviren.score.features.FeatureSettingsSCore;
import com.solviren.score.features.FeatureWithId;
import com.solviren.score.features.types.EnumValueFeature;
import com.solviren.score.features.types.UncoloredStringFeature;
import com.solviren.score.utils.emums.VariableUpdateType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;

public class VariableUpdateFeature extends FeatureWithId<VariableUpdateFeature> {

    private final UncoloredStringFeature variableName;
    private final EnumValueFeature<VariableUpdateType> type;
    private final UncoloredStringFeature modification;

    public VariableUpdateFeature(FeatureParentInterface parent, String id) {
        super(parent, id, FeatureSettingsSCore.variableUpdate);
        this.variableName = new UncoloredStringFeature(this, Optional.of("var"), FeatureSettingsSCore.variableName, false);
        this.type = new EnumValueFeature<>(this, Optional.of(VariableUpdateType.MODIFICATION), FeatureSettingsSCore.type, VariableUpdateType.class);
        this.modification = new UncoloredStringFeature(this, Optional.of("0"), FeatureSettingsSCore.modification, false);
    }

    public UncoloredStringFeature getVariableName() {
        return variableName;
    }

    public EnumValueFeature<VariableUpdateType> getType() {
        return type;
    }

    public UncoloredStringFeature getModification() {
        return modification;
    }

    @Override
    public List<FeatureInterface> getFeatures() {
        return new ArrayList<>(Arrays.asList(variableName, type, modification));
    }

    @Override
    protected VariableUpdateFeature newInstance(FeatureParentInterface newParent) {
        return new VariableUpdateFeature(newParent, getId());
    }
}

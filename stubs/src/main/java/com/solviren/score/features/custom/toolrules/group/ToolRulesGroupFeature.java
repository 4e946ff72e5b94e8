// Stand-in for the maker's library SCore (ToolRulesGroupFeature): only what ExecutableItems calls.
package com.solviren.score.features.custom.toolrules.group;

import com.solviren.score.features.FeatureParentInterface;
import com.solviren.score.features.FeatureSettingsSCore;
import com.solviren.score.features.RawSectionFeature;

public class ToolRulesGroupFeature extends RawSectionFeature {

    private final boolean notSaveIfEmpty;

    public ToolRulesGroupFeature(FeatureParentInterface parent, boolean notSaveIfEmpty) {
        super(parent, FeatureSettingsSCore.toolRules);
        this.notSaveIfEmpty = notSaveIfEmpty;
    }

    @Override
    protected ToolRulesGroupFeature newInstance(FeatureParentInterface newParent) {
        return new ToolRulesGroupFeature(newParent, notSaveIfEmpty);
    }

    @Override
    public ToolRulesGroupFeature clone(FeatureParentInterface newParent) {
        return (ToolRulesGroupFeature) super.clone(newParent);
    }

    @Override
    public ToolRulesGroupFeature getValue() {
        return this;
    }
}

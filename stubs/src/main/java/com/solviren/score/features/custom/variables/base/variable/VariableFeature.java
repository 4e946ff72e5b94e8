// Stand-in for the maker's library SCore (VariableFeature): only what ExecutableItems calls.
package com.solviren.score.features.custom.variables.base.variable;

import com.solviren.score.features.FeatureInterface;
import com.solviren.score.features.FeatureParentInterface;
import com.solviren.score.features.FeatureSettingsSCore;
import com.solviren.score.features.FeatureWithId;
import com.solviren.score.features.types.BooleanFeature;
import com.solviren.score.features.types.UncoloredStringFeature;
import com.solviren.score.splugin.SPlugin;

import org.bukkit.configuration.ConfigurationSection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;

public class VariableFeature extends FeatureWithId<VariableFeature> {

    private final UncoloredStringFeature variableName;
    private final UncoloredStringFeature type;
    private final UncoloredStringFeature defaultValue;
    private final BooleanFeature isRefreshableClean;
    private final UncoloredStringFeature refreshTag;

    public VariableFeature(FeatureParentInterface parent, String id) {
        super(parent, id, FeatureSettingsSCore.variable);
        this.variableName = new UncoloredStringFeature(this, Optional.of("var"), FeatureSettingsSCore.variableName, false);
        this.type = new UncoloredStringFeature(this, Optional.of("NUMBER"), FeatureSettingsSCore.type, false);
        this.defaultValue = new UncoloredStringFeature(this, Optional.of("0"), FeatureSettingsSCore.defaultValue, false);
        this.isRefreshableClean = new BooleanFeature(this, false, FeatureSettingsSCore.isRefreshableClean);
        this.refreshTag = new UncoloredStringFeature(this, Optional.empty(), FeatureSettingsSCore.refreshTag, false);
        this.refreshTag.setValue(Optional.of(generateTag(variableName.getValue().orElse(id))));
    }

    public UncoloredStringFeature getVariableName() {
        return variableName;
    }

    public UncoloredStringFeature getDefaultValue() {
        return defaultValue;
    }

    public BooleanFeature getIsRefreshableClean() {
        return isRefreshableClean;
    }

    public UncoloredStringFeature getRefreshTag() {
        return refreshTag;
    }

    @Override
    public List<FeatureInterface> getFeatures() {
        return new ArrayList<>(Arrays.asList(variableName, type, defaultValue, isRefreshableClean));
    }

    @Override
    protected VariableFeature newInstance(FeatureParentInterface newParent) {
        return new VariableFeature(newParent, getId());
    }

    private static final String TAG_CHARS = "自他地天人道生物心意嘴";

    public static String generateTag(String name) {
        StringBuilder sb = new StringBuilder("§自");
        for (char c : name.toUpperCase().toCharArray()) sb.append('§').append(TAG_CHARS.charAt(c % TAG_CHARS.length()));
        sb.append("§嘴");
        return sb.toString();
    }

    public boolean isNumber() {
        return "NUMBER".equalsIgnoreCase(type.getValue().orElse("NUMBER"));
    }

    @Override
    public List<String> load(SPlugin plugin, ConfigurationSection config, boolean isPremiumLoading) {
        List<String> errors = super.load(plugin, config, isPremiumLoading);
        refreshTag.setValue(Optional.of(generateTag(variableName.getValue().orElse(getId()))));
        return errors;
    }
}

// Stand-in for the maker's library SCore (AutoUpdateFeatures): only what ExecutableItems calls.
package com.solviren.score.features.custom.autoupdate;

import com.solviren.score.features.FeatureInterface;
import com.solviren.score.features.FeatureParentInterface;
import com.solviren.score.features.FeatureSettingsSCore;
import com.solviren.score.features.FeatureWithSubFeatures;
import com.solviren.score.features.types.BooleanFeature;
import com.solviren.score.features.types.list.ListUncoloredStringFeature;
import com.solviren.score.utils.emums.ResetSetting;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;

public class AutoUpdateFeatures extends FeatureWithSubFeatures<AutoUpdateFeatures> {

    private final BooleanFeature autoUpdateItem;
    private final ListUncoloredStringFeature resetSettingsList;

    public AutoUpdateFeatures(FeatureParentInterface parent) {
        super(parent, FeatureSettingsSCore.autoUpdateFeatures);
        this.autoUpdateItem = new BooleanFeature(this, false, FeatureSettingsSCore.autoUpdateItem);
        this.resetSettingsList = new ListUncoloredStringFeature(this, new ArrayList<>(), FeatureSettingsSCore.resetSettings, Optional.empty());
    }

    public BooleanFeature getAutoUpdateItem() {
        return autoUpdateItem;
    }

    @Override
    public List<FeatureInterface> getFeatures() {
        return new ArrayList<>(Arrays.asList(autoUpdateItem, resetSettingsList));
    }

    @Override
    protected AutoUpdateFeatures newInstance(FeatureParentInterface newParent) {
        return new AutoUpdateFeatures(newParent);
    }

    public List<ResetSetting> getResetSettings() {
        List<ResetSetting> result = new ArrayList<>();
        if (resetSettingsList.getValue().isEmpty()) {
            result.addAll(Arrays.asList(ResetSetting.values()));
            return result;
        }
        for (String s : resetSettingsList.getValue()) {
            for (ResetSetting r : ResetSetting.values()) {
                if (r.name().equalsIgnoreCase(s.trim())) result.add(r);
            }
        }
        return result;
    }
}

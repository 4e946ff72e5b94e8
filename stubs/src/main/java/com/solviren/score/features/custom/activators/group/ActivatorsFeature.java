// Stand-in for the maker's library SCore (ActivatorsFeature): only what ExecutableItems calls.
package com.solviren.score.features.custom.activators.group;

import com.solviren.score.features.FeatureGroup;
import com.solviren.score.features.FeatureParentInterface;
import com.solviren.score.features.FeatureSettingsSCore;
import com.solviren.score.features.custom.activators.activator.SActivator;
import com.solviren.score.sobject.sactivator.SOption;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ActivatorsFeature extends FeatureGroup<SActivator, ActivatorsFeature> {

    private final SActivator builderInstance;

    public ActivatorsFeature(FeatureParentInterface parent, SActivator builderInstance) {
        super(parent, FeatureSettingsSCore.activators);
        this.builderInstance = builderInstance;
    }

    public Map<String, SActivator> getActivators() {
        return getChildren();
    }

    public List<SActivator> getActivators(SOption option, List<String> whitelistIds, List<SActivator> whitelistActivators) {
        List<SActivator> result = new ArrayList<>();
        for (SActivator activator : getChildren().values()) {
            if (option != null && !option.equals(activator.getOption())) continue;
            if (whitelistIds != null && !whitelistIds.isEmpty() && !whitelistIds.contains(activator.getId())) continue;
            if (whitelistActivators != null && !whitelistActivators.isEmpty() && !isWhitelisted(activator, whitelistActivators)) continue;
            result.add(activator);
        }
        return result;
    }

    private static boolean isWhitelisted(SActivator activator, List<SActivator> whitelist) {
        for (SActivator w : whitelist) {
            if (w == activator) return true;
            if (w.getId().equals(activator.getId()) && w.getParentObjectId().equals(activator.getParentObjectId())) return true;
        }
        return false;
    }

    @Override
    protected SActivator createChild(String id) {
        return builderInstance.getBuilderInstance(this, id);
    }

    @Override
    protected ActivatorsFeature newInstance(FeatureParentInterface newParent) {
        return new ActivatorsFeature(newParent, builderInstance);
    }
}

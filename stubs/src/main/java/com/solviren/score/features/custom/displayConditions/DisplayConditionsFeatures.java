// Stand-in for the maker's library SCore (DisplayConditionsFeatures): only what ExecutableItems calls.
package com.solviren.score.features.custom.displayConditions;

import com.solviren.score.api.executableitems.config.ExecutableItemObjectInterface;
import com.solviren.score.features.FeatureInterface;
import com.solviren.score.features.FeatureParentInterface;
import com.solviren.score.features.FeatureSettingsSCore;
import com.solviren.score.features.FeatureWithSubFeatures;
import com.solviren.score.features.custom.conditions.player.parent.PlayerConditionsFeature;
import com.solviren.score.features.types.BooleanFeature;

import org.bukkit.entity.Player;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DisplayConditionsFeatures extends FeatureWithSubFeatures<DisplayConditionsFeatures> {

    private final BooleanFeature enableFeature;
    private final PlayerConditionsFeature playerConditions;

    public DisplayConditionsFeatures(FeatureParentInterface parent) {
        super(parent, FeatureSettingsSCore.displayConditions);
        this.enableFeature = new BooleanFeature(this, false, FeatureSettingsSCore.enableFeature);
        this.playerConditions = new PlayerConditionsFeature(this, FeatureSettingsSCore.playerConditions);
    }

    public BooleanFeature getEnableFeature() {
        return enableFeature;
    }

    @Override
    public List<FeatureInterface> getFeatures() {
        return new ArrayList<>(Arrays.asList(enableFeature, playerConditions));
    }

    @Override
    protected DisplayConditionsFeatures newInstance(FeatureParentInterface newParent) {
        return new DisplayConditionsFeatures(newParent);
    }

    public boolean verify(Player player, ExecutableItemObjectInterface executableItem, List<String> errors) {
        if (player == null) return true;
        List<String> failed = playerConditions.failedConditions(player);
        errors.addAll(failed);
        return failed.isEmpty();
    }
}

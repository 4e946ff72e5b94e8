// Stand-in for the maker's library SCore (RequiredGroup): only what ExecutableItems calls.
package com.solviren.score.features.custom.required.parent;

import com.solviren.score.features.FeatureInterface;
import com.solviren.score.features.FeatureParentInterface;
import com.solviren.score.features.FeatureSettingsSCore;
import com.solviren.score.features.FeatureWithSubFeatures;
import com.solviren.score.features.types.BooleanFeature;
import com.solviren.score.features.types.ColoredStringFeature;
import com.solviren.score.features.types.IntegerFeature;
import com.solviren.score.utils.placeholders.StringPlaceholder;
import com.solviren.score.utils.strings.StringConverter;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;

public class RequiredGroup extends FeatureWithSubFeatures<RequiredGroup> {

    private final IntegerFeature requiredLevel;
    private final BooleanFeature consumeLevel;
    private final ColoredStringFeature errorMessage;

    public RequiredGroup(FeatureParentInterface parent) {
        super(parent, FeatureSettingsSCore.requiredGroup);
        this.requiredLevel = new IntegerFeature(this, Optional.of(0), FeatureSettingsSCore.requiredLevel);
        this.consumeLevel = new BooleanFeature(this, false, FeatureSettingsSCore.consumeLevel);
        this.errorMessage = new ColoredStringFeature(this, Optional.empty(), FeatureSettingsSCore.errorMessage);
    }

    @Override
    public List<FeatureInterface> getFeatures() {
        return new ArrayList<>(Arrays.asList(requiredLevel, consumeLevel, errorMessage));
    }

    @Override
    protected RequiredGroup newInstance(FeatureParentInterface newParent) {
        return new RequiredGroup(newParent);
    }

    public boolean verify(Player player, Event event, StringPlaceholder sp) {
        int level = requiredLevel.getValue().orElse(0);
        if (level <= 0 || player.getLevel() >= level) return true;
        if (errorMessage.getValue().isPresent()) player.sendMessage(StringConverter.coloredString(errorMessage.getValue().get()));
        return false;
    }

    public void take(Player player, StringPlaceholder sp) {
        int level = requiredLevel.getValue().orElse(0);
        if (level > 0 && consumeLevel.getValue()) player.setLevel(Math.max(0, player.getLevel() - level));
    }
}

// Stand-in for the maker's library SCore (DetailedEffects): only what ExecutableItems calls.
package com.solviren.score.features.custom.detailedeffects;

import com.solviren.score.features.DetailedLists;
import com.solviren.score.features.FeatureInterface;
import com.solviren.score.features.FeatureParentInterface;
import com.solviren.score.features.FeatureSettingsSCore;
import com.solviren.score.features.FeatureWithSubFeatures;
import com.solviren.score.features.types.list.ListUncoloredStringFeature;
import com.solviren.score.utils.placeholders.StringPlaceholder;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.potion.PotionEffectType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;

public class DetailedEffects extends FeatureWithSubFeatures<DetailedEffects> {

    private final ListUncoloredStringFeature effects;

    public DetailedEffects(FeatureParentInterface parent) {
        super(parent, FeatureSettingsSCore.detailedEffects);
        this.effects = new ListUncoloredStringFeature(this, new ArrayList<>(), FeatureSettingsSCore.effects, Optional.empty());
    }

    @Override
    public List<FeatureInterface> getFeatures() {
        return new ArrayList<>(Arrays.asList(effects));
    }

    @Override
    protected DetailedEffects newInstance(FeatureParentInterface newParent) {
        return new DetailedEffects(newParent);
    }

    public boolean isValid(PotionEffectType type, Optional<Player> player, Event event, StringPlaceholder sp) {
        return DetailedLists.matches(effects.getValue(), type.getKey().getKey());
    }
}

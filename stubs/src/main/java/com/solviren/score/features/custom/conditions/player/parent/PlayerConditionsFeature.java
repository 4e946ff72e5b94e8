// Stand-in for the maker's library SCore (PlayerConditionsFeature): only what ExecutableItems calls.
package com.solviren.score.features.custom.conditions.player.parent;

import com.solviren.score.features.FeatureParentInterface;
import com.solviren.score.features.FeatureSettingsInterface;
import com.solviren.score.features.custom.conditions.ConditionsFeature;
import com.solviren.score.utils.messages.SendMessage;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public class PlayerConditionsFeature extends ConditionsFeature {

    public PlayerConditionsFeature(FeatureParentInterface parent, FeatureSettingsInterface settings) {
        super(parent, settings);
    }

    /**
     * Only the two sneaking keys are checked here; the library checks many more conditions.
     */
    public List<String> failedConditions(Player player) {
        List<String> failed = new ArrayList<>();
        if (isTrue("ifSneaking") && !player.isSneaking()) failed.add("ifSneaking");
        if (isTrue("ifNotSneaking") && player.isSneaking()) failed.add("ifNotSneaking");
        return failed;
    }

    public boolean verifConditions(Player player, Optional<Player> launcher, SendMessage sm, Event event) {
        return failedConditions(player).isEmpty();
    }

    @Override
    protected PlayerConditionsFeature newInstance(FeatureParentInterface newParent) {
        return new PlayerConditionsFeature(newParent, getFeatureSettings());
    }

    @Override
    public PlayerConditionsFeature clone(FeatureParentInterface newParent) {
        return (PlayerConditionsFeature) super.clone(newParent);
    }

    @Override
    public PlayerConditionsFeature getValue() {
        return this;
    }
}

// Stand-in for the maker's library SCore (DetailedItems): only what ExecutableItems calls.
package com.solviren.score.features.custom.detaileditems;

import com.solviren.score.features.DetailedLists;
import com.solviren.score.features.FeatureInterface;
import com.solviren.score.features.FeatureParentInterface;
import com.solviren.score.features.FeatureSettingsInterface;
import com.solviren.score.features.FeatureSettingsSCore;
import com.solviren.score.features.FeatureWithSubFeatures;
import com.solviren.score.features.types.list.ListUncoloredStringFeature;
import com.solviren.score.utils.placeholders.StringPlaceholder;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;

public class DetailedItems extends FeatureWithSubFeatures<DetailedItems> {

    private final FeatureSettingsInterface settings;
    private final ListUncoloredStringFeature items;

    public DetailedItems(FeatureParentInterface parent, FeatureSettingsInterface settings) {
        super(parent, settings);
        this.settings = settings;
        this.items = new ListUncoloredStringFeature(this, new ArrayList<>(), FeatureSettingsSCore.items, Optional.empty());
    }

    @Override
    public List<FeatureInterface> getFeatures() {
        return new ArrayList<>(Arrays.asList(items));
    }

    @Override
    protected DetailedItems newInstance(FeatureParentInterface newParent) {
        return new DetailedItems(newParent, settings);
    }

    public boolean isValid(ItemStack item, Optional<Player> player, Event event, StringPlaceholder sp) {
        return DetailedLists.matches(items.getValue(), item.getType().name());
    }
}

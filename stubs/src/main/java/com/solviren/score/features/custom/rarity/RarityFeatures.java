// Stand-in for the maker's library SCore (RarityFeatures): only what ExecutableItems calls.
package com.solviren.score.features.custom.rarity;

import com.solviren.score.features.FeatureInterface;
import com.solviren.score.features.FeatureParentInterface;
import com.solviren.score.features.FeatureSettingsSCore;
import com.solviren.score.features.FeatureWithSubFeatures;
import com.solviren.score.features.types.UncoloredStringFeature;

import org.bukkit.inventory.ItemRarity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;

public class RarityFeatures extends FeatureWithSubFeatures<RarityFeatures> {

    private final UncoloredStringFeature rarity;

    public RarityFeatures(FeatureParentInterface parent) {
        super(parent, FeatureSettingsSCore.itemRarity);
        this.rarity = new UncoloredStringFeature(this, Optional.of("COMMON"), FeatureSettingsSCore.rarity, false);
    }

    @Override
    public List<FeatureInterface> getFeatures() {
        return new ArrayList<>(Arrays.asList(rarity));
    }

    @Override
    protected RarityFeatures newInstance(FeatureParentInterface newParent) {
        return new RarityFeatures(newParent);
    }

    public ItemRarity getItemRarityValue() {
        try {
            return ItemRarity.valueOf(rarity.getValue().orElse("COMMON").trim().toUpperCase());
        } catch (IllegalArgumentException e) {
            return ItemRarity.COMMON;
        }
    }
}

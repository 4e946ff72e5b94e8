// Stand-in for the maker's library SCore (HeadFeatures): only what ExecutableItems calls.
package com.solviren.score.features.custom.headfeatures;

import com.solviren.score.features.FeatureForItem;
import com.solviren.score.features.FeatureInterface;
import com.solviren.score.features.FeatureParentInterface;
import com.solviren.score.features.FeatureSettingsSCore;
import com.solviren.score.features.FeatureWithSubFeatures;
import com.solviren.score.features.types.UncoloredStringFeature;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;

public class HeadFeatures extends FeatureWithSubFeatures<HeadFeatures> implements FeatureForItem {

    private final UncoloredStringFeature headValue;

    public HeadFeatures(FeatureParentInterface parent) {
        super(parent, FeatureSettingsSCore.headFeatures);
        this.headValue = new UncoloredStringFeature(this, Optional.empty(), FeatureSettingsSCore.headValue, false);
    }

    @Override
    public List<FeatureInterface> getFeatures() {
        return new ArrayList<>(Arrays.asList(headValue));
    }

    @Override
    protected HeadFeatures newInstance(FeatureParentInterface newParent) {
        return new HeadFeatures(newParent);
    }

    /**
     * Always a plain item of the material here; the library builds a head from headValue when set.
     */
    public ItemStack getHeadOr(Material material) {
        return new ItemStack(material);
    }
}

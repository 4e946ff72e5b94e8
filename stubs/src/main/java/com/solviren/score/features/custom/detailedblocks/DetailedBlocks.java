// Stand-in for the maker's library SCore (DetailedBlocks): only what ExecutableItems calls.
package com.solviren.score.features.custom.detailedblocks;

import com.solviren.score.features.DetailedLists;
import com.solviren.score.features.FeatureInterface;
import com.solviren.score.features.FeatureParentInterface;
import com.solviren.score.features.FeatureSettingsSCore;
import com.solviren.score.features.FeatureWithSubFeatures;
import com.solviren.score.features.types.list.ListUncoloredStringFeature;
import com.solviren.score.utils.placeholders.StringPlaceholder;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;

public class DetailedBlocks extends FeatureWithSubFeatures<DetailedBlocks> {

    private final ListUncoloredStringFeature blocks;

    public DetailedBlocks(FeatureParentInterface parent) {
        super(parent, FeatureSettingsSCore.detailedBlocks);
        this.blocks = new ListUncoloredStringFeature(this, new ArrayList<>(), FeatureSettingsSCore.blocks, Optional.empty());
    }

    @Override
    public List<FeatureInterface> getFeatures() {
        return new ArrayList<>(Arrays.asList(blocks));
    }

    @Override
    protected DetailedBlocks newInstance(FeatureParentInterface newParent) {
        return new DetailedBlocks(newParent);
    }

    public boolean isValid(Block block, Optional<Player> player, Event event, StringPlaceholder sp, Material oldMaterial, Object oldStates) {
        return DetailedLists.matches(blocks.getValue(), oldMaterial == null ? block.getType().name() : oldMaterial.name());
    }
}

// Stand-in for the maker's library SCore (FeatureForBlockArgs): only what ExecutableItems calls.
package com.solviren.score.features;

import org.bukkit.Material;
import org.bukkit.block.BlockState;
import org.bukkit.block.data.BlockData;

public class FeatureForBlockArgs {

    private FeatureForBlockArgs(BlockData blockData, BlockState blockState, Material material) {
    }

    public static FeatureForBlockArgs create(BlockData blockData, BlockState blockState, Material material) {
        return new FeatureForBlockArgs(blockData, blockState, material);
    }
}

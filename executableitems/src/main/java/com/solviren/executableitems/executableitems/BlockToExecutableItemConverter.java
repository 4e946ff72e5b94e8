/*
 * Builds a new, unsaved executable item from a placed block. A null block or an air block yields
 * the default item. Any other block has its material copied, and every block-aware feature of the
 * new item then reads the block's data, state and material.
 */
package com.solviren.executableitems.executableitems;

import com.solviren.score.features.FeatureForBlock;
import com.solviren.score.features.FeatureForBlockArgs;
import com.solviren.score.features.FeatureInterface;

import java.util.Optional;

import org.bukkit.Material;
import org.bukkit.block.Block;

public class BlockToExecutableItemConverter {

    public static ExecutableItem convert(Block block) {
    
        ExecutableItem result = new ExecutableItem("NewExecutableItem", "/items");
        // A null block still returns the default item named NewExecutableItem in /items, so
        // callers never receive null.
        if (block == null) return result;

        final Material material = block.getType();
        // Air leaves the material unset and skips the feature pass, so no block feature is loaded
        // from it.
        if (!material.equals(Material.AIR)) {
            result.getMaterial().setValue(Optional.of(material));

            // Block features
            for (FeatureInterface feature : result.getFeatures()) {
                if (feature instanceof FeatureForBlock) {
                    FeatureForBlock featureForBlock = (FeatureForBlock) feature;
                    featureForBlock.loadFromBlockData(FeatureForBlockArgs.create(block.getBlockData(), block.getState(), material));
                }
            }


        }

        return result;
    }
}

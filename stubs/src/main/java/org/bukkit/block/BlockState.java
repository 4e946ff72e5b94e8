// Stand-in for the Bukkit API (org.bukkit.block.BlockState): a snapshot of a block.
package org.bukkit.block;

import org.bukkit.metadata.Metadatable;

public interface BlockState extends Metadatable {

    Block getBlock();
}

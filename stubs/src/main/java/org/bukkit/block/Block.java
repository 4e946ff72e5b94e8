// Stand-in for the Bukkit API (org.bukkit.block.Block): only the members this plug-in calls.
package org.bukkit.block;

import java.util.Collection;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.data.BlockData;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.Metadatable;

public interface Block extends Metadatable {

    Material getType();

    void setType(Material type);

    boolean breakNaturally();

    Biome getBiome();

    BlockData getBlockData();

    BlockFace getFace(Block block);

    World getWorld();

    int getX();

    int getY();

    int getZ();

    Location getLocation();

    BlockState getState();


    Collection<ItemStack> getDrops(ItemStack tool);
}

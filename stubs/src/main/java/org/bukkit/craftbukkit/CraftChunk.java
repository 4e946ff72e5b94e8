// Stand-in for CraftBukkit (org.bukkit.craftbukkit.CraftChunk): a chunk of a CraftWorld; its entities are those of the world standing in it. Its tile entities are the container blocks (chests) set in it.
package org.bukkit.craftbukkit;

import org.bukkit.Chunk;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.TileState;
import org.bukkit.craftbukkit.block.CraftBlock;

import java.util.ArrayList;
import java.util.List;

public class CraftChunk implements Chunk {

    private final CraftWorld world;
    private final int x;
    private final int z;

    public CraftChunk(CraftWorld world, int x, int z) {
        this.world = world;
        this.x = x;
        this.z = z;
    }

    @Override
    public BlockState[] getTileEntities() {
        List<BlockState> result = new ArrayList<>();
        // Only blocks this stub has recorded as set in the world are scanned. CraftBukkit reads
        // the tile entities stored in the loaded chunk itself.
        for (Block block : CraftBlock.getSetBlocks(world)) {
            if (block.getX() >> 4 == x && block.getZ() >> 4 == z) {
                BlockState state = block.getState();
                if (state instanceof TileState) {
                    result.add(state);
                }
            }
        }
        return result.toArray(new BlockState[0]);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof CraftChunk)) {
            return false;
        }
        CraftChunk other = (CraftChunk) obj;
        return other.world.equals(world) && other.x == x && other.z == z;
    }

    @Override
    public int hashCode() {
        return (world.hashCode() * 31 + x) * 31 + z;
    }

    @Override
    public String toString() {
        return "CraftChunk{x=" + x + ",z=" + z + '}';
    }
}

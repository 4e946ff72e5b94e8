// Stand-in for CraftBukkit (org.bukkit.craftbukkit.block.CraftBlock): a block position whose type and metadata are kept per world.
package org.bukkit.craftbukkit.block;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Biome;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.BlockState;
import org.bukkit.block.data.BlockData;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.plugin.Plugin;

public class CraftBlock implements Block {

    /**
     * Block types, metadata and biomes live in these static maps keyed by world name and
     * coordinates, not in a world as in CraftBukkit, so any block object at the same place sees
     * the same values.
     */
    private static final Map<String, Material> TYPES = new HashMap<>();
    private static final Map<String, Map<String, List<MetadataValue>>> METADATA = new HashMap<>();
    private static final Map<String, Biome> BIOMES = new HashMap<>();

    private final World world;
    private final int x;
    private final int y;
    private final int z;

    public CraftBlock(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    private String position() {
        return (world == null ? "" : world.getName()) + ":" + x + ":" + y + ":" + z;
    }

    @Override
    public Material getType() {
        synchronized (TYPES) {
            // A position that was never set reads as AIR here, while CraftBukkit reads the block
            // the world actually holds.
            return TYPES.getOrDefault(position(), Material.AIR);
        }
    }

    public void setType(Material type) {
        Objects.requireNonNull(type, "Material cannot be null");
        if (!type.isBlock()) {
            throw new IllegalArgumentException("Material " + type + " is not a block");
        }
        synchronized (TYPES) {
            if (type == Material.AIR) {
                TYPES.remove(position());
            } else {
                TYPES.put(position(), type);
            }
        }
    }

    @Override
    public boolean breakNaturally() {
        Material type = getType();
        if (type.isAir()) {
            return false;
        }
        if (world != null) {
            for (ItemStack drop : getDrops(null)) {
                world.dropItem(getLocation(), drop);
            }
        }
        setType(Material.AIR);
        return true;
    }

    @Override
    public Biome getBiome() {
        synchronized (BIOMES) {
            // Positions never set report plains, unlike CraftBukkit, which gives the world's
            // generated biome.
            return BIOMES.getOrDefault(position(), CraftBiome.PLAINS);
        }
    }

    public void setBiome(Biome biome) {
        synchronized (BIOMES) {
            BIOMES.put(position(), biome);
        }
    }

    @Override
    public BlockData getBlockData() {
        return new CraftBlockData(getType());
    }

    @Override
    public BlockFace getFace(Block block) {
        for (BlockFace face : BlockFace.values()) {
            if (x + face.getModX() == block.getX() && y + face.getModY() == block.getY()
                    && z + face.getModZ() == block.getZ()) {
                return face;
            }
        }
        return null;
    }

    @Override
    public World getWorld() {
        return world;
    }

    @Override
    public int getX() {
        return x;
    }

    @Override
    public int getY() {
        return y;
    }

    @Override
    public int getZ() {
        return z;
    }

    @Override
    public Location getLocation() {
        return new Location(world, x, y, z);
    }

    @Override
    public BlockState getState() {
        // Only a chest gets a container state; every other type gets a plain state, unlike
        // CraftBukkit, which picks a state class per block type.
        if (getType() == Material.CHEST) {
            return new CraftContainer(this);
        }
        return new CraftBlockState(this);
    }

    @Override
    public Collection<ItemStack> getDrops(ItemStack tool) {
        Material type = getType();
        if (type.isAir() || !type.isItem() || type == Material.BEDROCK) {
            return Collections.emptyList();
        }
        List<ItemStack> drops = new ArrayList<>();
        drops.add(new ItemStack(type));
        return drops;
    }

    @Override
    public void setMetadata(String metadataKey, MetadataValue newMetadataValue) {
        synchronized (METADATA) {
            List<MetadataValue> values = METADATA.computeIfAbsent(position(), k -> new HashMap<>())
                    .computeIfAbsent(metadataKey, k -> new ArrayList<>());
            Plugin owner = newMetadataValue.getOwningPlugin();
            values.removeIf(value -> value.getOwningPlugin() == owner);
            values.add(newMetadataValue);
        }
    }

    @Override
    public List<MetadataValue> getMetadata(String metadataKey) {
        synchronized (METADATA) {
            Map<String, List<MetadataValue>> here = METADATA.get(position());
            List<MetadataValue> values = here == null ? null : here.get(metadataKey);
            return values == null ? Collections.emptyList() : Collections.unmodifiableList(new ArrayList<>(values));
        }
    }

    @Override
    public boolean hasMetadata(String metadataKey) {
        return !getMetadata(metadataKey).isEmpty();
    }

    @Override
    public void removeMetadata(String metadataKey, Plugin owningPlugin) {
        synchronized (METADATA) {
            Map<String, List<MetadataValue>> here = METADATA.get(position());
            List<MetadataValue> values = here == null ? null : here.get(metadataKey);
            if (values == null) {
                return;
            }
            Iterator<MetadataValue> iterator = values.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().getOwningPlugin() == owningPlugin) {
                    iterator.remove();
                }
            }
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof CraftBlock)) {
            return false;
        }
        CraftBlock other = (CraftBlock) obj;
        return x == other.x && y == other.y && z == other.z && Objects.equals(world, other.world);
    }

    @Override
    public int hashCode() {
        return Objects.hash(world, x, y, z);
    }

    @Override
    public String toString() {
        return "CraftBlock{pos=" + x + "," + y + "," + z + ",type=" + getType() + "}";
    }

    /** The blocks of a world whose type was set, for the chunks' tile entities. */
    public static List<Block> getSetBlocks(World world) {
        List<Block> blocks = new ArrayList<>();
        synchronized (TYPES) {
            for (String key : TYPES.keySet()) {
                String[] pos = key.split(":");
                if (pos[0].equals(world.getName())) {
                    blocks.add(new CraftBlock(world, Integer.parseInt(pos[1]), Integer.parseInt(pos[2]), Integer.parseInt(pos[3])));
                }
            }
        }
        return blocks;
    }
}

// Stand-in for CraftBukkit (org.bukkit.craftbukkit.block.CraftContainer): the state of a chest block, whose inventory and data stay with the block.
package org.bukkit.craftbukkit.block;

import java.util.HashMap;
import java.util.Map;
import org.bukkit.block.Block;
import org.bukkit.block.Container;
import org.bukkit.craftbukkit.inventory.CraftInventory;
import org.bukkit.craftbukkit.inventory.CraftPersistentDataContainer;
import org.bukkit.inventory.Inventory;
import org.bukkit.persistence.PersistentDataContainer;

public class CraftContainer extends CraftBlockState implements Container {

    /**
     * Breaking the block does not clear these maps, unlike CraftBukkit, where the chest's contents
     * go with its tile entity.
     */
    private static final Map<Block, Inventory> INVENTORIES = new HashMap<>();
    private static final Map<Block, PersistentDataContainer> DATA = new HashMap<>();

    public CraftContainer(Block block) {
        super(block);
    }

    @Override
    public Inventory getInventory() {
        synchronized (INVENTORIES) {
            return INVENTORIES.computeIfAbsent(getBlock(), b -> new CraftInventory(this, 27, "Chest"));
        }
    }

    @Override
    public PersistentDataContainer getPersistentDataContainer() {
        synchronized (DATA) {
            return DATA.computeIfAbsent(getBlock(), b -> new CraftPersistentDataContainer());
        }
    }
}

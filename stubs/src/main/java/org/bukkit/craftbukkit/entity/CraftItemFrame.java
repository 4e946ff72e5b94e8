// Stand-in for CraftBukkit (org.bukkit.craftbukkit.entity.CraftItemFrame): an item frame hanging in the world, with the item it shows.
package org.bukkit.craftbukkit.entity;

import java.util.UUID;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.ItemFrame;
import org.bukkit.inventory.ItemStack;

public class CraftItemFrame extends CraftEntity implements ItemFrame {

    private final ItemStack item;

    public CraftItemFrame(World world, Location location, ItemStack item) {
        super(world, location, UUID.randomUUID());
        this.item = item == null ? new ItemStack(Material.AIR, 0) : item.clone();
    }

    @Override
    public EntityType getType() {
        return EntityType.ITEM_FRAME;
    }

    @Override
    public String getName() {
        return getCustomName() != null ? getCustomName() : "Item Frame";
    }

    @Override
    public ItemStack getItem() {
        return item.clone();
    }
}

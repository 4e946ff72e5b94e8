// Stand-in for CraftBukkit (org.bukkit.craftbukkit.entity.CraftItem): an item stack lying in the world.
package org.bukkit.craftbukkit.entity;

import java.util.UUID;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public class CraftItem extends CraftEntity implements Item {

    private ItemStack stack;
    /**
     * The delay is only stored; nothing here counts it down or lets a player pick the item up.
     */
    private int pickupDelay = 10;

    public CraftItem(World world, Location location, ItemStack stack) {
        super(world, location, UUID.randomUUID());
        setItemStack(stack);
    }

    @Override
    public EntityType getType() {
        return EntityType.ITEM;
    }

    @Override
    public String getName() {
        String customName = getCustomName();
        return customName != null ? customName : "Item";
    }

    @Override
    public ItemStack getItemStack() {
        return stack;
    }

    @Override
    public void setItemStack(ItemStack stack) {
        this.stack = stack == null ? new ItemStack(Material.AIR, 0) : stack.clone();
    }

    @Override
    public void setPickupDelay(int delay) {
        pickupDelay = Math.min(delay, Short.MAX_VALUE);
    }
}

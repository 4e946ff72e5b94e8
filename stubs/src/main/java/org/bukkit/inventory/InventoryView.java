// Stand-in for the Bukkit API (org.bukkit.inventory.InventoryView): an open pair of top and bottom inventories.
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;

public interface InventoryView {

    Inventory getTopInventory();

    HumanEntity getPlayer();

    InventoryType getType();

    ItemStack getCursor();

    Inventory getInventory(int rawSlot);

    int convertSlot(int rawSlot);

    ItemStack getItem(int slot);

    String getTitle();

    void setItem(int slot, ItemStack item);
}

// Stand-in for the Bukkit API (org.bukkit.inventory.InventoryHolder).
package org.bukkit.inventory;

public interface InventoryHolder {

    Inventory getInventory();
}

// Stand-in for the Bukkit API (org.bukkit.inventory.AnvilInventory).
package org.bukkit.inventory;

public interface AnvilInventory extends Inventory {

    String getRenameText();

    int getRepairCost();

    void setRepairCost(int levels);
}

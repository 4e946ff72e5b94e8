// Stand-in for CraftBukkit (org.bukkit.craftbukkit.inventory.CraftInventoryAnvil): an anvil's two inputs and result, with the text typed in its rename field and its repair cost.
package org.bukkit.craftbukkit.inventory;

import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.AnvilInventory;
import org.bukkit.inventory.InventoryHolder;

public class CraftInventoryAnvil extends CraftInventory implements AnvilInventory {

    /**
     * Fixed here; CraftBukkit reads the field's current text.
     */
    private final String renameText;
    private int repairCost;

    public CraftInventoryAnvil(InventoryHolder holder, String renameText, int repairCost) {
        super(holder, InventoryType.ANVIL, 3, "Repair & Name");
        this.renameText = renameText;
        this.repairCost = repairCost;
    }

    @Override
    public String getRenameText() {
        return renameText;
    }

    @Override
    public int getRepairCost() {
        return repairCost;
    }

    @Override
    public void setRepairCost(int levels) {
        repairCost = levels;
    }
}

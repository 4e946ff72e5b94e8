// Stand-in for the Bukkit API (org.bukkit.inventory.EntityEquipment): what a living entity holds and wears.
package org.bukkit.inventory;

public interface EntityEquipment {

    ItemStack getItemInMainHand();
}

// Stand-in for the Bukkit API (org.bukkit.entity.ItemFrame).
package org.bukkit.entity;

import org.bukkit.inventory.ItemStack;

public interface ItemFrame extends Entity {

    ItemStack getItem();

}

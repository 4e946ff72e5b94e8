// Stand-in for the Bukkit API (org.bukkit.entity.AbstractHorse).
package org.bukkit.entity;

import org.bukkit.inventory.AbstractHorseInventory;
import org.bukkit.inventory.InventoryHolder;

public interface AbstractHorse extends LivingEntity, InventoryHolder {

    @Override
    AbstractHorseInventory getInventory();
}

// Stand-in for the Bukkit API (org.bukkit.inventory.AbstractHorseInventory).
package org.bukkit.inventory;

public interface AbstractHorseInventory extends Inventory {
}

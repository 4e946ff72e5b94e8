// Stand-in for the Bukkit API (org.bukkit.inventory.ItemRarity).
package org.bukkit.inventory;

public enum ItemRarity {
    COMMON,
    UNCOMMON,
    RARE,
    EPIC
}

// Stand-in for the Bukkit API (org.bukkit.event.inventory.InventoryAction): what an inventory click does.
package org.bukkit.event.inventory;

public enum InventoryAction {

    PICKUP_ALL,
    PICKUP_HALF,
    PICKUP_ONE,
    PLACE_ALL,
    PLACE_SOME,
    PLACE_ONE,
    SWAP_WITH_CURSOR,
    DROP_ALL_SLOT,
    DROP_ONE_SLOT,
    MOVE_TO_OTHER_INVENTORY,
    HOTBAR_MOVE_AND_READD,
    HOTBAR_SWAP,
    COLLECT_TO_CURSOR
}

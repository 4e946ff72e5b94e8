// Stand-in for the Bukkit API (org.bukkit.event.inventory.DragType): how items are spread by an inventory drag.
package org.bukkit.event.inventory;

public enum DragType {

    SINGLE,
    EVEN
}

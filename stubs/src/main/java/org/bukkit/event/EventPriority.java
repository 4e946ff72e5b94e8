// Stand-in for the Bukkit API (org.bukkit.event.EventPriority): handler order, LOWEST first, MONITOR last.
package org.bukkit.event;

public enum EventPriority {
    LOWEST(0),
    LOW(1),
    NORMAL(2),
    HIGH(3),
    HIGHEST(4),
    MONITOR(5);

    /**
     * The slot is dropped here, unlike Bukkit, which keeps it for getSlot().
     */
    EventPriority(int slot) {
    }
}

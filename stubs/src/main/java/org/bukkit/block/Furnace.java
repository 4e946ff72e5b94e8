// Stand-in for the Bukkit API (org.bukkit.block.Furnace).
package org.bukkit.block;

public interface Furnace extends Container {

    short getBurnTime();
}

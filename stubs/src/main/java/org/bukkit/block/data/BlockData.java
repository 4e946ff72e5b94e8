// Stand-in for the Bukkit API (org.bukkit.block.data.BlockData).
package org.bukkit.block.data;

public interface BlockData extends Cloneable {

    String getAsString(boolean hideUnspecified);

    BlockData clone();
}

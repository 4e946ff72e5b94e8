// Stand-in for the Bukkit API (org.bukkit.block.Biome): a biome known by its key.
package org.bukkit.block;

import org.bukkit.Keyed;

public interface Biome extends Keyed {
}

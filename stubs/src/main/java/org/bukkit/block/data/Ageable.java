// Stand-in for the Bukkit API (org.bukkit.block.data.Ageable): only the members this plug-in calls.
package org.bukkit.block.data;

public interface Ageable extends BlockData {

    int getAge();

    int getMaximumAge();
}

// Stand-in for the Bukkit API (org.bukkit.persistence.PersistentDataHolder).
package org.bukkit.persistence;

public interface PersistentDataHolder {

    PersistentDataContainer getPersistentDataContainer();
}

// Stand-in for the Bukkit API (org.bukkit.persistence.PersistentDataAdapterContext).
package org.bukkit.persistence;

public interface PersistentDataAdapterContext {
}

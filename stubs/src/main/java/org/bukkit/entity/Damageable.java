// Stand-in for the Bukkit API (org.bukkit.entity.Damageable).
package org.bukkit.entity;

public interface Damageable extends Entity {

    double getHealth();
}

// Stand-in for the Bukkit API (org.bukkit.entity.Allay).
package org.bukkit.entity;

public interface Allay extends LivingEntity {
}

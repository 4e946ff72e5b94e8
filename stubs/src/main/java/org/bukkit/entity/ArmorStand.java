// Stand-in for the Bukkit API (org.bukkit.entity.ArmorStand).
package org.bukkit.entity;

public interface ArmorStand extends LivingEntity {
}

// Stand-in for the Bukkit API (org.bukkit.entity.Trident).
package org.bukkit.entity;

public interface Trident extends AbstractArrow {
}

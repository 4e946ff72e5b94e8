// Stand-in for the Bukkit API (org.bukkit.entity.ExperienceOrb).
package org.bukkit.entity;

public interface ExperienceOrb extends Entity {
}

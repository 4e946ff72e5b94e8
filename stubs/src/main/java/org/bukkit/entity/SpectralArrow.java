// Stand-in for the Bukkit API (org.bukkit.entity.SpectralArrow).
package org.bukkit.entity;

public interface SpectralArrow extends AbstractArrow {
}

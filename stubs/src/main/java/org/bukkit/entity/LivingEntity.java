// Stand-in for the Bukkit API (org.bukkit.entity.LivingEntity): only the members this plug-in calls.
package org.bukkit.entity;

import org.bukkit.block.Block;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.projectiles.ProjectileSource;

public interface LivingEntity extends Damageable, ProjectileSource {

    EntityEquipment getEquipment();

    Player getKiller();

    boolean isSwimming();

    boolean isGliding();

    Block getTargetBlockExact(int maxDistance);
}

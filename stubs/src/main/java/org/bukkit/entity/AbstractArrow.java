// Stand-in for the Bukkit API (org.bukkit.entity.AbstractArrow).
package org.bukkit.entity;

import org.bukkit.inventory.ItemStack;

public interface AbstractArrow extends Projectile {


    void setItem(ItemStack item);

    void setPickupStatus(PickupStatus status);

    enum PickupStatus {
        DISALLOWED,
        ALLOWED,
        CREATIVE_ONLY
    }
}

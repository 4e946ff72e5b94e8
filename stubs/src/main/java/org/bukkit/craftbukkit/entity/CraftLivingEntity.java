// Stand-in for CraftBukkit (org.bukkit.craftbukkit.entity.CraftLivingEntity): health and equipment of a living entity.
package org.bukkit.craftbukkit.entity;

import java.util.UUID;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;

public abstract class CraftLivingEntity extends CraftEntity implements LivingEntity {

    private double health = 20.0;
    private Player killer;

    protected CraftLivingEntity(World world, Location location, UUID uuid) {
        super(world, location, uuid);
    }

    @Override
    public Player getKiller() {
        return killer;
    }

    public void setKiller(Player killer) {
        this.killer = killer;
    }

    @Override
    public double getHealth() {
        return health;
    }

    @Override
    public boolean isDead() {
        return super.isDead() || health <= 0;
    }
}

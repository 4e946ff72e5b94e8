// Stand-in for CraftBukkit (org.bukkit.craftbukkit.entity.CraftLivingEntity): health and equipment of a living entity.
package org.bukkit.craftbukkit.entity;

import java.lang.reflect.Constructor;
import java.util.UUID;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.CraftWorld;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.entity.ProjectileLaunchEvent;

public abstract class CraftLivingEntity extends CraftEntity implements LivingEntity {

    private double health = 20.0;
    private Player killer;
    private boolean swimming;
    private boolean gliding;

    protected CraftLivingEntity(World world, Location location, UUID uuid) {
        super(world, location, uuid);
    }

    /**
     * Spawns a projectile of the given class where this entity stands: the class needs a
     * constructor taking the shooter, or the world, location and uuid. As on a server, the launch
     * is announced by a ProjectileLaunchEvent, and a cancelled launch removes the projectile.
     */
    @Override
    public <T extends Projectile> T launchProjectile(Class<? extends T> projectile) {
        T launched = null;
        try {
            for (Constructor<?> constructor : projectile.getDeclaredConstructors()) {
                Class<?>[] params = constructor.getParameterTypes();
                constructor.setAccessible(true);
                if (params.length == 1 && params[0].isInstance(this)) {
                    launched = projectile.cast(constructor.newInstance(this));
                } else if (params.length == 3 && params[0] == World.class && params[1] == Location.class && params[2] == UUID.class) {
                    launched = projectile.cast(constructor.newInstance(getWorld(), getLocation(), UUID.randomUUID()));
                }
                if (launched != null) break;
            }
        } catch (ReflectiveOperationException | RuntimeException e) {
            throw new IllegalArgumentException("Cannot launch a projectile of " + projectile.getName(), e);
        }
        if (launched == null) {
            throw new IllegalArgumentException("Cannot launch a projectile of " + projectile.getName());
        }
        if (getWorld() instanceof CraftWorld) {
            ((CraftWorld) getWorld()).addEntity(launched);
        }
        ProjectileLaunchEvent event = new ProjectileLaunchEvent(launched);
        Bukkit.getPluginManager().callEvent(event);
        if (event.isCancelled()) {
            launched.remove();
        }
        return launched;
    }

    @Override
    public Player getKiller() {
        return killer;
    }

    public void setKiller(Player killer) {
        this.killer = killer;
    }

    @Override
    public boolean isSwimming() {
        return swimming;
    }

    public void setSwimming(boolean swimming) {
        this.swimming = swimming;
    }

    @Override
    public boolean isGliding() {
        return gliding;
    }

    public void setGliding(boolean gliding) {
        this.gliding = gliding;
    }

    /**
     * The first non-air block on the line of sight from the eyes (1.62 above the feet), looked
     * for in steps of a tenth of a block.
     */
    @Override
    public Block getTargetBlockExact(int maxDistance) {
        Location loc = getLocation();
        World world = loc.getWorld();
        if (world == null) {
            return null;
        }
        double yaw = Math.toRadians(loc.getYaw());
        double pitch = Math.toRadians(loc.getPitch());
        double dx = -Math.sin(yaw) * Math.cos(pitch);
        double dy = -Math.sin(pitch);
        double dz = Math.cos(yaw) * Math.cos(pitch);
        double y = loc.getY() + 1.62;
        for (double d = 0; d <= maxDistance; d += 0.1) {
            Block block = world.getBlockAt(Location.locToBlock(loc.getX() + dx * d), Location.locToBlock(y + dy * d),
                    Location.locToBlock(loc.getZ() + dz * d));
            // Any non-air block stops the search, water included; CraftBukkit ray-traces block
            // collision shapes and passes through fluids.
            if (!block.getType().isAir()) {
                return block;
            }
        }
        return null;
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

// Stand-in for the Bukkit API (org.bukkit.entity.Entity): only the members this plug-in calls.
package org.bukkit.entity;

import java.util.List;
import java.util.UUID;
import org.bukkit.Location;
import org.bukkit.Nameable;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.metadata.Metadatable;
import org.bukkit.persistence.PersistentDataHolder;
import org.bukkit.util.Vector;

public interface Entity extends Metadatable, CommandSender, Nameable, PersistentDataHolder {

    EntityType getType();

    Location getLocation();

    World getWorld();

    boolean teleport(Location location);

    UUID getUniqueId();

    boolean isDead();

    boolean isValid();

    void remove();

    Vector getVelocity();

    void setVelocity(Vector velocity);

    List<Entity> getNearbyEntities(double x, double y, double z);

    void setGravity(boolean gravity);

    void setInvulnerable(boolean flag);

    boolean isInvulnerable();

    void setCustomNameVisible(boolean flag);

    boolean isInWater();

    EntityDamageEvent getLastDamageCause();

    void setGlowing(boolean flag);

    boolean isGlowing();

    void setFireTicks(int ticks);
}

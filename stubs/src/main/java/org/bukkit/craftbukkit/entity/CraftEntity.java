// Stand-in for CraftBukkit (org.bukkit.craftbukkit.entity.CraftEntity): location, state, metadata and data container of an entity.
package org.bukkit.craftbukkit.entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.craftbukkit.inventory.CraftPersistentDataContainer;
import org.bukkit.entity.Entity;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.permissions.PermissibleBase;
import org.bukkit.permissions.PermissionAttachment;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.plugin.Plugin;
import org.bukkit.util.Vector;

public abstract class CraftEntity implements Entity {

    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();

    private final int entityId = ENTITY_COUNTER.incrementAndGet();
    private final UUID uuid;
    private final Map<String, List<MetadataValue>> metadata = new HashMap<>();
    private final CraftPersistentDataContainer persistentDataContainer = new CraftPersistentDataContainer();
    private PermissibleBase perm;
    private World world;
    private Location location;
    /**
     * Velocity is only stored; nothing here moves the entity, unlike a server, which applies it
     * each tick.
     */
    private Vector velocity = new Vector(0, 0, 0);
    private boolean dead;
    private boolean gravity = true;
    private boolean invulnerable;
    private String customName;
    private boolean customNameVisible;
    private EntityDamageEvent lastDamageCause;

    protected CraftEntity(World world, Location location, UUID uuid) {
        this.world = world;
        this.location = location == null ? null : location.clone();
        this.uuid = uuid;
    }

    protected PermissibleBase perm() {
        if (perm == null) {
            perm = new PermissibleBase(this);
        }
        return perm;
    }

    @Override
    public Location getLocation() {
        Location loc = location == null ? new Location(getWorld(), 0, 0, 0) : location.clone();
        if (loc.getWorld() == null) {
            loc.setWorld(getWorld());
        }
        return loc;
    }

    @Override
    public World getWorld() {
        return world;
    }

    protected void setWorld(World world) {
        this.world = world;
    }

    @Override
    public boolean teleport(Location location) {
        if (location == null || dead) {
            return false;
        }
        if (location.getWorld() != null) {
            world = location.getWorld();
        }
        this.location = location.clone();
        return true;
    }

    @Override
    public UUID getUniqueId() {
        return uuid;
    }

    @Override
    public boolean isDead() {
        return dead;
    }

    @Override
    public boolean isValid() {
        return !dead;
    }

    @Override
    public void remove() {
        // Only marks the entity dead; nothing here takes it out of its world, unlike CraftBukkit,
        // which removes it.
        dead = true;
    }

    @Override
    public Vector getVelocity() {
        return velocity.clone();
    }

    @Override
    public void setVelocity(Vector velocity) {
        this.velocity = velocity.clone();
    }

    @Override
    public List<Entity> getNearbyEntities(double x, double y, double z) {
        List<Entity> result = new ArrayList<>();
        World w = getWorld();
        if (w == null) {
            return result;
        }
        Location here = getLocation();
        for (Entity other : w.getEntities()) {
            if (other == this || !other.isValid()) {
                continue;
            }
            Location there = other.getLocation();
            if (Math.abs(there.getX() - here.getX()) <= x && Math.abs(there.getY() - here.getY()) <= y
                    && Math.abs(there.getZ() - here.getZ()) <= z) {
                result.add(other);
            }
        }
        return result;
    }

    @Override
    public void setGravity(boolean gravity) {
        this.gravity = gravity;
    }

    public boolean isInvulnerable() {
        return invulnerable;
    }

    @Override
    public void setInvulnerable(boolean flag) {
        invulnerable = flag;
    }

    @Override
    public String getCustomName() {
        return customName;
    }

    @Override
    public void setCustomName(String name) {
        customName = name == null || name.isEmpty() ? null : name;
    }

    public boolean isCustomNameVisible() {
        return customNameVisible;
    }

    @Override
    public void setCustomNameVisible(boolean flag) {
        customNameVisible = flag;
    }

    @Override
    public boolean isInWater() {
        // Only the block at the feet is tested for WATER, while the server checks the fluid around
        // the entity's box.
        Location location = getLocation();
        return location.getWorld() != null && location.getBlock().getType() == org.bukkit.Material.WATER;
    }

    @Override
    public EntityDamageEvent getLastDamageCause() {
        return lastDamageCause;
    }

    @Override
    public PersistentDataContainer getPersistentDataContainer() {
        return persistentDataContainer;
    }

    @Override
    public void setMetadata(String metadataKey, MetadataValue newMetadataValue) {
        List<MetadataValue> values = metadata.computeIfAbsent(metadataKey, k -> new ArrayList<>());
        Plugin owner = newMetadataValue.getOwningPlugin();
        values.removeIf(value -> value.getOwningPlugin() == owner);
        values.add(newMetadataValue);
    }

    @Override
    public List<MetadataValue> getMetadata(String metadataKey) {
        List<MetadataValue> values = metadata.get(metadataKey);
        return values == null ? Collections.emptyList() : Collections.unmodifiableList(new ArrayList<>(values));
    }

    @Override
    public boolean hasMetadata(String metadataKey) {
        List<MetadataValue> values = metadata.get(metadataKey);
        return values != null && !values.isEmpty();
    }

    @Override
    public void removeMetadata(String metadataKey, Plugin owningPlugin) {
        List<MetadataValue> values = metadata.get(metadataKey);
        if (values == null) {
            return;
        }
        Iterator<MetadataValue> iterator = values.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getOwningPlugin() == owningPlugin) {
                iterator.remove();
            }
        }
        if (values.isEmpty()) {
            metadata.remove(metadataKey);
        }
    }

    @Override
    public void sendMessage(String message) {
    }

    @Override
    public Spigot spigot() {
        return new Spigot();
    }

    @Override
    public boolean isOp() {
        return false;
    }

    @Override
    public void setOp(boolean value) {
        throw new UnsupportedOperationException("Cannot change op value of an entity");
    }

    @Override
    public boolean hasPermission(String name) {
        return perm().hasPermission(name);
    }

    @Override
    public PermissionAttachment addAttachment(Plugin plugin, String name, boolean value) {
        return perm().addAttachment(plugin, name, value);
    }

    @Override
    public PermissionAttachment addAttachment(Plugin plugin) {
        return perm().addAttachment(plugin);
    }

    @Override
    public void recalculatePermissions() {
        perm().recalculatePermissions();
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof CraftEntity && ((CraftEntity) obj).entityId == entityId;
    }

    @Override
    public int hashCode() {
        return 7 * 29 + entityId;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{id=" + entityId + ", uuid=" + uuid + "}";
    }

    private boolean glowing;

    @Override
    public void setGlowing(boolean flag) {
        glowing = flag;
    }

    @Override
    public boolean isGlowing() {
        return glowing;
    }

    private int fireTicks;

    @Override
    public void setFireTicks(int ticks) {
        // Fire ticks are only stored; nothing here burns or damages the entity.
        fireTicks = ticks;
    }
}

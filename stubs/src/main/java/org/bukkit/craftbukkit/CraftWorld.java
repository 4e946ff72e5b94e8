// Stand-in for CraftBukkit (org.bukkit.craftbukkit.CraftWorld): a flat world that keeps the entities dropped or spawned in it, its game rules and spawn point; blocks are CraftBlock views of their position.
package org.bukkit.craftbukkit;

import org.bukkit.Chunk;
import org.bukkit.GameRule;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.block.CraftBlock;
import org.bukkit.craftbukkit.entity.CraftItem;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.ItemSpawnEvent;
import org.bukkit.inventory.ItemStack;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class CraftWorld implements World {

    private final CraftServer server;
    private final String name;
    private final UUID uid;
    private final List<Entity> entities = new CopyOnWriteArrayList<>();
    private final Map<GameRule<?>, Object> gameRules = new HashMap<>();
    private final Map<Long, CraftChunk> chunks = new LinkedHashMap<>();
    private Location spawn;
    private boolean storm;
    private boolean thundering;
    private long time;

    public CraftWorld(CraftServer server, String name) {
        this.server = server;
        this.name = name;
        // The id is built from the name, so a world with the same name gets the same id in every
        // run, while the real server keeps a stored random id.
        this.uid = UUID.nameUUIDFromBytes(("World:" + name).getBytes(StandardCharsets.UTF_8));
        // Spawn is fixed here, where the real server takes it from the level data.
        this.spawn = new Location(this, 0.5, 64, 0.5);
    }

    @Override
    public boolean hasStorm() {
        return storm;
    }

    public void setStorm(boolean storm) {
        // The field is set without a WeatherChangeEvent, unlike CraftBukkit, where plug-ins can
        // cancel the change.
        this.storm = storm;
    }

    @Override
    public boolean isThundering() {
        return thundering;
    }

    public void setThundering(boolean thundering) {
        // Set without a ThunderChangeEvent, unlike CraftBukkit.
        this.thundering = thundering;
    }

    @Override
    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = ((time % 24000) + 24000) % 24000;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Block getBlockAt(int x, int y, int z) {
        return new CraftBlock(this, x, y, z);
    }

    @Override
    public Block getBlockAt(Location location) {
        return getBlockAt(location.getBlockX(), location.getBlockY(), location.getBlockZ());
    }

    @Override
    public synchronized Chunk getChunkAt(int x, int z) {
        return chunks.computeIfAbsent(((long) x << 32) ^ (z & 0xFFFFFFFFL), key -> new CraftChunk(this, x, z));
    }

    @Override
    public Chunk getChunkAt(Location location) {
        return getChunkAt(location.getBlockX() >> 4, location.getBlockZ() >> 4);
    }

    @Override
    public Chunk[] getLoadedChunks() {
        // A chunk counts as loaded once it has been asked for. Each call adds the spawn chunk and
        // the chunks under entities, and no chunk is ever unloaded, unlike the real server's chunk
        // system.
        getChunkAt(spawn);
        for (Entity entity : getEntities()) {
            getChunkAt(entity.getLocation());
        }
        synchronized (this) {
            return chunks.values().toArray(new Chunk[0]);
        }
    }

    public void addEntity(Entity entity) {
        if (!entities.contains(entity)) {
            entities.add(entity);
        }
    }

    public void removeEntity(Entity entity) {
        entities.remove(entity);
    }

    @Override
    public List<Entity> getEntities() {
        List<Entity> result = new ArrayList<>();
        for (Entity entity : entities) {
            if (entity.isValid()) {
                result.add(entity);
            } else {
                entities.remove(entity);
            }
        }
        result.addAll(getPlayers());
        return result;
    }

    @Override
    public List<Player> getPlayers() {
        List<Player> result = new ArrayList<>();
        for (Player player : server.getOnlinePlayers()) {
            if (player.getWorld() == this) {
                result.add(player);
            }
        }
        return result;
    }

    @Override
    public Location getSpawnLocation() {
        return spawn.clone();
    }

    @Override
    public Item dropItem(Location location, ItemStack item) {
        if (location == null || item == null) {
            throw new IllegalArgumentException("Location and item cannot be null");
        }
        Location at = location.clone();
        at.setWorld(this);
        CraftItem entity = new CraftItem(this, at, item.clone());
        ItemSpawnEvent event = new ItemSpawnEvent(entity);
        server.getPluginManager().callEvent(event);
        if (event.isCancelled()) {
            entity.remove();
            return entity;
        }
        addEntity(entity);
        return entity;
    }

    @Override
    public void playSound(Location location, Sound sound, float volume, float pitch) {
        if (location == null || sound == null) {
            return;
        }
        double range = volume > 1.0F ? 16.0 * volume : 16.0;
        for (Player player : getPlayers()) {
            Location at = player.getLocation();
            if (at.getWorld() == this && at.distanceSquared(location) <= range * range) {
                player.playSound(location, sound, volume, pitch);
            }
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public synchronized <T> T getGameRuleValue(GameRule<T> rule) {
        Objects.requireNonNull(rule, "GameRule cannot be null");
        Object value = gameRules.get(rule);
        return value == null ? rule.getDefaultValue() : (T) value;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof CraftWorld && ((CraftWorld) obj).uid.equals(uid);
    }

    @Override
    public int hashCode() {
        return uid.hashCode();
    }

    @Override
    public String toString() {
        return "CraftWorld{name=" + name + '}';
    }
}

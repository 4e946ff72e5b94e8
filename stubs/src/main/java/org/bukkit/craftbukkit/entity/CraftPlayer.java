// Stand-in for CraftBukkit (org.bukkit.craftbukkit.entity.CraftPlayer): a connected player who keeps what the server sends it.
package org.bukkit.craftbukkit.entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import net.kyori.adventure.audience.MessageType;
import net.kyori.adventure.identity.Identity;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.craftbukkit.CraftServer;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;

public class CraftPlayer extends CraftHumanEntity implements Player {

    private final CraftServer server;
    private final String name;
    private final List<String> receivedMessages = Collections.synchronizedList(new ArrayList<>());
    private boolean op;
    private boolean online = true;
    private int level;
    private int totalExperience;
    private boolean sneaking;
    private boolean flying;
    private String resourcePack;

    public CraftPlayer(CraftServer server, String name, UUID uuid) {
        super(server.getWorld("world"), null, uuid);
        this.server = server;
        this.name = name;
        World world = getWorld();
        if (world != null) {
            teleport(world.getSpawnLocation());
        }
    }

    public List<String> getReceivedMessages() {
        return receivedMessages;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public void setSneaking(boolean sneaking) {
        this.sneaking = sneaking;
    }

    @Override
    public World getWorld() {
        World world = super.getWorld();
        if (world == null) {
            world = server.getWorld("world");
            setWorld(world);
        }
        return world;
    }

    @Override
    public EntityType getType() {
        return EntityType.PLAYER;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void sendMessage(String message) {
        if (message != null) {
            receive(message);
        }
    }

    @Override
    public Spigot spigot() {
        return new Spigot() {
            @Override
            public void sendMessage(net.md_5.bungee.api.chat.BaseComponent component) {
                CraftPlayer.this.sendMessage(component.toLegacyText());
            }
        };
    }

    @Override
    public void chat(String msg) {
        // A message starting with '/' runs as this player's command, like a typed one.
        if (msg.startsWith("/")) server.dispatchCommand(this, msg.substring(1));
        else server.broadcastMessage("<" + name + "> " + msg);
    }

    @Override
    @Deprecated
    public void sendMessage(Identity source, Component message, MessageType type) {
        receive(LegacyComponentSerializer.legacySection().serialize(message));
    }

    @Override
    public boolean isOp() {
        return op;
    }

    @Override
    public void setOp(boolean value) {
        op = value;
        recalculatePermissions();
    }

    @Override
    public boolean isOnline() {
        return online;
    }

    @Override
    public boolean hasPlayedBefore() {
        return server.hasPlayedBefore(getUniqueId());
    }

    @Override
    public Player getPlayer() {
        return online ? this : null;
    }

    /**
     * Empty here; CraftBukkit resends the whole inventory to the client.
     */
    @Override
    public void updateInventory() {
    }

    @Override
    public void setResourcePack(String url) {
        // Only stores the address; CraftBukkit also asks the client to download the pack.
        resourcePack = url;
    }

    public String getResourcePack() {
        return resourcePack;
    }

    /**
     * Ignores all its arguments; CraftBukkit sends the sound to this player's client.
     */
    @Override
    public void playSound(Location location, Sound sound, float volume, float pitch) {
    }

    /**
     * Empty here; CraftBukkit tells the client to stop its playing sounds.
     */
    @Override
    public void stopAllSounds() {
    }

    @Override
    public int getLevel() {
        return level;
    }

    @Override
    public void setLevel(int level) {
        if (level < 0) {
            throw new IllegalArgumentException("Experience level must not be negative (" + level + ")");
        }
        this.level = level;
    }

    @Override
    public int getTotalExperience() {
        return totalExperience;
    }

    public void setTotalExperience(int exp) {
        // Takes negative values as they are, which CraftBukkit rejects with an
        // IllegalArgumentException.
        this.totalExperience = exp;
    }

    @Override
    public boolean isSneaking() {
        return sneaking;
    }

    @Override
    public boolean isFlying() {
        return flying;
    }

    @Override
    public String toString() {
        return "CraftPlayer{name=" + name + "}";
    }

    private void receive(String message) {
        // Records the text in memory where CraftBukkit would send it down the player's client
        // connection.
        receivedMessages.add(message);
        if (server.isEchoPlayerMessages()) {
            System.out.println("[to " + name + "] " + org.bukkit.ChatColor.stripColor(message));
        }
    }
}

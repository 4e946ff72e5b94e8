// Stand-in for CraftBukkit (org.bukkit.craftbukkit.CraftOfflinePlayer): a player known by id or name who is not connected.
package org.bukkit.craftbukkit;

import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

import java.util.UUID;

public class CraftOfflinePlayer implements OfflinePlayer {

    private final CraftServer server;
    private final UUID uuid;
    private final String name;

    public CraftOfflinePlayer(CraftServer server, UUID uuid, String name) {
        this.server = server;
        this.uuid = uuid;
        this.name = name;
    }

    @Override
    public boolean isOnline() {
        return getPlayer() != null;
    }

    @Override
    public String getName() {
        Player player = getPlayer();
        return player != null ? player.getName() : name;
    }

    @Override
    public UUID getUniqueId() {
        return uuid;
    }

    @Override
    public Player getPlayer() {
        return server.getPlayer(uuid);
    }

    @Override
    public boolean hasPlayedBefore() {
        // Only ids recorded by CraftServer.quit count here, so a player counts as having played
        // only after leaving during this run, unlike CraftBukkit, which checks for saved player
        // data.
        return server.hasPlayedBefore(uuid);
    }

    @Override
    public boolean isOp() {
        return server.isOperator(uuid);
    }

    @Override
    public void setOp(boolean value) {
        server.setOperator(uuid, value);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof OfflinePlayer && uuid.equals(((OfflinePlayer) obj).getUniqueId());
    }

    @Override
    public int hashCode() {
        return uuid.hashCode();
    }

    @Override
    public String toString() {
        return "CraftOfflinePlayer[UUID=" + uuid + "]";
    }
}

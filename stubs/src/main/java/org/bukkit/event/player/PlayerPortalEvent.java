// Stand-in for the Bukkit API (org.bukkit.event.player.PlayerPortalEvent): a player is about to go through a portal.
package org.bukkit.event.player;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;

public class PlayerPortalEvent extends PlayerTeleportEvent {

    private static final HandlerList handlers = new HandlerList();
    private int searchRadius;
    private boolean canCreatePortal;
    private int creationRadius;

    public PlayerPortalEvent(Player player, Location from, Location to) {
        this(player, from, to, TeleportCause.UNKNOWN, 128, true, 16);
    }

    public PlayerPortalEvent(Player player, Location from, Location to, TeleportCause cause) {
        this(player, from, to, cause, 128, true, 16);
    }

    public PlayerPortalEvent(Player player, Location from, Location to, TeleportCause cause, int searchRadius, boolean canCreatePortal, int creationRadius) {
        super(player, from, to, cause);
        this.searchRadius = searchRadius;
        this.canCreatePortal = canCreatePortal;
        this.creationRadius = creationRadius;
    }

    public int getSearchRadius() {
        return searchRadius;
    }

    public void setSearchRadius(int searchRadius) {
        this.searchRadius = searchRadius;
    }

    public boolean getCanCreatePortal() {
        return canCreatePortal;
    }

    public void setCanCreatePortal(boolean canCreatePortal) {
        this.canCreatePortal = canCreatePortal;
    }

    public int getCreationRadius() {
        return creationRadius;
    }

    public void setCreationRadius(int creationRadius) {
        this.creationRadius = creationRadius;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }
}

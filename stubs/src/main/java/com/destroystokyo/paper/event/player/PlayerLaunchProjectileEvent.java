// Stand-in for the Paper API (com.destroystokyo.paper.event.player.PlayerLaunchProjectileEvent): a player launches a projectile from an item.
package com.destroystokyo.paper.event.player;

import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;
import org.bukkit.event.player.PlayerEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;

public class PlayerLaunchProjectileEvent extends PlayerEvent implements Cancellable {

    private static final HandlerList handlers = new HandlerList();
    private boolean cancel;
    private final Projectile projectile;
    private final ItemStack itemStack;

    /**
     * This stub drops the hand and has no consume flag, while Paper's event keeps both.
     */
    public PlayerLaunchProjectileEvent(Player shooter, ItemStack itemStack, Projectile projectile, EquipmentSlot hand) {
        super(shooter);
        this.itemStack = itemStack;
        this.projectile = projectile;
    }

    public Projectile getProjectile() {
        return projectile;
    }

    public ItemStack getItemStack() {
        return itemStack;
    }

    @Override
    public boolean isCancelled() {
        return cancel;
    }

    @Override
    public void setCancelled(boolean cancel) {
        this.cancel = cancel;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }
}

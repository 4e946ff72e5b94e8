// Stand-in for the Bukkit API (org.bukkit.event.player.PlayerShearEntityEvent): a player shears an entity.
package org.bukkit.event.player;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;

public class PlayerShearEntityEvent extends PlayerEvent implements Cancellable {

    private static final HandlerList handlers = new HandlerList();
    private boolean cancel;
    private final Entity what;

    /**
     * The item and hand are dropped, while Bukkit keeps them for getItem and getHand.
     */
    public PlayerShearEntityEvent(Player who, Entity what, ItemStack item, EquipmentSlot hand) {
        super(who);
        this.what = what;
    }

    public Entity getEntity() {
        return what;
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

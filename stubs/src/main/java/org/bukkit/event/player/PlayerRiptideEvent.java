// Stand-in for the Bukkit API (org.bukkit.event.player.PlayerRiptideEvent): a player uses a riptide trident.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Vector;

public class PlayerRiptideEvent extends PlayerEvent {

    private static final HandlerList handlers = new HandlerList();

    /**
     * Drops the item, which Bukkit keeps and returns from getItem.
     */
    public PlayerRiptideEvent(Player who, ItemStack item, Vector velocity) {
        super(who);
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }
}

// Stand-in for the Bukkit API (org.bukkit.event.player.PlayerExpChangeEvent): a player's experience changes naturally.
package org.bukkit.event.player;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;

public class PlayerExpChangeEvent extends PlayerEvent {

    private static final HandlerList handlers = new HandlerList();
    private final int exp;

    public PlayerExpChangeEvent(Player player, Entity sourceEntity, int expAmount) {
        super(player);
        this.exp = expAmount;
    }

    public int getAmount() {
        return exp;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }
}

// Stand-in for the maker's library SEvents (com.solviren.sevents.events.player.kill.player.PlayerKillPlayerEvent): only what ExecutableItems calls.
package com.solviren.sevents.events.player.kill.player;

import java.util.List;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.inventory.ItemStack;

public class PlayerKillPlayerEvent extends Event {

    private static final HandlerList handlers = new HandlerList();

    private final Player killer;
    private final Player entity;
    private final PlayerDeathEvent deathEvent;

    public PlayerKillPlayerEvent(Player killer, Player entity, PlayerDeathEvent deathEvent) {
        this.killer = killer;
        this.entity = entity;
        this.deathEvent = deathEvent;
    }

    public Player getKiller() {
        return killer;
    }

    public Player getEntity() {
        return entity;
    }

    public List<ItemStack> getDrops() {
        return deathEvent.getDrops();
    }

    public void setDroppedExp(int exp) {
        deathEvent.setDroppedExp(exp);
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }
}

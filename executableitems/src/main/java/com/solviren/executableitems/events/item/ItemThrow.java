package com.solviren.executableitems.events.item;

import com.solviren.executableitems.items.Item;

import java.util.HashMap;

import org.bukkit.entity.Player;

/**
 * Remembers, per player, the executable item that last threw or shot a projectile, so the
 * projectile's activators can find it when it hits.
 */
public class ItemThrow {

    private static ItemThrow instance;

    /**
     * Keyed by player, so a player's next throw replaces the stored item; the singleton shares
     * this one map with all callers.
     */
    private HashMap<Player, Item> hasItemThrew = new HashMap<>();

    public HashMap<Player, Item> getHasItemThrew() {
        return hasItemThrew;
    }

    public static ItemThrow getInstance() {
        if(instance == null) instance = new ItemThrow();
        return instance;
    }
}

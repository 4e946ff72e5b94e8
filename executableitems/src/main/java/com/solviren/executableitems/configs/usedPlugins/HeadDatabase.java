package com.solviren.executableitems.configs.usedPlugins;

import me.arcaniax.hdb.api.HeadDatabaseAPI;

import org.bukkit.inventory.ItemStack;

/**
 * Heads of the HeadDatabase plugin, by their id. Only used when that plugin is hooked.
 */
public class HeadDatabase {

    private static HeadDatabase instance;

    private final HeadDatabaseAPI api;

    private HeadDatabase() {
        this.api = new HeadDatabaseAPI();
    }

    /**
     * Created on the first call, so the HeadDatabase API is built only once a head is asked for.
     */
    public static HeadDatabase getInstance() {
        if (instance == null) instance = new HeadDatabase();
        return instance;
    }

    /**
     * Null when HeadDatabase has no head with this id.
     */
    public ItemStack getHead(String id) {
        return api.getItemHead(id);
    }
}

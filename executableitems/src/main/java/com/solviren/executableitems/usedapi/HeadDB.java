package com.solviren.executableitems.usedapi;

import org.bukkit.inventory.ItemStack;

import tsp.headdb.api.Head;
import tsp.headdb.api.HeadAPI;

/**
 * Heads of the HeadDB plugin, by their numeric id. Only used when that plugin is hooked.
 */
public class HeadDB {

    /**
     * Null when HeadDB has no head with this id (or has not fetched its heads yet).
     */
    public static ItemStack getHead(Integer id) {
        Head head = HeadAPI.getHeadByID(id);
        // Callers must handle null; no fallback head is built here.
        return head == null ? null : head.getItemStack();
    }
}

/*
 * Holds five final values, set once in the constructor and read back only through getters.
 */
package com.solviren.executableitems.events.projectiles;

import com.solviren.executableitems.items.Item;

import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * Per-projectile record kept by ProjectilesEvt: who launched it, from which item and slot.
 */
public class ProjectileInfo {

    private final Player launcher;
    /**
     * The UUID is kept as given, and no getter derives anything from it.
     */
    private final UUID uuid;
    private final ItemStack itemS;
    private final Item item;
    private final int slot;

    public ProjectileInfo(Player launcher, UUID uuid, ItemStack itemS, Item item, int slot) {
        this.launcher = launcher;
        this.uuid = uuid;
        // The stack reference is stored as passed, so later changes to that stack show through
        // getItemS.
        this.itemS = itemS;
        this.item = item;
        this.slot = slot;
    }

    public Player getLauncher() {
        return launcher;
    }

    public UUID getUuid() {
        return uuid;
    }

    public ItemStack getItemS() {
        return itemS;
    }

    public Item getItem() {
        return item;
    }

    public int getSlot() {
        return slot;
    }
}

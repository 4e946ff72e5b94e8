package com.solviren.executableitems.listeners.item;

import org.bukkit.inventory.ItemStack;

/**
 * A drop seen before the server reports it: the slot the stack left and a copy of the stack, kept
 * until the matching PlayerDropItemEvent arrives.
 */
public class DropFix {

    private final int slot;
    private final ItemStack itemStack;

    /**
     * The stack is kept as passed, with no copy made here; slot is the index the stack left.
     */
    public DropFix(int slot, ItemStack itemStack) {
        this.slot = slot;
        this.itemStack = itemStack;
    }

    public int getSlot() {
        return slot;
    }

    public ItemStack getItemStack() {
        return itemStack;
    }
}

// Stand-in for CraftBukkit (org.bukkit.craftbukkit.inventory.CraftInventoryView): the inventories a player has open.
package org.bukkit.craftbukkit.inventory;

import org.bukkit.craftbukkit.entity.CraftHumanEntity;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class CraftInventoryView implements InventoryView {

    private final HumanEntity player;
    private final Inventory top;
    private final Inventory bottom;
    private final String title;

    public CraftInventoryView(HumanEntity player, Inventory top, Inventory bottom, String title) {
        this.player = player;
        this.top = top;
        this.bottom = bottom;
        this.title = title;
    }

    @Override
    public Inventory getTopInventory() {
        return top;
    }

    @Override
    public HumanEntity getPlayer() {
        return player;
    }

    @Override
    public InventoryType getType() {
        return top.getType();
    }

    @Override
    public ItemStack getCursor() {
        return player.getItemOnCursor();
    }

    public void setCursor(ItemStack item) {
        ((CraftHumanEntity) player).setItemOnCursor(item);
    }

    @Override
    public Inventory getInventory(int rawSlot) {
        if (rawSlot < 0 || rawSlot >= countSlots()) {
            return null;
        }
        return rawSlot < top.getSize() ? top : bottom;
    }

    @Override
    public int convertSlot(int rawSlot) {
        // Unlike Bukkit's InventoryView, there is no special mapping here for the crafting view's
        // four armour slots.
        if (rawSlot < top.getSize()) {
            return rawSlot;
        }
        int slot = rawSlot - top.getSize();
        if (slot < 27) {
            return slot + 9;
        }
        if (slot < 36) {
            return slot - 27;
        }
        return slot;
    }

    @Override
    public ItemStack getItem(int slot) {
        Inventory inventory = getInventory(slot);
        return inventory == null ? null : inventory.getItem(convertSlot(slot));
    }

    @Override
    public void setItem(int slot, ItemStack item) {
        Inventory inventory = getInventory(slot);
        if (inventory != null) inventory.setItem(convertSlot(slot), item);
    }

    @Override
    public String getTitle() {
        return title;
    }

    public int countSlots() {
        return top.getSize() + 36;
    }
}

// Stand-in for CraftBukkit (org.bukkit.craftbukkit.inventory.CraftInventory): an inventory backed by a slot array.
package org.bukkit.craftbukkit.inventory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

public class CraftInventory implements Inventory {

    private static final int MAX_STACK = 99;

    private final InventoryHolder holder;
    private final InventoryType type;
    private final String title;
    private final ItemStack[] slots;
    private final List<HumanEntity> viewers = new ArrayList<>();

    public CraftInventory(InventoryHolder holder, int size, String title) {
        this(holder, InventoryType.CHEST, size, title);
    }

    public CraftInventory(InventoryHolder holder, InventoryType type, int size, String title) {
        this.holder = holder;
        this.type = type;
        this.title = title;
        this.slots = new ItemStack[size];
    }

    public String getTitle() {
        return title;
    }

    public void onOpen(HumanEntity who) {
        if (!viewers.contains(who)) {
            viewers.add(who);
        }
    }

    public void onClose(HumanEntity who) {
        viewers.remove(who);
    }

    @Override
    public int getSize() {
        return slots.length;
    }

    /**
     * Always 99 in this stub, with no way to change it; CraftBukkit reads, and can set, the limit
     * of the underlying container.
     */
    public int getMaxStackSize() {
        return MAX_STACK;
    }

    @Override
    public ItemStack getItem(int index) {
        ItemStack item = slots[index];
        return item == null || item.isEmpty() ? null : item;
    }

    @Override
    public void setItem(int index, ItemStack item) {
        slots[index] = item == null || item.isEmpty() ? null : item.clone();
    }

    protected int getStorageSize() {
        return slots.length;
    }

    @Override
    public ItemStack[] getContents() {
        ItemStack[] items = new ItemStack[slots.length];
        for (int i = 0; i < slots.length; i++) {
            items[i] = getItem(i);
        }
        return items;
    }

    @Override
    public void setContents(ItemStack[] items) {
        if (items.length > slots.length) {
            throw new IllegalArgumentException("Invalid inventory size (" + items.length + "); expected " + slots.length + " or less");
        }
        for (int i = 0; i < slots.length; i++) {
            setItem(i, i < items.length ? items[i] : null);
        }
    }

    @Override
    public ItemStack[] getStorageContents() {
        return Arrays.copyOf(getContents(), getStorageSize());
    }

    @Override
    public void setStorageContents(ItemStack[] items) {
        if (items.length > getStorageSize()) {
            throw new IllegalArgumentException("Invalid inventory size (" + items.length + "); expected " + getStorageSize() + " or less");
        }
        for (int i = 0; i < getStorageSize(); i++) {
            setItem(i, i < items.length ? items[i] : null);
        }
    }

    @Override
    public boolean contains(Material material) {
        return first(material) != -1;
    }

    @Override
    public int first(Material material) {
        Objects.requireNonNull(material, "Material cannot be null");
        ItemStack[] items = getStorageContents();
        for (int i = 0; i < items.length; i++) {
            if (items[i] != null && items[i].getType() == material) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int first(ItemStack item) {
        return first(item, true);
    }

    private int first(ItemStack item, boolean withAmount) {
        if (item == null) {
            return -1;
        }
        ItemStack[] items = getStorageContents();
        for (int i = 0; i < items.length; i++) {
            if (items[i] != null && (withAmount ? item.equals(items[i]) : item.isSimilar(items[i]))) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int firstEmpty() {
        ItemStack[] items = getStorageContents();
        for (int i = 0; i < items.length; i++) {
            if (items[i] == null) {
                return i;
            }
        }
        return -1;
    }

    private int firstPartial(ItemStack item) {
        if (item == null) {
            return -1;
        }
        ItemStack[] items = getStorageContents();
        for (int i = 0; i < items.length; i++) {
            ItemStack stack = items[i];
            if (stack != null && stack.getAmount() < stack.getMaxStackSize() && stack.isSimilar(item)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        Objects.requireNonNull(items, "Items cannot be null");
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            ItemStack item = items[i];
            Objects.requireNonNull(item, "Item cannot be null");
            if (item.isEmpty()) {
                continue;
            }
            while (true) {
                int partial = firstPartial(item);
                if (partial == -1) {
                    int free = firstEmpty();
                    if (free == -1) {
                        leftover.put(i, item);
                        break;
                    }
                    int max = Math.min(item.getMaxStackSize(), getMaxStackSize());
                    if (item.getAmount() > max) {
                        ItemStack stack = item.clone();
                        stack.setAmount(max);
                        setItem(free, stack);
                        item.setAmount(item.getAmount() - max);
                    } else {
                        setItem(free, item);
                        break;
                    }
                } else {
                    ItemStack partialItem = getItem(partial);
                    int amount = item.getAmount();
                    int partialAmount = partialItem.getAmount();
                    int max = partialItem.getMaxStackSize();
                    if (amount + partialAmount <= max) {
                        partialItem.setAmount(amount + partialAmount);
                        break;
                    }
                    partialItem.setAmount(max);
                    item.setAmount(amount + partialAmount - max);
                }
            }
        }
        return leftover;
    }

    @Override
    public HashMap<Integer, ItemStack> removeItem(ItemStack... items) {
        Objects.requireNonNull(items, "Items cannot be null");
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            ItemStack item = items[i];
            Objects.requireNonNull(item, "Item cannot be null");
            int toDelete = item.getAmount();
            while (toDelete > 0) {
                int slot = first(item, false);
                if (slot == -1) {
                    item.setAmount(toDelete);
                    leftover.put(i, item);
                    break;
                }
                ItemStack stack = getItem(slot);
                int amount = stack.getAmount();
                if (amount <= toDelete) {
                    toDelete -= amount;
                    clear(slot);
                } else {
                    stack.setAmount(amount - toDelete);
                    toDelete = 0;
                }
            }
        }
        return leftover;
    }

    @Override
    public void clear(int index) {
        setItem(index, null);
    }

    @Override
    public void clear() {
        for (int i = 0; i < slots.length; i++) {
            clear(i);
        }
    }

    @Override
    public List<HumanEntity> getViewers() {
        return new ArrayList<>(viewers);
    }

    @Override
    public InventoryType getType() {
        return type;
    }

    @Override
    public InventoryHolder getHolder() {
        return holder;
    }

    @Override
    public Iterator<ItemStack> iterator() {
        // Walks a snapshot taken at this call, so later slot changes are not seen; CraftBukkit's
        // iterator reads the live inventory and its set writes back to it.
        return Arrays.asList(getContents()).iterator();
    }
}

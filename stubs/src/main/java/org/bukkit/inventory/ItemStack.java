// Stand-in for the Bukkit API (org.bukkit.inventory.ItemStack): a type, an amount and a copied item meta; like Paper's
// stacks, one whose amount drops to 0 reads as empty air until it gets an amount again.
package org.bukkit.inventory;

import io.papermc.paper.datacomponent.DataComponentType;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import org.bukkit.Material;
import org.bukkit.craftbukkit.inventory.CraftItemFactory;
import org.bukkit.craftbukkit.inventory.CraftItemMeta;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack implements Cloneable {

    private Material type = Material.AIR;
    private int amount;
    private ItemMeta meta;

    protected ItemStack() {
    }

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this.type = Objects.requireNonNull(type, "Material cannot be null");
        this.amount = amount;
    }

    public ItemStack(ItemStack stack) {
        Objects.requireNonNull(stack, "Cannot copy null stack");
        this.type = stack.type;
        this.amount = stack.amount;
        this.meta = stack.meta == null ? null : stack.meta.clone();
    }

    public Material getType() {
        return amount <= 0 ? Material.AIR : type;
    }

    public void setType(Material type) {
        this.type = Objects.requireNonNull(type, "Material cannot be null");
        if (meta != null) {
            meta = CraftItemFactory.instance().asMetaFor(meta, type);
        }
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public boolean isEmpty() {
        return type.isAir() || amount <= 0;
    }

    @Deprecated
    public short getDurability() {
        return meta instanceof Damageable ? (short) ((Damageable) meta).getDamage() : 0;
    }

    @Deprecated
    public void setDurability(short durability) {
        ItemMeta current = getItemMeta();
        if (current instanceof Damageable) {
            ((Damageable) current).setDamage(durability);
            setItemMeta(current);
        }
    }

    public int getMaxStackSize() {
        if (meta != null && meta.hasMaxStackSize()) {
            return meta.getMaxStackSize();
        }
        return getType().getMaxStackSize();
    }

    public ItemMeta getItemMeta() {
        if (isEmpty()) {
            return null;
        }
        return meta == null ? CraftItemFactory.instance().getItemMeta(type) : meta.clone();
    }

    public boolean hasItemMeta() {
        return !isEmpty() && meta != null && !((CraftItemMeta) meta).isEmpty();
    }

    public boolean setItemMeta(ItemMeta itemMeta) {
        if (itemMeta == null) {
            meta = null;
            return true;
        }
        if (!CraftItemFactory.instance().isApplicable(itemMeta, getType())) {
            return false;
        }
        meta = CraftItemFactory.instance().asMetaFor(itemMeta, type);
        return true;
    }

    public Map<Enchantment, Integer> getEnchantments() {
        // With no meta this gives a fresh mutable map; Bukkit gives an immutable empty one, so
        // writes to it fail there.
        return meta == null ? new HashMap<>() : meta.getEnchants();
    }

    public <T> T getData(DataComponentType.Valued<T> type) {
        return meta == null ? null : ((CraftItemMeta) meta).getComponent(type);
    }

    public <T> void setData(DataComponentType.Valued<T> type, T value) {
        ItemMeta current = getItemMeta();
        if (current != null) {
            ((CraftItemMeta) current).setComponent(type, value);
            meta = current;
        }
    }

    public boolean isSimilar(ItemStack stack) {
        if (stack == null) {
            return false;
        }
        if (stack == this) {
            return true;
        }
        if (isEmpty() || stack.isEmpty()) {
            return isEmpty() && stack.isEmpty();
        }
        return type == stack.type && CraftItemFactory.instance().equals(meta, stack.meta);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ItemStack)) {
            return false;
        }
        ItemStack stack = (ItemStack) obj;
        return amount == stack.amount && isSimilar(stack);
    }

    @Override
    public int hashCode() {
        int hash = 1;
        hash = hash * 31 + getType().hashCode();
        hash = hash * 31 + amount;
        hash = hash * 31 + (hasItemMeta() ? meta.hashCode() : 0);
        return hash;
    }

    @Override
    public ItemStack clone() {
        try {
            ItemStack copy = (ItemStack) super.clone();
            copy.meta = meta == null ? null : meta.clone();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new Error(e);
        }
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("ItemStack{").append(getType().name()).append(" x ").append(amount);
        if (hasItemMeta()) {
            builder.append(", ").append(meta);
        }
        return builder.append('}').toString();
    }
}

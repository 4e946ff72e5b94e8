/*
 * Builds and reads the buttons of an editor inventory. createItem places buttons, and getByName
 * finds them again by their exact uncoloured display name. Each button holds its value in a lore
 * line with "actually: ", which getActually and getActuallyWithColor read and updateActually
 * rewrites. getItemID and getActivatorID read two fixed buttons, and openGUISync shows the
 * inventory from any thread.
 */
package com.solviren.executableitems.configs.ingame;

import com.solviren.executableitems.ExecutableItems;
import com.solviren.executableitems.util.StringConverter;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Base of the older in-game editor screens: one inventory whose buttons carry their value in a
 * lore line "actually: <value>".
 */
public abstract class GUI implements InventoryHolder {

    protected StringConverter sc = new StringConverter();

    private final Inventory inv;

    public GUI(String name, int size) {
        // The screen is the inventory's holder, so getHolder on the open inventory leads back to
        // this object.
        this.inv = Bukkit.createInventory(this, size, sc.coloredString(name));
    }

    @Override
    public Inventory getInventory() {
        return inv;
    }

    public void createItem(Material material, int amount, int slot, String name, boolean glow, boolean hideAttributes, String... description) {
        // The stack is built with the amount and then used as a template, where the amount is set
        // again.
        createItem(new ItemStack(material, amount), amount, slot, name, glow, hideAttributes, description);
    }

    public void createItem(ItemStack item, int amount, int slot, String name, boolean glow, boolean hideAttributes, String... description) {
        // Works on a clone, so the caller's stack stays unchanged and can be reused for other
        // buttons.
        ItemStack button = item.clone();
        button.setAmount(amount);
        ItemMeta meta = button.getItemMeta();
        // A stack with no meta, such as air, is placed without a name or lore.
        if (meta != null) {
            meta.setDisplayName(sc.coloredString(name));
            List<String> lore = new ArrayList<>();
            for (String line : description) {
                // Null lines are dropped, so callers can pass optional lines as null.
                if (line != null) lore.add(sc.coloredString(line));
            }
            meta.setLore(lore);
            if (glow) meta.setEnchantmentGlintOverride(true);
            if (hideAttributes) meta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);
            button.setItemMeta(meta);
        }
        inv.setItem(slot, button);
    }

    public void removeItem(int slot) {
        inv.clear(slot);
    }

    /**
     * Returns the button whose uncoloured display name is exactly the given name, or null.
     */
    public ItemStack getByName(String name) {
        // When two buttons share a name, the first one in slot order wins.
        for (ItemStack item : inv.getContents()) {
            if (item == null || !item.hasItemMeta() || !item.getItemMeta().hasDisplayName()) continue;
            if (sc.decoloredString(item.getItemMeta().getDisplayName()).equals(name)) return item;
        }
        return null;
    }

    public String getActually(ItemStack item) {
        if (item == null || !item.hasItemMeta() || !item.getItemMeta().hasLore()) return null;
        for (String line : item.getItemMeta().getLore()) {
            String decolored = sc.decoloredString(line);
            // Only the part after the first "actually: " is returned: "§7actually: §eDIAMOND"
            // gives "DIAMOND".
            if (decolored.contains("actually: ")) return decolored.split("actually: ", 2)[1];
        }
        return null;
    }

    public String getActuallyWithColor(ItemStack item) {
        if (item == null || !item.hasItemMeta() || !item.getItemMeta().hasLore()) return null;
        for (String line : item.getItemMeta().getLore()) {
            // § is replaced by & before the split, so "§7actually: §eDIAMOND" gives "&eDIAMOND",
            // with its colour kept.
            if (sc.decoloredString(line).contains("actually: ")) return line.replaceAll("§", "&").split("actually: ", 2)[1];
        }
        return null;
    }

    /**
     * Replaces the "actually:" line of the button, or adds one when it has none. The button is
     * put back in its slot so the open inventory shows the new value.
     */
    public void updateActually(ItemStack item, String value) {
        if (item == null) return;
        ItemMeta meta = item.getItemMeta();
        if (meta == null) return;
        List<String> lore = meta.hasLore() ? new ArrayList<>(meta.getLore()) : new ArrayList<>();
        String newLine = sc.coloredString("&7actually: &e" + value);
        int index = -1;
        for (int i = 0; i < lore.size(); i++) {
            // The match ignores colours and needs no space after the colon, so a line written by
            // this method is found again.
            if (sc.decoloredString(lore.get(i)).contains("actually:")) {
                index = i;
                break;
            }
        }
        if (index == -1) lore.add(newLine);
        else lore.set(index, newLine);
        meta.setLore(lore);
        item.setItemMeta(meta);
        // The slot is searched by reference, so the stack is put back only when this very object
        // sits in the inventory.
        int slot = slotOf(item);
        if (slot != -1) inv.setItem(slot, item);
    }

    public String getItemID() {
        // When there is no such button, getByName returns null and getActually then returns null
        // too.
        return getActually(getByName("✚ ITEM ID:"));
    }

    public String getActivatorID() {
        return getActually(getByName("✚ ACTIVATOR ID:"));
    }

    /**
     * Opens the inventory on the server thread: editors reopen it from chat, which runs async.
     */
    public void openGUISync(Player p) {
        // On the server thread the inventory opens at once; otherwise a scheduled task opens it on
        // the next tick.
        if (Bukkit.isPrimaryThread()) p.openInventory(inv);
        else Bukkit.getScheduler().runTask(ExecutableItems.getPluginSt(), () -> p.openInventory(inv));
    }

    private int slotOf(ItemStack item) {
        ItemStack[] contents = inv.getContents();
        for (int i = 0; i < contents.length; i++) {
            if (contents[i] == item) return i;
        }
        return -1;
    }
}

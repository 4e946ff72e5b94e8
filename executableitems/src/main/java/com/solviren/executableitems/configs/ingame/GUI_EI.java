package com.solviren.executableitems.configs.ingame;

import com.solviren.executableitems.ExecutableItems;
import com.solviren.executableitems.items.ItemLoader;
import com.solviren.score.SCore;
import com.solviren.score.utils.strings.StringConverter;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Base of the editor screens. Each button keeps its value in the lore line after "actually: ",
 * and buttons are found again by their display name.
 */
public class GUI_EI implements InventoryHolder {

    /**
     * Resolved once when the class loads. NEXT_PAGE_MAT and PREVIOUS_PAGE_MAT resolve to the same
     * material as PURPLE.
     */
    public static final Material RED = pick(Material.RED_STAINED_GLASS_PANE, "REDSTONE_BLOCK");
    public static final Material GREEN = pick(Material.LIME_STAINED_GLASS_PANE, "EMERALD");
    public static final Material ORANGE = pick(Material.ORANGE_STAINED_GLASS_PANE, "BARRIER");
    public static final Material BLUE = pick(Material.BLUE_STAINED_GLASS_PANE, "ANVIL");
    public static final Material PURPLE = pick(Material.PURPLE_STAINED_GLASS_PANE, "ARROW");
    public static final Material NEXT_PAGE_MAT = pick(Material.PURPLE_STAINED_GLASS_PANE, "ARROW");
    public static final Material PREVIOUS_PAGE_MAT = pick(Material.PURPLE_STAINED_GLASS_PANE, "ARROW");
    public static final Material CLOCK = pick(Material.CLOCK, "WATCH");
    public static final Material ENCHANTING_TABLE = pick(Material.ENCHANTING_TABLE, "ENCHANTMENT_TABLE");
    public static final Material WRITABLE_BOOK = pick(Material.WRITABLE_BOOK, "BOOK_AND_QUILL");

    private static final String ACTUALLY = "actually: ";

    private final Inventory inv;

    public GUI_EI(String title, int size) {
        this.inv = Bukkit.createInventory(this, size, StringConverter.coloredString(title));
    }

    public GUI_EI(Inventory inv) {
        this.inv = inv;
    }

    /**
     * Servers before 1.13 name some materials differently; the older name is used there when it
     * exists.
     */
    private static Material pick(Material material, String legacyName) {
        // Material.getMaterial returns null for an unknown name, and the modern material is kept
        // then.
        if (SCore.is1v12Less()) {
            Material legacy = Material.getMaterial(legacyName);
            if (legacy != null) return legacy;
        }
        return material;
    }

    @Override
    public Inventory getInventory() {
        return inv;
    }

    public Inventory getInv() {
        return inv;
    }

    public void createItem(Material material, int amount, int slot, String name, boolean glow, boolean hideAtt, String... desc) {
        // The stack is built with an amount of 1, and the given amount is set on its clone.
        createItem(new ItemStack(material), amount, slot, name, glow, hideAtt, desc);
    }

    public void createItem(ItemStack item, int amount, int slot, String name, boolean glow, boolean hideAtt, String... desc) {
        ItemStack itemS = item.clone();
        itemS.setAmount(amount);
        ItemMeta meta = itemS.getItemMeta();
        if (meta != null) {
            meta.setDisplayName(StringConverter.coloredString(name));
            List<String> lore = new ArrayList<>();
            for (String line : desc) {
                if (line != null) lore.add(StringConverter.coloredString(line));
            }
            meta.setLore(lore);
            if (glow) {
                // LURE is added only for the glint. The true argument allows it on any item, and
                // HIDE_ENCHANTS keeps it out of the tooltip.
                meta.addEnchant(Enchantment.getByName("LURE"), 1, true);
                meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
            }
            if (hideAtt) meta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);
            itemS.setItemMeta(meta);
        }
        inv.setItem(slot, itemS);
    }

    /**
     * Base handling of a click on a named button: the exit button closes the screen. Screens with
     * more buttons override this.
     */
    public void clicked(Player p, String name, String title) {
        // Any name whose uncoloured text contains "Exit" closes the screen.
        if (StringConverter.decoloredString(name).contains("Exit")) p.closeInventory();
    }

    public void openGUISync(Player p) {
        // Chat answers arrive on another thread, and inventories may only be opened on the main one.
        if (Bukkit.isPrimaryThread()) p.openInventory(inv);
        else Bukkit.getScheduler().runTask(ExecutableItems.getPluginSt(), () -> p.openInventory(inv));
    }

    /**
     * The first button, in slot order, whose uncoloured name contains name; null if there is none.
     */
    public ItemStack getByName(String name) {
        int slot = getSlotByName(name);
        // Names are matched with contains, so "ITEM ID" finds "✚ ITEM ID:". A name that is also
        // part of an earlier button's name returns that earlier button.
        return slot < 0 ? null : inv.getItem(slot);
    }

    private int getSlotByName(String name) {
        for (int i = 0; i < inv.getSize(); i++) {
            ItemStack item = inv.getItem(i);
            if (item == null || !item.hasItemMeta() || !item.getItemMeta().hasDisplayName()) continue;
            if (StringConverter.decoloredString(item.getItemMeta().getDisplayName()).contains(name)) return i;
        }
        return -1;
    }

    private String getActuallyLine(ItemStack item) {
        if (item == null || !item.hasItemMeta() || !item.getItemMeta().hasLore()) return null;
        for (String line : item.getItemMeta().getLore()) {
            // The marker is searched in the coloured line. Lines written here look like
            // "§7actually: §e<value>", with the colour codes outside the marker, so the marker is
            // found and the result still starts with "§e".
            int index = line.indexOf(ACTUALLY);
            if (index >= 0) return line.substring(index + ACTUALLY.length());
        }
        return null;
    }

    public String getActually(ItemStack item) {
        String value = getActuallyLine(item);
        return value == null ? null : StringConverter.decoloredString(value);
    }

    /**
     * The value with its colour codes, written with '&', without the colour the value line starts
     * with.
     */
    public String getActuallyWithColor(ItemStack item) {
        String value = getActuallyLine(item);
        if (value == null) return null;
        // Drops the "§e" that updateActually puts before every value. For example, "§e§cRed"
        // becomes "§cRed" and then "&cRed".
        if (value.startsWith("\u00A7e")) value = value.substring(2);
        return StringConverter.deconvertColor(value);
    }

    public String getActually(String name) {
        return getActually(getByName(name));
    }

    public String getActuallyWithColor(String name) {
        return getActuallyWithColor(getByName(name));
    }

    /**
     * Replaces the "actually: " line of the button with the given value (kept as given), or adds
     * such a line when the button has none.
     */
    public void updateActually(ItemStack item, String value) {
        // The value is appended after colouring, so its '&' codes stay literal unless the form
        // with colored is used.
        setActually(item, StringConverter.coloredString("&7" + ACTUALLY + "&e") + value);
    }

    public void updateActually(String name, String value) {
        updateActually(getByName(name), value);
    }

    /**
     * With colored, the '&' colour codes of the value are turned into colours.
     */
    public void updateActually(String name, String value, boolean colored) {
        updateActually(name, colored ? StringConverter.coloredString(value) : value);
    }

    private void setActually(ItemStack item, String line) {
        if (item == null || !item.hasItemMeta()) return;
        int slot = -1;
        for (int i = 0; i < inv.getSize(); i++) {
            // There is no break, so when the same instance sits in several slots, the last one is
            // used.
            if (inv.getItem(i) == item) slot = i;
        }
        // When the instance is not in the inventory, the first button whose name contains this
        // name is refreshed instead.
        if (slot < 0) slot = getSlotByName(StringConverter.decoloredString(item.getItemMeta().getDisplayName()));
        ItemMeta meta = item.getItemMeta();
        List<String> lore = meta.hasLore() ? new ArrayList<>(meta.getLore()) : new ArrayList<>();
        boolean replaced = false;
        for (int i = 0; i < lore.size(); i++) {
            if (lore.get(i).contains(ACTUALLY)) {
                lore.set(i, line);
                replaced = true;
                break;
            }
        }
        if (!replaced) lore.add(line);
        meta.setLore(lore);
        item.setItemMeta(meta);
        if (slot >= 0) inv.setItem(slot, item);
    }

    public boolean getBoolean(String name) {
        String value = getActually(name);
        // A missing button or line reads as false. parseBoolean ignores case, so the "True"
        // written by updateBoolean reads back as true.
        return value != null && Boolean.parseBoolean(value.trim());
    }

    public void updateBoolean(String name, boolean value) {
        setActually(getByName(name), StringConverter.coloredString("&7" + ACTUALLY + (value ? "&aTrue" : "&cFalse")));
    }

    public void changeBoolean(String name) {
        // When the button is missing, the value reads as false and the update does nothing, since
        // setActually returns on a null item.
        updateBoolean(name, !getBoolean(name));
    }

    public int getInt(String name) {
        // Throws NullPointerException when the button or its value line is missing, and
        // NumberFormatException when the value is not a whole number.
        return Integer.parseInt(getActually(name).trim());
    }

    public void updateInt(String name, int value) {
        updateActually(name, String.valueOf(value));
    }

    public double getDouble(String name) {
        // Same rules as getInt, for a decimal value.
        return Double.parseDouble(getActually(name).trim());
    }

    public void updateDouble(String name, Double value) {
        // String.valueOf writes 3.0 for a value of 3, and "null" for a null value.
        updateActually(name, String.valueOf(value));
    }

    /**
     * The id of the edited item, kept on the "ITEM ID" button; null when the screen has none.
     */
    public String getItemID() {
        ItemStack item = getByName("ITEM ID");
        return item == null ? null : getActually(item);
    }

    /**
     * The id of the edited activator, kept on the "ACTIVATOR ID" button; null when the screen has
     * none.
     */
    public String getActivatorID() {
        ItemStack item = getByName("ACTIVATOR ID");
        return item == null ? null : getActually(item);
    }

    /**
     * The loaded item this screen edits, found by its "ITEM ID" button.
     */
    public Optional<Object> getItem() {
        String id = getItemID();
        if (id == null) return Optional.empty();
        // The map only widens the loaded item to Object.
        return ItemLoader.getInstance().getObjectById(id, false).map(item -> (Object) item);
    }
}

package com.solviren.executableitems.items;

import com.solviren.executableitems.ExecutableItems;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;

/**
 * Keeps the items of the older versions: the bundled default items and the items loaded from the
 * files, and finds the item a stack belongs to.
 */
public class ItemManager {

    private static ItemManager instance;

    private List<Item> defaultItems;
    private List<Item> loadedItems;

    public ItemManager() {
        this.defaultItems = new ArrayList<>();
        this.loadedItems = new ArrayList<>();
    }

    public static ItemManager getInstance() {
        if (instance == null) instance = new ItemManager();
        return instance;
    }

    public List<Item> getDefaultItems() {
        return defaultItems;
    }

    public void setDefaultItems(List<Item> defaultItems) {
        this.defaultItems = defaultItems;
    }

    public List<Item> getLoadedItems() {
        return loadedItems;
    }

    public void setLoadedItems(List<Item> loadedItems) {
        this.loadedItems = loadedItems;
    }

    public void addLoadedItems(Item item) {
        loadedItems.add(item);
    }

    /**
     * Returns the same list object as getLoadedItems, so a change through either is seen by both.
     */
    public List<Item> getLoadedObjects() {
        return loadedItems;
    }

    public boolean containsLoadedItemWithID(String id) {
        return getLoadedItemWithID(id) != null;
    }

    /**
     * Ids are compared case-sensitively and the first match wins, so with duplicate ids the later
     * items are never returned. Null when none matches.
     */
    public Item getLoadedItemWithID(String id) {
        for (Item item : loadedItems) {
            if (item.getIdentification().equals(id)) return item;
        }
        return null;
    }

    public Optional<Item> getLoadedObjectWithID(String id) {
        return Optional.ofNullable(getLoadedItemWithID(id));
    }

    /**
     * Reads the item again from its file and puts it in place of the loaded one.
     */
    public void reloadObject(String id) {
        Item reloaded = ItemLoader.getInstance().getItemByID(id, false);
        // When the file gives no item, the loaded one stays in place.
        if (reloaded == null) return;
        for (int i = 0; i < loadedItems.size(); i++) {
            if (loadedItems.get(i).getIdentification().equals(id)) {
                loadedItems.set(i, reloaded);
                return;
            }
        }
        // An id that is not yet loaded is appended instead of replacing anything.
        loadedItems.add(reloaded);
    }

    public boolean isExecutableItem(ItemStack itemS) {
        return getExecutableItem(itemS) != null;
    }

    public Item getExecutableItem(ItemStack itemS) {
        return getExecutableItem(itemS, null);
    }

    /**
     * The loaded item the stack belongs to, found by the id tag of the stack, else by its name,
     * lore and material; with a white list, only the items listed are searched.
     */
    public Item getExecutableItem(ItemStack itemS, List<String> whiteList) {
        if (itemS == null || !itemS.hasItemMeta()) return null;
        ItemMeta meta = itemS.getItemMeta();

        NamespacedKey idKey = new NamespacedKey(ExecutableItems.getPluginSt(), "EI-ID");
        String id = meta.getPersistentDataContainer().get(idKey, PersistentDataType.STRING);
        // The id tag decides alone: a tagged stack is never matched by name and lore, even when no
        // loaded item has that id, in which case the result is null. With a white list, an id
        // outside it also gives null.
        if (id != null) {
            if (whiteList != null && !whiteList.contains(id)) return null;
            return getLoadedItemWithID(id);
        }

        // An untagged stack without a display name never matches.
        if (!meta.hasDisplayName()) return null;
        for (Item item : loadedItems) {
            if (whiteList != null && !whiteList.contains(item.getIdentification())) continue;
            // Material and display name must be equal exactly, colour codes included.
            if (item.getMaterial() != itemS.getType() || !item.getName().equals(meta.getDisplayName())) continue;
            List<String> lore = meta.hasLore() ? meta.getLore() : new ArrayList<>();
            // The item's lore only has to be a prefix of the stack's lore, so lines added below it
            // still match. For example, an item with 2 lore lines matches a stack with 3 whose
            // first 2 are equal. An item without lore matches any lore.
            if (lore.size() >= item.getLore().size() && lore.subList(0, item.getLore().size()).equals(item.getLore())) return item;
        }
        return null;
    }
}

/*
 * Serves as the holder of a 54-slot inventory; the listener recognises editor screens by this
 * holder and passes their clicks and chat lines here. build lays out the subclass entries first,
 * then each non-null feature, 45 per page, and records what every slot shows. onClick uses those
 * records to open a child editor, turn the page, or register this editor in a static per-player
 * map to wait for a chat value. onChat ends that wait, stores the parsed value through setValue,
 * and reopens the screen on the same page. Subclasses supply the title, the item whose file is
 * saved, and the section the feature keys live in.
 */
package com.solviren.executableitems.editor;

import com.solviren.executableitems.ExecutableItems;
import com.solviren.executableitems.executableitems.ExecutableItem;
import com.solviren.score.features.FeatureAbstract;
import com.solviren.score.features.FeatureInterface;
import com.solviren.score.features.FeatureParentInterface;
import com.solviren.score.utils.messages.SendMessage;
import com.solviren.score.utils.strings.StringConverter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.jetbrains.annotations.NotNull;

/**
 * An inventory screen that edits one object made of features (an executable item or one of its
 * activators): the entries of subclasses, then one icon per feature, over as many pages as needed,
 * with back, previous page, next page and close buttons.
 * Clicking a feature that has features of its own opens its editor; clicking a value asks for the
 * new value in the chat. A new value is written under the feature's key in the item's file, read
 * back through the feature, and the item's file is saved, so the change survives a reload.
 */
public abstract class FeatureParentEditor implements InventoryHolder {

    private static final int SIZE = 54;
    /**
     * Slots 0–44 hold content, and the bottom row, slots 45–53, holds the controls.
     */
    private static final int PAGE_SIZE = 45;
    private static final int BACK_SLOT = 45;
    private static final int PREVIOUS_SLOT = 48;
    private static final int NEXT_SLOT = 50;
    private static final int CLOSE_SLOT = 53;
    private static final String CANCEL = "cancel";

    /**
     * The editors waiting for a value typed in the chat, by player.
     */
    private static final Map<UUID, FeatureParentEditor> AWAITING_CHAT = new HashMap<>();

    private final Player player;
    private final FeatureParentInterface edited;
    /**
     * Both maps are cleared and refilled by every build, so they always describe the page
     * currently on screen; onClick looks slots up in them.
     */
    private final Map<Integer, FeatureInterface> featuresBySlot = new HashMap<>();
    private final Map<Integer, FeatureParentInterface> entriesBySlot = new HashMap<>();
    private Inventory inventory;
    /**
     * Survives rebuilds, so saving a value reopens the same page; build clamps it if the content
     * has shrunk.
     */
    private int page = 0;
    /**
     * Set when a value is requested and cleared by onChat before the line is used.
     */
    private FeatureInterface awaitedFeature;

    public FeatureParentEditor(Player player, FeatureParentInterface edited) {
        this.player = player;
        this.edited = edited;
    }

    public static FeatureParentEditor getAwaitingChat(UUID uuid) {
        return AWAITING_CHAT.get(uuid);
    }

    public static void stopAwaitingChat(UUID uuid) {
        AWAITING_CHAT.remove(uuid);
    }

    public abstract String getTitle();

    /**
     * The executable item whose file holds the edited object.
     */
    public abstract ExecutableItem getExecutableItem();

    /**
     * The section of the item's file that holds the keys of the edited object's features.
     */
    public abstract ConfigurationSection getSection();

    /**
     * Extra entries shown after the features, each opening the editor of its object.
     */
    public List<FeatureParentInterface> getEntries() {
        return new ArrayList<>();
    }

    @NotNull
    @Override
    public Inventory getInventory() {
        // Building on first access guarantees that a non-null inventory is returned even before
        // open has been called.
        if (inventory == null) build();
        return inventory;
    }

    public void open() {
        // Every open rebuilds the screen, so the icons show the values saved since the last view.
        build();
        player.openInventory(inventory);
    }

    private void build() {
        inventory = Bukkit.createInventory(this, SIZE, StringConverter.coloredString(getTitle()));
        featuresBySlot.clear();
        entriesBySlot.clear();

        List<FeatureParentInterface> entries = getEntries();
        // Entries come first in content, so an index below entries.size() is an entry; the cast
        // further down depends on this order.
        List<Object> content = new ArrayList<>(entries);
        for (FeatureInterface feature : edited.getFeatures()) {
            if (feature != null) content.add(feature);
        }
        // This is ceiling division with a floor of one page: 0 items give 1 page, 45 give 1, and
        // 46 give 2.
        int pages = Math.max(1, (content.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        if (page >= pages) page = pages - 1;

        int first = page * PAGE_SIZE;
        // The slot equals the position on the page; for example, on page 1, slot 3 shows content
        // index 48.
        for (int slot = 0; slot < PAGE_SIZE && first + slot < content.size(); slot++) {
            int index = first + slot;
            if (index < entries.size()) {
                FeatureParentInterface entry = entries.get(index);
                entriesBySlot.put(slot, entry);
                inventory.setItem(slot, icon(Material.COMMAND_BLOCK, "&e" + entryName(entry), "&7Click to edit"));
            } else {
                FeatureInterface feature = (FeatureInterface) content.get(index);
                featuresBySlot.put(slot, feature);
                inventory.setItem(slot, featureIcon(feature));
            }
        }

        inventory.setItem(BACK_SLOT, icon(Material.ARROW, "&cBack"));
        // The previous and next arrows are placed only when such a page exists; onClick uses their
        // presence to decide whether it may turn.
        if (page > 0) inventory.setItem(PREVIOUS_SLOT, icon(Material.ARROW, "&ePrevious page"));
        if (page < pages - 1) inventory.setItem(NEXT_SLOT, icon(Material.ARROW, "&eNext page"));
        inventory.setItem(CLOSE_SLOT, icon(Material.BARRIER, "&cClose"));
    }

    protected String entryName(FeatureParentInterface entry) {
        if (entry instanceof FeatureInterface) {
            return ((FeatureInterface) entry).getName();
        }
        return entry.getParentInfo();
    }

    private ItemStack featureIcon(FeatureInterface feature) {
        Material material = Material.PAPER;
        List<String> lore = new ArrayList<>();
        if (feature instanceof FeatureAbstract) {
            FeatureAbstract featureAbstract = (FeatureAbstract) feature;
            if (featureAbstract.getEditorMaterial() != null) material = featureAbstract.getEditorMaterial();
            if (featureAbstract.getEditorDescription() != null) lore.addAll(Arrays.asList(featureAbstract.getEditorDescription()));
        }
        if (feature instanceof FeatureParentInterface) {
            lore.add("&7Click to edit");
        } else {
            lore.add("&7Value: &e" + valueOf(feature));
            lore.add("&7Click to change");
        }
        // The editor name is used when the feature has one; otherwise the icon falls back to the
        // feature's key.
        String name = feature.getEditorName() != null ? feature.getEditorName() : feature.getName();
        return icon(material, "&e" + name, lore.toArray(new String[0]));
    }

    private String valueOf(FeatureInterface feature) {
        // The value is read from the section rather than from the feature, so the icon and the
        // chat prompt show what the file holds.
        Object value = getSection().get(feature.getName());
        if (value == null) return "&8not set";
        if (value instanceof ConfigurationSection) return "&8(section)";
        return String.valueOf(value);
    }

    private ItemStack icon(Material material, String name, String... lore) {
        // A null or AIR material is replaced by PAPER, so every icon is a visible item that
        // carries a name and lore.
        ItemStack item = new ItemStack(material == null || material == Material.AIR ? Material.PAPER : material);
        ItemMeta meta = item.getItemMeta();
        if (meta != null) {
            meta.setDisplayName(StringConverter.coloredString(name));
            List<String> coloredLore = new ArrayList<>();
            for (String line : lore) coloredLore.add(StringConverter.coloredString(line));
            meta.setLore(coloredLore);
            item.setItemMeta(meta);
        }
        return item;
    }

    public void onClick(int slot) {
        if (slot == BACK_SLOT) {
            edited.openBackEditor(player);
            return;
        }
        if (slot == CLOSE_SLOT) {
            player.closeInventory();
            return;
        }
        if (slot == PREVIOUS_SLOT || slot == NEXT_SLOT) {
            // A click on an empty arrow slot does nothing, which keeps the page within 0 and pages
            // - 1.
            if (inventory != null && inventory.getItem(slot) != null) {
                page += slot == NEXT_SLOT ? 1 : -1;
                open();
            }
            return;
        }
        if (entriesBySlot.containsKey(slot)) {
            entriesBySlot.get(slot).openEditor(player);
            return;
        }
        FeatureInterface feature = featuresBySlot.get(slot);
        if (feature == null) return;
        if (feature instanceof FeatureParentInterface) {
            ((FeatureParentInterface) feature).openEditor(player);
            return;
        }

        // The player's UUID stays mapped to this editor until onChat runs or the player quits. The
        // inventory is closed so the player can type.
        awaitedFeature = feature;
        AWAITING_CHAT.put(player.getUniqueId(), this);
        player.closeInventory();
        SendMessage.sendMessageNoPlch(player, "&bExecutableItems &7Type the new value of &e" + feature.getName()
                + " &7in the chat (current: &e" + valueOf(feature) + "&7), &cnull &7to remove it, &ccancel &7to keep it."
                + " &7Separate the lines of a list with &e;");
    }

    /**
     * Receives the line typed for the awaited feature, then reopens the editor.
     */
    public void onChat(String message) {
        // The wait is ended before anything else, so later chat lines go back to normal chat even
        // if saving fails.
        AWAITING_CHAT.remove(player.getUniqueId());
        FeatureInterface feature = awaitedFeature;
        awaitedFeature = null;
        if (feature == null) return;

        // Typing "cancel", in any case and with surrounding spaces, skips saving but still reopens
        // the editor.
        if (!message.trim().equalsIgnoreCase(CANCEL)) {
            List<String> errors = setValue(feature, message.trim());
            if (errors.isEmpty()) {
                SendMessage.sendMessageNoPlch(player, "&bExecutableItems &a" + feature.getName() + " saved.");
            } else {
                for (String error : errors) SendMessage.sendMessageNoPlch(player, "&bExecutableItems &c" + error);
            }
        }
        open();
    }

    /**
     * Writes the value under the feature's key, reads it back through the feature and saves the
     * item's file. When the feature reports errors the old value is put back.
     */
    private List<String> setValue(FeatureInterface feature, String input) {
        ConfigurationSection section = getSection();
        Object oldValue = section.get(feature.getName());
        // The old value is passed to parse, so a key that already holds a list keeps getting a
        // list.
        section.set(feature.getName(), parse(input, oldValue));

        boolean premiumLoading = !ExecutableItems.plugin.isLotOfWork();
        List<String> errors = new ArrayList<>(feature.load(ExecutableItems.plugin, section, premiumLoading));
        if (!errors.isEmpty()) {
            // On errors both the section and the feature are put back to the old value, and save
            // is skipped, so the file is left as it was.
            section.set(feature.getName(), oldValue);
            feature.load(ExecutableItems.plugin, section, premiumLoading);
            return errors;
        }

        // The file is saved only when load reported no errors.
        getExecutableItem().save();
        return errors;
    }

    private Object parse(String input, Object oldValue) {
        // Both "null" and an empty line return null, which removes the key from the section.
        if (input.equalsIgnoreCase("null") || input.isEmpty()) return null;
        // For a list, the input is split on ";" without trimming, so "a;b" gives [a, b] and "a; b"
        // gives [a,  b] with a leading space.
        if (oldValue instanceof List) return new ArrayList<>(Arrays.asList(input.split(";")));
        // The checks run in order: boolean, then Integer, then Double, then String. "5" gives
        // Integer 5, "5.0" gives Double 5.0, "2147483648" overflows int and becomes Double, and
        // "abc" stays a String.
        if (input.equalsIgnoreCase("true") || input.equalsIgnoreCase("false")) return Boolean.parseBoolean(input);
        try {
            return Integer.parseInt(input);
        } catch (NumberFormatException ignored) {
        }
        try {
            return Double.parseDouble(input);
        } catch (NumberFormatException ignored) {
        }
        return input;
    }
}

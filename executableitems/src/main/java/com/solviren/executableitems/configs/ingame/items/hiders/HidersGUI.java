/*
 * Builds the 45-slot editor for an item's hide flags. It has five lever toggles in slots 0 to 4,
 * the item id shown in slot 5, and Reset, Back and Save buttons in slots 37, 36 and 44. Each lever
 * is first drawn with a "False" lore, and updateBoolean then sets it to the item's actual Hiders
 * value. The id is read back from the ID button, while the item's file path, which is not shown,
 * is kept in a field.
 */
package com.solviren.executableitems.configs.ingame.items.hiders;

import com.solviren.executableitems.configs.ingame.GUI_EI;
import com.solviren.executableitems.items.Item;
import com.solviren.executableitems.items.hiders.HiderEnum;
import com.solviren.executableitems.items.hiders.Hiders;

import org.bukkit.Material;

public class HidersGUI extends GUI_EI {

    private String path;

    /**
     * These labels are also the text that HidersGUIManager looks for in clicked button names, so
     * any change must keep them distinct from each other and from "Save", "Reset" and "Back".
     */
    public static final String HIDE_ENCHANTMENTS = "Hide enchantments";
    public static final String HIDE_UNBREAKABLE = "Hide unbreakable";
    public static final String HIDE_ATTRIBUTES = "Hide attributes";
    public static final String HIDE_POTIONS = "Hide potions / banner tags";
    public static final String HIDE_USAGE = "Hide usage in lore";

    public HidersGUI(Item item) {
        super("&8&lEI Editor - Hiders - ID: "+item.getIdentification(), 45);
        path = "";
        this.path = item.getPath();
        Hiders h = item.getHiders();

        int i = 0;

        createItem(Material.LEVER, 1, i, "&e&l"+HIDE_ENCHANTMENTS, false, false, "", "&a✎ Click here to change", "&7actually: &cFalse");
        updateBoolean(HIDE_ENCHANTMENTS, h.is(HiderEnum.HIDE_ENCHANTMENTS));
        i++;

        createItem(Material.LEVER, 1, i, "&e&l"+HIDE_UNBREAKABLE, false, false, "", "&a✎ Click here to change", "&7actually: &cFalse");
        updateBoolean(HIDE_UNBREAKABLE, h.is(HiderEnum.HIDE_UNBREAKABLE));
        i++;

        createItem(Material.LEVER, 1, i, "&e&l"+HIDE_ATTRIBUTES, false, false, "", "&a✎ Click here to change", "&7actually: &cFalse");
        updateBoolean(HIDE_ATTRIBUTES, h.is(HiderEnum.HIDE_ATTRIBUTES));
        i++;

        createItem(Material.LEVER, 1, i, "&e&l"+HIDE_POTIONS, false, false, "", "&a✎ Click here to change", "&7actually: &cFalse");
        updateBoolean(HIDE_POTIONS, h.is(HiderEnum.HIDE_POTIONS));
        i++;

        createItem(Material.LEVER, 1, i, "&e&l"+HIDE_USAGE, false, false, "", "&a✎ Click here to change", "&7actually: &cFalse");
        updateBoolean(HIDE_USAGE, h.is(HiderEnum.HIDE_USAGE));
        i++;

        // Slot 5 follows the five toggles. Its "actually: <id>" lore is the only place
        // getIdentification reads the id from.
        createItem(Material.ANVIL, 1, i, "&e&lID", false, false, "", "&7actually: &a"+item.getIdentification());

        createItem(ORANGE, 1, 37, "&4&l✘ &cReset", false, false, "", "&c&oClick here to reset", "&c&oall options of this item");
        createItem(RED, 1, 36, "&4&l▶&c Back to show menu", false, false);
        createItem(GREEN, 1, 44, "&2&l✔ &aSave", false, false, "", "&a&oClick here to save this", "&a&orestrictions in the config");

    }

    public String getIdentification(){
        return getActually(getByName("ID"));
    }

    public String getPath() {
        return path;
    }
}

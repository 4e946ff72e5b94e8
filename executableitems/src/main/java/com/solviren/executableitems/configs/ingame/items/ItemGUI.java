/*
 * Builds the editor screen of one item from its current values. Row 0 (slots 0-8) holds the
 * editable values and row 2 (slots 18-24) the buttons that open the editors of the item's parts,
 * with their counts. The bottom row holds back, exit, the ID book and save. Every button name
 * starts with one of the label constants, and ItemGUIManager matches these by substring, both to
 * route clicks and as the keys for reading and updating the value shown after "actually:".
 */
package com.solviren.executableitems.configs.ingame.items;

import com.solviren.executableitems.configs.ingame.GUI_EI;
import com.solviren.executableitems.items.Item;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;

/**
 * Editor of one item: its main values, the buttons leading to the editors of its parts, and the
 * control row in slots 45-53. ItemGUIManager handles the clicks.
 */
public class ItemGUI extends GUI_EI {

    /**
     * Button labels, also the keys of the update and get calls. A label must not contain one that
     * comes in a later slot, because buttons are found by substring.
     */
    public static final String NAME = "Name";
    public static final String LORE = "Lore";
    public static final String MATERIAL = "Material";
    public static final String USAGE = "Usage";
    /**
     * "Usage limit" contains "Usage", so ItemGUIManager must test it before USAGE.
     */
    public static final String USAGE_LIMIT = "Usage limit";
    public static final String GLOW = "Glow";
    public static final String UNBREAKABLE = "Unbreakable";
    public static final String KEEP_ITEM_ON_DEATH = "Keep item on death";
    public static final String CUSTOM_MODEL = "Custom model data";
    public static final String ACTIVATORS = "Activators";
    public static final String VARIABLES = "Variables";
    public static final String ENCHANTMENTS = "Enchantments";
    public static final String ATTRIBUTES = "Attributes";
    public static final String RESTRICTIONS = "Restrictions";
    public static final String HIDERS = "Hiders";
    public static final String ARMOR_COLOR = "Armor color";

    public ItemGUI(Item item) {
        // The item's identification is part of the title.
        super("&8&lEI Editor - ID: " + item.getIdentification(), 54);

        createItem(Material.NAME_TAG, 1, 0, "&e&l" + NAME, false, false, "", "&a\u270E Click here to change", "&7actually: &e" + item.getName());

        List<String> lore = new ArrayList<>();
        // The blank line and the prompt are the first two lore lines;
        // ItemGUIManager.updateLoreButton keeps exactly these two and replaces everything after
        // them.
        lore.add("");
        lore.add("&a\u270E Click here to change");
        // Each lore line is shown as a bullet; &r resets the formatting so the line's own colours
        // show through.
        for (String line : item.getLore()) lore.add("&7\u2022 &r" + line);
        createItem(Material.PAPER, 1, 1, "&e&l" + LORE, false, false, lore.toArray(new String[0]));

        // The button itself is made of the item's material, so the value is visible at a glance.
        createItem(item.getMaterial(), 1, 2, "&e&l" + MATERIAL, false, true, "", "&a\u270E Click here to change", "&7actually: &e" + item.getMaterial());
        createItem(CLOCK, 1, 3, "&e&l" + USAGE, false, false, "", "&a\u270E Click here to change", "&7actually: &e" + item.getUse());
        createItem(CLOCK, 1, 4, "&e&l" + USAGE_LIMIT, false, false, "", "&a\u270E Click here to change", "&7actually: &e" + item.getUsageLimit());

        // Each switch is first created showing False, then updateBoolean sets it to the item's
        // real value.
        createItem(Material.LEVER, 1, 5, "&e&l" + GLOW, false, false, "", "&a\u270E Click here to change", "&7actually: &cFalse");
        updateBoolean(GLOW, item.isGlow());
        createItem(Material.LEVER, 1, 6, "&e&l" + UNBREAKABLE, false, false, "", "&a\u270E Click here to change", "&7actually: &cFalse");
        updateBoolean(UNBREAKABLE, item.isUnbreakable());
        createItem(Material.LEVER, 1, 7, "&e&l" + KEEP_ITEM_ON_DEATH, false, false, "", "&a\u270E Click here to change", "&7actually: &cFalse");
        updateBoolean(KEEP_ITEM_ON_DEATH, item.isKeepItemOnDeath());

        // No custom model is shown as 0.
        int customModel = item.hasCustomModel() ? item.getCustomModel() : 0;
        createItem(Material.ARMOR_STAND, 1, 8, "&e&l" + CUSTOM_MODEL, false, false, "", "&a\u270E Click here to change", "&7actually: &e" + customModel);

        // The part buttons show counts taken from the item's collections; Restrictions and Hiders
        // show none.
        createItem(Material.BLAZE_ROD, 1, 18, "&6&l" + ACTIVATORS, false, false, "", "&7\u2022 Activators: &e" + item.getActivatorsEI().size(), "&a&oClick here to edit");
        createItem(Material.BOOK, 1, 19, "&6&l" + VARIABLES, false, false, "", "&7\u2022 Variables: &e" + item.getVariables().size(), "&a&oClick here to edit");
        createItem(ENCHANTING_TABLE, 1, 20, "&6&l" + ENCHANTMENTS, false, false, "", "&7\u2022 Enchantments: &e" + item.getEnchants().size(), "&a&oClick here to edit");
        createItem(Material.DIAMOND_SWORD, 1, 21, "&6&l" + ATTRIBUTES, false, true, "", "&7\u2022 Attributes: &e" + item.getAttributes().size(), "&a&oClick here to edit");
        createItem(Material.BARRIER, 1, 22, "&6&l" + RESTRICTIONS, false, false, "", "&a&oClick here to edit");
        createItem(Material.GLASS, 1, 23, "&6&l" + HIDERS, false, false, "", "&a&oClick here to edit");
        // Only leather armor takes a colour.
        if (item.getMaterial().toString().startsWith("LEATHER_")) {
            // The test is on the name prefix: LEATHER_BOOTS gets the button, plain LEATHER does
            // not, since it lacks the underscore.
            createItem(Material.LEATHER_CHESTPLATE, 1, 24, "&6&l" + ARMOR_COLOR, false, false, "", "&a&oClick here to edit");
        }

        // The control row occupies slots 45-53: back at 45, exit at 46, ID at 51, save at 53.
        createItem(RED, 1, 45, "&4&l\u25B6&c Back to show menu", false, false);
        createItem(Material.BARRIER, 1, 46, "&4&l\u2718 &cExit", false, false);
        createItem(Material.BOOK, 1, 51, "&e&l\u271A ITEM ID:", false, false, "", "&7actually: &e" + item.getIdentification());
        // The manager matches this button on the word "Save".
        createItem(GREEN, 1, 53, "&2&l\u2714 &aSave the item", false, false, "", "&a&oClick here to save this", "&a&oitem in the config");
    }
}

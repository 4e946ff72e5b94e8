/*
 * Builds one page of an item's attribute list and routes the clicks on it. The constructor places
 * the attributes of the chosen page in slots 0-35 and the control row below them. clicked reads
 * the page number back from the title and opens the next screen. shiftLeftClicked deletes an
 * attribute, reloads the plugin and rebuilds page 1. Each attribute button carries the attribute
 * id after "ID: ", and both click handlers use that text to find the attribute again.
 */
package com.solviren.executableitems.configs.ingame.attributes;

import com.solviren.executableitems.ExecutableItems;
import com.solviren.executableitems.configs.ConfigMain;
import com.solviren.executableitems.configs.ingame.ConfigWriter;
import com.solviren.executableitems.configs.ingame.GUI;
import com.solviren.executableitems.configs.ingame.items.ItemGUIManager;
import com.solviren.executableitems.items.Item;
import com.solviren.executableitems.items.SAttribute;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.attribute.AttributeModifier;
import org.bukkit.entity.Player;

/**
 * The attributes of an item, 36 per page: a click edits one, shift + left click deletes it.
 */
public class AttributesGUI extends GUI {

    public AttributesGUI(Player p, Item item) {
        // Opens on the first page.
        this(1, p, item);
    }

    public AttributesGUI(int page, Player p, Item item) {
        super("&8&lEI Editor - Attributes - Page " + page, 45);

        // index counts every attribute in the item's map, while slot counts only the ones placed
        // on this page, so slot runs from 0 to at most 35.
        int index = 0;
        int slot = 0;
        for (Map.Entry<? extends com.solviren.score.sobject.attributes.SAttribute, AttributeModifier> entry : item.getAttributes().entrySet()) {
            // Page p shows indexes (p-1)*36 through p*36-1; for example, page 2 shows indexes 36
            // to 71.
            if ((page - 1) * 36 <= index && index < page * 36) {
                AttributeModifier modifier = entry.getValue();
                // A modifier whose slot is null is listed as HAND.
                createItem(Material.ENCHANTED_BOOK, 1, slot, "&2&l\u2726 ID: &a" + entry.getKey().getId(), false, true,
                        "",
                        "&4(shift + left click to delete)",
                        "&7(click to edit)",
                        "&7\u2022 Attribute: &e" + entry.getKey().getAttribute(),
                        "&7\u2022 Name: &e" + modifier.getName(),
                        "&7\u2022 Amount: &e" + modifier.getAmount(),
                        "&7\u2022 Operation: &e" + modifier.getOperation(),
                        "&7\u2022 Slot: &e" + (modifier.getSlot() == null ? "HAND" : modifier.getSlot().toString()));
                slot++;
            }
            index++;
        }

        // After the loop, index equals the total count, so the next button appears only when
        // attributes remain past this page: 72 attributes on page 2 give no button, 73 give one.
        if (index > page * 36) createItem(Material.PURPLE_STAINED_GLASS_PANE, 1, 44, "&5&l\u25B6 &dNext page", false, false);
        if (page > 1) createItem(Material.PURPLE_STAINED_GLASS_PANE, 1, 37, "&dPrevious page &5&l\u25C0", false, false);

        createItem(Material.RED_STAINED_GLASS_PANE, 1, 36, "&4&l\u25B6 &cBack to item config", false, false);
        createItem(Material.LIME_STAINED_GLASS_PANE, 1, 40, "&2&l\u271A &aNew Attribute", false, false);
        createItem(Material.BOOK, 1, 42, "&2&l\u271A &aITEM ID:", false, false, "", "&7actually: &e" + item.getIdentification());

        // An attribute editor left open can be taken up again.
        if (AttributeGUIManager.getInstance().getCache().containsKey(p)) {
            createItem(Material.BLUE_STAINED_GLASS_PANE, 1, 39, "&3&l\u2726 &bReturn to your last edit", false, false, "", "&7&oClick here to continue", "&7&oyour last edit");
        }
    }

    /**
     * The page is read from the title ("... - Page 2").
     */
    public void clicked(Player p, String name, String title, Item item) {
        name = sc.decoloredString(name);
        title = sc.decoloredString(title);
        int page = 1;
        if (title.contains("Page ")) {
            try {
                // A title ending in "Attributes - Page 3" splits into "3"; a part that is not a
                // number falls back to page 1.
                page = Integer.parseInt(title.split("Page ")[1].trim());
            } catch (NumberFormatException e) {
                page = 1;
            }
        }

        if (name.contains("Next page")) {
            p.closeInventory();
            new AttributesGUI(page + 1, p, item).openGUISync(p);
        } else if (name.contains("Previous page")) {
            p.closeInventory();
            new AttributesGUI(page - 1, p, item).openGUISync(p);
        } else if (name.contains("Back")) {
            p.closeInventory();
            ItemGUIManager.getInstance().startEditing(p, item);
        } else if (name.contains("Return")) {
            p.closeInventory();
            AttributeGUIManager.getInstance().getCache().get(p).openGUISync(p);
        } else if (name.contains("New Attribute")) {
            p.closeInventory();
            AttributeGUIManager.getInstance().startEditing(p, item);
        } else if (name.contains("ID: ") && !name.contains("ITEM ID")) {
            // The text after "ID: " is taken as the attribute id; the item ID book is excluded by
            // the test above.
            com.solviren.score.sobject.attributes.SAttribute sAttribute = getAttribute(item, name.split("ID: ")[1]);
            if (sAttribute == null) {
                p.sendMessage(sc.coloredString("&4&l[ExecutableItems] &cCan't load this attribute"));
                return;
            }
            p.closeInventory();
            // Attributes of the plugin's own SAttribute subtype go through the startEditing
            // overload that takes that type.
            if (sAttribute instanceof SAttribute) {
                AttributeGUIManager.getInstance().startEditing(p, (SAttribute) sAttribute, item);
            } else {
                // An attribute read by the newer loader: its editor is opened with the item's own key.
                AttributeGUIManager.getInstance().getCache().put(p, new AttributeGUI(sAttribute, item));
                AttributeGUIManager.getInstance().getCache().get(p).openGUISync(p);
            }
        }
    }

    /**
     * Deletes the clicked attribute from the item's file, reloads and shows the list again.
     */
    public void shiftLeftClicked(Player p, String name, Item item) {
        name = sc.decoloredString(name);
        if (!name.contains("ID: ") || name.contains("ITEM ID")) return;
        p.closeInventory();
        // After the file is changed and the plugin reloaded, the item is looked up again by its
        // identification, so the list is rebuilt from the item as it was loaded after the
        // deletion.
        ConfigWriter.deleteAttribute(item, name.split("ID: ")[1]);
        ExecutableItems.getPluginSt().onReload(false);
        new AttributesGUI(1, p, ConfigMain.getInstance().getItemByID(item.getIdentification(), false)).openGUISync(p);
    }

    /**
     * The attribute of the item with this id, or null.
     */
    private com.solviren.score.sobject.attributes.SAttribute getAttribute(Item item, String id) {
        // Keys are copied and compared by id in map order; the first match is returned, and null
        // is returned when no key has that id.
        List<com.solviren.score.sobject.attributes.SAttribute> keys = new ArrayList<>(item.getAttributes().keySet());
        for (com.solviren.score.sobject.attributes.SAttribute key : keys) {
            if (key.getId().equals(id)) return key;
        }
        return null;
    }
}

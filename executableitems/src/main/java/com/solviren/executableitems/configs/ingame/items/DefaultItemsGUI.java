/*
 * Shows the default items as buttons and gives a copy of one to the player who clicks it.
 * loadItems fills slots 0-44 from ItemManager's default items. When PlaceholderAPI.isLotOfWork()
 * is true, items whose id is not in ItemLoader's free name list are marked as premium. clicked
 * reads the id back from the button name and runs the same check again before giving the item.
 */
package com.solviren.executableitems.configs.ingame.items;

import com.solviren.executableitems.configs.api.PlaceholderAPI;
import com.solviren.executableitems.configs.ingame.GUI_EI;
import com.solviren.executableitems.items.Item;
import com.solviren.executableitems.items.ItemLoader;
import com.solviren.executableitems.items.ItemManager;
import com.solviren.score.utils.strings.StringConverter;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.Player;

/**
 * The default items shipped in the jar, 45 per screen, with the control row in slots 45-53. A
 * click gives the item; in the free version only the free default items can be taken.
 */
public class DefaultItemsGUI extends GUI_EI {

    public DefaultItemsGUI(Player p) {
        super("&8&lEI Default items", 54);
        loadItems();
    }

    public void loadItems() {
        List<String> freeItems = ItemLoader.getInstance().getDefaultItemsName(true);
        int slot = 0;
        for (Item item : ItemManager.getInstance().getDefaultItems()) {
            // Items after the 45th are not shown, because slot 45 starts the control row.
            if (slot >= 45) break;
            String id = item.getIdentification();
            // An item gets the premium label only while isLotOfWork() is true and its id is
            // missing from the free list; otherwise it gets the click prompt.
            String state = PlaceholderAPI.isLotOfWork() && !freeItems.contains(id) ? "&5&l\u27A4 PREMIUM" : "&2(click to get it)";
            // The button is the item itself, formed with no player.
            createItem(item.formItem(1, null), 1, slot, "&2&l\u2726 ID: &a" + id, item.isGlow(), false, "", "&7\u2022 Name: " + item.getName(), state);
            slot++;
        }
        createItem(RED, 1, 45, "&4&l\u25B6 &cBack to show menu", false, false);
        createItem(Material.BARRIER, 1, 49, "&4&l\u2718 &cExit", false, false);
    }

    @Override
    public void clicked(Player p, String name, String title) {
        String itemName = StringConverter.decoloredString(name);
        if (itemName.contains("Back")) {
            new ShowGUI(p).openGUISync(p);
        } else if (itemName.contains("Exit")) {
            p.closeInventory();
        } else if (itemName.contains("ID: ")) {
            // A button named "✦ ID: sword" yields the id "sword".
            String id = itemName.split("ID: ")[1];
            // The free version gives only the default items it also writes to the items folder.
            if (PlaceholderAPI.isLotOfWork() && !ItemLoader.getInstance().getDefaultItemsName(true).contains(id)) {
                p.sendMessage(StringConverter.coloredString("&4&l[ExecutableItems] &cREQUIRE PREMIUM: this default item needs the premium version"));
                return;
            }
            // The first default item with exactly this id is formed once for the clicking player
            // and added to their inventory.
            for (Item item : ItemManager.getInstance().getDefaultItems()) {
                if (item.getIdentification().equals(id)) {
                    p.getInventory().addItem(item.formItem(1, p));
                    p.sendMessage(StringConverter.coloredString("&2&l[ExecutableItems] &aYou received &e" + id));
                    return;
                }
            }
        }
    }
}

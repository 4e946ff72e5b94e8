/*
 * Lists an item's enchantments as book buttons, 27 per page in the top three rows of a 45-slot
 * inventory, with navigation, back, new and item-ID buttons in the bottom row. The page number is
 * kept in the static index, which each constructor sets before loadItems reads it. It is also
 * written into the title, which clicked parses to move between pages. Clicking a book opens
 * EnchantmentGUIManager's edit form, and shift-left-click deletes the entry and reloads the
 * plugin. A Return button appears while the player still has a form cached.
 */
package com.solviren.executableitems.configs.ingame.enchantments;

import com.solviren.executableitems.ExecutableItems;
import com.solviren.executableitems.configs.ingame.GUI_EI;
import com.solviren.executableitems.configs.ingame.items.ItemGUIManager;
import com.solviren.executableitems.items.Item;
import com.solviren.executableitems.items.ItemLoader;
import com.solviren.score.SCore;
import com.solviren.score.sobject.enchantments.SEnchantment;
import com.solviren.score.sobject.enchantments.SEnchantments;
import com.solviren.score.utils.StringConverter;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class EnchantmentsGUI extends GUI_EI {

    /**
     * Shared by every instance; holds the 1-based page of the most recently built list.
     */
    private static int index;

    public EnchantmentsGUI(Player p, Item item){
        super("&8&lEI Editor - Enchantments - Page 1", 45);
        setIndex(1);
        this.loadItems(p, item);
    }

    public EnchantmentsGUI(int index, Player p, Item item){
        super("&8&lEI Editor - Enchantments - Page "+index, 45);
        setIndex(index);
        this.loadItems(p, item);
    }

    public void loadItems(Player p, Item item){
        SEnchantments enchantments = item.getEnchants();
        int i = 0;
        int total = 0;
        for(SEnchantment ench : enchantments.keySet()){
            // Only entries whose running position falls in this page's range get a slot; e.g. page
            // 2 covers positions 27 to 53, placed from slot 0 upward through i.
            if((index-1)*27 <= total && total < index*27) {
                ItemStack itemS = new ItemStack(Material.BOOK);
                List<String> desc = new ArrayList<>();
                desc.add("");
                desc.add("&4(shift + left click to delete)");
                desc.add("&7(click to edit)");
                if (!SCore.is1v12Less()) {
                    // Drops the minecraft: prefix for display only.
                    desc.add("&7• Enchantment: &e" + ench.getEnchantment().getKey().toString().replace("minecraft:", ""));
                } else {
                    desc.add("&7• Enchantment: &e" + ench.getEnchantment().getName());
                }
                desc.add("&7• Level: &e" + enchantments.get(ench));

                String[] descArray = new String[desc.size()];
                for (int j = 0; j < desc.size(); j++) {
                    // Lines longer than 40 characters, colour codes included, are cut to 39 plus
                    // "...".
                    if (desc.get(j).length() > 40) descArray[j] = desc.get(j).substring(0, 39) + "...";
                    else descArray[j] = desc.get(j);
                }
                // The title carries the id after "✦ ID: ", which clicked and shiftLeftClicked
                // split on to find the entry.
                createItem(itemS, 1, i, "&2&l✦ ID: &a" + ench.getId(), true, false, descArray);
                i++;
            }
            total++;
        }

        // Next appears only while entries remain past this page; e.g. 30 entries show it on page 1
        // (27 < 30) but not on page 2 (54 >= 30).
        if(total>27) {
            if(index*27 < total) {
                if (!SCore.is1v12Less()) {
                    createItem(Material.PURPLE_STAINED_GLASS_PANE, 1, 44, "&5&l▶ &dNext page ", false, false);
                } else {
                    createItem(Material.ARROW, 1, 44, "&5&l▶ &dNext page ", false, false);
                }
            }
        }
        if(index>1){
            if (!SCore.is1v12Less()) {
                createItem(Material.PURPLE_STAINED_GLASS_PANE, 1, 37, "&dPrevious page &5&l◀", false, false);
            } else {
                createItem(Material.ARROW, 1, 37, "&dPrevious page &5&l◀", false, false);
            }
        }
        if (!SCore.is1v12Less()) {
            createItem(Material.RED_STAINED_GLASS_PANE, 1, 36, "&4&l▶ &cBack to item config", false, false);
        } else {
            createItem(Material.REDSTONE_BLOCK, 1, 36, "&4&l▶ &cBack to item config", false, false);
        }
        if (!SCore.is1v12Less()) {
            createItem(Material.LIME_STAINED_GLASS_PANE, 1, 40, "&2&l✚ &aNew Enchantment", false, false);
        } else {
            createItem(Material.EMERALD, 1, 40, "&2&l✚ &aNew Enchantment", false, false);
        }
        createItem(Material.BOOK, 1, 42, "&2&l✚ &aITEM ID:", false, false, "", "&7actually: &e"+item.getIdentification());

        // Shown only while EnchantmentGUIManager still caches a form for this player; saving
        // removes that entry.
        if (EnchantmentGUIManager.getInstance().getCache().containsKey(p)) {
            if (!SCore.is1v12Less()) {
                createItem(Material.BLUE_STAINED_GLASS_PANE, 1, 39, "&3&l✦ &bReturn to your last edit", false, false, "", "&7&oClick here to continue", "&7&oyour last edit");
            } else {
                createItem(Material.ANVIL, 1, 39, "&3&l✦ &bReturn to your last edit", false, false, "", "&7&oClick here to continue", "&7&oyour last edit");
            }
        }
    }

    /**
     * The current page is read from the title text after "Page "; e.g. a title ending "Page 2"
     * makes Next open page 3.
     */
    public void clicked(Player p, String itemName, String currentPage, Item item) {
        currentPage = StringConverter.decoloredString(currentPage);
        itemName = StringConverter.decoloredString(itemName);
        if(itemName.contains("Next page")) {
            p.closeInventory();
            new EnchantmentsGUI(Integer.valueOf(currentPage.split("Page ")[1]) + 1, p, item).openGUISync(p);
        }else if(itemName.contains("Previous page")){
            p.closeInventory();
            new EnchantmentsGUI(Integer.valueOf(currentPage.split("Page ")[1]) - 1 , p, item).openGUISync(p);
        }else if(itemName.contains("Back")){
            p.closeInventory();
            ItemGUIManager.getInstance().startEditing(p, item);
        }else if(itemName.contains("Return")){
            p.closeInventory();
            EnchantmentGUIManager.getInstance().getCache().get(p).openGUISync(p);
        }else if(itemName.contains("New Enchantment")){
            p.closeInventory();
            EnchantmentGUIManager.getInstance().startEditing(p, item);
        } else{
            SEnchantment ench = null;
            for(SEnchantment sEnch : item.getEnchants().keySet()){
                if(sEnch.getId().equals(StringConverter.decoloredString(itemName).split("✦ ID: ")[1])) ench = sEnch;
            }
            if(ench != null) EnchantmentGUIManager.getInstance().startEditing(p, ench, item);
            else {
                p.sendMessage(StringConverter.coloredString("&4&l[ExecutableItems] &cCan't load this enchantment, pls contact the developper on discord if you see this message"));
                EnchantmentGUIManager.getInstance().startEditing(p, item);
            }
        }
    }

    /**
     * Removes the entry whose id follows "ID: " in the title and reloads the plugin. It then
     * reopens page 1 with the item fetched again, since the passed item was loaded before the
     * deletion.
     */
    public void shiftLeftClicked(Player p, String itemName, Item item){
        itemName = StringConverter.decoloredString(itemName);
        p.closeInventory();
        SEnchantment.deleteEnchantment(ExecutableItems.plugin, item, itemName.split("ID: ")[1]);
        ExecutableItems.getPluginSt().onReload(false);
        new EnchantmentsGUI(1, p, ItemLoader.getInstance().getObjectById(item.getIdentification(), false).get()).openGUISync(p);
    }

    /**
     * Page of the most recently constructed list, not of any particular open inventory.
     */
    public static int getIndex() {
        return index;
    }

    public static void setIndex(int index) {
        EnchantmentsGUI.index = index;
    }
}

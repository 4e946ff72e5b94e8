/*
 * Shows a 45-slot paged palette of leather chestplates, 27 per page, each dyed with a fixed RGB
 * value, and saves the clicked color as the item's armor color. A constructor builds the color
 * list, stores the page number in a static index and lays out the page with its buttons. clicked
 * reads the button name and the "Page N" title to change page or return to an editor. It can also
 * write a color, or no color, through ConfigWriter, then reload the item and reopen its editor.
 */
package com.solviren.executableitems.configs.ingame.armorcolor;

import com.solviren.executableitems.configs.ingame.ConfigWriter;
import com.solviren.executableitems.configs.ingame.GUI_EI;
import com.solviren.executableitems.configs.ingame.items.ItemGUIManager;
import com.solviren.executableitems.items.Item;
import com.solviren.executableitems.items.ItemManager;
import com.solviren.score.SCore;
import com.solviren.score.utils.StringConverter;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.bukkit.Color;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.LeatherArmorMeta;

public class ArmorColorsGUI extends GUI_EI {

    /**
     * Static, so every instance shares it; each constructor overwrites it just before loadItems
     * reads it.
     */
    private static int index;
    private List<Integer> colorsList;

    public ArmorColorsGUI(Player p, Item item) {
        super("&8&lEI Editor - Armor Color - Page 1", 9 * 5);
        generateColorsList();
        setIndex(1);
        loadItems(p, item);
    }

    public ArmorColorsGUI(int index, Player p, Item item) {
        super("&8&lEI Editor - Armor Color - Page " + index, 9 * 5);
        generateColorsList();
        setIndex(index);
        loadItems(p, item);
    }

    public  void generateColorsList() {
        colorsList = new ArrayList<>();
        // Candidate RGB values 0, 30000, 60000 and so on below 16777215, which makes 560 values.
        for(int i = 0; i<16777215; i+=30000) colorsList.add(i);
        List<Integer> sortedColors = new ArrayList<>();
        // The outer bound works out to 560 / 46 = 12. Each pass j takes every 11th entry starting
        // at j, so the list begins 0, 330000, 660000 and spreads distant hues across each page.
        for(int j = 0; j < colorsList.size() / (colorsList.size() / 12) ; j++) {
            for (int x = j; x < colorsList.size(); x += 11) {
                sortedColors.add(colorsList.get(x));
            }
        }
        colorsList = sortedColors;
    }

    public void loadItems(Player p, Item item) {
        int i = 0;
        int total = 0;
        for(int colorInt:colorsList) {
            // Only list positions (index-1)*27 through index*27-1 are drawn, into slots 0 to 26;
            // page 2, for example, shows positions 27 to 53.
            if((index-1)*27 <= total && total < index*27) {
                Color color = Color.fromRGB(colorInt);
                ItemStack itemS = new ItemStack(Material.LEATHER_CHESTPLATE);
                ItemMeta meta = itemS.getItemMeta();
                LeatherArmorMeta aMeta = (LeatherArmorMeta) meta;
                aMeta.setColor(color);
                itemS.setItemMeta(aMeta);
                // The RGB integer goes into the display name so that clicked can parse it back.
                createItem(itemS, 1, i, "&2&l✦ ID: &a" + colorInt, false, false, new String[]{""});
                i++;
            }
            total++;
        }
        // Next page appears only when entries remain after this page.
        if(total > 27 && index * 27 < total) {
            if (!SCore.is1v12Less()) createItem(Material.PURPLE_STAINED_GLASS_PANE, 1, 8 + 9 * 4, "&5&l▶ &dNext page ", false, false);
            else createItem(Material.ARROW, 1, 8+9*4, "&5&l▶ &dNext page ", false, false);
        }
        if(index > 1) {
            // 8 * 4 + 5 is slot 37 on the bottom row; the back button sits in slot 36 and "No
            // color" in slot 40.
            if (!SCore.is1v12Less()) createItem(Material.PURPLE_STAINED_GLASS_PANE, 1, 8 * 4+5, "&dPrevious page &5&l◀", false, false);
            else createItem(Material.ARROW, 1, 8 * 4+5, "&dPrevious page &5&l◀", false, false);
        }
        if (!SCore.is1v12Less()) createItem(Material.RED_STAINED_GLASS_PANE, 1, 9 * 4, "&4&l▶ &cBack to item config", false, false);
        else createItem(Material.REDSTONE_BLOCK, 1, 9 * 4, "&4&l▶ &cBack to item config", false, false);

        createItem(Material.LEATHER_CHESTPLATE, 1, 9 * 4 + 4, "&2&l✚ &aNo color", false, false);

        createItem(Material.BOOK, 1, 9 * 4+6, "&2&l✚ &aITEM ID:", false, false, "", "&7actually: &e" + item.getIdentification());
        // The return button appears only when the player has a cached editor to reopen.
        if(ItemGUIManager.getInstance().getCache().containsKey(p)){
            if (!SCore.is1v12Less()) createItem(Material.BLUE_STAINED_GLASS_PANE, 1, 9*4+3, "&3&l✦ &bReturn to your last edit", false, false, "", "&7&oClick here to continue","&7&oyour last edit");
            else createItem(Material.ANVIL, 1, 9*4+3, "&3&l✦ &bReturn to your last edit", false, false, "", "&7&oClick here to continue","&7&oyour last edit");
        }
    }

    public void clicked(Player p, String name, String currentName, Item item) {

        currentName = StringConverter.decoloredString(currentName);
        name = StringConverter.decoloredString(name);

        if(name.contains("Next page")){
            // The page number is parsed from the inventory title, so the "Page N" title format in
            // the constructors must stay unchanged.
            new ArmorColorsGUI((Integer.valueOf(currentName.split("Page ")[1])+1),p,item).openGUISync(p);
        }else if(name.contains("Previous page")){
            new ArmorColorsGUI((Integer.valueOf(currentName.split("Page ")[1])-1),p,item).openGUISync(p);
        }else if(name.contains("Back")){
            p.closeInventory();
            ItemGUIManager.getInstance().startEditing(p, item);
        }else if(name.contains("Return")){
            p.closeInventory();
            // This button is shown only when the cache holds the player, so the lookup expects an
            // entry.
            ItemGUIManager.getInstance().getCache().get(p).openGUISync(p);
        }else if(name.contains("No color")){
            // An empty Optional saves the item with no armor color.
            ConfigWriter.saveArmorColor(item, Optional.ofNullable(null));
            // The item is reloaded before its editor reopens, so the editor works on the object
            // that carries the saved color.
            ItemManager.getInstance().reloadObject(item.getIdentification());
            ItemGUIManager.getInstance().startEditing(p,ItemManager.getInstance().getLoadedObjectWithID(item.getId()).get());
        }else{
            // Any other name is treated as a color chestplate; a name without the "✦ ID: " part
            // throws on the split.
            String colorStr = StringConverter.decoloredString(name).split("✦ ID: ")[1];
            int colorInt = Integer.parseInt(colorStr);
            ConfigWriter.saveArmorColor(item, Optional.ofNullable(colorInt));
            ItemManager.getInstance().reloadObject(item.getIdentification());
            ItemGUIManager.getInstance().startEditing(p, ItemManager.getInstance().getLoadedObjectWithID(item.getId()).get());
        }
    }

    public static int getIndex() {
        return index;
    }

    public static void setIndex(int index) {
        ArmorColorsGUI.index = index;
    }
}

/*
 * Builds a 45-slot browser of the item files in one folder under the plugin data folder, shows 27
 * entries per page and routes the clicks made on it. loadItems lists and sorts the folder, turns
 * each entry into a button (folder, invalid file, loaded item or error), and then adds the
 * navigation buttons. The current folder is kept only in the lore of the "Path" button, and
 * getPath reads it back from there, so every navigation click builds a new ShowGUI from that
 * value. The page number is read from the title, while the static index is shared by all instances
 * and set by each constructor before loadItems runs, because the paging window depends on it.
 */
package com.solviren.executableitems.configs.ingame.items;

import com.solviren.executableitems.ExecutableItems;
import com.solviren.executableitems.commands.GiveCommand;
import com.solviren.executableitems.configs.api.PlaceholderAPI;
import com.solviren.executableitems.configs.ingame.GUI_EI;
import com.solviren.executableitems.items.Item;
import com.solviren.executableitems.items.ItemLoader;
import com.solviren.executableitems.items.ItemManager;
import com.solviren.executableitems.items.restrictions.RestrictionEnum;
import com.solviren.score.SCore;
import com.solviren.score.sobject.attributes.SAttribute;
import com.solviren.score.sobject.enchantments.SEnchantment;
import com.solviren.score.utils.StringConverter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ShowGUI extends GUI_EI{

    /**
     * Page number, starting at 1, that loadItems uses for its paging window; it is static, so the
     * last ShowGUI built sets it for all instances.
     */
    private static int index;

    public static final String TITLE = "&8&lEI Show";

    /**
     * Opens page 1 of the root "/items" folder.
     */
    public ShowGUI(Player p) {
        super("&8&lEI Show - Page 1", 45);
        ShowGUI.setIndex(1);
        loadItems(p,"/items");
    }

    /**
     * The path is relative to the plugin data folder and starts with "/", for example
     * "/items/swords".
     */
    public ShowGUI(int index, Player p, String path) {
        super("&8&lEI Show - Page "+index, 45);
        ShowGUI.setIndex(index);
        loadItems(p,path);
    }

    /**
     * The slot counter i only advances for entries drawn on this page, so they fill slots 0 to 26;
     * total counts every non-.txt entry seen so far and picks the page window.
     */
    public void loadItems(Player p, String path){
        int i = 0;
        int total = 0;

        // The path must name an existing directory under the data folder. Sorting by name keeps
        // the slot order the same from one page to the next.
        List<String> listFiles = Arrays.asList(new File(ExecutableItems.getPluginSt().getDataFolder()+path).list());
        Collections.sort(listFiles);

        for(String str : listFiles) {
            // 27 entries per page
            if((((index - 1) * 27) <= total && total < (index * 27))) {

                File fileEntry = new File(ExecutableItems.getPluginSt().getDataFolder()+path+"/"+str);
                // A .txt entry is skipped before both i and total are advanced, so it neither
                // takes a slot nor counts toward paging.
                if (fileEntry.getName().contains(".txt")) continue;

                if(fileEntry.isDirectory()){
                    createItem(Material.CHEST, 1, i, "&2&l✦ FOLDER: &a"+str, false, false, "", "&7(click to open)");
                }else {
                    if (!fileEntry.getName().contains(".yml")) {
                        createItem(Material.BARRIER, 1, i, "&4&l✦ INVALID FILE: &c" + str, false, false, "", "&4(shift + left click to delete)");
                    }

                    // Takes the name before ".yml" as the item id, so "sword.yml" gives "sword".
                    String id = fileEntry.getName().split(".yml")[0];
                    Optional<Item> oOpt = ItemManager.getInstance().getLoadedObjectWithID(id);
                    if (oOpt.isPresent()) {
                        Item item = oOpt.get();
                        ItemStack itemS = item.formItem(1, null);
                        ItemMeta meta = itemS.getItemMeta();
                        if(item.hasAttribute()){
                            for (SAttribute col : item.getAttributes().keySet()) {
                                // Bukkit throws IllegalArgumentException when the same modifier is
                                // already on the meta; such duplicates are dropped quietly.
                                try {
                                    meta.addAttributeModifier(col.getAttribute(), item.getAttributes().get(col));
                                }catch (IllegalArgumentException err){}
                            }
                        } else{
                            // Items without attributes hide the default attribute lines in the
                            // preview.
                            meta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);
                        }

                        itemS.setItemMeta(meta);

                        if(!SCore.is1v13Less() && item.hasCustomModel()){
                            meta.setCustomModelData(item.getCustomModel());
                            itemS.setItemMeta(meta);
                        }

                        // Enchantments are added with the level restriction ignored (third
                        // argument true), so levels above vanilla limits still show.
                        if (item.getEnchants().size() > 0) {
                            for (SEnchantment e : item.getEnchants().keySet()) {
                                meta.addEnchant(e.getEnchantment(), item.getEnchants().get(e), true);
                            }
                        }
                        itemS.setItemMeta(meta);


                        List<String> desc = new ArrayList<>();
                        desc.add("");
                        desc.add("&2(shift + right click to give to yourself)");
                        desc.add("&4(shift + left click to delete)");
                        desc.add("&7(click to edit)");
                        desc.add("&a&l➤ WORK FINE");
                        desc.add("&7• Name: "+item.getName());
                        desc.add("&7• Lore: ");
                        for(int j = 0; j < item.getLore().size() ; j++) {
                            desc.add(" "+item.getLore().get(j));
                        }
                        desc.add("&7• Activators: &e"+item.getActivators().size());
                        desc.add("&7• Cancel drop: &e"+item.getRestrictions().is(RestrictionEnum.CANCEL_DROP));
                        desc.add("&7• Keep item on death: &e"+item.isKeepItemOnDeath());
                        desc.add("&7• Usage: &e"+item.getUse());
                        desc.add("&7• Usage Limit: &e"+item.getUsageLimit());
                        desc.add("&7• Unbreakable: &e"+item.isUnbreakable());

                        // Lore lines longer than 40 characters, colour codes included, are cut to
                        // their first 39 characters plus "...". A 50-character line becomes 42
                        // characters.
                        String[] descArray = new String[desc.size()];
                        for(int j = 0; j < desc.size();j++){
                            if(desc.get(j).length() > 40){
                                descArray[j] = desc.get(j).substring(0,39)+"...";
                            }else{
                                descArray[j] = desc.get(j);
                            }
                        }

                        // The button glows when the item is set to glow or has any enchantment.
                        createItem(itemS, 1, i, "&2&l✦ ID: &a" + id, item.isGlow() || item.getEnchants().size() > 0, false, descArray);
                    } else {
                        createItem(Material.BARRIER, 1, i, "&4&l✦ ERROR ID: &c" + id, false, false, "", "&7(You should edit the file directly)", "&4(shift + left click to delete)", "&c&l➤ ERROR WITH THIS ITEM");
                    }
                }
                i++;
            }
            total ++;
        }

        // A next-page button appears only when later entries exist. With 60 files, page 2 checks
        // 54 < 60 and shows it, while page 3 checks 81 < 60 and does not.
        if(listFiles.size() > 27 && index * 27 < listFiles.size()) createItem(NEXT_PAGE_MAT, 1, 44, "&5&l▶ &dNext page ", false, false);

        if(index > 1) createItem(PREVIOUS_PAGE_MAT, 1, 37, "&dPrevious page &5&l◀", false, false);

        createItem(RED, 1, 36, "&4&l▶ &cExit", false, false);
        // The lore line "actually: <path>" is what getPath reads back on every click.
        createItem(Material.ANVIL, 1, 38, "&ePath", false, false, "", "&7actually: &a"+path,"&c&oClick here to come back","&8&oin previous folder");

        createItem(GREEN, 1, 40, "&2&l✚ &aNew Item", false, false);

        // The two labels differ, but clicked sends both to DefaultItemsGUI.
        if(PlaceholderAPI.isLotOfWork())
            createItem(PURPLE, 1, 43, "&5&l✚ &dDefault Premium items", false, false);
        else
            createItem(PURPLE, 1, 43, "&5&l✚ &dItems from Custom packs", false, false);

        // The return button is offered only while the player still has an editor session cached in
        // ItemGUIManager.
        if(ItemGUIManager.getInstance().getCache().containsKey(p)) {
            createItem(BLUE, 1, 39, "&3&l✦ &bReturn to your last edit", false, false, "", "&7&oClick here to continue", "&7&oyour last edit");
        }

    }

    @Override
    public void clicked(Player p, String name, String page) {

        // The title has the form "EI Show - Page N". If N does not parse, currentPage stays 0.
        int currentPage = 0;
        try {
            currentPage = Integer.valueOf(StringConverter.decoloredString(page).split(" - Page ")[1]);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        String itemName = StringConverter.decoloredString(name);
        if(itemName.contains("Next page")) (new ShowGUI(currentPage+1, p, getPath())).openGUISync(p);
        else if(itemName.contains("Previous page")) (new ShowGUI(currentPage-1, p, getPath())).openGUISync(p);
        else if(itemName.contains("FOLDER: ")) (new ShowGUI(1, p, getPath()+"/"+itemName.split("FOLDER: ")[1])).openGUISync(p);
        else if(itemName.contains("Path")){
            // At the root "/items" the Path button does nothing. Example: "/items/a/b" splits into
            // "", "items", "a", "b"; the loop skips the empty first part and the last folder,
            // which gives "/items/a/", and the trailing slash is then removed.
            if(!getPath().equals("/items")){
                // rebuild the path without its last folder
                String[] split = getPath().split("/");
                String newPath = "/";
                for(int i = 0; i < split.length-1;i++){
                    if(i == 0) continue;
                    newPath += split[i]+"/";
                }
                newPath = newPath.substring(0,newPath.length()-1);
                (new ShowGUI(currentPage, p, newPath)).openGUISync(p);
            }
        }
        else if(itemName.contains("Exit")) p.closeInventory();
        else if(itemName.contains("New Item")) {
            // When PlaceholderAPI.isLotOfWork() is true, creation is blocked once 25 items are
            // loaded.
            if(ItemManager.getInstance().getLoadedObjects().size() >= 25 && PlaceholderAPI.isLotOfWork()){
                p.sendMessage(StringConverter.coloredString("&4&l[ExecutableItems] &cREQUIRE PREMIUM: to add more than 25 items you need the premium version"));
            }else {
                p.closeInventory();
                // Runs the create command as though the player had typed it.
                p.chat("/ei create");
            }
        }
        else if(itemName.contains("Return")) {
            // The cache holds the player's ItemGUI, so it is cast back before being reopened.
            p.closeInventory();
            ((ItemGUI)ItemGUIManager.getInstance().getCache().get(p)).openGUISync(p);
        }
        else if(itemName.contains("Default Premium items") || itemName.contains("Items from Custom packs")) (new DefaultItemsGUI(p)).openGUISync(p);
        else if(!itemName.contains("ERROR ID")){
            // Any other button is taken to be an item button named "ID: <id>", and the part after
            // "ID: " is used to look the item up.
            Optional<Item> oOpt = ItemLoader.getInstance().getObjectById(itemName.split("ID: ")[1], false);
            if(oOpt.isPresent()) {ItemGUIManager.getInstance().startEditing(p, oOpt.get());}
        }
    }

    /**
     * The current folder is not stored in a field; it is read from the Path button's lore.
     */
    public String getPath(){
        ItemStack item = getByName("Path");
        return getActually(item);
    }

    /**
     * Deleting is not immediate: the clickable message only places "/ei delete <id> confirm" in
     * the player's chat box.
     */
    public void shiftLeftClicked(Player p, String name) {
        String itemName = StringConverter.decoloredString(name);
        if(itemName.contains("ID")) {
            p.closeInventory();
            String id = itemName.split("ID: ")[1];
            p.sendMessage(StringConverter.coloredString("&4[ExecutableItems] &cHey you want delete the item: &6"+id));
            TextComponent delete = new TextComponent(StringConverter.coloredString("&4&l[&c&lCLICK HERE TO DELETE&4&l]"));
            delete.setClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, "/ei delete "+id+" confirm"));
            delete.setHoverEvent ( new HoverEvent (HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(StringConverter.coloredString("&4Click here to delete this item")).create() ));
            p.spigot().sendMessage(delete);
            p.updateInventory();
        }
    }

    public void shiftRightClicked(Player p, String name) {
        String itemName = StringConverter.decoloredString(name);
        // ERROR ID buttons are skipped because their item could not be loaded, and the get() below
        // needs a loaded item.
        if(itemName.contains("ID") && !itemName.contains("ERROR ID")) {
            String id = itemName.split("ID: ")[1];

            GiveCommand gc = new GiveCommand();
            // ITEM_USAGE from GiveCommand sets the usage the given item starts with.
            gc.simpleGive(p, ItemLoader.getInstance().getObjectById(id, false).get(), GiveCommand.ITEM_USAGE);

            p.sendMessage(StringConverter.coloredString("&2&l[ExecutableItems] &aYou received &e"+id));
        }
    }

    public static int getIndex() {
        return index;
    }

    public static void setIndex(int index) {
        ShowGUI.index = index;
    }
}

/*
 * Builds a 45-slot inventory menu that lists an item's activators, 36 per page, and handles clicks
 * on it. loadItems puts one icon per activator in slots 0 to 35, with a lore summary of that
 * activator's settings. It then puts the navigation and action buttons in the bottom row. clicked
 * strips colors from the clicked name and the page title and branches on substrings of the name:
 * change page, go back to the item editor, resume a cached activator edit, add an activator, or
 * edit one. shiftLeftClicked deletes an activator, reloads the plugin and reopens page 1. The page
 * number lives in the static index, so every constructor sets it before loadItems reads it.
 */
package com.solviren.executableitems.configs.ingame.activators;

import com.solviren.executableitems.ExecutableItems;
import com.solviren.executableitems.configs.api.PlaceholderAPI;
import com.solviren.executableitems.configs.ingame.ConfigWriter;
import com.solviren.executableitems.configs.ingame.GUI_EI;
import com.solviren.executableitems.configs.ingame.items.ItemGUIManager;
import com.solviren.executableitems.items.Item;
import com.solviren.executableitems.items.ItemLoader;
import com.solviren.executableitems.items.activators.ActivatorEI;
import com.solviren.executableitems.executableitems.activators.Option;
import com.solviren.score.SCore;
import com.solviren.score.sobject.sactivator.requiredei.RequiredEI;
import com.solviren.score.utils.StringConverter;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class ActivatorsGUI extends GUI_EI{

    /**
     * Static, so one value is shared by every ActivatorsGUI; it holds the page number of whichever
     * menu was built last.
     */
    static int index;
    
    public ActivatorsGUI(Player p, Item item) {
        super("&8&lEI Editor - Activators - Page 1", 45);
        setIndex(1);
        loadItems(p, item);
    }

    public ActivatorsGUI(int index, Player p, Item item) {
        // The title ends in "Page " plus the number, and clicked reads the current page back out
        // of that text.
        super("&8&lEI Editor - Activators - Page " + index, 45);
        setIndex(index);
        loadItems(p, item);
    }
    
    /**
     * Only activators whose position in getActivatorsEI falls inside the current page window get
     * an icon.
     */
    public void loadItems(Player p, Item item) {
        List<ActivatorEI> activators = item.getActivatorsEI();
        // i is the slot of the next icon shown (0 to 35); total counts every activator seen,
        // whether shown or skipped.
        int i = 0;
        int total = 0;
        for (ActivatorEI activator : activators) {
            Option option = activator.getOption();
            // The page window is positions (index-1)*36 up to index*36 - 1; for example, page 2
            // shows positions 36 to 71, and position 10 is skipped but still counted.
            if (!((index - 1)*36 <= total && total < index*36)) {
                total++;
                continue;
            }
            total++;
            // Every icon uses the configured item's own material, so the icons differ only by name
            // and lore.
            ItemStack itemS = new ItemStack(item.getMaterial());

            List<String> desc = new ArrayList<String>();
            desc.add("");
            desc.add("&4(shift + left click to delete)");
            desc.add("&7(click to edit)");
            desc.add("&7\u2022 Name: " + activator.getName());
            desc.add("&7\u2022 Cooldown: &e" + activator.getCooldown().getCooldown());
            desc.add("&7\u2022 Option: &e" + activator.getOption());
            // Detailed entities are listed only for options in the target-entity set.
            if (Option.getOptionWithTargetEntitySt().contains(option)) {
                if (activator.getDetailedEntities().isEmpty()) desc.add("&7\u2022 Detailed entities: EMPTY");
                else {
                    desc.add("&7\u2022 Detailed entities: ");
                    for (int j = 0; j < activator.getDetailedEntities().size(); j++)
                        desc.add(" " + activator.getDetailedEntities().get(j));
                }
            }
            desc.add("&7\u2022 Usage modification: &e" + activator.getUsageModification());
            if (activator.getRequiredExecutableItems().isEmpty()) desc.add("&7\u2022 Required ExecutableItems: EMPTY");
            else {
                desc.add("&7\u2022 Required ExecutableItems: ");
                for (RequiredEI rEI : activator.getRequiredExecutableItems()) {
                    desc.add(StringConverter.coloredString(" &6\u27A4 &eID: &a" + rEI.getEI_ID() + " &eQty: &a" + rEI.getAmount()));
                    // An empty valid-usage list is shown as ALL.
                    if(rEI.getValidUsages().isEmpty()) desc.add(StringConverter.coloredString("   &eConsume?:&a " + rEI.isConsume()+" &eV_U: &aALL"));
                    else desc.add(StringConverter.coloredString("   &eConsume?: &a" + rEI.isConsume()+" &eV_U: &a"+rEI.getValidUsages().toString()));
                }
            }
            if (activator.getRequiredItems().isEmpty()) desc.add("&7\u2022 Required items: EMPTY");
            else {
                desc.add("&7\u2022 Required items: ");
                for (Material m : activator.getRequiredItems().keySet()) {
                    desc.add(" &6\u27A4 &eMat: &a" + m.toString() + " &eQty: &a" + activator.getRequiredItems().get(m));
                }
            }
            if (!activator.hasRequiredMoney()) desc.add("&7\u2022 Required money: EMPTY");
            else {
                desc.add("&7\u2022 Required money: &e" + activator.getRequiredMoney());
            }
            if (activator.getCommands().isEmpty()) desc.add("&7\u2022 Commands: EMPTY");
            else {
                desc.add("&7\u2022 Commands: ");
                for (int j = 0; j < activator.getCommands().size(); j++)
                    desc.add(" " + activator.getCommands().get(j));
            }
            // Target commands are listed only for options in the target-player set.
            if (Option.getOptionWithTargetPlayerSt().contains(option)) {
                if (activator.getTargetCommands().isEmpty()) desc.add("&7\u2022 Target commands: EMPTY");
                else {
                    desc.add("&7\u2022 Target commands: ");
                    for (int j = 0; j < activator.getTargetCommands().size(); j++)
                        desc.add(" " + activator.getTargetCommands().get(j));
                }
            }
            if (Option.getOptionWithTargetEntitySt().contains(option)) {
                if (activator.getEntityCommands().isEmpty()) desc.add("&7\u2022 Entity commands: EMPTY");
                else {
                    desc.add("&7\u2022 Entity commands: ");
                    for (int j = 0; j < activator.getEntityCommands().size(); j++)
                        desc.add(" " + activator.getEntityCommands().get(j));
                }
            }

            // Lore lines longer than 40 characters become their first 39 characters plus "...",
            // counted on the raw text including color codes; a 50-character line becomes 42
            // characters.
            String[] descArray = new String[desc.size()];
            for (int j = 0; j < desc.size(); j++) {
                if (desc.get(j).length() > 40) descArray[j] = desc.get(j).substring(0, 39) + "...";
                else descArray[j] = desc.get(j);
            }
            // The name carries "✦ ID: " plus the activator id, which clicked and shiftLeftClicked
            // split on to find the activator.
            createItem(itemS, 1, i, "&2&l\u2726 ID: &a" + activator.getId(), true, false, descArray);
            i++;
        }

        // Next page appears only when activators remain after this page; with 40 activators, page
        // 1 shows it (36 < 40) and page 2 does not (72 ≥ 40).
        if (total > 36 && index * 36 < total) {
            createItem(NEXT_PAGE_MAT, 1, 44, "&5&l\u25b6 &dNext page ", false, false, new String[]{});// next page;
        }
        if (index > 1) {
            createItem(PREVIOUS_PAGE_MAT, 1, 37, "&dPrevious page &5&l\u25c0", false, false, new String[]{});
        }

        // is1v12Less picks an older material where stained glass panes are unavailable; the label
        // stays the same, so clicked still matches it.
        if(!SCore.is1v12Less()) createItem(Material.RED_STAINED_GLASS_PANE, 1, 36, "&4&l\u25b6 &cBack to item config", false, false, new String[]{});
        else {
            createItem(Material.REDSTONE_BLOCK, 1, 36, "&4&l\u25b6 &cBack to item config", false, false, new String[]{});
        }
        if(!SCore.is1v12Less()) createItem(Material.LIME_STAINED_GLASS_PANE, 1, 40, "&2&l\u271a &aNew Activator", false, false, new String[]{});
        else {
            createItem(Material.EMERALD, 1, 40, "&2&l\u271a &aNew Activator", false, false, new String[]{});
        }
        createItem(Material.BOOK, 1, 42, "&2&l\u271a &aITEM ID:", false, false, new String[]{"", "&7actually: &e" + item.getIdentification()});

        // The resume button appears only when the player has an activator editor cached, which the
        // Return branch in clicked depends on.
        if (ActivatorGUIManager.getInstance().getCache().containsKey(p)) {
            if(!SCore.is1v12Less()) createItem(Material.BLUE_STAINED_GLASS_PANE, 1, 39, "&3&l\u2726 &bReturn to your last edit", false, false, new String[]{"", "&7&oClick here to continue", "&7&oyour last edit"});
            else {
                createItem(Material.ANVIL, 1, 39, "&3&l\u2726 &bReturn to your last edit", false, false, new String[]{"", "&7&oClick here to continue", "&7&oyour last edit"});
            }
        }
    }

    /**
     * Branches are tested in this order with contains on the uncolored name, so the first matching
     * text wins.
     */
    public void clicked(Player p, String itemName, String currentPage, Item item) {
        currentPage = StringConverter.decoloredString(currentPage);
        itemName = StringConverter.decoloredString(itemName);

        if (itemName.contains("Next page")) {
            //next page
            p.closeInventory();
            // The page number after "Page " in the title is parsed and increased by one; the new
            // menu sets the static index itself.
            new ActivatorsGUI(Integer.valueOf(currentPage.split("Page ")[1]) + 1, p, item).openGUISync(p);
        } else if (itemName.contains("Previous page")) {
            //previous page
            p.closeInventory();
            new ActivatorsGUI(Integer.valueOf(currentPage.split("Page ")[1]) - 1, p, item).openGUISync(p);
        } else if (itemName.contains("Back")) {
            p.closeInventory();
            ItemGUIManager.getInstance().startEditing(p, item);
        } else if (itemName.contains("Return")) {
            p.closeInventory();
            ActivatorGUIManager.getInstance().getCache().get(p).openGUISync(p);
        }
        else if (itemName.contains("New Activator")) {
            // With at least one activator already present and isLotOfWork true, adding is refused
            // with a chat message and the menu stays open.
            if(item.getActivators().size() >= 1 && PlaceholderAPI.isLotOfWork()){
                p.sendMessage(StringConverter.coloredString("&4&l[ExecutableItems] &cREQUIRE PREMIUM: to add more than one activator you need the premium version"));
            } else{
                p.closeInventory();
                ActivatorGUIManager.getInstance().startEditing(p, item);
            }
        } else if (itemName.contains("\u2726 ID: ")) {
            ActivatorEI activator = null;
            for (ActivatorEI act : item.getActivatorsEI()) {
                // The id is the text after "✦ ID: "; if several activators share it, the loop
                // keeps the last match.
                if (act.getId().equals(StringConverter.decoloredString(itemName).split("\u2726 ID: ")[1])) {
                    activator = act;
                }
            }
            if (activator != null) ActivatorGUIManager.getInstance().startEditing(p, activator, item);
            else {
                // If no activator matches, the player is told so and the editor for a new
                // activator opens instead.
                p.sendMessage(StringConverter.coloredString("&4&l[ExecutableItems] &cCan't load this activator, pls contact the developper on discord if you see this message"));
                ActivatorGUIManager.getInstance().startEditing(p, item);
            }
        }
    }

    /**
     * Deletes the activator whose id follows "ID: " in the clicked name, then rebuilds the menu
     * from fresh data.
     */
    public void shiftLeftClicked(Player p, String itemName, Item item) {
        String name = StringConverter.decoloredString(itemName);
        p.closeInventory();

        ConfigWriter.deleteActivator(item, StringConverter.decoloredString(name).split("ID: ")[1]);
        // The reload makes the deletion take effect; the Item object passed in predates it.
        ExecutableItems.getPluginSt().onReload(false);
        // The item is fetched again by id after the reload, so the reopened page 1 lists the
        // remaining activators.
        new ActivatorsGUI(1, p, ItemLoader.getInstance().getObjectById(item.getIdentification(), false).get()).openGUISync(p);
    }

    public static int getIndex() {
        return index;
    }

    public static void setIndex(int index) {
        ActivatorsGUI.index = index;
    }
}

/*
 * Shows an activator's variable modifications as a paged list, 36 per page, in a 45-slot inventory
 * with navigation and actions in the bottom row. The page number lives in the static index field,
 * which each constructor sets before loadItems reads it. It also appears in the window title,
 * which clicked parses to change pages. Each entry is named "✦ ID: " plus its variable id, and
 * clicked and shiftLeftClicked split that text off to find the modification to edit or delete.
 */
package com.solviren.executableitems.configs.ingame.activators.variablesModification;

import com.solviren.executableitems.configs.ingame.ConfigWriter;
import com.solviren.executableitems.configs.ingame.GUI_EI;
import com.solviren.executableitems.configs.ingame.activators.ActivatorGUIManager;
import com.solviren.executableitems.items.Item;
import com.solviren.executableitems.items.ItemLoader;
import com.solviren.executableitems.items.activators.ActivatorEI;
import com.solviren.executableitems.items.variables.VariableUpdate;
import com.solviren.score.SCore;
import com.solviren.score.utils.StringConverter;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class VariablesModificationGUI extends GUI_EI {

    /**
     * Static, so all instances share it and it holds the page of whichever list was built last.
     */
    static int index;

    public VariablesModificationGUI(Player p, Item item, ActivatorEI activator) {
        super("&8&lEI Editor - Variables Modification - Page 1", 5 * 9);
        setIndex(1);
        this.loadItems(p, item, activator);
    }

    public VariablesModificationGUI(int index, Player p, Item item, ActivatorEI activator) {
        super("&8&lEI Editor - Variables Modification - Page " + index, 5 * 9);
        setIndex(index);
        this.loadItems(p, item, activator);
    }

    public void loadItems(Player p, Item item, ActivatorEI activator) {

        List<VariableUpdate> variables = activator.getVariablesUpdates();


        int i = 0;
        int total = 0;
        for (VariableUpdate variable : variables) {
            // The entry at position total appears on page index when (index-1)*36 <= total <
            // index*36. For example, page 2 shows positions 36 to 71 in slots 0 to 35, with slots
            // counted by i.
            if ((index - 1) * 36 <= total && total < index * 36) {
                ItemStack itemS = new ItemStack(item.getMaterial());
                List<String> desc = new ArrayList<String>();

                desc.add("");
                desc.add("&4(shift + left click to delete)");
                desc.add("&7(click to edit)");
                desc.add("&7• Variable ID: &e" + variable.getConfig().getId());
                desc.add("&7• Modification type: &e" + variable.getType());
                desc.add("&7• Modification: &e" + variable.getModification());

                String[] descArray = new String[desc.size()];
                // Lines longer than 40 characters, colour codes included, are cut to their first
                // 39 characters plus "...".
                for (int j = 0; j < desc.size(); j++) {
                    if (desc.get(j).length() > 40)
                        descArray[j] = desc.get(j).substring(0, 39) + "...";
                    else
                        descArray[j] = desc.get(j);
                }


                // clicked and shiftLeftClicked split on this name format to recover the variable
                // id.
                this.createItem(itemS, 1, i, "&2&l✦ ID: &a"+variable.getConfig().getId(), true, false, descArray);
                i++;
            }
            // When the loop ends, total is the number of modifications, and it decides whether
            // Next page appears. With 40 of them, page 1 gets the button because 36 < 40; page 2
            // does not, because 72 >= 40.
            total++;
        }

        // - 1 row for the next and precedent buttons
        if (total > 36 && (index * 36) < total) this.createItem(NEXT_PAGE_MAT, 1, 44, "&5&l▶ &dNext page ", false, false, new String[]{});
        if (index > 1) this.createItem(PREVIOUS_PAGE_MAT, 1, 37, "&dPrevious page &5&l◀", false, false, new String[]{});


        // When is1v12Less holds, REDSTONE_BLOCK, EMERALD and ANVIL are used in place of the
        // stained glass panes.
        if (!SCore.is1v12Less()) this.createItem(Material.RED_STAINED_GLASS_PANE, 1, 36, "&4&l▶ &cBack to activator config", false, false, new String[]{});
        else this.createItem(Material.REDSTONE_BLOCK, 1, 36, "&4&l▶ &cBack to activator config", false, false, new String[]{});

        if (!SCore.is1v12Less()) {
            this.createItem(Material.LIME_STAINED_GLASS_PANE, 1, 40, "&2&l✚ &aNew Variable Modification",
                    false, false, new String[]{});
        } else {
            this.createItem(Material.EMERALD, 1, 40, "&2&l✚ &aNew Variable Modification", false, false, new String[]{});
        }

        this.createItem(Material.BOOK, 1, 41, "&e&l✚ ACTIVATOR ID:",
                false, false, new String[]{"", "&7actually: &e"+ activator.getId()});

        this.createItem(Material.BOOK, 1, 42, "&2&l✚ &aITEM ID:",
                false, false, new String[]{"", "&7actually: &e"+ item.getIdentification()});


        // IF P IS EDITING A VARIABLE MODIFICATION
        if (VariableModificationGUIManager.getInstance().getCache().containsKey(p)) {
            // Shown only while the player still has an editor in the single-modification cache,
            // which saving clears and Back keeps.
            if (!SCore.is1v12Less())
                this.createItem(Material.BLUE_STAINED_GLASS_PANE, 1, 39, "&3&l✦ &bReturn to your last edit",
                        false, false, new String[]{"", "&7&oClick here to continue", "&7&oyour last edit"});
            else
                this.createItem(Material.ANVIL, 1, 39, "&3&l✦ &bReturn to your last edit",
                        false, false, new String[]{"", "&7&oClick here to continue", "&7&oyour last edit"});
        }
    }

    /**
     * Page moves read the number after "Page " in the title, so titles must keep the "Page N"
     * ending.
     */
    public void clicked(Player p, String itemName, String currentPage, Item item, ActivatorEI activator) {
        currentPage = StringConverter.decoloredString(currentPage);
        itemName = StringConverter.decoloredString(itemName);

        if (itemName.contains("Next page")) {
            p.closeInventory();
            new VariablesModificationGUI(Integer.valueOf(currentPage.split("Page ")[1]) + 1, p, item, activator).openGUISync(p);
        } else if (itemName.contains("Previous page")) {
            p.closeInventory();
            new VariablesModificationGUI(Integer.valueOf(currentPage.split("Page ")[1]) - 1, p, item, activator).openGUISync(p);
        } else if (itemName.contains("Return")) {
            p.closeInventory();
            VariableModificationGUIManager.getInstance().getCache().get(p).openGUISync(p);
        } else if (itemName.contains("Back")) {
            // Reloads the item by id and hands its activator to the activator editor.
            String itemID = item.getId();
            String actID = activator.getID();

            p.closeInventory();
            Item infoItem = ItemLoader.getInstance().getObjectById(itemID, false).get();

            ActivatorGUIManager.getInstance().startEditing(p, infoItem.getActivatorEI(actID), infoItem);

        } else if (itemName.contains("New Variable Modification")) {
            p.closeInventory();
            VariableModificationGUIManager.getInstance().startEditing(p, item, activator);
        } else {

            // Any other click is treated as an entry: the id after "✦ ID: " is compared with each
            // modification, and the last match wins. If nothing matches, the player gets a message
            // and a new-modification editor opens instead.
            VariableUpdate var = null;
            for(VariableUpdate act : activator.getVariablesUpdates()){

                if(act.getConfig().getId().equals(StringConverter.decoloredString(itemName).split("✦ ID: ")[1])) var = act;
            }
            if(var != null) VariableModificationGUIManager.getInstance().startEditing(p, var, item, activator);
            else{
                p.sendMessage(StringConverter.coloredString("&4&l[ExecutableItems] &cCan't load this variable modification, pls contact the developper on discord if you see this message"));
                VariableModificationGUIManager.getInstance().startEditing(p, item, activator);
            }
        }
    }

    /**
     * Deletes the modification whose id follows "ID: " in the clicked name, then reloads the item
     * and reopens page 1 with the updated activator.
     */
    public void shiftLeftClicked(Player p, String itemName, Item item, ActivatorEI activator) {

        String name = StringConverter.decoloredString(itemName);
        p.closeInventory();
        ConfigWriter.deleteVariablesModification(item, activator, StringConverter.decoloredString(name).split("ID: ")[1]);

        Item updateItem = ItemLoader.getInstance().getObjectById(item.getIdentification(), false).get();
        ActivatorEI activatorEI = updateItem.getActivatorEI(activator.getID());

        new VariablesModificationGUI(1, p, updateItem, activatorEI).openGUISync(p);
    }

    public static int getIndex() {
        return index;
    }

    public static void setIndex(int index) {
        VariablesModificationGUI.index = index;
    }
}

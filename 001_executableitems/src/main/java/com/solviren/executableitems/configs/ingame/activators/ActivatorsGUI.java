/*
 * Builds a 45-slot editor page that lists an item's activators, 36 per page, each as an icon whose
 * lore summarizes its settings, with navigation and action buttons in the bottom row. Each
 * constructor stores the page number in the shared static index before loadItems fills the slots,
 * because loadItems reads that field to pick which activators to show. The page number is also
 * written into the title, and clicked parses it back from there to open the neighbouring page.
 * clicked routes each click by the decolored display name of the clicked icon, and
 * shiftLeftClicked deletes an activator, reloads the plugin and reopens page 1.
 */
package com.solviren.executableitems.configs.ingame.activators;

import com.solviren.executableitems.ExecutableItems;
import com.solviren.executableitems.configs.ConfigMain;
import com.solviren.executableitems.configs.SolvirenDev;
import com.solviren.executableitems.configs.ingame.ConfigWriter;
import com.solviren.executableitems.configs.ingame.GUI;
import com.solviren.executableitems.configs.ingame.attributes.AttributeGUI;
import com.solviren.executableitems.configs.ingame.attributes.AttributeGUIManager;
import com.solviren.executableitems.configs.ingame.items.ItemGUIManager;
import com.solviren.executableitems.items.Activator;
import com.solviren.executableitems.items.Item;
import com.solviren.executableitems.items.Option;
import com.solviren.executableitems.items.RequiredEI;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class ActivatorsGUI extends GUI {

    /**
     * Static, so one value is shared by every ActivatorsGUI instance; the most recently
     * constructed page sets it, and loadItems uses it as the current 1-based page.
     */
    static int index;

    public ActivatorsGUI(Player p, Item item) {
        super("&8&lEI Editor - Activators - Page 1", 45);
        setIndex(1);
        loadItems(p, item);
    }

    public ActivatorsGUI(int index, Player p, Item item) {
        super("&8&lEI Editor - Activators - Page " + index, 45);
        setIndex(index);
        loadItems(p, item);
    }

    @Override
    public void loadItems(Player p, Item item) {
        List<Activator> activators = item.getActivators();
        int i = 0;
        int total = 0;
        for (Activator activator : activators) {
            // Only activators whose position falls in this page's window are drawn; page 2 takes
            // positions 36 through 71. i counts placed icons, so they fill slots 0 to 35, while
            // total counts every activator.
            if ((index - 1) * 36 <= total && total < index * 36) {

                ItemStack itemS = new ItemStack(item.getMaterial());
                List<String> desc = new ArrayList<>();
                desc.add("");
                desc.add("&4(shift + left click to delete)");
                desc.add("&7(click to edit)");
                desc.add("&7• Name: " + activator.getName());
                desc.add("&7• Cooldown: &e" + activator.getCooldown());

                desc.add("&7• Option: &e" + activator.getOption());
                // Which lore sections appear depends on the activator's option; detailed entities
                // are listed only for kill and entity-targeting options.
                if (activator.getOption() == Option.KILL || activator.getOption() == Option.ENTITY_CLICK ||
                        activator.getOption() == Option.ENTITY_PROJECTILE) {
                    if (activator.getDetailedEntities().isEmpty()) {
                        desc.add("&7• Detailed entities: EMPTY");
                    } else {
                        desc.add("&7• Detailed entities: ");
                        for (int j = 0; j < activator.getDetailedEntities().size(); j++) {
                            desc.add(" " + activator.getDetailedEntities().get(j));
                        }
                    }
                }

                desc.add("&7• Usage modification: &e" + activator.getUsageModification());

                // Required ExecutableItems, required items and required money are listed only for
                // the three click options.
                if (activator.getOption() == Option.RIGHT_CLICK || activator.getOption() == Option.LEFT_CLICK ||
                        activator.getOption() == Option.ALL_CLICK) {
                    if (activator.getRequiredExecutableItems().isEmpty()) {
                        desc.add("&7• Required ExecutableItems: EMPTY");
                    } else {
                        desc.add("&7• Required ExecutableItems: ");
                        for (RequiredEI rEI : activator.getRequiredExecutableItems()) {
                            desc.add(sc.coloredString(" &6➤ &eID: &a" + rEI.getEI_ID() + " &eQty: &a" + rEI.getAmount()));
                            // An empty valid-usages list is shown as ALL.
                            if(rEI.getValidUsages().isEmpty()) desc.add(sc.coloredString("   &eConsume?:&a "+ rEI.isConsume() +" &eV_U: &aALL"));
                            else desc.add(sc.coloredString("   &eConsume?: &a" + rEI.isConsume() +" &eV_U: &a"+rEI.getValidUsages().toString()));
                        }
                    }
                    if (activator.getRequiredItems().isEmpty()) {
                        desc.add("&7• Required items: EMPTY");
                    } else {
                        desc.add("&7• Required items: ");
                        for (Material m : activator.getRequiredItems().keySet()) {
                            desc.add(" &6➤ &eMat: &a" + m.toString() + " &eQty: &a" + activator.getRequiredItems().get(m));
                        }
                    }
                    // hasRequiredMoney decides between EMPTY and the amount.
                    if (!activator.hasRequiredMoney() ) {
                        desc.add("&7• Required money: EMPTY");
                    } else {
                        desc.add("&7• Required money: &e" + activator.getRequiredMoney());
                    }
                }

                if (activator.getCommands().isEmpty()) {
                    desc.add("&7• Commands: EMPTY");
                } else {
                    desc.add("&7• Commands: ");
                    for (int j = 0; j < activator.getCommands().size(); j++) {
                        desc.add(" " + activator.getCommands().get(j));
                    }
                }

                // Target commands apply only to player-targeting options, and the entity commands
                // below apply only to entity click or projectile options.
                if (activator.getOption() == Option.PLAYER_CLICK || activator.getOption() == Option.PLAYER_PROJECTILE) {
                    if (activator.getTargetCommands().isEmpty()) {
                        desc.add("&7• Target commands: EMPTY");
                    } else {
                        desc.add("&7• Target commands: ");
                        for (int j = 0; j < activator.getTargetCommands().size(); j++) {
                            desc.add(" " + activator.getTargetCommands().get(j));
                        }
                    }
                }

                if (activator.getOption() == Option.ENTITY_CLICK || activator.getOption() == Option.ENTITY_PROJECTILE) {
                    if (activator.getMonsterCommands().isEmpty()) {
                        desc.add("&7• Entity commands: EMPTY");
                    } else {
                        desc.add("&7• Entity commands: ");
                        for (int j = 0; j < activator.getMonsterCommands().size(); j++) {
                            desc.add(" " + activator.getMonsterCommands().get(j));
                        }
                    }
                }

                // Any lore line longer than 40 characters, color codes included, is cut to its
                // first 39 characters plus "...", so a 50-character line becomes 42 characters
                // long.
                String[] descArray = new String[desc.size()];
                for (int j = 0; j < desc.size(); j++) {
                    if (desc.get(j).length() > 40)
                        descArray[j] = desc.get(j).substring(0, 39) + "...";
                    else
                        descArray[j] = desc.get(j);
                }
                // The display name carries the activator id after "✦ ID: ", which clicked and
                // shiftLeftClicked parse to find the activator again.
                createItem(itemS, 1, i, "&2&l✦ ID: &a" + activator.getId(), true, false, descArray);
                i++;
            }
            total++;
        }

        // Next page appears only when activators remain beyond this page; with 40 activators, page
        // 1 shows it because 36 < 40, and page 2 does not because 72 is not below 40.
        if (total > 36 && index * 36 < total) {
            // NEXT PAGE
            if (!Bukkit.getServer().getVersion().contains("1.12")) {
                createItem(Material.PURPLE_STAINED_GLASS_PANE, 1, 44, "&5&l▶ &dNext page ", false, false);
            } else {
                createItem(Material.ARROW, 1, 44, "&5&l▶ &dNext page ", false, false);
            }
        }
        if (index > 1) {
            if (!Bukkit.getServer().getVersion().contains("1.12")) {
                createItem(Material.PURPLE_STAINED_GLASS_PANE, 1, 37, "&dPrevious page &5&l◀", false, false);
            } else {
                createItem(Material.ARROW, 1, 37, "&dPrevious page &5&l◀", false, false);
            }
        }
        // The bottom row uses slots 36 (back), 37 (previous), 39 (return), 40 (new), 42 (item id)
        // and 44 (next), none of which overlap the activator slots 0 to 35.
        if (!Bukkit.getServer().getVersion().contains("1.12")) {
            createItem(Material.RED_STAINED_GLASS_PANE, 1, 36, "&4&l▶ &cBack to item config", false, false);
        } else {
            createItem(Material.REDSTONE_BLOCK, 1, 36, "&4&l▶ &cBack to item config", false, false);
        }
        if (!Bukkit.getServer().getVersion().contains("1.12")) {
            createItem(Material.LIME_STAINED_GLASS_PANE, 1, 40, "&2&l✚ &aNew Activator", false, false);
        } else {
            createItem(Material.EMERALD, 1, 40, "&2&l✚ &aNew Activator", false, false);
        }
        createItem(Material.BOOK, 1, 42, "&2&l✚ &aITEM ID:", false, false, "", "&7actually: &e" + item.getIdentification());

        // The return button is offered only when the attribute GUI manager holds a cached editor
        // for this player, which the Return branch of clicked casts and reopens.
        if (AttributeGUIManager.getInstance().getCache().containsKey(p)) {
            if (!Bukkit.getServer().getVersion().contains("1.12")) {
                createItem(Material.BLUE_STAINED_GLASS_PANE, 1, 39, "&3&l✦ &bReturn to your last edit", false, false, ""
                        , "&7&oClick here to continue", "&7&oyour last edit");
            } else {
                createItem(Material.ANVIL, 1, 39, "&3&l✦ &bReturn to your last edit", false, false, ""
                        , "&7&oClick here to continue", "&7&oyour last edit");
            }
        }
    }

    @Override
    public void clicked(Player p, String itemName, String currentPage, Item item) {
        // Both strings lose their color codes first, so the contains and split tests below match
        // plain text.
        currentPage = sc.decoloredString(currentPage);
        itemName = sc.decoloredString(itemName);
        // Branches are tested in order and the first whose text the clicked name contains wins, so
        // the fixed button labels are checked before activator icons.
        if (itemName.contains("Next page")) {
            p.closeInventory();
            // The current page number is read from the title text after "Page "; for "EI Editor -
            // Activators - Page 3" this opens page 4.
            new ActivatorsGUI(Integer.valueOf(currentPage.split("Page ")[1]) + 1, p, item).openGUISync(p);
        } else if (itemName.contains("Previous page")) {
            p.closeInventory();
            new ActivatorsGUI(Integer.valueOf(currentPage.split("Page ")[1]) - 1, p, item).openGUISync(p);
        } else if (itemName.contains("Back")) {
            p.closeInventory();
            ItemGUIManager.getInstance().startEditing(p, item);
        } else if (itemName.contains("Return")) {
            p.closeInventory();
            ((AttributeGUI) AttributeGUIManager.getInstance().getCache().get(p)).openGUISync(p);
        } else if (itemName.contains("New Activator")) {
            // Adding a second or later activator is refused with a message when
            // SolvirenDev.isLotOfWork() returns true; otherwise the inventory closes and editing
            // starts on a new activator.
            if(item.getActivators().size() >=1 && SolvirenDev.isLotOfWork()){
                p.sendMessage(sc.coloredString("&4&l[ExecutableItems] &cREQUIRE PREMIUM: to add more than one activator you need the premium version"));
            }else{
                p.closeInventory();
                ActivatorGUIManager.getInstance().startEditing(p, item);
            }
        } else if (itemName.contains("✦ ID: ")) {
            // Scans every activator without stopping, so if two share the clicked id the last one
            // is edited.
            Activator activator = null;
            for (Activator act : item.getActivators()) {
                if (act.getId().equals(sc.decoloredString(itemName).split("✦ ID: ")[1])) {
                    activator = act;
                }
            }
            if (activator != null) {
                ActivatorGUIManager.getInstance().startEditing(p, activator, item);
            } else {
                // When no activator matches the id, the player gets a message and is sent to the
                // new-activator editor instead.
                p.sendMessage(sc.coloredString("&4&l[ExecutableItems] &cCan't load this activator, pls contact the developper on discord if you see this message"));
                ActivatorGUIManager.getInstance().startEditing(p, item);
            }
        }
    }

    @Override
    public void shiftLeftClicked(Player p, String itemName, Item item) {
        itemName = sc.decoloredString(itemName);
        // Only activator icons can be deleted; shift-left clicks on buttons are ignored.
        if (!itemName.contains("✦ ID: ")) return;
        p.closeInventory();
        // The id is the text after the first "ID: " in the decolored name.
        ConfigWriter.deleteActivator(item, sc.decoloredString(itemName).split("ID: ")[1]);
        // Reloading after the config write means the reopened page is built from the updated
        // configuration.
        ExecutableItems.getPlugin().onReload(false);
        // The item is looked up again by its identification after the reload instead of reusing
        // the passed object, and the page resets to 1.
        new ActivatorsGUI(1, p, ConfigMain.getInstance().getItemByID(item.getIdentification(), false)).openGUISync(p);
    }

    /**
     * Returns the shared page number last set by any instance.
     */
    public static int getIndex() {
        return index;
    }

    public static void setIndex(int index) {
        ActivatorsGUI.index = index;
    }
}

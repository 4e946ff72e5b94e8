/*
 * Builds a paged 45-slot inventory that lists an item's activators and sends clicks in it to the
 * matching editors. loadItems fills slots 0–35 with up to 36 activator summaries for the page held
 * in the static index field, then puts navigation and action buttons in the bottom row. clicked
 * dispatches on the decolored button name, and shiftLeftClicked deletes an activator and redraws
 * the first page. The page number lives in a static field shared by every instance, so each
 * constructor must set it before loadItems reads it. When the server version string contains
 * "1.12", older materials replace the glass panes.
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
     * Current 1-based page; being static, the most recently constructed ActivatorsGUI decides the
     * page range for all instances.
     */
    static int index;

    public ActivatorsGUI(Player p, Item item) {
        super("&8&lEI Editor - Activators - Page 1", 45);
        setIndex(1);
        this.loadItems(p, item);
    }

    /**
     * The title shows the page number; setIndex runs before loadItems because loadItems computes
     * which activators to show from the static index.
     */
    public ActivatorsGUI(int page, Player p, Item item) {
        super("&8&lEI Editor - Activators - Page " + page, 45);
        setIndex(page);
        this.loadItems(p, item);
    }

    @Override
    public void loadItems(Player p, Item item) {
        List<Activator> activators = item.getActivators();

        // index2 counts every activator seen, so after the loop it equals the total; i counts only
        // the ones placed and doubles as the slot, 0 to 35.
        int index2 = 0;
        int i = 0;

        // For page 2 the accepted range is 36 to 71, so the 37th activator is drawn in slot 0.
        for (Activator activator : activators) {
            // Only the activators of the current page (36 per page) are shown
            if (((ActivatorsGUI.index - 1) * 36) <= index2 && index2 < ActivatorsGUI.index * 36) {
                // Each entry's icon reuses the edited item's own material.
                ItemStack barrier = new ItemStack(item.getMaterial());


                List<String> lore = new ArrayList<String>();
                lore.add("");
                lore.add("&4(shift + left click to delete)");
                lore.add("&7(click to edit)");
                lore.add("&7• Name: " + activator.getName());
                lore.add("&7• Cooldown: &e" + activator.getCooldown());
                lore.add("&7• Option: &e" + activator.getOption());
                // Detailed entities are listed only for options that involve an entity: KILL,
                // ENTITY_CLICK and ENTITY_PROJECTILE.
                if (activator.getOption() == Option.KILL || activator.getOption() == Option.ENTITY_CLICK || activator.getOption() == Option.ENTITY_PROJECTILE) {
                    if (activator.getDetailedEntities().isEmpty()) {
                        lore.add("&7• Detailed entities: EMPTY");
                    } else {
                        lore.add("&7• Detailed entities: ");
                        for (int x = 0; x < activator.getDetailedEntities().size(); x++) {
                            lore.add(" " + activator.getDetailedEntities().get(x));
                        }
                    }
                }
                lore.add("&7• Usage modification: &e" + activator.getUsageModification());

                // Required ExecutableItems, required items and required money are shown only for
                // RIGHT_CLICK, LEFT_CLICK and ALL_CLICK.
                if (activator.getOption() == Option.RIGHT_CLICK || activator.getOption() == Option.LEFT_CLICK || activator.getOption() == Option.ALL_CLICK) {
                    if (activator.getRequiredExecutableItems().isEmpty()) {
                        lore.add("&7• Required ExecutableItems: EMPTY");
                    } else {
                        lore.add("&7• Required ExecutableItems: ");
                        for (RequiredEI requiredEi : activator.getRequiredExecutableItems()) {
                            lore.add(sc.coloredString(" &6➤ &eID: &a" + requiredEi.getEI_ID() + " &eQty: &a" + requiredEi.getAmount()));
                            // An empty valid-usages list is displayed as ALL.
                            if (requiredEi.getValidUsages().isEmpty()) {
                                lore.add(sc.coloredString("   &eConsume?:&a " + requiredEi.isConsume() + " &eV_U: &aALL"));
                            } else {
                                lore.add(sc.coloredString("   &eConsume?: &a" + requiredEi.isConsume() + " &eV_U: &a" + requiredEi.getValidUsages().toString()));
                            }
                        }
                    }

                    if (activator.getRequiredItems().isEmpty()) {
                        lore.add("&7• Required items: EMPTY");
                    } else {
                        lore.add("&7• Required items: ");
                        for (Material mat : activator.getRequiredItems().keySet()) {
                            lore.add(" &6➤ &eMat: &a" + mat.toString() + " &eQty: &a" + activator.getRequiredItems().get(mat));
                        }
                    }

                    if (!activator.hasRequiredMoney()) {
                        lore.add("&7• Required money: EMPTY");
                    } else {
                        lore.add("&7• Required money: &e" + activator.getRequiredMoney());
                    }
                }

                if (activator.getCommands().isEmpty()) {
                    lore.add("&7• Commands: EMPTY");
                } else {
                    lore.add("&7• Commands: ");
                    for (int x = 0; x < activator.getCommands().size(); x++) {
                        lore.add(" " + activator.getCommands().get(x));

                    }
                }

                // Target commands appear only for PLAYER_CLICK and PLAYER_PROJECTILE.
                if (activator.getOption() == Option.PLAYER_CLICK || activator.getOption() == Option.PLAYER_PROJECTILE) {
                    if (activator.getTargetCommands().isEmpty()) {
                        lore.add("&7• Target commands: EMPTY");
                    } else {
                        lore.add("&7• Target commands: ");
                        for (int x = 0; x < activator.getTargetCommands().size(); x++) {
                            lore.add(" " + activator.getTargetCommands().get(x));
                        }
                    }
                }
                // Entity commands, taken from getMonsterCommands, appear only for ENTITY_CLICK and
                // ENTITY_PROJECTILE.
                if (activator.getOption() == Option.ENTITY_CLICK || activator.getOption() == Option.ENTITY_PROJECTILE) {
                    if (activator.getMonsterCommands().isEmpty()) {
                        lore.add("&7• Entity commands: EMPTY");
                    } else {
                        lore.add("&7• Entity commands: ");
                        for (int x = 0; x < activator.getMonsterCommands().size(); x++) {
                            lore.add(" " + activator.getMonsterCommands().get(x));
                        }
                    }
                }

                String[] strs = new String[lore.size()];
                for (int y = 0; y < lore.size(); y++) {
                    // Lines over 40 characters, color codes included, keep their first 39
                    // characters plus "..."; a 50-character line becomes 42 characters.
                    if (lore.get(y).length() > 40) {
                        strs[y] = lore.get(y).substring(0, 39) + "...";
                    } else {
                        strs[y] = lore.get(y);
                    }
                }

                createItem(barrier, 1, i, "&2&l✦ ID: &a" + activator.getId(), true, false, strs);
                i++;
            }
            index2++;
        }

        // Next page appears only when there are more activators than this page reaches: with 80
        // activators, page 2 ends at 72 < 80, so the button shows; on page 3, 108 ≥ 80, so it
        // doesn't.
        if (index2 > 36) {
            if (ActivatorsGUI.index * 36 < index2) {
                if (!Bukkit.getServer().getVersion().contains("1.12")) {
                    createItem(Material.PURPLE_STAINED_GLASS_PANE, 1, 44, "&5&l▶ &dNext page ", false, false);
                } else {
                    createItem(Material.ARROW, 1, 44, "&5&l▶ &dNext page ", false, false);
                }
            }
        }

        // Previous page sits in slot 37 and appears on any page after the first.
        if (ActivatorsGUI.index > 1) {
            if (!Bukkit.getServer().getVersion().contains("1.12")) {
                createItem(Material.PURPLE_STAINED_GLASS_PANE, 1, 37, "&dPrevious page &5&l◀", false, false);
            } else {
                createItem(Material.ARROW, 1, 37, "&dPrevious page &5&l◀", false, false);
            }
        }

        // The back button is always placed, in slot 36.
        if (!Bukkit.getServer().getVersion().contains("1.12")) {
            createItem(Material.RED_STAINED_GLASS_PANE, 1, 36, "&4&l▶ &cBack to item config", false, false);
        } else {
            createItem(Material.REDSTONE_BLOCK, 1, 36, "&4&l▶ &cBack to item config", false, false);
        }

        if (!Bukkit.getServer().getVersion().contains("1.12")) {
            // New Activator goes in slot 40.
            createItem(Material.LIME_STAINED_GLASS_PANE, 1, 40, "&2&l✚ &aNew Activator", false, false);
        } else {
            createItem(Material.EMERALD, 1, 40, "&2&l✚ &aNew Activator", false, false);
        }

        // Slot 42 shows the item's identification for reference only; clicked has no branch for
        // its name.
        createItem(Material.BOOK, 1, 42, "&2&l✚ &aITEM ID:", false, false, "", "&7actually: &e" + item.getIdentification());

        // The return button appears only when AttributeGUIManager's cache holds an entry for this
        // player.
        if (AttributeGUIManager.getInstance().getCache().containsKey(p)) {
            if (!Bukkit.getServer().getVersion().contains("1.12")) {
                createItem(Material.BLUE_STAINED_GLASS_PANE, 1, 39, "&3&l✦ &bReturn to your last edit", false, false, "", "&7&oClick here to continue", "&7&oyour last edit");
            } else {
                createItem(Material.ANVIL, 1, 39, "&3&l✦ &bReturn to your last edit", false, false, "", "&7&oClick here to continue", "&7&oyour last edit");
            }
        }
    }

    @Override
    public void clicked(Player p, String name, String lore, Item item) {
        // Both strings are decolored so the substring checks below compare plain text.
        lore = sc.decoloredString(lore);
        name = sc.decoloredString(name);

        // Branches are tried in this order, so the first substring found in the name decides the
        // action.
        if (name.contains("Next page")) {
            p.closeInventory();
            // The target page is the number after "Page " in the lore string, plus one.
            new ActivatorsGUI(Integer.valueOf(lore.split("Page ")[1]) + 1, p, item).openGUISync(p);
        } else if (name.contains("Previous page")) {
            p.closeInventory();
            // The same parse, minus one.
            new ActivatorsGUI(Integer.valueOf(lore.split("Page ")[1]) - 1, p, item).openGUISync(p);

        } else if (name.contains("Back")) {
            p.closeInventory();
            // The player goes back to the item editor for the same item.
            ItemGUIManager.getInstance().startEditing(p, item);
        } else if (name.contains("Return")) {
            // The player's cached entry is cast to AttributeGUI and reopened.
            p.closeInventory();
            
            ((AttributeGUI) AttributeGUIManager.getInstance().getCache().get(p)).openGUISync(p);
            
        } else if (name.contains("New Activator")) {

            // While SolvirenDev.isLotOfWork() is true, an item with one activator already cannot get
            // another.
            if ((item.getActivators().size() >= 1) && SolvirenDev.isLotOfWork()) {
                // The editor stays open, and only a message is sent.
                p.sendMessage(sc.coloredString("&4&l[ExecutableItems] &cREQUIRE PREMIUM: to add more than one activator you need the premium version"));

            } else {
                p.closeInventory();
                // This overload starts editing a new activator for the item.
                ActivatorGUIManager.getInstance().startEditing(p, item);
            }
        } else if (name.contains("✦ ID: ")) {
            // A click on an activator entry is matched by the text after "✦ ID: ".
            // The loop does not stop at a match, so the last activator with that ID wins.
            Activator workingActivator = null;

            for (Activator activator : item.getActivators()) {
                // The name is decolored again before splitting; the ID is everything after the
                // first "✦ ID: ".
                if (activator.getId().equals(sc.decoloredString(name).split("✦ ID: ")[1])) {
                    workingActivator = activator;
                }
            }
            if (workingActivator != null) {
                ActivatorGUIManager.getInstance().startEditing(p, workingActivator, item);
            } else {
                p.sendMessage(sc.coloredString("&4&l[ExecutableItems] &cCan't load this activator, pls contact the developper on discord if you see this message"));
                // When no activator matches, the player is sent to the new-activator editor
                // instead.
                ActivatorGUIManager.getInstance().startEditing(p, item);
            }
        }
    }

    @Override
    public void shiftLeftClicked(Player p, String name, Item item) {
        name = sc.decoloredString(name);
        // Only activator entries contain "ID: "; shift-clicks on any other button are ignored
        // without closing the inventory.
        if (!name.contains("ID: ")) {
            return;
        }
        p.closeInventory();
        // The text after "ID: " is passed as the activator ID to delete.
        ConfigWriter.deleteActivator(item, sc.decoloredString(name).split("ID: ")[1]);
        // The plugin reloads after the write, and the item is then fetched again by its
        // identification, so the redrawn page shows the item as loaded after the reload.
        ExecutableItems.getPlugin().onReload(false);
        // After a deletion the list always reopens on page 1.
        new ActivatorsGUI(1, p, ConfigMain.getInstance().getItemByID(item.getIdentification(), false)).openGUISync(p);
    }

    public static int getIndex() {
        return index;
    }

    public static void setIndex(int index) {
        ActivatorsGUI.index = index;
    }

}

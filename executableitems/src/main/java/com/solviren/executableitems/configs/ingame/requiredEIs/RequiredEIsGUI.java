/*
 * Builds a 27-slot inventory that lists the required executable items of one activator. Each
 * requirement's ID is looked up in the main configuration, and the matching item is shown as
 * formed for the viewing player, or as a barrier when no item has that ID. Only the first 18
 * requirements get a slot. Slot 18 holds the back button, and slots 24 and 25 show the item and
 * activator IDs. A paper marker fills slot 0 when there is nothing to list.
 */
package com.solviren.executableitems.configs.ingame.requiredEIs;

import com.solviren.executableitems.configs.ConfigMain;
import com.solviren.executableitems.configs.ingame.GUI;
import com.solviren.executableitems.items.Activator;
import com.solviren.executableitems.items.Item;
import com.solviren.executableitems.items.RequiredEI;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * The executable items an activator requires: each one shown as the required item itself (made
 * for the player), with its amount, whether it is consumed and the valid usages.
 */
public class RequiredEIsGUI extends GUI {

    public RequiredEIsGUI(Player p, Item item, Activator activator) {
        super("&8&lEI Editor - Required ExecutableItems", 27);

        int slot = 0;
        for (RequiredEI requiredEI : activator.getRequiredExecutableItems()) {
            // The first two rows hold the required items, the last one the controls.
            if (slot >= 18) break;
            // The stack size is clamped to 1–64, so an amount of 0 shows as 1 and 100 shows as 64,
            // while the lore below still prints the configured amount.
            int amount = Math.max(1, Math.min(64, requiredEI.getAmount()));

            Item required = ConfigMain.getInstance().getItemByID(requiredEI.getEI_ID(), false);
            ItemStack icon;
            // A null lookup means no loaded item has this ID; the entry then falls back to a
            // barrier and its lore adds "(not found)".
            if (required != null) icon = required.formItem(amount, p, required.getUse());
            else icon = new ItemStack(Material.BARRIER);

            // An empty collection of usages is displayed as ALL; otherwise the collection is
            // printed through its toString.
            String validUsages = requiredEI.getValidUsages().isEmpty() ? "ALL" : requiredEI.getValidUsages().toString();
            createItem(icon, amount, slot, "&2&l\u2726 ID: &a" + requiredEI.getId(), false, true,
                    "",
                    "&7\u2022 ExecutableItem: &e" + requiredEI.getEI_ID() + (required == null ? " &c(not found)" : ""),
                    "&7\u2022 Amount: &e" + requiredEI.getAmount(),
                    "&7\u2022 Consume: &e" + requiredEI.isConsume(),
                    "&7\u2022 Valid usages: &e" + validUsages);
            slot++;
        }

        // The slot counter is still 0 only when the activator has no required items at all.
        if (slot == 0) {
            createItem(Material.PAPER, 1, 0, "&e&lRequired ExecutableItems", false, false, "", "&cEMPTY");
        }

        createItem(Material.RED_STAINED_GLASS_PANE, 1, 18, "&4&l\u25B6 &cBack to activator", false, false);

        createItem(Material.BOOK, 1, 24, "&2&l\u271A &aITEM ID:", false, false, "", "&7actually: &e" + item.getIdentification());
        createItem(Material.BOOK, 1, 25, "&2&l\u271A &aACTIVATOR ID:", false, false, "", "&7actually: &e" + activator.getId());
    }
}

package com.solviren.executableitems.commands;

import com.solviren.executableitems.items.Item;

import java.util.HashMap;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * The older version's give: one executable item into the player's inventory, dropped at his feet
 * when the inventory is full.
 */
public class GiveCommand {

    // Usage value that stands for "the item's own usage"
    public static final int ITEM_USAGE = -147;

    public void simpleGive(Player p, Item item, int usage) {
        // One item is formed. ITEM_USAGE selects the item's own usage, and any other value is used
        // as given.
        ItemStack itemS = item.formItem(1, p, usage == ITEM_USAGE ? item.getUse() : usage);
        HashMap<Integer, ItemStack> notAdded = p.getInventory().addItem(itemS);
        // addItem returns what did not fit, and each leftover stack is dropped at the player's
        // feet.
        for (ItemStack rest : notAdded.values()) {
            p.getWorld().dropItem(p.getLocation(), rest);
        }
    }
}

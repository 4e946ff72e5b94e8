// Stand-in for the maker's library SCore, older version (com.solviren.score.sobject.sactivator.requiredei.RequiredEIManager): only what ExecutableItems calls.
package com.solviren.score.sobject.sactivator.requiredei;

import com.solviren.score.sobject.sactivator.SActivator;
import com.solviren.score.utils.strings.StringConverter;
import org.bukkit.NamespacedKey;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

public class RequiredEIManager {

    /**
     * Counts, for each required item, the stacks of the player's inventory whose stored EI-ID is
     * the required id (and whose stored usage is one of the valid usages, when some are listed).
     * When one is short, the message (or a list of what is missing) goes to the player.
     */
    public static boolean verifyRequiredExecutableItems(SActivator a, Player p, String msg) {
        StringBuilder missing = new StringBuilder();
        for (RequiredEI rEI : a.getRequiredExecutableItems()) {
            int found = 0;
            for (ItemStack is : p.getInventory().getContents()) {
                if (matches(rEI, is)) found += is.getAmount();
            }
            if (found < rEI.getAmount()) {
                if (missing.length() > 0) missing.append("&7, ");
                missing.append("&6").append(rEI.getEI_ID()).append(" &7x&e").append(rEI.getAmount() - found);
            }
        }
        if (missing.length() == 0) return true;
        if (msg != null && !msg.isEmpty()) p.sendMessage(StringConverter.coloredString(msg));
        else p.sendMessage(StringConverter.coloredString("&cYou need the items: " + missing));
        return false;
    }

    public static void takeExecutableItems(SActivator a, Player p) {
        Inventory inv = p.getInventory();
        for (RequiredEI rEI : a.getRequiredExecutableItems()) {
            if (!rEI.isConsume()) continue;
            int toTake = rEI.getAmount();
            ItemStack[] contents = inv.getContents();
            for (int i = 0; i < contents.length && toTake > 0; i++) {
                ItemStack is = contents[i];
                if (!matches(rEI, is)) continue;
                int taken = Math.min(toTake, is.getAmount());
                is.setAmount(is.getAmount() - taken);
                inv.setItem(i, is.getAmount() <= 0 ? null : is);
                toTake -= taken;
            }
        }
    }

    private static boolean matches(RequiredEI rEI, ItemStack is) {
        if (is == null || is.isEmpty()) return false;
        ItemMeta meta = is.getItemMeta();
        if (meta == null) return false;
        PersistentDataContainer container = meta.getPersistentDataContainer();
        String id = null;
        Integer usage = null;
        for (NamespacedKey key : container.getKeys()) {
            if (key.getKey().equals("ei-id")) id = container.get(key, PersistentDataType.STRING);
            else if (key.getKey().equals("ei-usage")) usage = container.get(key, PersistentDataType.INTEGER);
        }
        if (id == null || !id.equals(rEI.getEI_ID())) return false;
        return rEI.getValidUsages().isEmpty() || usage == null || rEI.getValidUsages().contains(usage);
    }
}

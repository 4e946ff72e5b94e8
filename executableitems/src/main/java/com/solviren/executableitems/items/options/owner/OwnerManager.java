/*
 * Writes or clears an item's owner in two places: the lore, rebuilt from the item's configured
 * lore with %player% replaced, and the "EI-OWNER" string in persistent data that OwnerReader
 * parses. Both methods return false on 1.12 and 1.13 servers, for stacks the ItemManager does not
 * resolve to an executable item, and for stacks without meta. True means the changed meta was set
 * back on the stack.
 */
package com.solviren.executableitems.items.options.owner;

import com.solviren.executableitems.ExecutableItems;
import com.solviren.executableitems.configs.Message;
import com.solviren.executableitems.items.Item;
import com.solviren.executableitems.items.ItemManager;
import com.solviren.score.SCore;
import com.solviren.score.configs.messages.MessageMain;
import com.solviren.score.utils.StringConverter;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.NamespacedKey;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;

public class OwnerManager {
    public static boolean deleteOwner(ItemStack item) {
        if (SCore.is1v12() || SCore.is1v13()) return false;

        Item infoItem;
        if ((infoItem = ItemManager.getInstance().getExecutableItem(item)) == null) return false;
        ItemMeta iM;
        if (item.hasItemMeta()) {
            iM = item.getItemMeta();
            // Starts from the configured lore, not the stack's current lore, so any other lore
            // edits on the stack are replaced.
            List<String> updateLore = new ArrayList<>(infoItem.getLore());
            for (int i = 0; i < updateLore.size(); i++) {
                String s = updateLore.get(i);

                s = s.replaceAll("%player%", MessageMain.getInstance().getMessage(ExecutableItems.plugin, Message.NO_OWNER));
                s = StringConverter.coloredString(s);

                updateLore.set(i, s);
            }
            iM.setLore(updateLore);

            NamespacedKey key = new NamespacedKey(ExecutableItems.getPluginSt(), "EI-OWNER");
            // "NO OWNER" does not parse as a UUID, so OwnerReader reports no owner and setOwner
            // can assign one again.
            iM.getPersistentDataContainer().set(key, PersistentDataType.STRING, "NO OWNER");

            item.setItemMeta(iM);
            return true;
        }
        return false;
    }

    public static boolean setOwner(ItemStack item, Player p) {
        if (SCore.is1v12() || SCore.is1v13()) return false;

        Item infoItem;
        if ((infoItem = ItemManager.getInstance().getExecutableItem(item)) == null) return false;
        ItemMeta iM;
        // Owners are recorded only for items configured to store item infos or to be usable only
        // by their owner.
        if (item.hasItemMeta() && (infoItem.isStoreItemInfos() || infoItem.isCanBeUsedOnlyByTheOwner())) {
            iM = item.getItemMeta();

            // Never overwrites an existing owner; deleteOwner must run first to reassign the item.
            if (OwnerReader.readItemOwner(iM).isPresent()) return false;

            List<String> updateLore = new ArrayList<>(infoItem.getLore());
            for (int i = 0; i < updateLore.size(); i++) {
                String s = updateLore.get(i);

                s = s.replaceAll("%player%", p.getName());
                s = StringConverter.coloredString(s);

                updateLore.set(i, s);
            }
            iM.setLore(updateLore);

            NamespacedKey key = new NamespacedKey(ExecutableItems.getPluginSt(), "EI-OWNER");
            // Stored as the UUID's string form, which OwnerReader.readItemOwner turns back into a
            // UUID.
            iM.getPersistentDataContainer().set(key, PersistentDataType.STRING, p.getUniqueId() + "");

            item.setItemMeta(iM);
            return true;
        }
        return false;
    }
}

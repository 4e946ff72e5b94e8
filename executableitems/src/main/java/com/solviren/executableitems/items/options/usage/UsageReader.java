/*
 * Reports how many uses an executable item stack has left. The count comes from the persistent
 * "EI-USAGE" integer when the item hides its usage line, and otherwise from the text after the USE
 * message on the last lore line. A configured use of 0 reads as 1 whenever no count is found, and
 * a configured -1 is returned as is.
 */
package com.solviren.executableitems.items.options.usage;

import com.solviren.executableitems.ExecutableItems;
import com.solviren.executableitems.configs.Message;
import com.solviren.executableitems.items.Item;
import com.solviren.executableitems.items.hiders.HiderEnum;
import com.solviren.score.SCore;
import com.solviren.score.configs.messages.MessageMain;

import java.util.List;
import java.util.Optional;
import java.util.regex.Pattern;

import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;

public class UsageReader {

    public static Optional<Integer> readUsage(Item item, ItemStack itemStack) {

        // Without a stack or meta, the configured use count is returned directly, with 0 turned
        // into 1.
        if (itemStack == null || !itemStack.hasItemMeta()) {
            if(item.getUse() == 0) return Optional.ofNullable(1);
            else return Optional.ofNullable(item.getUse());
        }
        ItemMeta meta = itemStack.getItemMeta();

        if (item.getUse() == -1) {
            return Optional.ofNullable(-1);
        }

        if(!SCore.is1v12() && !SCore.is1v13() && item.getHiders().is(HiderEnum.HIDE_USAGE)) {
            NamespacedKey key = new NamespacedKey(ExecutableItems.plugin, "EI-USAGE");
            // Falls through to the lore when the hidden count was never stored.
            if(meta.getPersistentDataContainer().get(key, PersistentDataType.INTEGER) != null){
                int usage = meta.getPersistentDataContainer().get(key, PersistentDataType.INTEGER);
                return Optional.ofNullable(usage);
            }
        }

        List<String> lore = meta.getLore();
        int loreSize;

        if (lore == null || (loreSize = lore.size()) <= 0) {
            if(item.getUse() == 0) return Optional.ofNullable(1);
        } else {

            // Only the last lore line is checked; for example, if the USE message were "Uses: ",
            // the line "Uses: 4" splits into "" and "4", and 4 is returned.
            String usageLine = lore.get(loreSize - 1);

            String[] spliter = usageLine.split(Pattern.quote(MessageMain.getInstance().getMessage(ExecutableItems.plugin, Message.USE)));
            if (spliter.length > 1) {
                Integer usage = Integer.valueOf(spliter[1]);
                return Optional.ofNullable(usage);
            } else {
                if(item.getUse() == 0) return Optional.ofNullable(1);
            }
        }
        // Empty means no count could be read and the configured use is not 0.
        return Optional.ofNullable(null);
    }

}

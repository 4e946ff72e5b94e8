/*
 * Works out the remaining usage count of an executable item stack. It checks sources in order: the
 * item's configured usage, then integer keys stored on the stack when usage is hidden, then the
 * last lore line. A configured usage of 0 is reported as 1, and an empty Optional means no count
 * could be found.
 */
package com.solviren.executableitems.executableitems.utils;

import com.solviren.executableitems.ExecutableItems;
import com.solviren.executableitems.configs.Message;
import com.solviren.executableitems.executableitems.ExecutableItem;
import com.solviren.score.SCore;
import com.solviren.score.configs.messages.MessageMain;
import com.solviren.score.utils.DynamicMeta;
import com.solviren.score.utils.itemwriter.ItemKeyWriterReader;

import java.util.List;
import java.util.Optional;
import java.util.regex.Pattern;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class UsageReader {

    /**
     * Returns the configured value directly when the stack is null or has no meta, so a plain item
     * still reports a count.
     */
    public static Optional<Integer> readUsage(ExecutableItem item, ItemStack itemStack,  ItemKeyWriterReader itemKeyWriterReader) {
        if (itemStack != null && itemStack.hasItemMeta()) {
            ItemMeta meta = itemStack.getItemMeta();

            // A configured usage of -1 short-circuits before the stack is read, so any per-stack
            // key or lore is ignored for such items.
            if (item.getUsage().getValue().get() == -1) {
                return Optional.ofNullable(-1);
            }

            Optional<Integer> usageOpt;
            // With usage hidden there is no lore line to parse, so the count is read from stored
            // keys: the SCore "usage" key first, then the ExecutableItems "EI-USAGE" key. If
            // neither exists, lore parsing below is still attempted.
            if (item.getHiders().getHideUsage().getValue()) {

                usageOpt = itemKeyWriterReader.readInteger(SCore.plugin, itemStack, new DynamicMeta(meta), "usage");
                if(usageOpt.isPresent()) return Optional.ofNullable(usageOpt.get());

                usageOpt = itemKeyWriterReader.readInteger(ExecutableItems.plugin, itemStack, new DynamicMeta(meta), "EI-USAGE");
                if(usageOpt.isPresent()) return Optional.ofNullable(usageOpt.get());
            }

            Integer usage;
            List<String> lore = meta.getLore();
            int loreSize;
            if (lore != null && (loreSize = lore.size()) > 0) {
                // Only the final lore line is examined, so the usage line must stay last for this
                // to find it.
                String usageLine = lore.get(loreSize - 1);
                // The line is split on the configured USE message taken literally. With a message
                // P, a line "P5" splits into ["", "5"], and 5 is returned.
                String[] spliter = usageLine.split(Pattern.quote(MessageMain.getInstance().getMessage(ExecutableItems.plugin, Message.USE)));
                if (spliter.length > 1) {
                    usage = Integer.valueOf(spliter[1]);
                    return Optional.ofNullable(usage);
                } else if (item.getUsage().getValue().get() == 0) { // A usage of 0 counts as 1 usage
                    return Optional.ofNullable(1);
                }
            } else if (item.getUsage().getValue().get() == 0) { // A usage of 0 counts as 1 usage
                return Optional.ofNullable(1);
            }
            // Reached when the item has meta but no count was found and the configured usage is
            // not 0; the caller gets Optional.empty().
            return Optional.ofNullable(null);
        }
        if (item.getUsage().getValue().get() == 0) { // A usage of 0 counts as 1 usage
            return Optional.ofNullable(1);
        }
        return Optional.ofNullable(item.getUsage().getValue().get());
    }
}

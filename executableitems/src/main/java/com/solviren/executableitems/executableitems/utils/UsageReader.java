/*
 * Works out how many uses an executable item has left, using the configured usage setting and the
 * stack itself. For a stack with meta, a setting of -1 is returned unchanged. When usage is
 * hidden, the count is read from stored item data, first under the "usage" key and then under the
 * "EI-USAGE" key. Otherwise it is the number after the use marker on the last lore line. A setting
 * of 0 is reported as 1 when no count is found, and an empty Optional means no count could be
 * determined.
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
    public static Optional<Integer> readUsage(ExecutableItem item, ItemStack itemStack, ItemKeyWriterReader itemKeyWriterReader) {
        if (itemStack != null && itemStack.hasItemMeta()) {
            ItemMeta meta = itemStack.getItemMeta();

            // This check comes before any data or lore is read, so for -1 the stored count and the
            // lore are never consulted.
            if (item.getUsageFeatures().getUsage().getValue().get() == -1) return Optional.ofNullable(-1);

            // Usage stored in the item's data instead of the lore
            if (item.getHiders().getHideUsage().getValue()) {
                Optional<Integer> usageOpt = itemKeyWriterReader.readInteger(SCore.plugin, itemStack, new DynamicMeta(meta), "usage");
                if (usageOpt.isPresent()) {
                    return Optional.ofNullable(usageOpt.get());
                } else {
                    // check old method
                    usageOpt = itemKeyWriterReader.readInteger(ExecutableItems.plugin, itemStack, new DynamicMeta(meta), "EI-USAGE");
                    if (usageOpt.isPresent()) {
                        return Optional.ofNullable(usageOpt.get());
                    }
                }
            }

            List<String> lore = meta.getLore();
            int loreSize;
            if (lore != null && (loreSize = lore.size()) > 0) {
                // Get the last line of lore
                String usageLine = lore.get(loreSize - 1);
                // Pattern.quote makes the split match the configured message literally, even if it
                // contains regex characters. A last line made of the marker followed by "5" splits
                // into an empty part and "5", so the value is 5; the text after the marker must
                // parse as an integer.
                String[] spliter = usageLine.split(Pattern.quote(MessageMain.getInstance().getMessage(ExecutableItems.plugin, Message.USE)));

                // * If the usage lore exists, then return the usage number
                if (spliter.length > 1) {
                    Integer value = Integer.valueOf(spliter[1]);
                    return Optional.ofNullable(value);
                } else {
                    if (item.getUsageFeatures().getUsage().getValue().get() == 0) return Optional.ofNullable(1);
                }

            } else {
                if (item.getUsageFeatures().getUsage().getValue().get() == 0) return Optional.ofNullable(1);
            }

        } else {
            // A stack without meta carries no count, so the configured value itself is returned,
            // with 0 reported as 1.
            if (item.getUsageFeatures().getUsage().getValue().get() == 0) return Optional.ofNullable(1);
            return Optional.ofNullable(item.getUsageFeatures().getUsage().getValue().get());
        }

        // Reached when meta exists but no count was found and the setting is not 0. For example, a
        // setting of 3 with no marker on the last lore line gives an empty Optional.
        return Optional.ofNullable(null);
    }
}

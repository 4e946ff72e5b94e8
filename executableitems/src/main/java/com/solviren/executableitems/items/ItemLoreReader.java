package com.solviren.executableitems.items;

import com.solviren.executableitems.ExecutableItems;
import com.solviren.executableitems.configs.Message;
import com.solviren.score.configs.messages.MessageMain;

import java.util.List;
import java.util.Optional;

import org.bukkit.ChatColor;

/**
 * Reads what an item of the older versions writes in its lore.
 */
public class ItemLoreReader {

    /**
     * The usage written after the usage message on the last lore line, if that line holds one.
     */
    public static Optional<Integer> readUsage(List<String> lore) {
        // A null or empty lore has no usage. Only the last line is read, so a usage written on any
        // other line is not found.
        if (lore == null || lore.isEmpty()) return Optional.empty();
        String usageMsg = MessageMain.getInstance().getMessage(ExecutableItems.plugin, Message.USE);
        String lastLine = lore.get(lore.size() - 1);
        int index = lastLine.indexOf(usageMsg);
        if (index < 0) {
            // The second try strips colours from both the message and the line, so a line whose
            // colour codes differ from the current message still matches.
            usageMsg = ChatColor.stripColor(usageMsg);
            lastLine = ChatColor.stripColor(lastLine);
            index = lastLine.indexOf(usageMsg);
            if (index < 0) return Optional.empty();
        }
        // Everything after the message is parsed. For example, with a message "Usage:" and a line
        // "Usage: 12", the rest " 12" gives 12. A remainder that is empty or not a whole number
        // gives empty.
        String number = ChatColor.stripColor(lastLine.substring(index + usageMsg.length())).trim();
        try {
            return Optional.of(Integer.parseInt(number));
        } catch (NumberFormatException e) {
            return Optional.empty();
        }
    }
}

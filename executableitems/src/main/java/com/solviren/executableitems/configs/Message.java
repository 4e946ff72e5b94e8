package com.solviren.executableitems.configs;

import com.solviren.score.configs.messages.MessageInterface;

/**
 * The messages of ExecutableItems kept in its messages.yml. Each constant's name() is its key in
 * that file and the text given here is written as the default when the key is missing.
 */
public enum Message implements MessageInterface {

    // Start of the usage line of an item's lore, followed by the usage. The usage is read back by
    // splitting the line on this text, so it must stay unique in the line.
    USE("&7Usage: "),
    INVALID_OWNER("&cYou are not the owner of this item!"),
    // Shown in place of %player% in the lore of an item that has no owner.
    NO_OWNER("&cNo owner"),
    // %id% the items, %player% the players, as given to /ei refresh
    REFRESH_VALID("&aThe items &e%id% &aof &e%player% &ahave been refreshed!"),
    /**
     * Read through MessageMain.getCancelCraft, so the text shown comes from messages.yml and not
     * from this constant.
     */
    CANCEL_CRAFT("&cYou can't use this item in a craft!"),
    // %player% the player, %item% the item's id
    DISABLE_REGION("&cYou can't use &e%item% &cin this region!"),
    // %limit% the pickup limit of config.yml
    PICKUP_LIMIT_MESSAGE("&cYou can't pick up more than &e%limit% &cexecutable items!"),
    // %amount% the amount given, %item% the item's name, %id% the item's id
    RECEIVE_ITEM("&aYou received &e%amount% &f%item%&a!"),
    // %item% the item's name, %max_use_per_day_item% its limit of uses per day
    ERROR_UPD_ITEM("&cYou have used &e%item% &c%max_use_per_day_item% times today, the most allowed!"),
    // %activator% the activator's name, %max_use_per_day_activator% its limit of uses per day
    ERROR_UPD_ACTIVATOR("&cYou have used &e%activator% &c%max_use_per_day_activator% times today, the most allowed!");

    /**
     * Fixed at construction. It is only the fallback written when messages.yml lacks the key.
     */
    private final String defaultMessage;

    Message(String defaultMessage) {
        this.defaultMessage = defaultMessage;
    }

    /**
     * Returns the built-in text only. MessageMain reads the text to show from messages.yml, so the
     * two can differ.
     */
    public String getDefaultMessage() {
        return defaultMessage;
    }
}

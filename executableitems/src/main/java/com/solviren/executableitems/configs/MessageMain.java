/*
 * Gives the older code one object to ask for message texts. Three getters read the current text
 * from the core library's message store through the Message enum. The other getters return fixed
 * strings held in fields. getInstance makes the single object on first use.
 */
package com.solviren.executableitems.configs;

import com.solviren.executableitems.ExecutableItems;

/**
 * The older version's messages. Those the plug-in keeps in its messages.yml (usage line, cancel
 * craft, pickup limit) are read from there; the others have their text here.
 */
public class MessageMain {

    /**
     * Created by getInstance; null until the first call.
     */
    private static MessageMain instance;

    private final String confirmMessage = "&8&l[ExecutableItems] &7➤ Click again to confirm the use of this item";
    // %usage% the seconds left, %item% the item
    private final String timeLeft = "&4&l[ExecutableItems] &cYou must wait &6%usage% &csecond(s) before using &6%item% &cagain!";
    // %item% the item
    private final String requirePermission = "&4&l[ExecutableItems] &cYou don't have the permission to use &6%item%&c!";
    // %level% the required level
    private final String requiredLevel = "&4&l[ExecutableItems] &cYou need the level &6%level% &cto use this item!";
    /**
     * Pieces of the required-items message. The quantity and separator pieces end in &6, so
     * whatever follows them shows in gold.
     */
    private final String requiredItemsFirstPart = "&4&l[ExecutableItems] &cYou need: &6";
    private final String requiredItemsQuantity = " &cx&6";
    private final String requiredItemsSeparator = "&c, &6";
    private final String requiredEIFirstPart = "&4&l[ExecutableItems] &cYou need the items: ";
    private final String requiredEIQuantity = " &cx&6";
    /**
     * Unlike requiredItemsSeparator, this separator sets no colour after the comma.
     */
    private final String requiredEISeparator = "&c, ";
    private final String waitProjectile = "&4&l[ExecutableItems] &cWait until your projectile has landed before launching another one!";

    public static MessageMain getInstance() {
        if (instance == null) instance = new MessageMain();
        return instance;
    }

    /**
     * The core class is named in full because its simple name is the same as this class's.
     */
    private final String getMessage(Message message) {
        return com.solviren.score.configs.messages.MessageMain.getInstance().getMessage(ExecutableItems.plugin, message);
    }

    /**
     * The store's text is returned as is, with no prefix added, while the fixed messages carry
     * their own [ExecutableItems] tag.
     */
    public String getUse() {
        return getMessage(Message.USE);
    }

    public String getCancelCraft() {
        return getMessage(Message.CANCEL_CRAFT);
    }

    public String getPickupLimitMessage() {
        return getMessage(Message.PICKUP_LIMIT_MESSAGE);
    }

    public String getConfirmMessage() {
        return confirmMessage;
    }

    public String getTimeLeft() {
        return timeLeft;
    }

    public String getRequirePermission() {
        return requirePermission;
    }

    public String getRequiredLevel() {
        return requiredLevel;
    }

    public String getRequiredItemsFirstPart() {
        return requiredItemsFirstPart;
    }

    public String getRequiredItemsQuantity() {
        return requiredItemsQuantity;
    }

    public String getRequiredItemsSeparator() {
        return requiredItemsSeparator;
    }

    public String getRequiredEIFirstPart() {
        return requiredEIFirstPart;
    }

    public String getRequiredEIQuantity() {
        return requiredEIQuantity;
    }

    public String getRequiredEISeparator() {
        return requiredEISeparator;
    }

    public String getWaitProjectile() {
        return waitProjectile;
    }
}

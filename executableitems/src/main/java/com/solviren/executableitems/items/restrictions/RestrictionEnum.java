/*
 * Maps each restriction flag to the key under which Restrictions writes it at the root of an
 * item's config; getConfigKey is the enum's one accessor. A key edited here moves the flag to a
 * new config entry.
 */
package com.solviren.executableitems.items.restrictions;

/**
 * The restrictions of an item, each with its key in the item's config (the keys ItemLoader reads
 * where it reads them).
 */
public enum RestrictionEnum {

    CANCEL_ACTION_ENCHANT_IN_ANVIL("cancel-action-enchant-in-anvil"),
    CANCEL_ACTION_RENAME_IN_ANVIL("cancel-action-rename-in-anvil"),
    CANCEL_ALL_CRAFT("cancel-all-craft"),
    CANCEL_ANVIL("cancel-anvil"),
    CANCEL_BEACON("cancel-beacon"),
    CANCEL_BREWING("cancel-brewing"),
    CANCEL_CARTOGRAPHY("cancel-cartography"),
    CANCEL_COMPOSTER("cancel-composter"),
    CANCEL_CONSUMPTION("cancel-consumption"),
    /**
     * Key names do not always follow the constant name: CANCEL_CRAFT is stored as
     * cancel-item-craft, while CANCEL_ALL_CRAFT keeps cancel-all-craft.
     */
    CANCEL_CRAFT("cancel-item-craft"),
    CANCEL_DEPOSIT_IN_CHEST("cancel-deposit-in-chest"),
    CANCEL_DEPOSIT_IN_FURNACE("cancel-deposit-in-furnace"),
    CANCEL_DISPENSER("cancel-dispenser"),
    CANCEL_DROP("cancel-item-drop"),
    CANCEL_DROPPER("cancel-dropper"),
    CANCEL_ENCHANT("cancel-enchant"),
    CANCEL_EVENT_IF_NOT_OWNER("cancel-event-if-not-owner"),
    CANCEL_EVENT_IF_NOT_PERM("cancel-event-if-not-perm"),
    CANCEL_GRIND_STONE("cancel-grind-stone"),
    CANCEL_HOPPER("cancel-hopper"),
    CANCEL_ITEM_BURN("cancel-item-burn"),
    CANCEL_ITEM_FRAME("cancel-item-frame"),
    CANCEL_LECTERN("cancel-lectern"),
    CANCEL_LOOM("cancel-loom"),
    CANCEL_MERCHANT("cancel-merchant"),
    CANCEL_PLACE("cancel-item-place"),
    CANCEL_SMITHING_TABLE("cancel-smithing-table"),
    CANCEL_STONE_CUTTER("cancel-stone-cutter"),
    CANCEL_TOOL_INTERACTIONS("cancel-tool-interactions"),
    /**
     * LOCKED_INVENTORY is stored as locked-in-inventory.
     */
    LOCKED_INVENTORY("locked-in-inventory");

    private final String configKey;

    RestrictionEnum(String configKey) {
        this.configKey = configKey;
    }

    public String getConfigKey() {
        return configKey;
    }
}

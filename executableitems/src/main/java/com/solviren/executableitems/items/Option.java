package com.solviren.executableitems.items;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The events an activator of an item of the older versions listens to.
 */
public enum Option {

    RIGHT_CLICK,
    LEFT_CLICK,
    ALL_CLICK,
    PLAYER_CLICK,
    ENTITY_CLICK,
    PLAYER_PROJECTILE,
    ENTITY_PROJECTILE,
    CONSUME,
    DEATH,
    KILL,
    MINE,
    EQUIP,
    EQUIP_LOOP,
    IN_INVENTORY_LOOP,
    INVENTORY_CLICK,
    PLAYER_CONNECTION,
    PLAYER_RECEIVE_HIT_BY_ENTITY,
    PLAYER_RECEIVE_HIT_BY_PLAYER;

    /**
     * Unmodifiable, so callers of getPremiumOption cannot change the list.
     */
    private static final List<Option> PREMIUM_OPTION = Collections.unmodifiableList(Arrays.asList(
            ENTITY_CLICK, ENTITY_PROJECTILE, KILL, MINE, EQUIP, EQUIP_LOOP, IN_INVENTORY_LOOP));

    public Option getNext() {
        Option[] options = values();
        // Wraps around, so the last constant gives RIGHT_CLICK. Adding or reordering constants
        // changes this cycle.
        return options[(ordinal() + 1) % options.length];
    }

    public static List<Option> getPremiumOption() {
        return PREMIUM_OPTION;
    }

    /**
     * Reads an option from its name or from the short names of the files ("right", "left", "all")
     * and the click actions ("RIGHT_CLICK_AIR", "LEFT_CLICK_BLOCK" ...). Null when none matches.
     */
    public static Option getOption(String s) {
        if (s == null) return null;
        // Trimmed and upper-cased first, so " right " gives RIGHT_CLICK. The air and block
        // variants of a click map to the same option.
        String name = s.trim().toUpperCase();
        switch (name) {
            case "RIGHT":
            case "RIGHT_CLICK_AIR":
            case "RIGHT_CLICK_BLOCK":
                return RIGHT_CLICK;
            case "LEFT":
            case "LEFT_CLICK_AIR":
            case "LEFT_CLICK_BLOCK":
                return LEFT_CLICK;
            case "ALL":
                return ALL_CLICK;
            // Only an alias. ENTITY_CLICK is also found by its own name below.
            case "MOB_CLICK":
                return ENTITY_CLICK;
            default:
                for (Option option : values()) {
                    if (option.name().equals(name)) return option;
                }
                return null;
        }
    }

    public static boolean isValidOption(String s) {
        return getOption(s) != null;
    }
}

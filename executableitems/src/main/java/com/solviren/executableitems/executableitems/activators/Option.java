package com.solviren.executableitems.executableitems.activators;

import com.solviren.score.sobject.sactivator.SOption;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The events an activator of an executable item can listen to. The name of a constant is the value
 * of the "option" key of an activator in the item's file. The static lists tell which settings of
 * an activator apply to an option; each is built once and cannot be changed.
 */
public enum Option implements SOption {

    //============ ITEM EVENT ============//
    EI_ENTER_IN_THE_PLAYER_INVENTORY,
    /**
     * Constant names are the values read from item files and matched by getOption, so renaming one
     * makes getOption return null for files that still use the old name.
     */
    EI_LEAVE_THE_PLAYER_INVENTORY,
    EI_CLICK_ON_ANOTHER_INVENTORY_ITEM,
    EI_CLICKED_BY_ANOTHER_INVENTORY_ITEM,

    //============ PLAYER EVENT ============//
    PLAYER_ALL_CLICK,
    PLAYER_LEFT_CLICK,
    PLAYER_RIGHT_CLICK,
    PLAYER_BED_ENTER,
    PLAYER_BED_LEAVE,
    PLAYER_BEFORE_DEATH,
    PLAYER_BLOCK_BREAK,
    PLAYER_BLOCK_HIT_OF_ENTITY,
    PLAYER_BLOCK_HIT_OF_PLAYER,
    PLAYER_BLOCK_PLACE,
    PLAYER_BREAK_SHIELD_OF_PLAYER,
    PLAYER_BRUSH_BLOCK,
    PLAYER_BUCKET_ENTITY,
    PLAYER_CHANGE_WORLD,
    PLAYER_CLICK_ON_ENTITY,
    PLAYER_CLICK_ON_PLAYER,
    PLAYER_CONNECTION,
    PLAYER_CONSUME,
    PLAYER_CONSUME_THE_EI,
    PLAYER_CUSTOM_LAUNCH,
    PLAYER_DEATH,
    PLAYER_DESELECT_THE_EI,
    PLAYER_DISABLE_FLY,
    PLAYER_DISABLE_GLIDE,
    PLAYER_DISABLE_SNEAK,
    PLAYER_DISABLE_SPRINT,
    PLAYER_DISABLE_SWIM,
    PLAYER_DISCONNECT,
    PLAYER_DISMOUNT,
    PLAYER_DROP_ITEM,
    PLAYER_DROP_THE_EI,
    PLAYER_EDIT_BOOK,
    PLAYER_EI_BREAK,
    PLAYER_EMPTY_BUCKET,
    PLAYER_ENABLE_FLY,
    PLAYER_ENABLE_GLIDE,
    PLAYER_ENABLE_SNEAK,
    PLAYER_ENABLE_SPRINT,
    PLAYER_ENABLE_SWIM,
    PLAYER_ENTER_IN_THEIR_LAND,
    PLAYER_EQUIP_THE_EI,
    PLAYER_EXPERIENCE_CHANGE,
    PLAYER_FERTILIZE_BLOCK,
    PLAYER_FILL_BUCKET,
    PLAYER_FISH_BLOCK,
    PLAYER_FISH_ENTITY,
    PLAYER_FISH_FISH,
    PLAYER_FISH_NOTHING,
    PLAYER_FISH_PLAYER,
    PLAYER_FISH_XIAOMOMI_FISH,
    PLAYER_HARVEST_BLOCK,
    PLAYER_HIT_ENTITY,
    PLAYER_HIT_PLAYER,
    PLAYER_HIT_SHIELD_OF_PLAYER,
    PLAYER_INPUT,
    PLAYER_ITEM_BREAK,
    PLAYER_JUMP,
    PLAYER_KICK,
    PLAYER_KILL_ENTITY,
    PLAYER_KILL_PLAYER,
    PLAYER_LAUNCH_PROJECTILE,
    PLAYER_LEAVE_THEIR_LAND,
    PLAYER_MEND_THE_EI,
    PLAYER_OPEN_INVENTORY,
    PLAYER_PICKUP_THE_EI,
    PLAYER_PORTAL,
    PLAYER_RECEIVE_EFFECT,
    PLAYER_RECEIVE_HIT_BY_ENTITY,
    PLAYER_RECEIVE_HIT_BY_PLAYER,
    PLAYER_RECEIVE_HIT_GLOBAL,
    PLAYER_REGAIN_HEALTH,
    PLAYER_RESPAWN,
    PLAYER_RIPTIDE,
    PLAYER_SELECT_THE_EI,
    PLAYER_SHEAR_ENTITY,
    PLAYER_SHIELD_BREAK_BY_PLAYER,
    PLAYER_SPAWN_CHANGE,
    PLAYER_SWAPHAND_THE_EI,
    PLAYER_TARGETED_BY_AN_ENTITY,
    PLAYER_TRAMPLE_CROP,
    PLAYER_UNEQUIP_THE_EI,
    PLAYER_WALK,
    PLAYER_WRITE_COMMAND,
    /**
     * Grouped with the player events but not prefixed PLAYER_. It is the only option with a
     * detailed click.
     */
    INVENTORY_CLICK,

    //============ PROJECTILE EVENT ============//
    PROJECTILE_ENTER_IN_LIQUID,
    PROJECTILE_HIT_BLOCK,
    PROJECTILE_HIT_ENTITY,
    PROJECTILE_HIT_PLAYER,

    //============ LOOP ============//
    // Runs on a timer for the items held in the activator's slots (delay in its loop settings).
    LOOP;

    /**
     * The left, right and all click options: their activators choose whether the click must aim at
     * the air or at a block.
     */
    private static final List<Option> OPTION_WITH_ONLY_TYPE_CLICK = Collections.unmodifiableList(Arrays.asList(
            PLAYER_ALL_CLICK, PLAYER_LEFT_CLICK, PLAYER_RIGHT_CLICK));

    /**
     * The options whose event carries the kind of click (left, right, shift...).
     */
    private static final List<Option> OPTION_WITH_DETAILED_CLICK = Collections.unmodifiableList(Arrays.asList(
            INVENTORY_CLICK));

    /**
     * The options whose event carries the key the player pressed.
     */
    private static final List<Option> OPTION_WITH_DETAILED_INPUT = Collections.unmodifiableList(Arrays.asList(
            PLAYER_INPUT));

    /**
     * The options whose event carries a damage cause.
     */
    private static final List<Option> OPTION_WITH_DETAILED_DAMAGE_CAUSES = Collections.unmodifiableList(Arrays.asList(
            PLAYER_BEFORE_DEATH, PLAYER_DEATH, PLAYER_BLOCK_HIT_OF_ENTITY, PLAYER_BLOCK_HIT_OF_PLAYER,
            PLAYER_BREAK_SHIELD_OF_PLAYER, PLAYER_SHIELD_BREAK_BY_PLAYER, PLAYER_HIT_SHIELD_OF_PLAYER,
            PLAYER_HIT_ENTITY, PLAYER_HIT_PLAYER, PLAYER_RECEIVE_HIT_BY_ENTITY, PLAYER_RECEIVE_HIT_BY_PLAYER,
            PLAYER_RECEIVE_HIT_GLOBAL));

    /**
     * The options whose event carries the command the player typed.
     */
    private static final List<Option> OPTION_WITH_COMMAND = Collections.unmodifiableList(Arrays.asList(
            PLAYER_WRITE_COMMAND));

    /**
     * The options whose event carries the potion effect received.
     */
    private static final List<Option> OPTION_WITH_DETAILED_EFFECTS = Collections.unmodifiableList(Arrays.asList(
            PLAYER_RECEIVE_EFFECT));

    /**
     * The options whose event can drop items or experience that an activator may remove.
     */
    private static final List<Option> OPTION_WITH_DROPS = Collections.unmodifiableList(Arrays.asList(
            PLAYER_BLOCK_BREAK, PLAYER_FISH_FISH, PLAYER_KILL_ENTITY, PLAYER_KILL_PLAYER, PLAYER_DEATH));

    /**
     * The options whose event has another item as target (the item clicked with or on, consumed,
     * dropped or broken).
     */
    private static final List<Option> OPTION_WITH_TARGET_ITEM = Collections.unmodifiableList(Arrays.asList(
            EI_CLICK_ON_ANOTHER_INVENTORY_ITEM, EI_CLICKED_BY_ANOTHER_INVENTORY_ITEM, PLAYER_CONSUME, PLAYER_DROP_ITEM,
            PLAYER_ITEM_BREAK));

    /**
     * The options whose event has a block as target.
     */
    private static final List<Option> OPTION_WITH_TARGET_BLOCK = Collections.unmodifiableList(Arrays.asList(
            PLAYER_ALL_CLICK, PLAYER_LEFT_CLICK, PLAYER_RIGHT_CLICK, PLAYER_BED_ENTER, PLAYER_BED_LEAVE,
            PLAYER_BLOCK_BREAK, PLAYER_BLOCK_PLACE, PLAYER_BRUSH_BLOCK, PLAYER_FERTILIZE_BLOCK, PLAYER_FISH_BLOCK, PLAYER_HARVEST_BLOCK,
            PLAYER_TRAMPLE_CROP, PLAYER_FILL_BUCKET, PLAYER_EMPTY_BUCKET, PROJECTILE_HIT_BLOCK,
            PROJECTILE_ENTER_IN_LIQUID));

    /**
     * The options whose event has an entity other than a player as target.
     */
    private static final List<Option> OPTION_WITH_TARGET_ENTITY = Collections.unmodifiableList(Arrays.asList(
            PLAYER_CLICK_ON_ENTITY, PLAYER_HIT_ENTITY, PLAYER_KILL_ENTITY, PLAYER_RECEIVE_HIT_BY_ENTITY,
            PLAYER_FISH_ENTITY, PLAYER_FISH_FISH, PLAYER_BLOCK_HIT_OF_ENTITY, PLAYER_TARGETED_BY_AN_ENTITY,
            PLAYER_SHEAR_ENTITY, PLAYER_BUCKET_ENTITY, PLAYER_DISMOUNT, PLAYER_DROP_ITEM, PLAYER_DROP_THE_EI,
            PLAYER_LAUNCH_PROJECTILE, PLAYER_CUSTOM_LAUNCH, PROJECTILE_HIT_ENTITY));

    /**
     * The options whose event has another player as target.
     */
    private static final List<Option> OPTION_WITH_TARGET_PLAYER = Collections.unmodifiableList(Arrays.asList(
            PLAYER_CLICK_ON_PLAYER, PLAYER_DEATH, PLAYER_HIT_PLAYER, PLAYER_KILL_PLAYER, PLAYER_RECEIVE_HIT_BY_PLAYER,
            PLAYER_FISH_PLAYER, PLAYER_BLOCK_HIT_OF_PLAYER, PLAYER_HIT_SHIELD_OF_PLAYER,
            PLAYER_BREAK_SHIELD_OF_PLAYER, PLAYER_SHIELD_BREAK_BY_PLAYER, PROJECTILE_HIT_PLAYER));

    /**
     * The options that follow a projectile launched with the item: their activators may require
     * that the projectile came from the same executable item.
     */
    private static final List<Option> OPTION_RESULT_OF_PROJECTILE = Collections.unmodifiableList(Arrays.asList(
            PROJECTILE_HIT_BLOCK, PROJECTILE_HIT_ENTITY, PROJECTILE_HIT_PLAYER, PROJECTILE_ENTER_IN_LIQUID));

    /**
     * The options whose event names the stack concerned and its slot, so the activator has no
     * slots to choose.
     */
    private static final List<Option> OPTION_WITHOUT_DETAILED_SLOTS = Collections.unmodifiableList(Arrays.asList(
            EI_ENTER_IN_THE_PLAYER_INVENTORY, EI_LEAVE_THE_PLAYER_INVENTORY, EI_CLICK_ON_ANOTHER_INVENTORY_ITEM,
            EI_CLICKED_BY_ANOTHER_INVENTORY_ITEM, PLAYER_CONSUME_THE_EI, PLAYER_DROP_THE_EI, PLAYER_EI_BREAK,
            PLAYER_MEND_THE_EI, PLAYER_PICKUP_THE_EI, PLAYER_SELECT_THE_EI, PLAYER_DESELECT_THE_EI,
            PLAYER_SWAPHAND_THE_EI, PLAYER_EQUIP_THE_EI, PLAYER_UNEQUIP_THE_EI, PROJECTILE_HIT_BLOCK,
            PROJECTILE_HIT_ENTITY, PROJECTILE_HIT_PLAYER, PROJECTILE_ENTER_IN_LIQUID));

    /**
     * The options whose activator launches the item's own projectile or follows it.
     */
    private static final List<Option> OPTION_WITH_CUSTOM_PROJECTILE = Collections.unmodifiableList(Arrays.asList(
            PLAYER_LAUNCH_PROJECTILE, PROJECTILE_HIT_BLOCK, PROJECTILE_HIT_ENTITY, PROJECTILE_HIT_PLAYER,
            PROJECTILE_ENTER_IN_LIQUID));

    /**
     * The options the free version of the older item files refuses.
     */
    private static final List<Option> PREMIUM_OPTION = Collections.unmodifiableList(Arrays.asList(
            PLAYER_CLICK_ON_ENTITY, PLAYER_KILL_ENTITY, PROJECTILE_HIT_ENTITY, PLAYER_BLOCK_BREAK, LOOP));

    @Override
    public boolean isLoopOption() {
        // Only LOOP runs on a timer. Every event option returns false here.
        return this == LOOP;
    }

    /**
     * Custom triggers are SCore's own option; no option of ExecutableItems is one.
     */
    @Override
    public boolean isCustomTriggerOption() {
        return false;
    }

    /**
     * Every getter returns the same shared list, which cannot be changed: add or remove on it
     * throws UnsupportedOperationException. The lists overlap. PLAYER_DEATH is in the drops,
     * damage cause and target player lists, and PLAYER_DROP_ITEM is both a target item and a
     * target entity option.
     */
    public static List<Option> getOptionWithOnlyTypeClick() {
        return OPTION_WITH_ONLY_TYPE_CLICK;
    }

    public static List<Option> getOptionWithDetailedClick() {
        return OPTION_WITH_DETAILED_CLICK;
    }

    public static List<Option> getOptionWithDetailedInput() {
        return OPTION_WITH_DETAILED_INPUT;
    }

    public static List<Option> getOptionWithDetailedDamageCauses() {
        return OPTION_WITH_DETAILED_DAMAGE_CAUSES;
    }

    public static List<Option> getOptionWithCommand() {
        return OPTION_WITH_COMMAND;
    }

    public static List<Option> getOptionWithDetailedEffects() {
        return OPTION_WITH_DETAILED_EFFECTS;
    }

    public static List<Option> getOptionWithDrops() {
        return OPTION_WITH_DROPS;
    }

    public static List<Option> getOptionWithTargetItemSt() {
        return OPTION_WITH_TARGET_ITEM;
    }

    /**
     * Returns the same list object as getOptionWithBlock.
     */
    public static List<Option> getOptionWithTargetBlockSt() {
        return OPTION_WITH_TARGET_BLOCK;
    }

    /**
     * Returns the same list object as getOptionWithEntity.
     */
    public static List<Option> getOptionWithTargetEntitySt() {
        return OPTION_WITH_TARGET_ENTITY;
    }

    /**
     * Returns the same list object as getOptionWithTargetPlayer.
     */
    public static List<Option> getOptionWithTargetPlayerSt() {
        return OPTION_WITH_TARGET_PLAYER;
    }

    public static List<Option> getOptionResultOfProjectile() {
        return OPTION_RESULT_OF_PROJECTILE;
    }

    /**
     * Also holds the four projectile result options, which follow a launched projectile rather
     * than a held slot.
     */
    public static List<Option> getOptionWithoutDetailedSlots() {
        return OPTION_WITHOUT_DETAILED_SLOTS;
    }

    /**
     * PLAYER_LAUNCH_PROJECTILE is here but not in getOptionResultOfProjectile: it launches the
     * projectile, and the other four follow it.
     */
    public static List<Option> getOptionWithCustomProjectile() {
        return OPTION_WITH_CUSTOM_PROJECTILE;
    }

    public static List<Option> getOptionWithBlock() {
        // Same list object as getOptionWithTargetBlockSt, so editing that constant changes both.
        return OPTION_WITH_TARGET_BLOCK;
    }

    public static List<Option> getOptionWithEntity() {
        return OPTION_WITH_TARGET_ENTITY;
    }

    public static List<Option> getOptionWithTargetPlayer() {
        return OPTION_WITH_TARGET_PLAYER;
    }

    public static List<Option> getPremiumOption() {
        return PREMIUM_OPTION;
    }

    /**
     * The option named (case ignored), or null when no option has that name.
     */
    public static Option getOption(String s) {
        // Null is checked first because trim would throw on it.
        if (s == null) return null;
        for (Option option : values()) {
            // The input is trimmed on each pass, so surrounding spaces are ignored: " loop " gives
            // LOOP. The scan is linear over all constants.
            if (option.name().equalsIgnoreCase(s.trim())) return option;
        }
        return null;
    }

    public static boolean isValidOption(String s) {
        // Follows the same rules as getOption: case and surrounding spaces do not matter.
        return getOption(s) != null;
    }
}

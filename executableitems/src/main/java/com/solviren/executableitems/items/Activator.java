/*
 * Holds the settings of one activator: its trigger option, click filters, cooldowns, delay, the
 * four command lists, the requirements with their messages, and six condition groups. Lombok's
 * @Getter and @Setter generate every accessor. The constructor fills each collection and message
 * with an empty value and each number with a sentinel. The has* checks then report presence by
 * testing for null or empty, or for the -1 sentinel, so they stay correct even after a setter
 * stores null.
 */
package com.solviren.executableitems.items;

import com.solviren.executableitems.items.conditions.CustomConditions;
import com.solviren.executableitems.items.conditions.EntityConditions;
import com.solviren.executableitems.items.conditions.ItemConditions;
import com.solviren.executableitems.items.conditions.PlayerConditions;
import com.solviren.executableitems.items.conditions.TargetConditions;
import com.solviren.executableitems.items.conditions.WorldConditions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

import org.bukkit.Material;
import org.bukkit.entity.EntityType;
import org.bukkit.inventory.EquipmentSlot;

/**
 * An activator of an item of the older versions: the event it listens to, what it requires and
 * the commands it runs.
 */
@Getter
@Setter
public class Activator {

    private String id;
    private String name;
    private Option option;
    private String detailedClick;
    private boolean onlyAirClick;
    private boolean onlyBlockClick;

    /**
     * Cooldown settings; otherCooldown maps a string key to an integer and starts empty, so
     * hasOtherCooldowns is false until entries are added.
     */
    private int cooldown;
    private boolean displayCooldownMessage;
    private Map<String, Integer> otherCooldown;
    private int delay;
    private boolean delayInTick;
    /**
     * Starts at -1 in the constructor; nothing in this class reads it.
     */
    private int usageModification;

    private boolean cancelEvent;
    private boolean silenceOutput;
    private boolean desactiveDrops;

    private List<String> commands;
    private List<String> targetCommands;
    private List<String> monsterCommands;
    private List<String> blockCommands;

    private List<EntityType> detailedEntities;
    private List<Material> detailedBlocks;
    private List<EquipmentSlot> detailedSlots;

    /**
     * Maps each required material to an integer amount; an empty map means hasRequiredItems
     * reports no item requirement.
     */
    private HashMap<Material, Integer> requiredItems;
    private String requiredItemsMsg;
    private List<RequiredEI> requiredExecutableItems;
    private String requiredExecutableItemsMsg;
    /**
     * Boxed so that a setter can store null; both null and the -1.0 default count as no
     * requirement in hasRequiredMoney.
     */
    private Double requiredMoney;
    private String requiredMoneyMsg;
    private Integer requiredLevel;
    private String requiredLevelMsg;

    private PlayerConditions playerCdt;
    private TargetConditions targetCdt;
    private WorldConditions worldCdt;
    private EntityConditions entityCdt;
    private ItemConditions itemCdt;
    private CustomConditions customCdt;

    /**
     * Defaults to a right-click option with detailed click "RIGHT", and gives every list, map and
     * condition group a fresh instance, so callers can add to them without null checks.
     */
    public Activator() {
        this.id = "";
        this.name = "";
        this.option = Option.RIGHT_CLICK;
        this.detailedClick = "RIGHT";
        this.otherCooldown = new HashMap<>();
        this.usageModification = -1;
        this.commands = new ArrayList<>();
        this.targetCommands = new ArrayList<>();
        this.monsterCommands = new ArrayList<>();
        this.blockCommands = new ArrayList<>();
        this.detailedEntities = new ArrayList<>();
        this.detailedBlocks = new ArrayList<>();
        this.detailedSlots = new ArrayList<>();
        this.requiredItems = new HashMap<>();
        this.requiredItemsMsg = "";
        this.requiredExecutableItems = new ArrayList<>();
        this.requiredExecutableItemsMsg = "";
        this.requiredMoney = -1.0;
        this.requiredMoneyMsg = "";
        this.requiredLevel = -1;
        this.requiredLevelMsg = "";
        this.playerCdt = new PlayerConditions();
        this.targetCdt = new TargetConditions();
        this.worldCdt = new WorldConditions();
        this.entityCdt = new EntityConditions();
        this.itemCdt = new ItemConditions();
        this.customCdt = new CustomConditions();
    }

    public boolean hasBlockCommands() {
        return blockCommands != null && !blockCommands.isEmpty();
    }

    public boolean hasDetailedBlocks() {
        return detailedBlocks != null && !detailedBlocks.isEmpty();
    }

    public boolean hasDetailedEntitiess() {
        return detailedEntities != null && !detailedEntities.isEmpty();
    }

    public boolean hasOtherCooldowns() {
        return otherCooldown != null && !otherCooldown.isEmpty();
    }

    public boolean hasRequiredItems() {
        return requiredItems != null && !requiredItems.isEmpty();
    }

    public boolean hasRequiredItemsMsg() {
        return requiredItemsMsg != null && !requiredItemsMsg.isEmpty();
    }

    public boolean hasRequiredExecutableItems() {
        return requiredExecutableItems != null && !requiredExecutableItems.isEmpty();
    }

    public boolean hasRequiredExecutableItemsMsg() {
        return requiredExecutableItemsMsg != null && !requiredExecutableItemsMsg.isEmpty();
    }

    /**
     * The Double is unboxed and compared numerically with -1, so only null and exactly -1.0 mean
     * "none"; a value of 0.0 returns true and counts as a requirement.
     */
    public boolean hasRequiredMoney() {
        return requiredMoney != null && requiredMoney != -1;
    }

    public boolean hasRequiredMoneyMsg() {
        return requiredMoneyMsg != null && !requiredMoneyMsg.isEmpty();
    }

    public boolean hasRequiredLevel() {
        // Same rule for the level: null or -1 means none, while 0 or any other number returns
        // true.
        return requiredLevel != null && requiredLevel != -1;
    }

    public boolean hasRequiredLevelMsg() {
        return requiredLevelMsg != null && !requiredLevelMsg.isEmpty();
    }

    /**
     * Returns "ONLYAIR" or "ONLYBLOCK" only when exactly one of the two flags is set; when both
     * are set or neither is, the third string is returned.
     */
    public String getTypeTarget() {
        if (onlyAirClick && !onlyBlockClick) return "ONLYAIR";
        if (onlyBlockClick && !onlyAirClick) return "ONLYBLOCK";
        return "TO TYPE TARGET";
    }
}

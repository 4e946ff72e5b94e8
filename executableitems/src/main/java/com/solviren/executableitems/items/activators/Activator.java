/*
 * Holds one activator of an item and runs it. Lombok generates an accessor for every field, and
 * the constructor's defaults set no limits: -1 for use per day, money and level, and empty lists
 * for filters and commands. run checks the daily limits, slot, target filters, conditions,
 * requirements, cooldown and confirmation in that order, and it returns at the first failure. Only
 * after every check passes does it take the requirements, run the command lists, change the usage
 * and record the use. The static CHECKS helper is shared by all activators.
 */
package com.solviren.executableitems.items.activators;

import com.solviren.executableitems.ExecutableItems;
import com.solviren.executableitems.commands.CommandsManager;
import com.solviren.executableitems.commands.runnable.PlayerCommandsExecutor;
import com.solviren.executableitems.configs.Message;
import com.solviren.executableitems.data.Database;
import com.solviren.executableitems.data.UsePerDayQuery;
import com.solviren.executableitems.events.EventInfos;
import com.solviren.executableitems.events.ItemEvt;
import com.solviren.executableitems.events.ToolsManagement;
import com.solviren.executableitems.executableitems.activators.Option;
import com.solviren.executableitems.items.Item;
import com.solviren.executableitems.items.RequiredEI;
import com.solviren.executableitems.items.conditions.BlockConditions;
import com.solviren.executableitems.items.conditions.CustomConditions;
import com.solviren.executableitems.items.conditions.EntityConditions;
import com.solviren.executableitems.items.conditions.ItemConditions;
import com.solviren.executableitems.items.conditions.PlayerConditions;
import com.solviren.executableitems.items.conditions.TargetConditions;
import com.solviren.executableitems.items.conditions.WorldConditions;
import com.solviren.executableitems.util.Threesome;
import com.solviren.score.configs.messages.MessageMain;
import com.solviren.score.utils.emums.DetailedClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.inventory.ItemStack;

/**
 * An activator read by the ItemLoader: the event it listens to, its requirements, conditions and
 * the commands it runs.
 */
@Getter
@Setter
public class Activator {

    /**
     * An empty anonymous ItemEvt, kept to reach its check, take and message helpers. The one
     * instance is shared by every activator.
     */
    private static final ItemEvt CHECKS = new ItemEvt() {
    };

    /**
     * Goes into the cooldown key with the player name and the item id, so each activator of an
     * item has its own cooldown.
     */
    private String id;
    private String name;
    private Option option;
    private DetailedClick detailedClick;
    private boolean onlyAirClick;
    private boolean onlyBlockClick;
    private List<Integer> detailedSlots;
    /**
     * An empty list accepts any entity. Otherwise the targeted entity's type must be in the list.
     */
    private List<EntityType> detailedEntities;
    /**
     * Compared with the block's material from before the event (getOldMaterialBlock), not its
     * current material. An empty list accepts any block.
     */
    private List<Material> detailedBlocks;

    private int cooldown;
    private boolean displayCooldownMessage;
    private boolean cancelEventIfInCooldown;
    private Map<String, Integer> otherCooldown;
    private int delay;
    private boolean delayInTick;
    private int usageModification;
    /**
     * -1 means this activator has no daily limit. The item's own daily limit is separate and is
     * checked first.
     */
    private int usePerDay;

    private boolean cancelEvent;
    private boolean silenceOutput;
    /**
     * When true, drops and experience of block-break and entity-death events are cleared, and
     * block commands are told not to drop.
     */
    private boolean desactiveDrops;

    private List<String> commands;
    private List<String> targetCommands;
    private List<String> entityCommands;
    private List<String> blockCommands;

    private HashMap<Material, Integer> requiredItems;
    private String requiredItemsMsg;
    private boolean cancelEventIfInvalidRequiredItems;
    private List<RequiredEI> requiredExecutableItems;
    private String requiredExecutableItemsMsg;
    private boolean cancelEventIfInvalidRequiredExecutableItems;
    /**
     * -1 means no money is required. Any other value counts as a requirement, 0 included.
     */
    private double requiredMoney;
    private String requiredMoneyMsg;
    private boolean cancelEventIfInvalidRequiredMoney;
    private int requiredLevel;
    private String requiredLevelMsg;
    private boolean cancelEventIfInvalidRequiredLevel;

    private PlayerConditions playerCdt;
    private TargetConditions targetCdt;
    private WorldConditions worldCdt;
    private EntityConditions entityCdt;
    private ItemConditions itemCdt;
    private BlockConditions blockCdt;
    private CustomConditions customCdt;

    /**
     * Starts with no limits, filters, requirements or commands. The block and custom conditions
     * start with nothing to check.
     */
    public Activator(String id) {
        this.id = id;
        this.name = "";
        this.option = Option.PLAYER_RIGHT_CLICK;
        this.detailedClick = DetailedClick.RIGHT;
        this.detailedSlots = new ArrayList<>();
        this.detailedEntities = new ArrayList<>();
        this.detailedBlocks = new ArrayList<>();
        this.otherCooldown = new HashMap<>();
        this.usePerDay = -1;
        this.commands = new ArrayList<>();
        this.targetCommands = new ArrayList<>();
        this.entityCommands = new ArrayList<>();
        this.blockCommands = new ArrayList<>();
        this.requiredItems = new HashMap<>();
        this.requiredItemsMsg = "";
        this.requiredExecutableItems = new ArrayList<>();
        this.requiredExecutableItemsMsg = "";
        this.requiredMoney = -1;
        this.requiredMoneyMsg = "";
        this.requiredLevel = -1;
        this.requiredLevelMsg = "";
        this.playerCdt = new PlayerConditions();
        this.targetCdt = new TargetConditions();
        this.worldCdt = new WorldConditions();
        this.entityCdt = new EntityConditions();
        this.itemCdt = new ItemConditions();
        this.blockCdt = new BlockConditions();
        this.customCdt = new CustomConditions();
    }

    /**
     * Tests for null because the Lombok setter accepts null.
     */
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
     * Only the exact value -1 means none.
     */
    public boolean hasRequiredMoney() {
        return requiredMoney != -1;
    }

    public boolean hasRequiredMoneyMsg() {
        return requiredMoneyMsg != null && !requiredMoneyMsg.isEmpty();
    }

    public boolean hasRequiredLevel() {
        return requiredLevel != -1;
    }

    public boolean hasRequiredLevelMsg() {
        return requiredLevelMsg != null && !requiredLevelMsg.isEmpty();
    }

    /**
     * Runs the activator for the player who used the item: the uses of the day, slot, targets,
     * conditions, requirements, cooldown and confirmation are checked first; then the requirements
     * are taken, the commands run, the usage updated and the use of the day recorded.
     */
    public void run(Player p, Item item, ItemStack itemS, int slot, EventInfos eInfo) {
        // The event that fired; every cancel below acts on it.
        Event eSrc = eInfo.getEventSource();

        // The item-wide daily limit is checked first. With a limit of 3 and 3 uses already
        // counted, the run stops and the item's message is sent.
        if (item.getUsePerDay() != -1
                && UsePerDayQuery.countUserPerDay(Database.getInstance().connect(), p, item) >= item.getUsePerDay()) {
            CHECKS.sm.sendMessage(p, MessageMain.getInstance().getMessage(ExecutableItems.plugin, Message.ERROR_UPD_ITEM)
                    .replace("%item%", item.getName()).replace("%max_use_per_day_item%", item.getUsePerDay() + ""));
            return;
        }
        // Then this activator's own limit, counted for this item and this activator together.
        if (usePerDay != -1
                && UsePerDayQuery.countUserPerDay(Database.getInstance().connect(), p, item, this) >= usePerDay) {
            CHECKS.sm.sendMessage(p, MessageMain.getInstance().getMessage(ExecutableItems.plugin, Message.ERROR_UPD_ACTIVATOR)
                    .replace("%activator%", name).replace("%max_use_per_day_activator%", usePerDay + ""));
            return;
        }

        // The third argument is true when the slot is 40, the off-hand index of a player
        // inventory.
        if (!CHECKS.verifSlot(this, slot, slot == 40)) return;

        // A target is null when the event has none. The null checks below then skip the filters,
        // conditions and commands that need it.
        Block block = eInfo.hasTargetBlock() ? eInfo.getTargetBlock() : null;
        Entity entity = eInfo.hasTargetEntity() ? eInfo.getTargetEntity() : null;
        Player targetPlayer = eInfo.hasTargetPlayer() ? eInfo.getTargetPlayer() : null;

        if (entity != null && !detailedEntities.isEmpty() && !detailedEntities.contains(entity.getType())) return;
        if (block != null && !detailedBlocks.isEmpty() && !detailedBlocks.contains(eInfo.getOldMaterialBlock())) return;

        // Item conditions need the stack, and target, entity and block conditions need their
        // target. The first failure stops the run without cancelling the event.
        if ((itemS != null && !itemCdt.verifConditions(itemS, item, p))
                || !worldCdt.verifConditions(p)
                || !playerCdt.verifConditions(p)
                || !customCdt.verifConditions(p)
                || (targetPlayer != null && !targetCdt.verifConditions(targetPlayer, p))
                || (entity != null && !entityCdt.verifConditions(entity, p))
                || (block != null && !blockCdt.verifConditions(block, p))) {
            return;
        }

        // Requirements are only checked here. Nothing is taken until every later check passes, so
        // a failed level check never costs items or money. Each failure cancels the event only if
        // its own flag is set.
        if (!CHECKS.verifyRequiredExecutableItems(this, p)) {
            cancel(eSrc, cancelEventIfInvalidRequiredExecutableItems);
            return;
        }
        if (!CHECKS.verifyRequiredItems(this, p)) {
            cancel(eSrc, cancelEventIfInvalidRequiredItems);
            return;
        }
        if (!CHECKS.verifyRequiredMoney(this, p)) {
            cancel(eSrc, cancelEventIfInvalidRequiredMoney);
            return;
        }
        if (!CHECKS.verifyRequiredLevel(this, p)) {
            cancel(eSrc, cancelEventIfInvalidRequiredLevel);
            return;
        }

        // Keyed by player name, item id and activator id, so two activators of one item keep
        // separate cooldowns.
        Threesome<String, String, String> cooldownKey = new Threesome<>(p.getName(), item.getIdentification(), id);
        // When hasNoCDPerm is true, both the cooldown check and the timestamp below are skipped.
        boolean withCooldown = !CHECKS.hasNoCDPerm(p, item);
        if (withCooldown && !CHECKS.addCooldown(cooldownKey, item.getName(), this, p)) {
            cancel(eSrc, cancelEventIfInCooldown);
            return;
        }

        // The first use asks for a confirmation; the next use of the same item goes on.
        if (customCdt.hasIfNeedPlayerConfirmation()) {
            // The map is keyed by player. Using another item replaces the pending entry, so the
            // first item then has to be confirmed again.
            Map<Player, Item> needConfirm = ToolsManagement.getInstance().getNeedConfirm();
            if (needConfirm.containsKey(p) && needConfirm.get(p).getIdentification().equals(item.getIdentification())) {
                needConfirm.remove(p);
            } else {
                needConfirm.put(p, item);
                CHECKS.sm.sendMessage(p, com.solviren.executableitems.configs.MessageMain.getInstance().getConfirmMessage());
                // The first use is cancelled even when cancelEvent is false.
                cancel(eSrc, true);
                return;
            }
        }

        // Every check passed, but the event asks for no action. Only the cancel flag is applied;
        // no cooldown, requirement or use is recorded.
        if (eInfo.isMustDoNothing()) {
            cancel(eSrc, cancelEvent);
            return;
        }

        // The cooldown is stamped only here, after the confirmation and mustDoNothing steps, so a
        // run stopped earlier leaves the timestamp as it was.
        if (withCooldown) ToolsManagement.getInstance().getCooldowns().replaceKey(cooldownKey, System.currentTimeMillis());
        CHECKS.setOtherCooldown(p, this);

        // Requirements are taken in the same order they were checked.
        CHECKS.takeExecutableItems(this, p);
        CHECKS.takeRequiredItems(this, p);
        CHECKS.takeRequiredMoney(this, p);
        CHECKS.takeRequiredLevel(this, p);

        // With cancelEvent false the event is left as it is; cancel never clears a cancellation.
        cancel(eSrc, cancelEvent);

        if (desactiveDrops) {
            if (eSrc instanceof BlockBreakEvent) {
                ((BlockBreakEvent) eSrc).setDropItems(false);
                ((BlockBreakEvent) eSrc).setExpToDrop(0);
            } else if (eSrc instanceof EntityDeathEvent) {
                ((EntityDeathEvent) eSrc).setDroppedExp(0);
                ((EntityDeathEvent) eSrc).getDrops().clear();
            }
        }

        // Player commands get an executor even when the list is empty. The target player, which
        // may be null, is passed along.
        new PlayerCommandsExecutor(CHECKS.prepareActionbarArgs(commands, item), p, silenceOutput, targetPlayer).runPlayerCommands();
        if (targetPlayer != null && !targetCommands.isEmpty()) {
            // Target commands run as the target player, with the user passed as the other player.
            new PlayerCommandsExecutor(CHECKS.prepareActionbarArgs(targetCommands, item), targetPlayer, silenceOutput, p).runPlayerCommands();
        }
        if (entity != null && !entityCommands.isEmpty()) {
            CommandsManager.getInstance().runEntityCommands(entityCommands, entity, p, item, silenceOutput);
        }
        if (block != null && !blockCommands.isEmpty()) {
            // Block commands may drop items only when desactiveDrops is off.
            CommandsManager.getInstance().runBlockCommands(blockCommands, block, p, item, !desactiveDrops, silenceOutput);
        }

        // A usage change needs the stack, so a run with a null itemS leaves the usage alone.
        if (itemS != null && usageModification != 0) {
            CHECKS.updateLore(item, itemS, usageModification, p);
        }

        // One insert per successful run, made when either daily limit is set.
        if (item.getUsePerDay() != -1 || usePerDay != -1) {
            UsePerDayQuery.insertPlayerUserPerDay(Database.getInstance().connect(), p, item, this);
        }
    }

    /**
     * Sets cancelled only to true and only on Cancellable events. A false flag leaves an earlier
     * cancellation by another listener in place.
     */
    private void cancel(Event eSrc, boolean cancel) {
        if (cancel && eSrc instanceof Cancellable) ((Cancellable) eSrc).setCancelled(true);
    }
}

/*
 * Represents one activator of an executable item. It holds that activator's settings (trigger
 * option, filters, condition groups, requirements, cooldown and command lists), and run decides
 * whether an event should fire it. run first builds a StringPlaceholder and an ActionInfo from the
 * player, the item and the EventInfos. It then works through daily-use caps, the slot, click,
 * damage-cause and command filters, each condition group, the requirements, the cooldown and an
 * optional confirmation step, and it returns at the first failure, often cancelling the source
 * event by the matching flag. Only after every check passes does it start the cooldown, take the
 * costs and apply cancelEvent. It then optionally clears drops, runs the player, entity, target
 * and block command lists, updates the item meta and records one daily use.
 */
package com.solviren.executableitems.items.activators;

import com.solviren.executableitems.ExecutableItems;
import com.solviren.executableitems.configs.Message;
import com.solviren.executableitems.events.EventInfos;
import com.solviren.executableitems.events.ItemEvt;
import com.solviren.executableitems.events.ToolsManagement;
import com.solviren.executableitems.events.antidupe.AntiDupeManager;
import com.solviren.executableitems.items.DynamicMeta;
import com.solviren.executableitems.items.ExecutableItem;
import com.solviren.executableitems.items.Item;
import com.solviren.executableitems.items.Recognition;
import com.solviren.executableitems.items.options.usageperday.UsagePerDayManager;
import com.solviren.executableitems.items.variables.VariableUpdate;
import com.solviren.score.SCore;
import com.solviren.score.SolvirenDev;
import com.solviren.score.commands.runnable.ActionInfo;
import com.solviren.score.commands.runnable.CommandsExecutor;
import com.solviren.score.commands.runnable.block.BlockRunCommandsBuilder;
import com.solviren.score.commands.runnable.entity.EntityRunCommandsBuilder;
import com.solviren.score.commands.runnable.player.PlayerRunCommandsBuilder;
import com.solviren.score.conditions.ConditionsVerification;
import com.solviren.score.conditions.condition.blockcondition.BlockConditions;
import com.solviren.score.conditions.condition.customei.CustomEIConditions;
import com.solviren.score.conditions.condition.entity.EntityConditions;
import com.solviren.score.conditions.condition.item.ItemConditions;
import com.solviren.score.conditions.condition.placeholders.PlaceholdersCondition;
import com.solviren.score.conditions.condition.player.PlayerConditions;
import com.solviren.score.conditions.condition.world.WorldConditions;
import com.solviren.score.configs.messages.MessageMain;
import com.solviren.score.sobject.sactivator.DetailedBlocks;
import com.solviren.score.sobject.sactivator.SActivator;
import com.solviren.score.sobject.sactivator.features.CooldownFeature;
import com.solviren.score.sobject.sactivator.requiredei.RequiredEI;
import com.solviren.score.sobject.sactivator.requiredei.RequiredEIManager;
import com.solviren.score.utils.SendMessage;
import com.solviren.score.utils.StringConverter;
import com.solviren.score.utils.placeholders.StringPlaceholder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerFishEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Uses members from its supertypes: the field sm and helpers such as verifSlot, verifClick,
 * verifyRequiredItems, takeRequiredItems, updateUsage and prepareActionbarArgs. The getters near
 * the end return the condition groups under the names SActivator uses.
 */
public class ActivatorEI extends ItemEvt implements SActivator, Serializable {

    /**
     * Static switch for the numbered SolvirenDev trace messages in run. It is separate from the
     * per-instance debug field.
     */
    private static final Boolean DEBUG = false;
    private static final long serialVersionUID = 1L;

    private String parentID;
    private String id;
    private String name;
    /**
     * Chooses which Option groups apply in run. For example, click, damage-cause, command, block,
     * entity and target-player checks each run only when option belongs to the matching group.
     */
    private Option option;
    /**
     * Passed to updateUsage together with the item's current usage, only when the item's single
     * recognition is HIDE_ATTRIBUTE.
     */
    private int usageModification;
    /**
     * Applied to the item meta through ei.updateVariables in that same HIDE_ATTRIBUTE branch of
     * run.
     */
    private List<VariableUpdate> variablesUpdates;

    /**
     * The constructor does not set this, and run dereferences it for checkCooldown and
     * addCooldown, so setCooldown must be called before run.
     */
    private CooldownFeature cooldown;

    // Cooldown
    private Map<String, Integer> otherCooldown;

    //Delay to execute activator
    private int delay;
    private boolean delayInTick;

    //Required items
    private HashMap<Material, Integer> requiredItems;
    /**
     * Required-item settings. The message and cancel flag pair with verifyRequiredItems; the
     * cancel flag decides whether the source event is cancelled when that check fails.
     */
    private String requiredItemsMsg;
    private boolean cancelEventIfInvalidRequiredItems;

    //Required Executable Items
    private List<RequiredEI> requiredExecutableItems;
    private String requiredExecutableItemsMsg;
    private boolean cancelEventIfInvalidRequiredExecutableItems;

    //Required Money to activate the activator
    private double requiredMoney;
    /**
     * Sent or used by the money check; its cancel flag is read only when verifyRequiredMoney
     * returns false.
     */
    private String requiredMoneyMsg;
    private boolean cancelEventIfInvalidRequiredMoney;

    //Required Level to activate the activator
    private Integer requiredLevel;
    /**
     * Level settings use the same pattern: requiredLevel of -1 means no level is needed, as
     * hasRequiredLevel shows.
     */
    private String requiredLevelMsg;
    private boolean cancelEventIfInvalidRequiredLevel;

    //UUID
    private UUID uuid;

    private List<String> commands;
    private List<String> targetCommands;
    private List<String> entityCommands;
    private List<String> blockCommands;

    /**
     * Copied into the ActionInfo, so every command list run by this activator gets the same
     * silence setting.
     */
    private boolean silenceOutput;
    /**
     * Applied on the success path and also when eInfo.isMustDoNothing stops run after every check
     * has passed.
     */
    private boolean cancelEvent;

    // Entity types that can trigger the activator
    private List<EntityType> detailedEntities;

    // For the option : you can specify which commands can execute the activator : Command, Command, Command
    private List<String> detailedCommands;

    // For the option : you can specify on wich block you want to activate the activator, detailedBlocks are optionnal
    private DetailedBlocks detailedBlocks;

    // Damage causes that can trigger the activator
    private List<EntityDamageEvent.DamageCause> detailedDamageCauses;

    // Player interact
    private boolean onlyAirClick;
    /**
     * When both onlyAirClick and onlyBlockClick are true, run needs the interaction to be both AIR
     * and BLOCK, so it always returns at the second test.
     */
    private boolean onlyBlockClick;
    /**
     * Null until it is set; run passes the event's click, not this value, to verifClick, which
     * receives this activator.
     */
    private DetailedClick detailedClick;
	/**
	 * Checked by verifSlot along with whether the event came from the main hand.
	 */
	private List<Integer> detailedSlots;

    // In case you are using a Projectile
    private boolean mustBeAProjectileLaunchWithTheSameEI;

    /**
     * When true, run clears experience and drops from block break, fishing and death events after
     * cancellation has been applied.
     */
    private boolean desactiveDrops;

    /**
     * When true, run refreshes the item first, so usage and amount placeholders reflect the
     * refreshed stack.
     */
    private boolean autoUpdateItem;

    /**
     * Condition groups are checked in run in a fixed order: item, world, block, player, entity,
     * target player, custom, then placeholders. The first failure ends run.
     */
    private CustomEIConditions customCdt;
    private WorldConditions worldCdt;
    private EntityConditions entityCdt;
    private ItemConditions itemCdt;
    private PlayerConditions playerCdt;
    /**
     * A second PlayerConditions instance, applied to the target player rather than to the
     * activating player.
     */
    private PlayerConditions targetCdt;
    private BlockConditions blockCdt;
    private List<PlaceholdersCondition> plchCdt;

    /**
     * -1 means unlimited. Otherwise run stops once the stored count for this activator reaches
     * this value.
     */
    private int usePerDay;
    private boolean cancelEventIfMaxUsePerDay;
    /**
     * Only stored and exposed here; run's tracing uses the static DEBUG instead.
     */
    private boolean debug;

    /**
     * Sets empty collections and sentinel values so that every has* check starts false or empty.
     * The exceptions are option, which defaults to PLAYER_ALL_CLICK, and cooldown, which stays
     * null.
     */
    public ActivatorEI(String parentID, String id) {
        this.parentID = parentID;
        this.id = id;
        this.name = "Activator name";
        this.option = Option.PLAYER_ALL_CLICK;
        this.usageModification = 0;
        this.variablesUpdates = new ArrayList<>();

        // Cooldown
        this.otherCooldown = new HashMap<>();

        // Default delay of 5, with delayInTick false.
        this.delay = 5;
        this.delayInTick = false;

        //Required items
        this.requiredItems = new HashMap<>();
        // Empty default message for a failed required-items check.
        this.requiredItemsMsg = "";
        this.cancelEventIfInvalidRequiredItems = false;

        //Required Executable Items
        this.requiredExecutableItems = new ArrayList<>();
        this.requiredExecutableItemsMsg = "";
        this.cancelEventIfInvalidRequiredExecutableItems = false;

        //Required Money to activate the activator
        this.requiredMoney = -1;
        this.requiredMoneyMsg = "";
        this.cancelEventIfInvalidRequiredMoney = false;

        //Required Level to activate the activator
        this.requiredLevel = -1;
        this.requiredLevelMsg = "";
        this.cancelEventIfInvalidRequiredLevel = false;

        // A fresh random UUID for each construction, so two activators with the same ids still get
        // different UUIDs until setUuid is called.
        uuid = UUID.randomUUID();
        commands = new ArrayList<>();
        targetCommands = new ArrayList<>();
        entityCommands = new ArrayList<>();
        blockCommands = new ArrayList<>();
        silenceOutput = false;
        cancelEvent = false;

        detailedEntities = new ArrayList<>();
        detailedCommands = new ArrayList<>();
        detailedBlocks = new DetailedBlocks();
        detailedDamageCauses = new ArrayList<>();

        this.onlyAirClick = false;
        this.onlyBlockClick = false;
        // Null means no detailed click is configured.
        this.detailedClick = null;
        this.detailedSlots = new ArrayList<>();

        this.mustBeAProjectileLaunchWithTheSameEI = false;
        this.desactiveDrops = false;

        this.customCdt = new CustomEIConditions();

        this.worldCdt = new WorldConditions();
        this.entityCdt = new EntityConditions();
        this.itemCdt = new ItemConditions();

        this.playerCdt = new PlayerConditions();
        this.targetCdt = new PlayerConditions();

        this.blockCdt = new BlockConditions();
        this.plchCdt = new ArrayList<>();

        // -1 disables the per-activator daily limit and leaves cancelEventIfMaxUsePerDay without
        // effect.
        this.usePerDay = -1;
        this.cancelEventIfMaxUsePerDay = false;

        autoUpdateItem = false;
        this.debug = false;
    }

    /**
     * Evaluates this activator for one event. p must not be null, since its UUID, name and world
     * are read without checks. ei.getItem() may be null and is guarded where it is used, except in
     * the custom conditions call, which receives it as is.
     */
    public void run(Player p, ExecutableItem ei, int slot, EventInfos eInfo) {

        if(DEBUG) SolvirenDev.testMsg("Activator 0");

        Event eSrc = eInfo.getEventSource();

        Block block = null;
        Entity entity = null;
        Player targetPlayer = null;

        // Runs before the placeholders read usage and amount, so they see the refreshed values.
        if(autoUpdateItem && ei.getItem() != null) ei.refresh(false,false, true);

        // sp collects the values that fill placeholders in messages and commands. Block, entity
        // and target entries are added further down, before any condition can send a message.
        StringPlaceholder sp = new StringPlaceholder();
        sp.setUsage(ei.getUsage()+"");
        sp.setUsageLimit(ei.getConfig().getUsageLimit()+"");
        sp.setItem(ei.getConfig().getName());
        if (ei.getItem() != null) sp.setQuantity(ei.getItem().getAmount()+"");
        sp.setActivator(this.getName());
        // The slot goes into the player placeholders and, below, into the ActionInfo given to
        // every command builder.
        sp.setPlayerPlcHldr(p.getUniqueId(), slot);
        sp.setMaxUsePerDayItem(ei.getConfig().getUsePerDay()+"");
        sp.setMaxUsePerDayActivator(this.getUsePerDay()+"");

        if(eInfo.hasBlockface()) sp.setBlockface(eInfo.getBlockface());

        if(eInfo.hasProjectile()) sp.setProjectilePlcHldr(eInfo.getProjectile(), eInfo.getBlockface());

        sp.setVariables(ei.getVariables());

        // Owner placeholders are set only when the item has an owner.
        if(ei.getOwner().isPresent()) sp.setOwnerPlcHldr((UUID) ei.getOwner().get());

        // Launcher and receiver both start as p. Only the clone made for target commands changes
        // the receiver, so the entity and block commands keep p as receiver.
        ActionInfo actionInfo = new ActionInfo(ei.getConfig().getName(), sp);
        actionInfo.setSlot(slot);
        actionInfo.setExecutableItem(ei);
        actionInfo.setDetailedBlocks(this.getDetailedBlocks());
        actionInfo.setEventCallByMineInCube(eInfo.isEventCallByMineinCube());
        actionInfo.setSilenceOutput(this.isSilenceOutput());
        actionInfo.setLauncherUUID(p.getUniqueId());
        actionInfo.setReceiverUUID(p.getUniqueId());

        if(DEBUG) SolvirenDev.testMsg("Activator 1");


        // MAX USE PER DAY verification for the item
        if (ei.getConfig().getUsePerDay() != -1) {

            // Uses >= against the limit. With a limit of 3, stored counts 0, 1 and 2 pass; at
            // count 3 (3 >= 3) the fourth use is refused. Counts grow only through insertUsage at
            // the end of a successful run.
            int count = UsagePerDayManager.getInstance().getCountItem(p.getName(), ei.getConfig().getId());

            if (count >= ei.getConfig().getUsePerDay()) {
                // This sm is the inherited field; the local sm declared further down does not
                // exist yet at this point.
                sm.sendMessage(p, sp.replacePlaceholder(MessageMain.getInstance().getMessage(ExecutableItems.plugin, Message.ERROR_UPD_ITEM)));
                // One flag, cancelEventIfMaxUsePerDay, controls cancellation for both the item
                // limit and the activator limit.
                SActivator.cancelEvent(eSrc, isCancelEventIfMaxUsePerDay());
                return;
            }
        }

        // MAX USE PER DAY verification for the activator
        if (this.getUsePerDay() != -1) {

            // Activator counts are keyed by player name, item id and activator id, so the same
            // activator on two item configs is counted separately.
            int count = UsagePerDayManager.getInstance().getCountActivator(p.getName(), ei.getConfig().getId(), this.getId());

            if (count >= this.getUsePerDay()) {
                sm.sendMessage(p, sp.replacePlaceholder(MessageMain.getInstance().getMessage(ExecutableItems.plugin, Message.ERROR_UPD_ACTIVATOR)));
                SActivator.cancelEvent(eSrc, isCancelEventIfMaxUsePerDay());
                return;
            }
        }

        if(DEBUG) SolvirenDev.testMsg("Activator 2");


        // Verification for the slot
        if(!verifSlot(this, slot, eInfo.isMainHand())) return;

        // From here through the command filter, a mismatch returns without cancelling the event
        // and without sending a message.
        if(Option.getOptionWithDetailedClick().contains(option)) {
            if(!verifClick(this, eInfo.getDetailedClick())) return;
        }

        // Compares against the interaction type reported by the event, AIR or BLOCK.
        if(isOnlyAirClick()) {
            if(!eInfo.getDetailedInteraction().equals(DetailedInteraction.AIR)) return;
        }
        if(isOnlyBlockClick()) {
            if(!eInfo.getDetailedInteraction().equals(DetailedInteraction.BLOCK)) return;
        }

        if(DEBUG) SolvirenDev.testMsg("Activator 3");

        // Filters only when the option is in the damage-cause group and the event carries a cause.
        // An empty detailedDamageCauses list accepts every cause.
        if(Option.getOptionWithDetailedDamageCauses().contains(option) && eInfo.hasDamageCause()) {
            if(detailedDamageCauses.size() != 0 &&  !detailedDamageCauses.contains(eInfo.getDamageCause())) return;
        }

        // For command options, an empty detailedCommands list rejects every command. A match is a
        // substring test: an entry "home" matches the command "/sethome".
        if(Option.getOptionWithCommand().contains(option)) {
            if(this.detailedCommands.isEmpty()) return;

            boolean invalid = true;
            for(String s : this.detailedCommands) {
                if (eInfo.getCommand().contains(s)) {
                    invalid = false;
                    break;
                }

            }
            if(invalid) return;
        }

        // The old material, the block's type before the event, feeds both placeholders and
        // ActionInfo. It must be non-null whenever a target block exists, since toString is called
        // on it.
        if(eInfo.hasTargetBlock()) {
            block = eInfo.getTargetBlock();
            Material oldMaterial = eInfo.getOldMaterialBlock();
            sp.setBlockPlcHldr(block, oldMaterial);
            actionInfo.setBlock(block);
            actionInfo.setOldBlockMaterialName(oldMaterial.toString());
        }

        if(DEBUG) SolvirenDev.testMsg("Activator 4");

        // The entity UUID goes to both sp and actionInfo. The target player, below, goes only to
        // sp, because the target's ActionInfo is cloned later.
        if(eInfo.hasTargetEntity()) {
            entity = eInfo.getTargetEntity();
            sp.setEntityPlcHldr(entity.getUniqueId());
            actionInfo.setEntityUUID(entity.getUniqueId());
        }


        if(eInfo.hasTargetPlayer()) {
            targetPlayer = eInfo.getTargetPlayer();
            sp.setTargetPlcHldr(targetPlayer.getUniqueId());
        }

        if(DEBUG) SolvirenDev.testMsg("Activator 5");

        // The local sm hides the inherited field for the rest of run, except where this.sm is
        // written explicitly. Condition checks send their error messages through it with sp.
        SendMessage sm = new SendMessage();
        sm.setSp(sp);

        // Item conditions are skipped entirely when ei has no item stack.
        if(ei.getItem() != null) {
            ConditionsVerification cv = itemCdt.verifConditions(ei.getItem(), Optional.ofNullable(p), sm);
            if(!cv.isValid()) {
                SActivator.cancelEvent(eSrc, cv.isCancelEvent());
                return;
            }
        }

        // World conditions are always checked, against the activating player's world.
        ConditionsVerification cvWorld = worldCdt.verifConditions(p.getWorld(), Optional.ofNullable(p), sm);
        if(!cvWorld.isValid()) {
            SActivator.cancelEvent(eSrc, cvWorld.isCancelEvent());
            return;
        }

        // Block checks need both a target-block option and a found block. A detailedBlocks
        // mismatch returns silently, while failing block conditions cancel according to their own
        // verification result.
        if(Option.getOptionWithTargetBlockSt().contains(option)) {
            if(block != null) {
                // Checks the old material and the upper-cased old block states, so
                // getOldStatesBlock must not be null here.
                if(hasDetailedBlocks() && !detailedBlocks.verification(eInfo.getOldMaterialBlock(), eInfo.getOldStatesBlock().toUpperCase(), eSrc)) {
                    return; //DetailsBlock
                }

                ConditionsVerification cv = blockCdt.verifConditions(block, Optional.ofNullable(p), sm);
                if(!cv.isValid()) {
                    SActivator.cancelEvent(eSrc, cv.isCancelEvent());
                    return;
                }

            }
        }

        if(DEBUG) SolvirenDev.testMsg("Activator 6");

        ConditionsVerification cvPlayer = playerCdt.verifConditions(p, Optional.ofNullable(p), sm);
        if(!cvPlayer.isValid()) {
            SActivator.cancelEvent(eSrc, cvPlayer.isCancelEvent());
            return;
        }

        // An empty detailedEntities list accepts every entity type. Otherwise the entity's type
        // must be in the list before entity conditions are checked.
        if(Option.getOptionWithTargetEntitySt().contains(option)) {
            if(entity != null) {
                if(hasDetailedEntitiess() && !detailedEntities.contains(entity.getType())) return; //DetailsEntity
                
                ConditionsVerification cv = entityCdt.verifConditions(entity, Optional.ofNullable(p), sm);
                if(!cv.isValid()) {
                    SActivator.cancelEvent(eSrc, cv.isCancelEvent());
                    return;
                }

            }
        }
		
		if(DEBUG) SolvirenDev.testMsg("Activator 7");

        if(Option.getOptionWithTargetPlayerSt().contains(option)) {
            if(targetPlayer != null) {
                // Target conditions are evaluated on the target player, with the activating player
                // passed as the optional second argument.
                ConditionsVerification cv = targetCdt.verifConditions(targetPlayer, Optional.ofNullable(p), sm);
                if(!cv.isValid()) {
                    SActivator.cancelEvent(eSrc, cv.isCancelEvent());
                    return;
                }

            }
        }

        // Custom conditions get the activating player and the item stack, which may be null.
        ConditionsVerification cvCustom = customCdt.verifConditions(p, ei.getItem(), Optional.ofNullable(p), sm);
        if(!cvCustom.isValid()) {
            SActivator.cancelEvent(eSrc, cvCustom.isCancelEvent());
            return;
        }

        // The first failing placeholder condition cancels by its own flag and sends its own
        // message. List order therefore decides which message is shown when several would fail.
        for(PlaceholdersCondition plchC : plchCdt)  {

            if(!plchC.verify(p, targetPlayer, sp)) {

                SActivator.cancelEvent(eSrc, plchC.isCancelEvent());
                // Sets sp on sm just for this message, then clears it with resetSp.
                sm.setSp(sp);
                sm.sendMessage(p,plchC.getMessage());
                sm.resetSp();

                return;
            }
        }

        // Verify that the player have all required EI geven for this EI
        if(!RequiredEIManager.verifyRequiredExecutableItems(this, p, getRequiredExecutableItemsMsg())) {
            SActivator.cancelEvent(eSrc, isCancelEventIfInvalidRequiredExecutableItems());
            return;
        }

        if(DEBUG) SolvirenDev.testMsg("Activator 8");

        // Requirement checks only inspect the player. Nothing is taken until every later check,
        // including cooldown and confirmation, has passed, so a refused run costs nothing.
        if(!verifyRequiredItems(this, p)) {
            SActivator.cancelEvent(eSrc, isCancelEventIfInvalidRequiredItems());
            return;
        }

        //Verification of the required money
        if(!verifyRequiredMoney(this, p)) {
            SActivator.cancelEvent(eSrc, isCancelEventIfInvalidRequiredMoney());
            return;
        }
        //Verification of the required level
        if(!verifyRequiredLevel(this, p)) {
            SActivator.cancelEvent(eSrc, isCancelEventIfInvalidRequiredLevel());
            return;
        }

        if(DEBUG) SolvirenDev.testMsg("Activator 9");

        // run itself does not cancel on a cooldown hit; it passes eSrc and sp to checkCooldown and
        // returns when that gives false.
        if(!this.cooldown.checkCooldown(p, eSrc, sp)) return;

        // Two-step confirmation. The first run stores the item config in the needConfirm map under
        // the player, sends the message and cancels. The next run for the same item identification
        // removes the entry and continues. Using a different item in between replaces the stored
        // entry.
        if(this.getCustomCdt().contains("ifNeedPlayerConfirmation") && (Boolean) this.getCustomCdt().get("ifNeedPlayerConfirmation").getCondition()) {
            boolean needConfirmation = true;
            Map<Player, Item> needConfirmationMap = ToolsManagement.getInstance().getNeedConfirm();
            if(needConfirmationMap.containsKey(p) && ei.getConfig().getIdentification().equals(needConfirmationMap.get(p).getIdentification())) {
                needConfirmation = false;
                ToolsManagement.getInstance().getNeedConfirm().remove(p);
            }

            if(needConfirmation) {
                ToolsManagement.getInstance().getNeedConfirm().put(p, ei.getConfig());
                // Uses the inherited this.sm, not the local one, and colours the custom error
                // message. The Optional message is read with get(), so it must be present.
                this.sm.sendMessage(p, StringConverter.coloredString((String) this.getCustomCdt().get("ifNeedPlayerConfirmation").getCustomErrorMsg().get()));
                SActivator.cancelEvent(eSrc, true);
                return;
            }
        }

        // An event flagged mustDoNothing passes every check but only applies cancelEvent. It
        // starts no cooldown, takes no costs, runs no commands and records no daily use.
        if (eInfo.isMustDoNothing()) {
            SActivator.cancelEvent(eSrc, this.isCancelEvent());
            return;
        }

        if(DEBUG) SolvirenDev.testMsg("Activator 10");

        // Start of the success path. Cooldowns are recorded before any command runs.
        cooldown.addCooldown(p);
        this.setOtherCooldown(p, this);

        // Costs are taken in the same order the checks ran: executable items, items, money, level.
        RequiredEIManager.takeExecutableItems(this, p);
        takeRequiredItems(this, p);
        takeRequiredMoney(this, p);
        takeRequiredLevel(this, p);

        // Cancellation is applied before drops are cleared and before commands run.
        SActivator.cancelEvent(eSrc, this.isCancelEvent());

        // Skipped when SCore.is1v11Less() is true. For fishing, the caught entity, if any, is also
        // removed from the world.
        if(isDesactiveDrops() && !SCore.is1v11Less()) {
            if (eSrc instanceof BlockBreakEvent) {
                BlockBreakEvent bBE = (BlockBreakEvent) eSrc;
                bBE.setDropItems(false);
                bBE.setExpToDrop(0);

            } else if (eSrc instanceof PlayerFishEvent) {
                PlayerFishEvent pFE = (PlayerFishEvent) eSrc;
                pFE.setExpToDrop(0);
                if (pFE.getCaught() != null) pFE.getCaught().remove();

            } else if (eSrc instanceof EntityDeathEvent) {
                EntityDeathEvent eDE = (EntityDeathEvent) eSrc;
                eDE.setDroppedExp(0);
                eDE.getDrops().clear();

            } else if (eSrc instanceof PlayerDeathEvent) {
                PlayerDeathEvent pDE = (PlayerDeathEvent) eSrc;
                pDE.setDroppedExp(0);
                pDE.getDrops().clear();
            }
        }

        if(DEBUG) SolvirenDev.testMsg("Activator 11");

        // Copies the player commands so the configured list is never modified. A command starting
        // with SETBLOCK gets the blockface placeholder inserted: "SETBLOCK STONE" becomes
        // "SETBLOCK %blockface% STONE". String.replace changes every occurrence of SETBLOCK in the
        // line, not just the first.
        List<String> convert = new ArrayList<>();
        for(String s : getCommands()) {
            String s1 = s;
            if(s1.startsWith("SETBLOCK")) {
                s1 = s1.replace("SETBLOCK", "SETBLOCK %blockface%");
            }
            convert.add(s1);
        }
        // Player commands are always submitted, even as an empty list. The entity, target and
        // block lists below depend on a target having been found.
        convert = prepareActionbarArgs(convert, ei.getConfig());
        PlayerRunCommandsBuilder builder = new PlayerRunCommandsBuilder(convert, actionInfo);
        CommandsExecutor.runCommands(builder);

        if(entity != null) {
            // Entity commands share the same actionInfo as the player commands.
            convert = new ArrayList<>(this.getEntityCommands());
            convert = prepareActionbarArgs(convert, ei.getConfig());
            EntityRunCommandsBuilder builder2 = new EntityRunCommandsBuilder(convert, actionInfo);
            CommandsExecutor.runCommands(builder2);
        }
		
		if(targetPlayer != null) {
            convert = new ArrayList<>(this.targetCommands);
            convert = prepareActionbarArgs(convert, ei.getConfig());
            // Cloned so that changing the receiver to the target player does not affect the
            // actionInfo used later by the block commands.
            ActionInfo targetAInfo = actionInfo.clone();
            targetAInfo.setReceiverUUID(targetPlayer.getUniqueId());
            PlayerRunCommandsBuilder builder3 = new PlayerRunCommandsBuilder(convert, targetAInfo);
            CommandsExecutor.runCommands(builder3);
        }
		
        if (block != null) {
            // Block commands run only when the event supplied a target block.
            convert = new ArrayList<>(this.blockCommands);
            convert = prepareActionbarArgs(convert, ei.getConfig());
            BlockRunCommandsBuilder builder4 = new BlockRunCommandsBuilder(convert, actionInfo);
            CommandsExecutor.runCommands(builder4);
        }

        if(DEBUG) SolvirenDev.testMsg("Activator 12");

        // If HIDE_ATTRIBUTE is only the recognistion system, we updated the item
        if (ei.getItem() != null && ei.getConfig().getListRecognition().size() == 1 && ei.getConfig().getListRecognition().get(0).equals(Recognition.HIDE_ATTRIBUTE)) {
            // Reached only when the item's only recognition is HIDE_ATTRIBUTE. A recognition list
            // with any second entry skips the variable, lore and usage updates.
            ItemStack updatedItem = ei.getItem();
            // Recorded before the meta update, because the rod's amount is checked afterwards.
            boolean isFishingRod = ei.getItem().getType().equals(Material.FISHING_ROD);

            // Changes are made on the DynamicMeta wrapper and written back in one setItemMeta
            // call.
            DynamicMeta dMeta = new DynamicMeta(updatedItem.getItemMeta());

            if( !updatedItem.getType().equals(Material.AIR) && dMeta.getMeta() != null) {
                ei.updateVariables(dMeta, variablesUpdates, p, sp);
                ei.refreshLore(dMeta);
                // updateUsage returns the new usage from the current usage and the modification;
                // the last argument is true only for PLAYER_CONSUME. The result is then written
                // into the meta.
                int usage = updateUsage(ei,ei.getUsage(), this.getUsageModification(), p, option.equals(Option.PLAYER_CONSUME));
                ei.refreshUsage(dMeta, usage);
                updatedItem.setItemMeta(dMeta.getMeta());

                bowAndCrossbowException(p, updatedItem, eSrc, slot);

                // A fishing rod whose amount is 0 after the update is cleared from the hand a tick
                // later.
                boolean isFishingRodToDelete = isFishingRod && ei.getItem().getAmount() == 0;
                FishingRodException(isFishingRodToDelete, p, eSrc, slot);
            }
        }

        // MAX USE PER DAY ACTIVATE USAGE
        if (ei.getConfig().getUsePerDay() != -1 || this.getUsePerDay() != -1) {
            // One insert covers both limits, keyed by player name, item id and activator id. Every
            // early return above skips it, so refused uses are never counted.
            UsagePerDayManager.getInstance().insertUsage(p.getName(), ei.getConfig().getId(), this.getId());
        }
    }

    /**
     * Only for ProjectileLaunchEvent. Hand swapping is blocked for the player until the next tick,
     * when the updated item is put back into the hand that fired. Slot 40 is the off hand; every
     * other slot means the main hand.
     */
    public void bowAndCrossbowException(final Player p, final ItemStack updatedItem, Event eSrc, final int slot) {
        if (eSrc != null && eSrc.getEventName().equals("ProjectileLaunchEvent")) {
            AntiDupeManager.getInstance().addCancelSwapHand(p.getUniqueId());
            BukkitRunnable runnable = new BukkitRunnable(){
                @Override
                public void run() {
                    PlayerInventory inv = p.getInventory();
                    if(slot != 40) inv.setItemInMainHand(updatedItem);
                    else inv.setItemInOffHand(updatedItem);
                    AntiDupeManager.getInstance().removeCancelSwapHand(p.getUniqueId());
                }
            };
            runnable.runTask(ExecutableItems.plugin);
        }
    }

    /**
     * Matches any event whose name contains "Fish", and only when the rod is to be deleted. After
     * a one-tick delay the hand is emptied with AIR, and hand swapping stays blocked until then.
     */
    public void FishingRodException(boolean isFishingRodToDelete, final Player p, Event eSrc, final int slot) {
        if (eSrc != null && eSrc.getEventName().contains("Fish") && isFishingRodToDelete) {
            AntiDupeManager.getInstance().addCancelSwapHand(p.getUniqueId());
            Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(ExecutableItems.plugin, new Runnable() {
                @Override
                public void run() {
                    PlayerInventory inv = p.getInventory();
                    if(slot != 40) inv.setItemInMainHand(new ItemStack(Material.AIR));
                    else inv.setItemInOffHand(new ItemStack(Material.AIR));
                    AntiDupeManager.getInstance().removeCancelSwapHand(p.getUniqueId());
                }
            }, 1);
        }
    }

    // hasId
    public boolean hasId() { return this.id != null; }

    // hasName
    public boolean hasName() { return this.name != null; }

    // hasRequiredLevel
    public boolean hasRequiredLevel() {return this.requiredLevel != -1;}

    // hasRequiredMoney
    public boolean hasRequiredMoney() {return this.requiredMoney != -1;}

    // hascommands
    public boolean hasCommands() { return commands.size() != 0;}

    // has other cooldown
    public boolean hasOtherCooldowns() { return this.otherCooldown.size() != 0;}

    // hasDetailedEntitiess
    public boolean hasDetailedEntitiess() { return this.detailedEntities.size() != 0;}

    // hasDetailedBlocks
    public boolean hasDetailedBlocks() { return this.detailedBlocks.size() != 0;}

    // hasUsageModification
    public boolean hasUsageModification() { return Integer.valueOf(this.usageModification) != null;}

    // hasTargetCommands
    public boolean hasTargetCommands() { return this.targetCommands.size() != 0;}
    
    // hasEntityCommands
    public boolean hasEntityCommands() { return this.entityCommands.size() != 0;}

    // hasBlockCommands
    public boolean hasBlockCommands() { return this.blockCommands.size() != 0;}

    // hasRequiredItems
    public boolean hasRequiredItems() { return this.requiredItems.size() != 0;}

    // hasRequiredEIs
    public boolean hasRequiredExecutableItems() { return this.requiredExecutableItems.size() != 0;}

    /**
     * Linear search by id, ignoring case. Returns the first match, or null when no required item
     * has that id.
     */
    public RequiredEI getRequiredEI(String id) {
        for(RequiredEI rEI : this.getRequiredExecutableItems()) {
            if(rEI.getId().equalsIgnoreCase(id)) return rEI;
        }
        return null;
    }

    // Get Type
    public String getTypeTarget() {
        // Both flags set gives the same text as neither flag set; only a single flag maps to
        // ONLYAIR or ONLYBLOCK.
        if(this.onlyAirClick && this.onlyBlockClick) return "TO TYPE TARGET";
        if(this.onlyAirClick) return "ONLYAIR";
        if(this.onlyBlockClick) return "ONLYBLOCK";
        return "TO TYPE TARGET";
    }

    //Getters/ setters
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public Option getOption() {
        return option;
    }

    public void setOption(Option option) {
        this.option = option;
    }

    public int getUsageModification() {
        return usageModification;
    }

    public void setUsageModification(int usageModification) {
        this.usageModification = usageModification;
    }

    /**
     * Returns the live map, not a copy. run uses a separate setOtherCooldown(p, this) overload
     * that this class does not declare.
     */
    public Map<String, Integer> getOtherCooldown() { return otherCooldown; }

    public void setOtherCooldown(Map<String, Integer> otherCooldown) { this.otherCooldown = otherCooldown; }

    public int getDelay() { return delay; }

    public void setDelay(int delay) { this.delay = delay; }

    public boolean isDelayInTick() { return delayInTick; }

    public void setDelayInTick(boolean delayInTick) { this.delayInTick = delayInTick; }

    /**
     * Returns the live map held by this activator, so a caller's edits change what the
     * required-items check sees.
     */
    public HashMap<Material, Integer> getRequiredItems() { return requiredItems; }

    public void setRequiredItems(HashMap<Material, Integer> requiredItems) { this.requiredItems = requiredItems; }

    public String getRequiredItemsMsg() { return requiredItemsMsg; }

    public void setRequiredItemsMsg(String requiredItemsMsg) { this.requiredItemsMsg = requiredItemsMsg; }

    public boolean isCancelEventIfInvalidRequiredItems() { return cancelEventIfInvalidRequiredItems; }

    public void setCancelEventIfInvalidRequiredItems(boolean cancelEventIfInvalidRequiredItems) { this.cancelEventIfInvalidRequiredItems = cancelEventIfInvalidRequiredItems; }

    public List<RequiredEI> getRequiredExecutableItems() {
        return requiredExecutableItems;
    }

    public void setRequiredExecutableItems(List<RequiredEI> requiredExecutableItems) {
        this.requiredExecutableItems = requiredExecutableItems;
    }

    public String getRequiredExecutableItemsMsg() {
        return requiredExecutableItemsMsg;
    }

    public void setRequiredExecutableItemsMsg(String requiredExecutableItemsMsg) {
        this.requiredExecutableItemsMsg = requiredExecutableItemsMsg;
    }

    public boolean isCancelEventIfInvalidRequiredExecutableItems() {
        return cancelEventIfInvalidRequiredExecutableItems;
    }

    public void setCancelEventIfInvalidRequiredExecutableItems(boolean cancelEventIfInvalidRequiredExecutableItems) {
        this.cancelEventIfInvalidRequiredExecutableItems = cancelEventIfInvalidRequiredExecutableItems;
    }

    public double getRequiredMoney() { return requiredMoney; }

    public void setRequiredMoney(double requiredMoney) { this.requiredMoney = requiredMoney; }

    public String getRequiredMoneyMsg() { return requiredMoneyMsg; }

    public void setRequiredMoneyMsg(String requiredMoneyMsg) { this.requiredMoneyMsg = requiredMoneyMsg; }

    public boolean isCancelEventIfInvalidRequiredMoney() { return cancelEventIfInvalidRequiredMoney; }

    public void setCancelEventIfInvalidRequiredMoney(boolean cancelEventIfInvalidRequiredMoney) { this.cancelEventIfInvalidRequiredMoney = cancelEventIfInvalidRequiredMoney; }

    public Integer getRequiredLevel() { return requiredLevel; }

    public void setRequiredLevel(Integer requiredLevel) { this.requiredLevel = requiredLevel; }

    public String getRequiredLevelMsg() { return requiredLevelMsg; }

    public void setRequiredLevelMsg(String requiredLevelMsg) { this.requiredLevelMsg = requiredLevelMsg; }

    public boolean isCancelEventIfInvalidRequiredLevel() { return cancelEventIfInvalidRequiredLevel; }

    public void setCancelEventIfInvalidRequiredLevel(boolean cancelEventIfInvalidRequiredLevel) { this.cancelEventIfInvalidRequiredLevel = cancelEventIfInvalidRequiredLevel; }

    public UUID getUuid() { return uuid; }

    public void setUuid(UUID uuid) { this.uuid = uuid; }

    public List<String> getCommands() {
        return commands;
    }

    public void setCommands(List<String> commands) {
        this.commands = commands;
    }

    public List<String> getTargetCommands() {
        return targetCommands;
    }

    public void setTargetCommands(List<String> targetCommands) {
        this.targetCommands = targetCommands;
    }

    public List<String> getEntityCommands() {
        return entityCommands;
    }

    public void setEntityCommands(List<String> entityCommands) {
        this.entityCommands = entityCommands;
    }


    public List<String> getBlockCommands() { return blockCommands; }

    public void setBlockCommands(List<String> blockCommands) { this.blockCommands = blockCommands; }

    public boolean isSilenceOutput() {
        return silenceOutput;
    }

    public void setSilenceOutput(boolean silenceOutput) {
        this.silenceOutput = silenceOutput;
    }

    public boolean isCancelEvent() {
        return cancelEvent;
    }

    public void setCancelEvent(boolean cancelEvent) {
        this.cancelEvent = cancelEvent;
    }

    public List<EntityType> getDetailedEntities() { return detailedEntities; }

    public void setDetailedEntities(List<EntityType> detailedEntities) { this.detailedEntities = detailedEntities; }

    public List<EntityDamageEvent.DamageCause> getDetailedDamageCauses() { return detailedDamageCauses; }

    public void setDetailedDamageCauses(List<EntityDamageEvent.DamageCause> detailedDamageCauses) { this.detailedDamageCauses = detailedDamageCauses; }

    public boolean isOnlyAirClick() {
        return onlyAirClick;
    }

    public void setOnlyAirClick(boolean onlyAirClick) {
        this.onlyAirClick = onlyAirClick;
    }

    public boolean isOnlyBlockClick() {
        return onlyBlockClick;
    }

    public void setOnlyBlockClick(boolean onlyBlockClick) {
        this.onlyBlockClick = onlyBlockClick;
    }

    public DetailedClick getDetailedClick() {
        return detailedClick;
    }

    public void setDetailedClick(DetailedClick detailedClick) {
        this.detailedClick = detailedClick;
    }

    public List<Integer> getDetailedSlots() {
        return detailedSlots;
    }

    public void setDetailedSlots(List<Integer> detailedSlots) {
        this.detailedSlots = detailedSlots;
    }

    public boolean isDesactiveDrops() {
        return desactiveDrops;
    }

    public void setDesactiveDrops(boolean desactiveDrops) {
        this.desactiveDrops = desactiveDrops;
    }

    public CustomEIConditions getCustomCdt() { return customCdt; }

    public void setCustomCdt(CustomEIConditions customCdt) { this.customCdt = customCdt; }

    public WorldConditions getWorldCdt() { return worldCdt; }

    public void setWorldCdt(WorldConditions worldCdt) { this.worldCdt = worldCdt; }

    public EntityConditions getEntityCdt() { return entityCdt; }

    public void setEntityCdt(EntityConditions entityCdt) { this.entityCdt = entityCdt; }

    public ItemConditions getItemCdt() { return itemCdt; }

    public void setItemCdt(ItemConditions itemCdt) { this.itemCdt = itemCdt; }

    public PlayerConditions getPlayerCdt() { return playerCdt; }

    public void setPlayerCdt(PlayerConditions playerCdt) { this.playerCdt = playerCdt; }

    public PlayerConditions getTargetCdt() { return targetCdt; }

    public void setTargetCdt(PlayerConditions targetCdt) { this.targetCdt = targetCdt; }

    public BlockConditions getBlockCdt() { return blockCdt; }

    public void setBlockCdt(BlockConditions blockCdt) { this.blockCdt = blockCdt; }

    public List<PlaceholdersCondition> getPlchCdt() { return plchCdt; }

    public void setPlchCdt(List<PlaceholdersCondition> plchCdt) { this.plchCdt = plchCdt; }

    public int getUsePerDay() { return usePerDay; }

    public void setUsePerDay(int usePerDay) { this.usePerDay = usePerDay; }

    public boolean isCancelEventIfMaxUsePerDay() { return cancelEventIfMaxUsePerDay; }

    public void setCancelEventIfMaxUsePerDay(boolean cancelEventIfMaxUsePerDay) { this.cancelEventIfMaxUsePerDay = cancelEventIfMaxUsePerDay; }

    public boolean isDebug() { return debug; }

    public void setDebug(boolean debug) { this.debug = debug; }

    public List<String> getDetailedCommands() { return detailedCommands; }

    public void setDetailedCommands(List<String> detailedCommands) { this.detailedCommands = detailedCommands; }

    public void setDetailedBlocks(DetailedBlocks detailedBlocks) { this.detailedBlocks = detailedBlocks; }

    public boolean isAutoUpdateItem() { return autoUpdateItem; }

    public void setAutoUpdateItem(boolean autoUpdateItem) { this.autoUpdateItem = autoUpdateItem; }

    /**
     * Returns the same instance as getEntityCdt.
     */
    public EntityConditions getTargetEntityConditions() {
        return entityCdt;
    }

    @Override
    public String getID() {
        return id;
    }

    public PlayerConditions getOwnerConditions() {
        // Always null, so callers must handle a missing owner condition group.
        return null;
    }

    public List<PlaceholdersCondition> getPlaceholdersConditions() {
        return this.plchCdt;
    }

    public PlayerConditions getPlayerConditions() {
        return this.playerCdt;
    }

    public WorldConditions getWorldConditions() {
        return this.worldCdt;
    }

    public BlockConditions getTargetBlockConditions() {
        return this.blockCdt;
    }

    public PlayerConditions getTargetPlayerConditions() {
        return this.targetCdt;
    }

    public CustomEIConditions getCustomEIConditions() {
        return this.customCdt;
    }

    public ItemConditions getItemConditions() {
        return this.itemCdt;
    }

    public BlockConditions getBlockConditions() {
        // Always null. Target-block conditions are returned by getTargetBlockConditions instead.
        return null;
    }

    public DetailedBlocks getDetailedBlocks() {
        return this.detailedBlocks;
    }

    public String getParentObjectID() {
        // Same value as getParentID; two names for one field.
        return this.parentID;
    }

    public String getParentID() {
        return parentID;
    }

    public void setParentID(String parentID) {
        this.parentID = parentID;
    }

    public List<VariableUpdate> getVariablesUpdates() {
        return variablesUpdates;
    }

    public void setVariablesUpdates(List<VariableUpdate> variablesUpdates) {
        this.variablesUpdates = variablesUpdates;
    }

    public CooldownFeature getCooldown() {
        // Null until setCooldown is called, since the constructor leaves cooldown unset.
        return cooldown;
    }

    public void setCooldown(CooldownFeature cooldown) {
        this.cooldown = cooldown;
    }

    public boolean isMustBeAProjectileLaunchWithTheSameEI() {
        return mustBeAProjectileLaunchWithTheSameEI;
    }

    public void setMustBeAProjectileLaunchWithTheSameEI(boolean mustBeAProjectileLaunchWithTheSameEI) {
        this.mustBeAProjectileLaunchWithTheSameEI = mustBeAProjectileLaunchWithTheSameEI;
    }
}

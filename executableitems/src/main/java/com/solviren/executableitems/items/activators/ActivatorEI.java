/*
 * Holds the settings of one activator of an executable item and, in run, checks a triggering event
 * against them and then executes the activator's commands. The constructor gives most fields
 * defaults: empty lists and maps, -1 meaning "no limit" for use per day, money and level, and a
 * random UUID. The cooldown stays null until setCooldown is called. run builds placeholders and an
 * ActionInfo, then goes through use-per-day limits, event filters, condition sets, requirements,
 * cooldown and an optional confirmation, returning at the first failure. Only when every check
 * passes does it apply cooldowns, take the requirements, run the command lists, update the item
 * and record the use.
 */
package com.solviren.executableitems.items.activators;

import com.solviren.executableitems.ExecutableItems;
import com.solviren.executableitems.configs.Message;
import com.solviren.executableitems.data.Database;
import com.solviren.executableitems.data.UsePerDayQuery;
import com.solviren.executableitems.events.EventInfos;
import com.solviren.executableitems.events.ItemEvt;
import com.solviren.executableitems.events.ToolsManagement;
import com.solviren.executableitems.executableitems.activators.Option;
import com.solviren.executableitems.listeners.antidupe.AntiDupeManager;
import com.solviren.executableitems.items.ExecutableItem;
import com.solviren.executableitems.items.Item;
import com.solviren.executableitems.items.Recognition;
import com.solviren.executableitems.items.variables.VariableUpdate;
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
import com.solviren.score.utils.emums.DetailedClick;
import com.solviren.score.utils.emums.DetailedInteraction;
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
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.scheduler.BukkitRunnable;

public class ActivatorEI extends ItemEvt implements SActivator, Serializable{
	
	/**
	 * Fixed at 1L, so Java serialization treats instances written with this value as compatible;
	 * changing it makes previously serialized activators fail to load.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Returned both by getParentID and by the SActivator method getParentObjectID, so the two
	 * always agree.
	 */
	private String parentID;
	
	/**
	 * Returned by both getId and the SActivator method getID.
	 */
	private String id;
	private String name;
	
	/**
	 * Defaults to PLAYER_ALL_CLICK; run tests membership of this value in Option's groups to
	 * decide which click, damage cause, command and target checks apply.
	 */
	private Option option;
	
	// Parameters part of the activator
	// Variable features
	private List<VariableUpdate> variablesUpdates ;
	
	// Activator cooldown
	private CooldownFeature cooldown;
	/**
	 * Replaced as a whole by the one-argument setter; run applies it through the separate
	 * two-argument setOtherCooldown(p, this) overload, and only after every check has passed.
	 */
	private Map<String, Integer> otherCooldown;
	
	/**
	 * Change passed to updateUsage when the item is refreshed after a successful run; 0 by
	 * default.
	 */
	private int usageModification;
	
	private int delay;
	private boolean delayInTick;
	
	// Requirements
	//Items
	private HashMap<Material,Integer> requiredItems;
	/**
	 * Message and cancel flag paired with requiredItems: when verifyRequiredItems fails, run
	 * passes the flag to SActivator.cancelEvent and stops.
	 */
	private String requiredItemsMsg;
	private boolean cancelEventIfInvalidRequiredItems;
	//EI
	private List<RequiredEI> requiredExecutableItems;
	/**
	 * The message is handed to RequiredEIManager.verifyRequiredExecutableItems, and the flag
	 * decides whether the source event is cancelled when that check fails.
	 */
	private String requiredExecutableItemsMsg;
	private boolean cancelEventIfInvalidRequiredExecutableItems;
	//Money
	private double requiredMoney;
	/**
	 * requiredMoney uses -1 as "no requirement" (see hasRequiredMoney); this message and flag work
	 * like the other requirement pairs.
	 */
	private String requiredMoneyMsg;
	private boolean cancelEventIfInvalidRequiredMoney;
	//Level
	private Integer requiredLevel;
	/**
	 * requiredLevel also uses -1 as "no requirement".
	 */
	private String requiredLevelMsg;
	private boolean cancelEventIfInvalidRequiredLevel;
	
	// Actions
	private UUID uuid;
	/**
	 * Run for the activating player; any line starting with SETBLOCK gets %blockface% inserted
	 * before it runs.
	 */
	private List<String> commands;
	/**
	 * Run only when the event has a target player, with that player as the receiver.
	 */
	private List<String> targetCommands;
	/**
	 * Entity commands run only when the event has a target entity.
	 */
	private List<String> entityCommands;
	/**
	 * Block commands run only when the event has a target block.
	 */
	private List<String> blockCommands;
	
	/**
	 * Copied into the ActionInfo shared by every command builder in run.
	 */
	private boolean silenceOutput;
	/**
	 * Applied to the source event after a successful run, and also when the event says it must do
	 * nothing.
	 */
	private boolean cancelEvent;
	
	/**
	 * Empty accepts any entity type; checked only for options in the target-entity group.
	 */
	private List<EntityType> detailedEntities;
	
	/**
	 * Substrings searched for in the event's command; for command options an empty list makes run
	 * return every time.
	 */
	private List<String> detailedCommands;
	
	/**
	 * When non-empty, matched against the block's old material and upper-cased old state before
	 * the block conditions run.
	 */
	private DetailedBlocks detailedBlocks;
	
	/**
	 * Empty accepts any damage cause.
	 */
	private List<EntityDamageEvent.DamageCause> detailedDamageCauses;
	
	/**
	 * run checks each of these two flags independently against the event's DetailedInteraction;
	 * getTypeTarget turns the pair into a label.
	 */
	private boolean onlyAirClick;
	private boolean onlyBlockClick;
	private DetailedClick detailedClick;
	
	private List<Integer> detailedSlots;
	
	private boolean mustBeAProjectileLaunchWithTheSameEI;
	
	/**
	 * When true, run strips drops and experience from block break, fishing and death events after
	 * a successful activation.
	 */
	private boolean desactiveDrops;
	
	// Conditions part of the activator
	private CustomEIConditions customCdt;
	/**
	 * Condition sets are checked in this order in run: item, world, target block, player, target
	 * entity, target player, custom, placeholders.
	 */
	private WorldConditions worldCdt;
	private EntityConditions entityCdt;
	private ItemConditions itemCdt;
	private PlayerConditions playerCdt;
	/**
	 * Uses the player-condition type but is checked against the event's target player, not the
	 * activating one.
	 */
	private PlayerConditions targetCdt;
	private BlockConditions blockCdt;
	/**
	 * Each entry is verified with the player, the possibly null target player and the
	 * placeholders; the first failure sends its own message.
	 */
	private List<PlaceholdersCondition> plchCdt;

	/**
	 * -1 means no daily limit for this activator; the item's own limit is checked separately.
	 */
	private int usePerDay;
	private boolean cancelEventIfMaxUsePerDay;
	
	/**
	 * When true and the item exists, run refreshes the item before reading usage and quantity into
	 * placeholders, so those values come from the refreshed item.
	 */
	private boolean autoUpdateItem;
	
	private boolean debug;

	/**
	 * Fills every field except cooldown with defaults, keeps the given ids and draws a fresh
	 * random UUID. cooldown stays null, so setCooldown must be called before run, which calls
	 * checkCooldown and addCooldown on it.
	 */
	public ActivatorEI(String parentID, String id) {
		super();
		this.name = "Activator name";
		this.option = Option.PLAYER_ALL_CLICK;
		
		// default parameters
		this.usageModification = 0;
		this.variablesUpdates = new ArrayList<VariableUpdate>();
		
		this.otherCooldown = new HashMap<String, Integer>();
		
		this.delay = 5;
		this.delayInTick = false;

		this.requiredItems = new HashMap<Material,Integer>();
		this.requiredItemsMsg = "";
		this.cancelEventIfInvalidRequiredItems = false;
		
		this.requiredExecutableItems = new ArrayList<RequiredEI>();
		this.requiredExecutableItemsMsg = "";
		this.cancelEventIfInvalidRequiredExecutableItems = false;
		
		this.requiredMoney = -1;
		this.requiredMoneyMsg = "";
		this.cancelEventIfInvalidRequiredMoney = false;
		
		this.requiredLevel = -1;
		this.requiredLevelMsg = "";
		this.cancelEventIfInvalidRequiredLevel = false;
		
		this.commands = new ArrayList<String>();
		this.targetCommands = new ArrayList<String>();
		this.entityCommands = new ArrayList<String>();
		this.blockCommands = new ArrayList<String>();
		
		this.silenceOutput=false;
		this.cancelEvent=false;
		
		this.detailedEntities = new ArrayList<EntityType>();
		
		this.detailedCommands = new ArrayList<String>();
		
		this.detailedBlocks = new DetailedBlocks();
		
		this.detailedDamageCauses = new ArrayList<EntityDamageEvent.DamageCause>();
		
		this.onlyAirClick=false;
		this.onlyBlockClick=false;
		this.detailedClick=null;
		
		this.detailedSlots = new ArrayList<Integer>();
		
		this.mustBeAProjectileLaunchWithTheSameEI=false;
		
		this.desactiveDrops = false;
		
		this.customCdt = new CustomEIConditions();
		this.worldCdt = new WorldConditions();
		this.entityCdt = new EntityConditions();
		this.itemCdt = new ItemConditions();
		this.playerCdt = new PlayerConditions();
		this.targetCdt = new PlayerConditions();
		this.blockCdt = new BlockConditions();
		this.plchCdt = new ArrayList<PlaceholdersCondition>();
		
		this.usePerDay = -1;
		this.cancelEventIfMaxUsePerDay=false;
		
		this.autoUpdateItem = false;
		
		this.debug = false;
		
		this.parentID = parentID;
		this.id = id;
		this.uuid = UUID.randomUUID();
	}
	
	
	/**
	 * Decides whether this activator fires for player p holding ei in the given slot, then
	 * executes it. Each check returns at its first failure, so the order matters: nothing is
	 * charged until all checks pass, and a refused activation costs no cooldown, money, level or
	 * items. Slot, click, air/block, damage cause, command, detailed block and entity type filters
	 * return silently. Condition and requirement failures may cancel the source event according to
	 * their own flags.
	 */
	public void run(Player p, ExecutableItem ei, int slot, EventInfos eInfo) {
		Event eSrc = eInfo.getEventSource();
		
		Block block = null;
		Entity entity = null;
		Player targetPlayer = null;
		if(this.autoUpdateItem && ei.getItem() != null) {
			ei.refresh(false, false, true);
		}
		
		StringPlaceholder sp = new StringPlaceholder();
		
		// Numbers become strings by concatenation with an empty string, because the placeholder
		// setters take text.
		sp.setUsage(ei.getUsage()+"");
		sp.setUsageLimit(ei.getConfig().getUsageLimit()+"");
		sp.setItem(ei.getConfig().getName());
		// Quantity is set only when an item stack exists; ei may have a null item here.
		if(ei.getItem() != null)sp.setQuantity(ei.getItem().getAmount()+"");
		sp.setActivator(this.getName());
		sp.setPlayerPlcHldr(p.getUniqueId(), slot);
		sp.setMaxUsePerDayItem(ei.getConfig().getUsePerDay()+"");
		sp.setMaxUsePerDayActivator(this.getUsePerDay()+"");
		if(eInfo.hasBlockface())sp.setBlockface(eInfo.getBlockface());
		if(eInfo.hasProjectile())sp.setProjectilePlcHldr(eInfo.getProjectile(), eInfo.getBlockface());
		sp.setVariables(ei.getVariables());
		
		// One ActionInfo is shared by the player, entity and block command runs; launcher and
		// receiver both start as p.
		ActionInfo actionInfo = new ActionInfo(ei.getConfig().getName(), sp);
		actionInfo.setSlot(slot);
		actionInfo.setExecutableItem(ei);
		actionInfo.setDetailedBlocks(this.detailedBlocks);
		actionInfo.setEventCallByMineInCube(eInfo.isEventCallByMineinCube());
		actionInfo.setSilenceOutput(this.silenceOutput);
		actionInfo.setLauncherUUID(p.getUniqueId());
		actionInfo.setReceiverUUID(p.getUniqueId());
		
		// Item-wide daily limit, disabled at -1. The database counts this player's recorded uses
		// of the item; with a limit of 3 and 3 uses, 3 >= 3 refuses the fourth. The activator's
		// own cancel flag decides cancellation here as well.
		if(ei.getConfig().getUsePerDay() != -1) {
			if(UsePerDayQuery.countUserPerDay(Database.getInstance().connect(), p, ei.getConfig()) >= ei.getConfig().getUsePerDay()) {
				this.sm.sendMessage(p, sp.replacePlaceholder(MessageMain.getInstance().getMessage(ExecutableItems.plugin, Message.ERROR_UPD_ITEM)));
				SActivator.cancelEvent(eSrc, isCancelEventIfMaxUsePerDay());
				return;
			}
		}
		
		// Same count, narrowed to this activator, against its own limit.
		if(this.getUsePerDay() != -1) {
			if(UsePerDayQuery.countUserPerDay(Database.getInstance().connect(), p, ei.getConfig(), this) >= this.getUsePerDay()) {
				this.sm.sendMessage(p, sp.replacePlaceholder(MessageMain.getInstance().getMessage(ExecutableItems.plugin, Message.ERROR_UPD_ACTIVATOR)));
				SActivator.cancelEvent(eSrc, isCancelEventIfMaxUsePerDay());
				return;
			}
		}
		

		// Verif the choosen slot
		if(!verifSlot(this, slot, eInfo.isMainHand())) {
			// A slot mismatch returns without a message or cancelling the event.
			return;
		}
		
		// Verif Click
		if(Option.getOptionWithDetailedClick().contains(this.option)) {
			// Only options in the detailed-click group are filtered by click type.
			if(!verifClick(this, eInfo.getDetailedClick())) return;
		}
		
		// Only air
		if(isOnlyAirClick()) {
			// Compared by equals, so a null DetailedInteraction on the event would throw here.
			if(!eInfo.getDetailedInteraction().equals(DetailedInteraction.AIR)) {
				return;
			}
		}
		
		// only Block
		if(isOnlyBlockClick()) {
			if(!eInfo.getDetailedInteraction().equals(DetailedInteraction.BLOCK)) {
				return;
			}
		}
		
		// Verification DetailedDamageCauses
		if(Option.getOptionWithDetailedDamageCauses().contains(this.option)) {
			if(eInfo.hasDamageCause()) {
				// An event without a damage cause skips this filter, and an empty list accepts any
				// cause.
				if(detailedDamageCauses.size()!=0) if(!detailedDamageCauses.contains(eInfo.getDamageCause())) return;
			}
		}
		
		// Verification of command detected
		if(Option.getOptionWithCommand().contains(this.option)) {
			// A substring match is enough: "home" matches a command such as "/home set".
			if(detailedCommands.isEmpty()) return;
			boolean invalid = true;
			for(String s : detailedCommands) {
				if(eInfo.getCommand().contains(s)) {invalid = false; break;}
			}
			if(invalid) return;
		}
		
		// Register the targets if they are present
		if(eInfo.hasTargetBlock()) {
			// The old material is turned into a string, so an event with a target block must also
			// carry its old material.
			block = eInfo.getTargetBlock();
			Material oldMaterial = eInfo.getOldMaterialBlock();
			sp.setBlockPlcHldr( block, oldMaterial);
			actionInfo.setBlock(block);
			actionInfo.setOldBlockMaterialName(oldMaterial.toString());
		}
		
		if(eInfo.hasTargetEntity()) {
			entity = eInfo.getTargetEntity();
			// The entity is recorded by UUID for both placeholders and entity commands.
			sp.setEntityPlcHldr( entity.getUniqueId());
			actionInfo.setEntityUUID(entity.getUniqueId());
		}
		
		if(eInfo.hasTargetPlayer()) {
			targetPlayer = eInfo.getTargetPlayer();
			// Only the placeholders get the target player here; target commands later get it
			// through a clone of the ActionInfo.
			sp.setTargetPlcHldr( targetPlayer.getUniqueId());
		}
		 
		
		
		// This local sender carries sp and shadows the inherited this.sm for the rest of run, so
		// condition messages get placeholders replaced. The earlier limit messages replace them
		// explicitly instead.
		SendMessage sm = new SendMessage();
		sm.setSp(sp);
		
		/// Verification the Conditions
		// Item Conditions verif
		if(ei.getItem() != null) {
			// Item conditions are skipped when ei has no item stack.
			ConditionsVerification cv = this.getItemCdt().verifConditions(ei.getItem(), Optional.ofNullable(p), sm);
			if (!cv.isValid()) {
				SActivator.cancelEvent(eSrc, cv.isCancelEvent());
				return;
			}
		}
		
		// World Conditions verif
		ConditionsVerification cvWorld = this.getWorldCdt().verifConditions(p.getWorld(), Optional.ofNullable(p), sm);
		if (!cvWorld.isValid()) {
			SActivator.cancelEvent(eSrc, cvWorld.isCancelEvent());
			return;
		}
		
		// Target Block Conditions verif
		if(Option.getOptionWithTargetBlockSt().contains(this.option)) {
			// Block filters run only for target-block options and when the event actually has a
			// block; the detailed block check returns without cancelling.
			if(block != null) {
				// DetailedBlock
				if(hasDetailedBlocks()) {
					if(!detailedBlocks.verification(eInfo.getOldMaterialBlock(), eInfo.getOldStatesBlock().toUpperCase(), eSrc)) return;
				}
				// Block conditions
				ConditionsVerification cv = this.getBlockCdt().verifConditions(block, Optional.ofNullable(p), sm);
				if (!cv.isValid()) {
					SActivator.cancelEvent(eSrc, cv.isCancelEvent());
					return;
				}
			}
		}
		
		// Player conditions verif
		ConditionsVerification cvPlayer = this.getPlayerCdt().verifConditions(p, Optional.ofNullable(p), sm);
		if (!cvPlayer.isValid()) {
			SActivator.cancelEvent(eSrc, cvPlayer.isCancelEvent());
			return;
		}
		
		// Target entity Conditions verif
		if(Option.getOptionWithTargetEntitySt().contains(this.option)) {
			if(entity != null) {
				// DetailedEntities
				if(hasDetailedEntitiess()) {
					// A wrong entity type returns silently, before the entity conditions are
					// checked.
					if(!getDetailedEntities().contains(entity.getType())) return;
				}
				// Entity conditions
				ConditionsVerification cv = this.getEntityCdt().verifConditions(entity, Optional.ofNullable(p), sm);
				if (!cv.isValid()) {
					SActivator.cancelEvent(eSrc, cv.isCancelEvent());
					return;
				}
			}
		}
			
		// Target player conditions verif
		if(Option.getOptionWithTargetPlayerSt().contains(this.option)) {
			if(targetPlayer != null) {
				// Skipped when there is no target player, even for target-player options.
				ConditionsVerification cv = this.getTargetCdt().verifConditions(targetPlayer, Optional.ofNullable(p), sm);
				if (!cv.isValid()) {
					SActivator.cancelEvent(eSrc, cv.isCancelEvent());
					return;
				}
			}
		}
		
		// Custom EI Conditions verif
		ConditionsVerification cvCustom = this.getCustomCdt().verifConditions(p, ei.getItem(), Optional.ofNullable(p), sm);
		// Custom conditions receive the item, which may be null.
		if (!cvCustom.isValid()) {
			SActivator.cancelEvent(eSrc, cvCustom.isCancelEvent());
			return;
		}

		// Placeholders conditions verif
		for(PlaceholdersCondition plchC : plchCdt) {
			// The sender's placeholders are set before the failing condition's message is sent and
			// reset right after, and only the first failing condition reports.
			if(!plchC.verify(p, targetPlayer, sp)) {
				SActivator.cancelEvent(eSrc, plchC.isCancelEvent());
				sm.setSp(sp);
				sm.sendMessage(p, plchC.getMessage());
				sm.resetSp();
				return;
			}
		}
		
		/// Verification the Requirements
		// EI verif
		if(!RequiredEIManager.verifyRequiredExecutableItems(this, p, this.getRequiredExecutableItemsMsg())) {
			// The four requirement checks here only verify; the matching take calls run later,
			// after the cooldown and confirmation.
			SActivator.cancelEvent(eSrc, this.isCancelEventIfInvalidRequiredExecutableItems());
			return;
		}
		//Items
		if(!verifyRequiredItems(this, p)) {
			SActivator.cancelEvent(eSrc, this.isCancelEventIfInvalidRequiredItems());
			return;
		}
		//Money
		if(!verifyRequiredMoney(this, p)) {
			SActivator.cancelEvent(eSrc, this.isCancelEventIfInvalidRequiredMoney());
			return;
		}
		//Level
		if(!verifyRequiredLevel(this, p)) {
			SActivator.cancelEvent(eSrc, this.isCancelEventIfInvalidRequiredLevel());
			return;
		}
		
		// Check activator cooldown
		if(!cooldown.checkCooldown(p, eSrc, sp)) return;

		// Two-step confirmation. The first use stores (p, item config) in the shared map, sends
		// the configured message and cancels the event. The next use of an item with the same
		// identification finds the entry, removes it and continues. Using a different item first
		// replaces the stored entry.
		if(this.getCustomCdt().contains("ifNeedPlayerConfirmation")) {
			if((boolean)this.getCustomCdt().get("ifNeedPlayerConfirmation").getCondition()) {
				boolean needConfirmation = true;
				Map<Player, Item> needConfirmationMap = ToolsManagement.getInstance().getNeedConfirm();
				if(needConfirmationMap.containsKey(p)) {
					if(ei.getConfig().getIdentification().equals(needConfirmationMap.get(p).getIdentification()) ) {
						needConfirmation = false;
						ToolsManagement.getInstance().getNeedConfirm().remove(p);
					}
				}
				if(needConfirmation){
					ToolsManagement.getInstance().getNeedConfirm().put(p, ei.getConfig());
					this.sm.sendMessage(p, StringConverter.coloredString(this.getCustomCdt().get("ifNeedPlayerConfirmation").getCustomErrorMsg().get()));
					SActivator.cancelEvent(eSrc, true);
					return;
				}
			}
		}
		
		// Verif order mineInCube 
		if(eInfo.isMustDoNothing()) {
			// The event may ask for no effect after all checks pass; run then stops before
			// charging cooldowns or requirements.
			SActivator.cancelEvent(eSrc, this.isCancelEvent());
			return;
		}
		
		// Apply the cooldowns and take the requirements
		cooldown.addCooldown(p);
		// The two-argument overload, not the map setter: it applies the other cooldowns for p.
		this.setOtherCooldown(p, this);
		
		// Requirements are taken in the same order they were verified.
		RequiredEIManager.takeExecutableItems(this, p);
		takeRequiredItems(this, p);
		takeRequiredMoney(this, p);
		takeRequiredLevel(this, p);
		
		
		
		// The activator's own cancel flag applies once the activation goes through, before any
		// command runs.
		SActivator.cancelEvent(eSrc, this.isCancelEvent());
		
		if(this.isDesactiveDrops()) {
			if(eSrc instanceof BlockBreakEvent) {
				BlockBreakEvent bBE = (BlockBreakEvent) eSrc;
				bBE.setDropItems(false);
				bBE.setExpToDrop(0);
			}else if(eSrc instanceof PlayerFishEvent) {
				PlayerFishEvent pFE = (PlayerFishEvent) eSrc;
				pFE.setExpToDrop(0);
				// Removes the caught entity, if any, so nothing is landed.
				if(pFE.getCaught() != null) pFE.getCaught().remove();
			}else if(eSrc instanceof EntityDeathEvent) {
				EntityDeathEvent eDE = (EntityDeathEvent) eSrc;
				eDE.setDroppedExp(0);
				eDE.getDrops().clear();
			}else if(eSrc instanceof PlayerDeathEvent) {
				PlayerDeathEvent pDE = (PlayerDeathEvent) eSrc;
				pDE.setDroppedExp(0);
				pDE.getDrops().clear();
			}
		}
		
		//Player commands
		List<String> convert = new ArrayList<>();
		// Lines are copied into a new list, so the stored command list is not changed.
		for(String s : this.getCommands()) {
			String s1 = s;
			// For example, "SETBLOCK STONE" becomes "SETBLOCK %blockface% STONE"; replace rewrites
			// every occurrence in the line.
			if(s1.startsWith("SETBLOCK")) {
				s1 = s1.replace("SETBLOCK", "SETBLOCK %blockface%");
			}
			convert.add(s1);
		}
		
		// Every command list goes through prepareActionbarArgs with the item config before it is
		// run.
		convert =(prepareActionbarArgs(convert, ei.getConfig()));
		PlayerRunCommandsBuilder builder = new PlayerRunCommandsBuilder(convert, actionInfo);
		CommandsExecutor.runCommands(builder);

		//entity commands
		if(entity != null) {
			// Copied into a new list before preparation, so the stored entity commands are left as
			// configured.
			convert = new ArrayList<String>(this.getEntityCommands());
			convert =(prepareActionbarArgs(convert, ei.getConfig()));
			EntityRunCommandsBuilder builder2 = new EntityRunCommandsBuilder(convert, actionInfo);
			CommandsExecutor.runCommands(builder2);
		}
		
		//Target player commands
		if(targetPlayer != null) {
			convert = new ArrayList<String>(this.targetCommands);
			convert =(prepareActionbarArgs(convert, ei.getConfig()));
			// A clone is used so that changing the receiver to the target player leaves the shared
			// ActionInfo, and the launcher p, unchanged.
			ActionInfo targetAInfo = actionInfo.clone();
			targetAInfo.setReceiverUUID(targetPlayer.getUniqueId());
			PlayerRunCommandsBuilder builder3 = new PlayerRunCommandsBuilder(convert, targetAInfo);
			CommandsExecutor.runCommands(builder3);
		}
		
		//Block commands
		if(block != null) {
			convert = new ArrayList<String>(this.blockCommands);
			convert =(prepareActionbarArgs(convert, ei.getConfig()));
			BlockRunCommandsBuilder builder4 = new BlockRunCommandsBuilder(convert, actionInfo);
			CommandsExecutor.runCommands(builder4);
		}

		
		// Item update & Retrieved
		if(ei.getItem() != null) {
			// Refresh only if HIDE_ATTRIBUTE is the only recognition
			if(ei.getConfig().getListRecognition().size() == 1 && ei.getConfig().getListRecognition().get(0).equals(Recognition.HIDE_ATTRIBUTE) ) {
				
				// This refresh runs only when HIDE_ATTRIBUTE is the sole recognition; with other
				// recognitions the stack is left as it is.
				ItemStack updatedItem = ei.getItem();
				boolean isFishingRod = ei.getItem().getType().equals(Material.FISHING_ROD);
				
				ItemMeta meta = updatedItem.getItemMeta();
				
				//If the item type is equal to AIR or meta==null, just don't update the item
				if(!updatedItem.getType().equals(Material.AIR) && meta != null) {
					// Variables, lore and usage are written to the same meta, and setItemMeta then
					// commits all three to the stack at once.
					ei.updateVariables(meta, this.variablesUpdates, p , sp);
					ei.refreshLore(meta);
					// The last argument is true only for the PLAYER_CONSUME option.
					int usage = updateUsage(ei, ei.getUsage(), this.getUsageModification(), p, (this.option.equals(Option.PLAYER_CONSUME)));
					ei.refreshUsage(meta, usage);
					
					// Refresh the ItemMeta to apply change on ItemStack
					
					updatedItem.setItemMeta(meta);
					
					// Bow and crossbow Exception
					bowAndCrossbowException(p, updatedItem, eSrc, slot);
					
					// Read after the usage update: an amount of 0 means the rod was used up and
					// must be cleared from the hand.
					boolean isFishingRodToDelete = isFishingRod && ei.getItem().getAmount() == 0;
					FishingRodException(isFishingRodToDelete ,p, eSrc, slot);
				}
			}
		}
		
		// Reached only on a successful activation, so only successes are counted toward either
		// daily limit.
		if(ei.getConfig().getUsePerDay() != -1 || this.getUsePerDay() != -1) {
			// Save the use in the database
			UsePerDayQuery.insertPlayerUserPerDay(Database.getInstance().connect(), p,ei.getConfig(), this);	
		}
	}
	
	/**
	 * Acts only when the event's name is exactly "ProjectileLaunchEvent"; a null event does
	 * nothing. It writes updatedItem back into the hand on the next tick through runTask. Swapping
	 * hands is blocked for the player from scheduling until the write, so the item cannot be moved
	 * before it lands.
	 */
	public void bowAndCrossbowException(Player p, ItemStack updatedItem, Event eSrc, int slot) {
		
		if(eSrc!=null) {
			if(eSrc.getEventName().equals("ProjectileLaunchEvent")) {

				AntiDupeManager.getInstance().addCancelSwapHand(p.getUniqueId());
				
				new BukkitRunnable() {
					@Override
					public void run() {
						PlayerInventory inv = p.getInventory();
	    				// Slot 40 is the off-hand slot; any other slot writes the main hand.
	    				if(slot != 40) {
	        				inv.setItemInMainHand(updatedItem);
	        			}else {
	        				inv.setItemInOffHand(updatedItem);
	        			}
	    				AntiDupeManager.getInstance().removeCancelSwapHand(p.getUniqueId());
					}  

				}.runTask(ExecutableItems.plugin);
			}
		}
	}
	
	/**
	 * Acts when the event name contains "Fish" and the rod is used up. One tick later it empties
	 * the main hand, or the off hand for slot 40. Swapping hands is blocked in between, the same
	 * way as for projectiles.
	 */
	public void FishingRodException(boolean isFishingRodToDelete, Player p, Event eSrc, int slot) {
		
		if(eSrc!=null) {
			if(eSrc.getEventName().contains("Fish") && isFishingRodToDelete) {

				AntiDupeManager.getInstance().addCancelSwapHand(p.getUniqueId());
				
				// Remove the used up fishing rod one tick later
				Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(ExecutableItems.plugin, new Runnable() {					
					@Override
					public void run() {
						PlayerInventory inv = p.getInventory();
						if(slot != 40) {
							inv.setItemInMainHand(new ItemStack(Material.AIR));
	        			}else {
	        				inv.setItemInOffHand(new ItemStack(Material.AIR));
	        			}
						AntiDupeManager.getInstance().removeCancelSwapHand(p.getUniqueId());
					}
				}, 1);
			}
		}
	}

	public boolean hasId() {
		if (this.id != null)
			return true;
		return false;
	}
	
	public boolean hasName() {
		if (this.name != null)
			return true;
		return false;
	}

	/**
	 * -1 is the constructor's unset value; any other number, 0 included, counts as a requirement.
	 */
	public boolean hasRequiredLevel() {
		if (this.requiredLevel != -1)
			return true;
		return false;
	}

	/**
	 * Compares the double with -1 exactly, so only the unset value reports no requirement.
	 */
	public boolean hasRequiredMoney() {
		if (this.requiredMoney != -1)
			return true;
		return false;
	}

	public boolean hasCommands() {
		if (this.commands.size() != 0)
			return true;
		return false;
	}
	
	public boolean hasOtherCooldowns() {
		if (this.otherCooldown.size() != 0)
			return true;
		return false;
	}

	/**
	 * Used by run to decide whether the entity type filter applies.
	 */
	public boolean hasDetailedEntitiess() {
		if (this.detailedEntities.size() != 0)
			return true;
		return false;
	}
	
	/**
	 * Asks DetailedBlocks for its size; 0 disables the detailed block check in run.
	 */
	public boolean hasDetailedBlocks() {
		if (this.detailedBlocks.size() != 0)
			return true;
		return false;
	}

	public boolean hasUsageModification() {
		if(Integer.valueOf(this.usageModification) != null) {
			return true;
		}
		return false;
	}

	public boolean hasTargetCommands() {
		if (this.targetCommands.size() != 0)
			return true;
		return false;
	}
	
	public boolean hasEntityCommands() {
		if (this.entityCommands.size() != 0)
			return true;
		return false;
	}
	
	public boolean hasBlockCommands() {
		if (this.blockCommands.size() != 0)
			return true;
		return false;
	}

	public boolean hasRequiredItems() {
		if (this.requiredItems.size() != 0)
			return true;
		return false;
	}
	
	public boolean hasRequiredExecutableItems() {
		if (this.requiredExecutableItems.size() != 0)
			return true;
		return false;
	}

	/**
	 * Returns the first required item whose id matches ignoring case, so "Sword" finds "sword";
	 * returns null when none matches.
	 */
	public RequiredEI getRequiredEI(String id) {
		for(RequiredEI rEI : this.getRequiredExecutableItems()) {
			if(rEI.getId().equalsIgnoreCase(id)) return rEI;
		}
		return null;
	}
	
	/**
	 * Label for the air/block filter: only one flag set gives "ONLYAIR" or "ONLYBLOCK", and both
	 * or neither give "TO TYPE TARGET".
	 */
	public String getTypeTarget() {
		if(onlyAirClick) {
			if(onlyBlockClick) {
				return "TO TYPE TARGET";
			}else return "ONLYAIR";
		}else if(onlyBlockClick) {
			return "ONLYBLOCK";
		}else return "TO TYPE TARGET";
	}
	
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

	public Map<String, Integer> getOtherCooldown() {
		return otherCooldown;
	}

	/**
	 * Replaces the whole map; unlike the two-argument overload called in run, it applies nothing.
	 */
	public void setOtherCooldown(Map<String, Integer> otherCooldown) {
		this.otherCooldown = otherCooldown;
	}

	public int getDelay() {
		return delay;
	}

	public void setDelay(int delay) {
		this.delay = delay;
	}

	public boolean isDelayInTick() {
		return delayInTick;
	}

	public void setDelayInTick(boolean delayInTick) {
		this.delayInTick = delayInTick;
	}

	public HashMap<Material, Integer> getRequiredItems() {
		return requiredItems;
	}

	public void setRequiredItems(HashMap<Material, Integer> requiredItems) {
		this.requiredItems = requiredItems;
	}

	public String getRequiredItemsMsg() {
		return requiredItemsMsg;
	}

	public void setRequiredItemsMsg(String requiredItemsMsg) {
		this.requiredItemsMsg = requiredItemsMsg;
	}

	public boolean isCancelEventIfInvalidRequiredItems() {
		return cancelEventIfInvalidRequiredItems;
	}

	public void setCancelEventIfInvalidRequiredItems(boolean cancelEventIfInvalidRequiredItems) {
		this.cancelEventIfInvalidRequiredItems = cancelEventIfInvalidRequiredItems;
	}

	public List<RequiredEI> getRequiredExecutableItems(){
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

	public double getRequiredMoney() {
		return requiredMoney;
	}

	public void setRequiredMoney(double requiredMoney) {
		this.requiredMoney = requiredMoney;
	}

	public String getRequiredMoneyMsg() {
		return requiredMoneyMsg;
	}

	public void setRequiredMoneyMsg(String requiredMoneyMsg) {
		this.requiredMoneyMsg = requiredMoneyMsg;
	}

	public boolean isCancelEventIfInvalidRequiredMoney() {
		return cancelEventIfInvalidRequiredMoney;
	}

	public void setCancelEventIfInvalidRequiredMoney(boolean cancelEventIfInvalidRequiredMoney) {
		this.cancelEventIfInvalidRequiredMoney = cancelEventIfInvalidRequiredMoney;
	}

	public Integer getRequiredLevel() {
		return requiredLevel;
	}

	/**
	 * Must not be null: hasRequiredLevel unboxes it to compare it with -1.
	 */
	public void setRequiredLevel(Integer requiredLevel) {
		this.requiredLevel = requiredLevel;
	}

	public String getRequiredLevelMsg() {
		return requiredLevelMsg;
	}

	public void setRequiredLevelMsg(String requiredLevelMsg) {
		this.requiredLevelMsg = requiredLevelMsg;
	}

	public boolean isCancelEventIfInvalidRequiredLevel() {
		return cancelEventIfInvalidRequiredLevel;
	}

	public void setCancelEventIfInvalidRequiredLevel(boolean cancelEventIfInvalidRequiredLevel) {
		this.cancelEventIfInvalidRequiredLevel = cancelEventIfInvalidRequiredLevel;
	}

	public UUID getUuid() {
		return uuid;
	}

	public void setUuid(UUID uuid) {
		this.uuid = uuid;
	}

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
	
	public List<String> getBlockCommands() {
		return blockCommands;
	}

	public void setBlockCommands(List<String> blockCommands) {
		this.blockCommands = blockCommands;
	}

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


	public List<EntityType> getDetailedEntities() {
		return detailedEntities;
	}


	public void setDetailedEntities(List<EntityType> detailedEntities) {
		this.detailedEntities = detailedEntities;
	}


	public List<EntityDamageEvent.DamageCause> getDetailedDamageCauses() {
		return detailedDamageCauses;
	}


	public void setDetailedDamageCauses(List<EntityDamageEvent.DamageCause> detailedDamageCauses) {
		this.detailedDamageCauses = detailedDamageCauses;
	}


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

	public CustomEIConditions getCustomCdt() {
		return customCdt;
	}


	public void setCustomCdt(CustomEIConditions customCdt) {
		this.customCdt = customCdt;
	}


	public WorldConditions getWorldCdt() {
		return worldCdt;
	}


	public void setWorldCdt(WorldConditions worldCdt) {
		this.worldCdt = worldCdt;
	}


	public EntityConditions getEntityCdt() {
		return entityCdt;
	}


	public void setEntityCdt(EntityConditions entityCdt) {
		this.entityCdt = entityCdt;
	}


	public ItemConditions getItemCdt() {
		return itemCdt;
	}


	public void setItemCdt(ItemConditions itemCdt) {
		this.itemCdt = itemCdt;
	}


	public PlayerConditions getPlayerCdt() {
		return playerCdt;
	}


	public void setPlayerCdt(PlayerConditions playerCdt) {
		this.playerCdt = playerCdt;
	}


	public PlayerConditions getTargetCdt() {
		return targetCdt;
	}


	public void setTargetCdt(PlayerConditions targetCdt) {
		this.targetCdt = targetCdt;
	}


	public BlockConditions getBlockCdt() {
		return blockCdt;
	}


	public void setBlockCdt(BlockConditions blockCdt) {
		this.blockCdt = blockCdt;
	}


	public List<PlaceholdersCondition> getPlchCdt() {
		return plchCdt;
	}


	public void setPlchCdt(List<PlaceholdersCondition> plchCdt) {
		this.plchCdt = plchCdt;
	}


	public int getUsePerDay() {
		return usePerDay;
	}


	public void setUsePerDay(int usePerDay) {
		this.usePerDay = usePerDay;
	}


	public boolean isCancelEventIfMaxUsePerDay() {
		return cancelEventIfMaxUsePerDay;
	}


	public void setCancelEventIfMaxUsePerDay(boolean cancelEventIfMaxUsePerDay) {
		this.cancelEventIfMaxUsePerDay = cancelEventIfMaxUsePerDay;
	}


	public boolean isDebug() {
		return debug;
	}


	public void setDebug(boolean debug) {
		this.debug = debug;
	}


	public List<String> getDetailedCommands() {
		return detailedCommands;
	}


	public void setDetailedCommands(List<String> detailedCommands) {
		this.detailedCommands = detailedCommands;
	}


	public void setDetailedBlocks(DetailedBlocks detailedBlocks) {
		this.detailedBlocks = detailedBlocks;
	}


	public boolean isAutoUpdateItem() {
		return autoUpdateItem;
	}


	public void setAutoUpdateItem(boolean autoUpdateItem) {
		this.autoUpdateItem = autoUpdateItem;
	}


	/**
	 * SActivator view of the entity conditions; returns the same object as getEntityCdt.
	 */
	@Override
	public EntityConditions getTargetEntityConditions() {
		return entityCdt;
	}


	@Override
	public String getID() {
		return id;
	}


	/**
	 * Returns null, because this activator keeps no owner condition set.
	 */
	@Override
	public PlayerConditions getOwnerConditions() {
		return null;
	}


	@Override
	public List<PlaceholdersCondition> getPlaceholdersConditions() {
		return plchCdt;
	}


	@Override
	public PlayerConditions getPlayerConditions() {
		return playerCdt;
	}


	@Override
	public WorldConditions getWorldConditions() {
		return worldCdt;
	}


	@Override
	public BlockConditions getTargetBlockConditions() {
		return blockCdt;
	}


	@Override
	public PlayerConditions getTargetPlayerConditions() {
		return targetCdt;
	}


	@Override
	public CustomEIConditions getCustomEIConditions() {
		return customCdt;
	}


	@Override
	public ItemConditions getItemConditions() {
		return itemCdt;
	}


	/**
	 * Returns null; the conditions for the event's block come from getTargetBlockConditions.
	 */
	@Override
	public BlockConditions getBlockConditions() {
		return null;
	}
	

	public DetailedBlocks getDetailedBlocks() {
		return detailedBlocks;
	}

	/**
	 * Same value as getParentID, exposed through SActivator.
	 */
	@Override
	public String getParentObjectID() {
		return parentID;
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


	/**
	 * Null until setCooldown is called.
	 */
	public CooldownFeature getCooldown() {
		return cooldown;
	}


	/**
	 * Must be called before run, which uses the cooldown without a null check.
	 */
	public void setCooldown(CooldownFeature cooldown) {
		this.cooldown = cooldown;
	}


	public boolean isMustBeAProjectileLaunchWithTheSameEI() {
		return mustBeAProjectileLaunchWithTheSameEI;
	}


	public void setMustBeAProjectileLaunchWithTheSameEI(
			boolean mustBeAProjectileLaunchWithTheSameEI) {
		this.mustBeAProjectileLaunchWithTheSameEI = mustBeAProjectileLaunchWithTheSameEI;
	}

}

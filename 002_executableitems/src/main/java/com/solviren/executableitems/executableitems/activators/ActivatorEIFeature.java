/*
 * Defines one configurable activator of an executable item: it holds the settings that decide when
 * the activator fires, what it checks, what it runs and how it changes the item, and it loads and
 * saves them under a config section named by its id. Control enters through run, which hands a
 * task to the player's entity scheduler; that task builds placeholders and an ActionInfo, passes a
 * fixed chain of filters and conditions where any failure returns early, then applies cooldowns,
 * required items, event cancellation and drop removal, runs the command features, and finally
 * updates the item through updateUsage and the bow, fishing rod and trident helpers. The chosen
 * option drives which sub-features getFeatures lists, and so which ones are shown, loaded and
 * saved. reset builds the default sub-features, clone deep-copies them for a new parent, and
 * reload hands this instance's feature objects to the matching sibling activator.
 */
package com.solviren.executableitems.executableitems.activators;

import com.solviren.executableitems.ExecutableItems;
import com.solviren.executableitems.commands.DebugMode;
import com.solviren.executableitems.configs.GeneralConfig;
import com.solviren.executableitems.events.EventsManager;
import com.solviren.executableitems.events.ToolsManagement;
import com.solviren.executableitems.events.antidupe.AntiDupeManager;
import com.solviren.executableitems.events.optimize.OptimizedEventsHandler;
import com.solviren.executableitems.events.optimize.OptimizedSlotsVerification;
import com.solviren.executableitems.executableitems.ExecutableItem;
import com.solviren.executableitems.executableitems.ExecutableItemObject;
import com.solviren.executableitems.features.autoupdate.AutoUpdateFeatures;
import com.solviren.executableitems.features.othereicooldowns.group.OtherEICooldownGroupFeature;
import com.solviren.score.SCore;
import com.solviren.score.SolvirenDev;
import com.solviren.score.api.executableitems.events.RemoveItemInPlayerInventoryEvent;
import com.solviren.score.commands.runnable.ActionInfo;
import com.solviren.score.commands.runnable.CommandsHandler;
import com.solviren.score.events.loop.LoopManager;
import com.solviren.score.features.FeatureAbstract;
import com.solviren.score.features.FeatureInterface;
import com.solviren.score.features.FeatureParentInterface;
import com.solviren.score.features.custom.activators.activator.NewSActivator;
import com.solviren.score.features.custom.activators.activator.NewSActivatorWithLoopFeature;
import com.solviren.score.features.custom.commands.block.BlockCommandsFeature;
import com.solviren.score.features.custom.commands.entity.EntityCommandsFeature;
import com.solviren.score.features.custom.commands.player.PlayerCommandsFeature;
import com.solviren.score.features.custom.conditions.block.parent.BlockConditionsFeature;
import com.solviren.score.features.custom.conditions.customei.parent.CustomEIConditionsFeature;
import com.solviren.score.features.custom.conditions.entity.parent.EntityConditionsFeature;
import com.solviren.score.features.custom.conditions.item.parent.ItemConditionsFeature;
import com.solviren.score.features.custom.conditions.placeholders.group.PlaceholderConditionGroupFeature;
import com.solviren.score.features.custom.conditions.player.parent.PlayerConditionsFeature;
import com.solviren.score.features.custom.conditions.world.parent.WorldConditionsFeature;
import com.solviren.score.features.custom.cooldowns.NewCooldownFeature;
import com.solviren.score.features.custom.detailedblocks.DetailedBlocks;
import com.solviren.score.features.custom.detailedeffects.DetailedEffects;
import com.solviren.score.features.custom.detailedslots.DetailedSlots;
import com.solviren.score.features.custom.loop.LoopFeatures;
import com.solviren.score.features.custom.required.parent.RequiredGroup;
import com.solviren.score.features.custom.useperday.UsePerDayFeature;
import com.solviren.score.features.custom.variables.update.group.VariableUpdateGroupFeature;
import com.solviren.score.features.types.BooleanFeature;
import com.solviren.score.features.types.ColoredStringFeature;
import com.solviren.score.features.types.DetailedClickFeature;
import com.solviren.score.features.types.IntegerFeature;
import com.solviren.score.features.types.SOptionFeature;
import com.solviren.score.features.types.TypeTargetFeature;
import com.solviren.score.features.types.list.ListDamageCauseFeature;
import com.solviren.score.features.types.list.ListDetailedEntityFeature;
import com.solviren.score.features.types.list.ListUncoloredStringFeature;
import com.solviren.score.menu.GUI;
import com.solviren.score.sobject.HigherFormSObject;
import com.solviren.score.sobject.sactivator.EventInfo;
import com.solviren.score.sobject.sactivator.SOption;
import com.solviren.score.splugin.SPlugin;
import com.solviren.score.utils.DynamicMeta;
import com.solviren.score.utils.EntityItemNoDrop;
import com.solviren.score.utils.FixedMaterial;
import com.solviren.score.utils.emums.DetailedClick;
import com.solviren.score.utils.emums.DetailedInteraction;
import com.solviren.score.utils.emums.TypeTarget;
import com.solviren.score.utils.messages.SendMessage;
import com.solviren.score.utils.placeholders.StringPlaceholder;
import com.solviren.score.utils.strings.StringConverter;
import com.solviren.sevents.events.player.fish.fish.PlayerFishFishEvent;
import com.solviren.sevents.events.player.kill.entity.PlayerKillEntityEvent;
import com.solviren.sevents.events.player.kill.player.PlayerKillPlayerEvent;
import com.solviren.sevents.events.projectile.hitentity.ProjectileHitEntityEvent;
import com.solviren.sevents.events.projectile.hitplayer.ProjectileHitPlayerEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.entity.Trident;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.EntityEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;
import org.bukkit.scheduler.BukkitRunnable;
import org.jetbrains.annotations.NotNull;

/**
 * Activator whose owner is found by walking up to an ExecutableItem; every configurable piece is a
 * separate feature object held in the fields below, and all of them must be non-null, which the
 * constructor guarantees by calling reset.
 */
public class ActivatorEIFeature extends NewSActivator<ActivatorEIFeature, ActivatorEIFeatureEditor, ActivatorEIFeatureEditorManager> implements NewSActivatorWithLoopFeature {

    /**
     * Compile-time constant, fixed to false here.
     */
    private static final boolean DEBUG = false;

    private ColoredStringFeature displayName;
    private SOptionFeature optionFeature;
    private TypeTargetFeature typeTargetFeature;
    private DetailedClickFeature detailedClickFeature;
    /**
     * Amount added to the item's usage on each successful activation; negative values consume
     * uses, and reset picks -1 or 0 as the default depending on the plugin's isLotOfWork flag.
     */
    private IntegerFeature usageModification;
    /**
     * Per-day limit of this activator, keyed by "parentId>activatorId" when reset builds it;
     * checked before cooldowns and incremented only at the very end of run.
     */
    private UsePerDayFeature usePerDayFeature;
    /**
     * When true, run stops as soon as it sees the source event already cancelled, before any
     * placeholder or condition work.
     */
    private BooleanFeature noActivatorRunIfTheEventIsCancelled;
    /**
     * When true, the source event is cancelled after every check has passed, and also in the
     * do-nothing case of the event info.
     */
    private BooleanFeature cancelEvent;
    private BooleanFeature silenceOutput;
    private AutoUpdateFeatures autoUpdateItem;
    /**
     * Listed and loaded only for options in the projectile-result set; run itself never reads it.
     */
    private BooleanFeature mustBeAProjectileLaunchWithTheSameEI;
    /**
     * When true, run clears drops and experience of the supported source events after the checks
     * pass, on servers where is1v11Less is false.
     */
    private BooleanFeature desactiveDrops;
    /**
     * Per-player cooldown, checked after the global one and added only after all checks pass.
     */
    private NewCooldownFeature cooldown;
    /**
     * Cooldown shared by every player, checked with the global flag set and added through
     * addGlobalCooldown.
     */
    private NewCooldownFeature globalCooldown;
    private OtherEICooldownGroupFeature otherEICooldownGroupFeature;
    /**
     * Items or values the player must have; verify runs among the conditions and take runs only
     * after all checks pass, so nothing is taken from a player whose activation is later refused.
     */
    private RequiredGroup requiredGroup;
    /**
     * Slot filter consulted first among the activation checks; save also feeds its slots to the
     * optimized slot verification for this option.
     */
    private DetailedSlots detailedSlots;
    private DetailedBlocks detailedBlocks;
    private DetailedEffects detailedEffects;
    private ListDetailedEntityFeature detailedEntities;
    private ListDamageCauseFeature detailedDamageCauses;
    /**
     * Command prefixes accepted by command options; an empty list accepts every command.
     */
    private ListUncoloredStringFeature detailedCommands;
    private PlayerCommandsFeature playerCommands;
    private PlayerCommandsFeature targetCommands;
    private EntityCommandsFeature entityCommands;
    private BlockCommandsFeature blockCommands;
    private PlayerConditionsFeature playerConditions;
    private PlayerConditionsFeature targetConditions;
    private BlockConditionsFeature blockConditions;
    private EntityConditionsFeature entityConditions;
    private WorldConditionsFeature worldConditions;
    private ItemConditionsFeature itemConditions;
    private CustomEIConditionsFeature customEIConditions;
    private PlaceholderConditionGroupFeature placeholderConditions;
    private LoopFeatures loopFeatures;
    private VariableUpdateGroupFeature variableUpdates;

    /**
     * Flag rebuilt by load whenever the block-related features are loaded, true when any block
     * command holds one of three marker strings; it is not in getFeatures, so save never writes
     * it.
     */
    private BooleanFeature containsCustomBreakCommand;




    /**
     * The parent must be passed to the super constructor before reset runs, because reset builds
     * the per-day key from getParentObjectId, which walks getParent.
     */
    public ActivatorEIFeature(FeatureParentInterface parent, String id) {
        super(ExecutableItems.plugin, parent, id);
        // Creates every sub-feature with defaults, so no field is null after construction.
        reset();
    }

    /**
     * Cancels e only when it is non-null, condition is true and it implements Cancellable; a false
     * condition leaves the event untouched, so callers can pass a config flag straight in.
     */
    static void cancelEvent(Event e, boolean condition){
        if(e != null && condition && e instanceof Cancellable){
            // For the two projectile-hit events the projectile entity itself is also removed,
            // through a task scheduled one tick later so the removal happens after the current
            // event handling has finished.
            if (e instanceof ProjectileHitEntityEvent) {
                BukkitRunnable runnable = new BukkitRunnable() {
                    @Override
                    public void run() {
                        ((ProjectileHitEntityEvent) e).getEntity().remove();
                    }
                };
                runnable.runTaskLater(SCore.plugin, 1);

            } else if (e instanceof ProjectileHitPlayerEvent) {
                BukkitRunnable runnable = new BukkitRunnable() {
                    @Override
                    public void run() {
                        ((ProjectileHitPlayerEvent) e).getEntity().remove();
                    }
                };
                runnable.runTaskLater(SCore.plugin, 1);
            }

            ((Cancellable) e).setCancelled( true);
        }
    }

    /**
     * Clears the cancelled flag of any Cancellable event; a null or non-cancellable event fails
     * the instanceof test and nothing happens.
     */
    static void uncancelEvent(Event e) {
        if(e instanceof Cancellable)
            ((Cancellable) e).setCancelled( false);
    }

    /**
     * Returns the id of the nearest ExecutableItem above this activator, or an empty string when
     * the direct parent is not a FeatureAbstract or no ExecutableItem is found within the levels
     * checked.
     */
    @Override
    public String getParentObjectId(){
        String id = "";
        FeatureAbstract parent;
        if (this.getParent() instanceof FeatureAbstract) {
            parent = (FeatureAbstract) this.getParent();
            // i counts how many levels have been checked; with the limit of 5 the direct parent
            // and four ancestors above it are tested, e.g. activator, then its activator list,
            // then the item: found at i = 1 and its id returned.
            int i = 0;
            while (parent instanceof FeatureAbstract && i != 5) {
                if(parent instanceof ExecutableItem){
                    id = ((ExecutableItem)parent).getId();
                    break;
                }
                // A null parent ends the loop because null fails the instanceof test in the while
                // condition, leaving id empty.
                parent = (FeatureAbstract) parent.getParent();
                i++;
            }
        }
        return id;
    }

    @Override
    public SOption getOption() {
        return optionFeature.getValue();
    }

    /**
     * Runs one triggering of this activator; the event info must carry a player, and all checks
     * and effects happen inside a task given to the scheduler hook for that player, so they run on
     * that entity's scheduler context.
     */
    @Override
    public void run(HigherFormSObject higherFormSObject, EventInfo eInfo) {
        // get() throws on an empty Optional, so eInfo must always hold a player when run is
        // called.
        Player p = (Player) eInfo.getPlayer().get();

        BukkitRunnable runnable = new BukkitRunnable() {
            @Override
            public void run() {
                // Each player in debug mode, and the console when enabled, gets a first-stage
                // notice before any check; the second-stage notice near the end is sent only if
                // every check passes, which lets a debugger see where an activation stopped.
                if (!DebugMode.getInstance().getPlayersInDebugMode().isEmpty())
                    for (Player debugP : DebugMode.getInstance().getPlayersInDebugMode())
                        SendMessage.sendMessageNoPlch(debugP, "§c[DEBUG] &7Activator: &e"+getId()+" &b(run but the check of cdts, cds in coming  1/2) &7of item: &6"+getParentObjectId());

                if (DebugMode.getInstance().isEnabledInConsole())
                    ExecutableItems.plugin.getServer().getConsoleSender().sendMessage(StringConverter.coloredString("§c[DEBUG] &7Activator: &e"+getId()+" &b(run but the check of cdts, cds in coming  1/2) &7of item: &6"+getParentObjectId()));


                // The higher-form object must be an ExecutableItemObject; another type makes this
                // cast fail.
                ExecutableItemObject ei = (ExecutableItemObject) higherFormSObject;
                int slot;
                // a forced main hand uses the slot currently held by the player
                if (eInfo.isForceMainHand()) {
                    slot = p.getInventory().getHeldItemSlot();
                } else {
                    // Otherwise the slot must be present in the event info; the cast unboxes it to
                    // an int used for placeholders, the slot filter and every later inventory
                    // write.
                    slot = (int) eInfo.getSlot().get();
                }

                // A dead player ends the run, except for the four options that fire around
                // respawn, death, the item leaving the inventory and disconnection.
                if (p.isDead() && !optionFeature.getValue().equals(Option.PLAYER_RESPAWN)
                        && !optionFeature.getValue().equals(Option.PLAYER_DEATH) && !optionFeature.getValue().equals(Option.EI_LEAVE_THE_PLAYER_INVENTORY)
                        && !optionFeature.getValue().equals(Option.PLAYER_DECONNECTION))
                    return;

                SolvirenDev.testMsg("Activator 0", false);
                // The source event may be null; cancelEvent, updateUsage and the three exception
                // helpers all tolerate null, so later steps can pass it on freely.
                Event eSrc = eInfo.getEventSource();

                // Stop here if the event is cancelled and the activator must not run in that case
                if (eSrc instanceof Cancellable && noActivatorRunIfTheEventIsCancelled.getValue()) {
                    // The cancel state is read when the task runs, so a cancellation made by
                    // another handler before this point stops the activator.
                    boolean isCancelled = ((Cancellable) eSrc).isCancelled();
                    SolvirenDev.testMsg("EVENT CANCELED? >" + isCancelled, true);
                    if (isCancelled) {
                        if (!DebugMode.getInstance().getPlayersInDebugMode().isEmpty())
                            for (Player debugP : DebugMode.getInstance().getPlayersInDebugMode())
                                SendMessage.sendMessageNoPlch(debugP, "§c[DEBUG] &7Activator: &e" + getId() + " &cEVENT CANCELLED - ACTIVATOR STOPPED  &7of item: &6"+getParentObjectId());

                        if (DebugMode.getInstance().isEnabledInConsole())
                            ExecutableItems.plugin.getServer().getConsoleSender().sendMessage(StringConverter.coloredString("§c[DEBUG] &7Activator: &e" + getId() + " &cEVENT CANCELLED - ACTIVATOR STOPPED  &7of item: &6"+getParentObjectId()));

                        return;
                    }
                }

                // These stay null unless the event info provides a target; later steps use null as
                // the sign that no such target exists and skip the matching conditions and
                // commands.
                Block block = null;
                Entity entity = null;
                Player targetPlayer = null;
                // The placeholder set is filled before any condition runs, so conditions, messages
                // and commands all resolve item, activator and player values from the same object.
                StringPlaceholder sp = new StringPlaceholder();
                sp.setUsage(ei.getUsage()+"");
                // The usage limit is read with get(), so the item config must always hold a usage
                // limit value; e.g. usage 3 and limit 10 become the strings "3" and "10".
                sp.setUsageLimit(ei.getConfig().getUsageLimit().getValue().get() +"");
                sp.setId(ei.getConfig().getId());
                // Both the name and item placeholders take the item's display name, falling back
                // to an empty string when none is set.
                sp.setName((String) ei.getConfig().getDisplayName().getValue().orElse(""));
                sp.setItem((String) ei.getConfig().getDisplayName().getValue().orElse(""));
                // The quantity placeholder is only set when the item stack exists; a null item
                // leaves it unset.
                if(ei.getItem() != null)
                    sp.setQuantity(ei.getItem().getAmount()+"");

                sp.setActivator_id(getId());
                sp.setActivator_name(getName());
                sp.setActivator(getName());
                // Player placeholders are tied to the resolved slot, so a forced main hand uses
                // the held slot here too.
                sp.setPlayerPlcHldr(p.getUniqueId(), slot);
                sp.setMaxUsePerDayItem(ei.getConfig().getUsePerDay()+"");
                sp.setMaxUsePerDayActivator(usePerDayFeature.getMaxUsePerDay().getValue().get()+"");


                SolvirenDev.testMsg("Activator 1 BLOCK FACE   " +eInfo.getBlockface(), true);
                if(eInfo.getBlockface().isPresent())
                    sp.setBlockface((String)eInfo.getBlockface().get());
                Optional<Projectile> projOpt;
                // The projectile placeholders reuse the block face when one is present and an
                // empty string otherwise.
                if ((projOpt = eInfo.getProjectile()).isPresent()) {
                    SolvirenDev.testMsg(" has projectile", false);
                    if(eInfo.getBlockface().isPresent())
                        sp.setProjectilePlcHldr(projOpt.get(), (String)eInfo.getBlockface().get());
                    else
                        sp.setProjectilePlcHldr(projOpt.get(), "");
                }
                sp.setVariables(ei.getVariables());
                if(ei.getOwner().isPresent())
                    sp.setOwnerPlcHldr((UUID) ei.getOwner().get());

                // %bow_force% is put on every run, with "0" when the event carries no bow force.
                if(eInfo.getBowForce().isPresent())
                    sp.getExtraPlaceholders().put("%bow_force%",  eInfo.getBowForce().get() +"");
                else
                    sp.getExtraPlaceholders().put("%bow_force%", "0");

                // The ActionInfo carries everything the command features need; the player is both
                // launcher and receiver here, and only the copy made for target-player commands
                // changes the receiver.
                ActionInfo actionInfo = new ActionInfo(ei.getConfig().getName(), sp);
                actionInfo.setSlot(slot);
                actionInfo.setExecutableItem(ei);


                // The block filter, the custom-break flag of the event and the console-silence
                // setting travel with the action info to the command runners.
                actionInfo.setDetailedBlocks(detailedBlocks);
                actionInfo.setEventFromCustomBreakCommand(eInfo.isFromCustomBreakCommand());
                actionInfo.setSilenceOutput(silenceOutput.getValue());
                actionInfo.setLauncherUUID(p.getUniqueId());
                actionInfo.setReceiverUUID(p.getUniqueId());
                actionInfo.setVelocity(eInfo.getVelocity());

                //Verify if there is any detailedSlots problem
                SolvirenDev.testMsg("Activator 1 , main hand ? " + eInfo.isMainHand(), false);
                // A slot refused by the detailed-slot settings ends the run silently, before any
                // permission message can be shown.
                if(!detailedSlots.verifSlot(slot, eInfo.isMainHand())) return;

                // Permission and owner messages are shown to the player except for loop options
                // and PLAYER_JUMP.
                boolean showError = !(optionFeature.getValue().isLoopOption() || optionFeature.getValue().equals(Option.PLAYER_JUMP) );

                // Without the item permission the run stops; the event is cancelled only when the
                // item config asks for it.
                if (!EventsManager.hasItemPerm(p, ei.getConfig(), showError)) {
                    cancelEvent(eSrc, ei.getConfig().getCancelEventFeatures().getCancelEventIfNoperm().getValue());
                    return;
                }

                // A non-owner stops the run unless this activator's id is on the item's owner
                // blacklist, in which case the owner rule is waived for this activator only.
                if (!EventsManager.isValidOwner(p, ei, showError) && !ei.getConfig().getCanBeUsedOnlyByTheOwnerFeatures().getBlackListedActivators().getValue().contains(getId())) {
                    cancelEvent(eSrc,ei.getConfig().getCanBeUsedOnlyByTheOwnerFeatures().getCancelEventIfNotOwner().getValue());
                    return;
                }

                SolvirenDev.testMsg("Activator 2", false);
                // Item-level per-day limit; the activator-level limit is checked later, and both
                // counters are incremented only after the item update at the end.
                if (!ei.getConfig().getUsePerDay().verify(p, eSrc, sp))
                    return;

                // check the click if the option need a precision like left/right shift left/right
                SolvirenDev.testMsg("Activator 2.1", false);
                // For options needing a detailed click, the click must be present in the event
                // info, since get() throws otherwise, and must match the configured click.
                if (Option.getOptionWithDetailedClick().contains(optionFeature.getValue()) && !detailedClickFeature.verifClick((DetailedClick) eInfo.getDetailedClick().get()))
                    return;

                // verify if the TypeTarget match the right option needed for this activator (Only Block, Only Air)
                SolvirenDev.testMsg("Activator 2.2", false);
                // ONLY_AIR refuses any detailed interaction other than AIR; an absent interaction
                // passes, as does every interaction for NO_TYPE_TARGET.
                if (typeTargetFeature.getValue().get().equals(TypeTarget.ONLY_AIR) && eInfo.getDetailedInteraction().isPresent() && !eInfo.getDetailedInteraction().get().equals(DetailedInteraction.AIR))
                    return;

                // verify if the TypeTarget match the right option needed for this activator (Only Block, Only Air)
                SolvirenDev.testMsg("Activator 2.3", false);
                // ONLY_BLOCK refuses any detailed interaction other than BLOCK, again letting an
                // absent interaction through.
                if (typeTargetFeature.getValue().get().equals(TypeTarget.ONLY_BLOCK) && eInfo.getDetailedInteraction().isPresent() && !eInfo.getDetailedInteraction().get().equals(DetailedInteraction.BLOCK))
                    return;

                // The damage cause is filtered only when the option supports causes and the event
                // supplied one; an absent cause passes.
                if (Option.getOptionWithDetailedDamageCauses().contains(optionFeature.getValue()) && eInfo.getDamageCause().isPresent() && !detailedDamageCauses.verifCause((EntityDamageEvent.DamageCause) eInfo.getDamageCause().get()))
                    return;

                if (Option.getOptionWithCommand().contains(optionFeature.getValue())) {
                    // The command is split on single spaces and each piece becomes %argN%, e.g.
                    // "/gamemode creative" gives %arg0% = "/gamemode" and %arg1% = "creative",
                    // with the slash kept.
                    String[] split = ((String) eInfo.getCommand().get()).split(" ");
                    int i = 0;
                    // %arg0%
                    // %arg1%
                    Map<String, String> map = sp.getExtraPlaceholders();
                    for (String arg : split) {
                        map.put("%arg" + i + "%", arg);
                        i++;
                    }
                    // Verify if the command is valid
                    if (!detailedCommands.getValue().isEmpty()) {
                        boolean invalid = true;
                        for (String command : detailedCommands.getValue()) {
                            if (((String) eInfo.getCommand().get()).replaceAll("/", "").startsWith(command)) {
                                invalid = false;
                                break;
                            }
                        }
                        if (invalid)
                            return;
                    }
                }

                Optional<Block> targetBlockOpt;
                // A target block sets the block placeholders; the old material, when known, is
                // used both for placeholders and for the old-material name passed to commands.
                if ((targetBlockOpt = eInfo.getTargetBlock()).isPresent()) {
                    block = targetBlockOpt.get();
                    actionInfo.setBlock(block);
                    Optional<Material> materialOpt;
                    if((materialOpt = eInfo.getOldMaterialBlock()).isPresent()) {
                        sp.setBlockPlcHldr(block, materialOpt.get());
                        actionInfo.setOldBlockMaterialName(materialOpt.get().toString());
                    }
                    else
                        sp.setBlockPlcHldr(block);

                }


                SolvirenDev.testMsg("Activator 4", false);
                Optional<Entity> targetEntityOpt;
                // A target entity feeds the entity placeholders and its UUID goes into the action
                // info for entity commands.
                if ((targetEntityOpt = eInfo.getTargetEntity()).isPresent()) {
                    entity = targetEntityOpt.get();
                    sp.setEntityPlcHldr(entity);
                    actionInfo.setEntityUUID(entity.getUniqueId());
                }
                Optional<Player> targetPlayerOpt;
                // A target player only feeds the target placeholders here; its own ActionInfo copy
                // is made later when target commands run.
                if ((targetPlayerOpt = eInfo.getTargetPlayer()).isPresent()) {
                    targetPlayer = targetPlayerOpt.get();
                    sp.setTargetPlcHldr(targetPlayer.getUniqueId());
                }


                SolvirenDev.testMsg("Activator 5", false);
                // One SendMessage bound to the placeholder set is shared by all condition checks,
                // so their messages resolve the same placeholders.
                SendMessage sm = new SendMessage();
                sm.setSp(sp);
                // Item conditions are skipped when the item stack is null.
                if (ei.getItem() != null && !itemConditions.verifConditions(ei.getItem(), Optional.ofNullable(p), sm, eSrc)) {
                    return;
                }

                if (!worldConditions.verifConditions(p.getWorld(), Optional.ofNullable(p), sm, eSrc))
                    return;

                // Block filters apply only to block options with a block; isValid reads the old
                // material with get(), so such events must supply it whenever they supply a block.
                if (Option.getOptionWithTargetBlockSt().contains(optionFeature.getValue()) && block != null) {
                    if (!detailedBlocks.isValid(block, Optional.ofNullable(p), eSrc, sp, (Material) eInfo.getOldMaterialBlock().get(), eInfo.getOldStatesBlock()))
                        return;
                    if (!blockConditions.verifConditions(block, Optional.ofNullable(p), sm, eSrc))
                        return;
                }

                // For effect options, the potion effect type of the event is checked against the
                // configured effects.
                if (Option.getOptionWithDetailedEffects().contains(optionFeature.getValue()) && eInfo.getEffect() != null && !detailedEffects.isValid(((PotionEffect) eInfo.getEffect().get()).getType(), Optional.ofNullable(p), eSrc, sp))
                    return;

                SolvirenDev.testMsg("Activator 6", false);
                // Player conditions are checked for every option, with the player as both subject
                // and source.
                if (!playerConditions.verifConditions(p, Optional.of(p), sm, eSrc))
                    return;

                // Entity filters apply only to entity options with an entity: the entity type list
                // first, then the entity conditions.
                if (Option.getOptionWithTargetEntitySt().contains(optionFeature.getValue()) && entity != null) {
                    if (!detailedEntities.isValidEntity(entity))
                        return;
                    if (!entityConditions.verifConditions(entity, Optional.ofNullable(p), sm, eSrc))
                        return;
                }

                SolvirenDev.testMsg("Activator 7", false);
                // Target conditions run with the target as subject and the activating player as
                // source.
                if (Option.getOptionWithTargetPlayerSt().contains(optionFeature.getValue()) && targetPlayer != null) {
                    if (!targetConditions.verifConditions(targetPlayer, Optional.ofNullable(p), sm, eSrc))
                        return;
                }

                // Custom EI conditions receive the item even when it is null.
                if (!customEIConditions.verifConditions(p, ei.getItem(), Optional.ofNullable(p), sm, eSrc))
                    return;

                SolvirenDev.testMsg("Activator 7.5", false);
                // Placeholder conditions get the target player, which may be null for options
                // without one.
                if (!placeholderConditions.verify(p, targetPlayer, sp, eSrc))
                    return;

                SolvirenDev.testMsg("Activator 7.9", false);
                // Required items are only verified here; they are taken after the cooldowns are
                // added.
                if (!requiredGroup.verify(p, eSrc))
                    return;


                /*
                 * NEED CONFIRMATION
                 */
                SolvirenDev.testMsg("Activator 8", false);
                // Confirmation works in two activations: the first stores player to item config,
                // sends the message, cancels the event and stops; the next activation of an item
                // with the same id removes the entry and continues; the map holds one entry per
                // player, so another item replaces the pending one.
                if (customEIConditions.isNeedConfirmation()) {
                    boolean needConfirmation = true;
                    Map<Player, ExecutableItem> needConfirmationMap = ToolsManagement.getInstance().getNeedConfirm();
                    if (needConfirmationMap.containsKey(p) && ei.getConfig().getId().equals(needConfirmationMap.get(p).getId())) {
                        needConfirmation = false;
                        ToolsManagement.getInstance().getNeedConfirm().remove(p);
                    }

                    if (needConfirmation) {
                        ToolsManagement.getInstance().getNeedConfirm().put(p, ei.getConfig());
                        SendMessage.sendMessageNoPlch(p, StringConverter.coloredString(customEIConditions.getNeedConfirmationMessage()));
                        cancelEvent(eSrc, true);
                        return;
                    }
                }


                SolvirenDev.testMsg("Activator 9", false);

                // Activator per-day limit, then global cooldown, then player cooldown; these only
                // check, and the matching additions happen further down, so a refusal here
                // consumes nothing.
                if (!usePerDayFeature.verify(p, eSrc, sp))
                    return;

                if (!globalCooldown.checkCooldown(p, eSrc, sp, ei.getConfig(), true))
                    return;
                if (!cooldown.checkCooldown(p, eSrc, sp, ei.getConfig(), false))
                    return;

                // A do-nothing event stops once all checks have passed: only the cancel setting
                // applies, with no cooldown, commands or usage change.
                if (eInfo.isMustDoNothing()) {
                    cancelEvent(eSrc, cancelEvent.getValue());
                    return;
                }


                SolvirenDev.testMsg("Activator 10", false);

                // The item is refreshed before commands run, and only when it exists and is not
                // AIR.
                if (autoUpdateItem.getAutoUpdateItem().getValue()) {
                    if (ei.getItem() != null && !ei.getItem().getType().equals(Material.AIR)) {
                        ei.refresh(autoUpdateItem.getResetSettings());
                    }
                }

                // Debuggers are recorded in the action info as well as notified, so the command
                // runners receive the same recipients.
                if (!DebugMode.getInstance().getPlayersInDebugMode().isEmpty())
                    for (Player debugP : DebugMode.getInstance().getPlayersInDebugMode()) {
                        actionInfo.getDebugers().add(debugP);
                        SendMessage.sendMessageNoPlch(debugP, "§c[DEBUG] &7Activator: &e" + getId() + " &aACTIVATED 2/2 &7of item: &6" + getParentObjectId());
                    }

                if (DebugMode.getInstance().isEnabledInConsole()) {
                    actionInfo.getDebugers().add(ExecutableItems.plugin.getServer().getConsoleSender());
                    ExecutableItems.plugin.getServer().getConsoleSender().sendMessage(StringConverter.coloredString("§c[DEBUG] &7Activator: &e" + getId() + " &aACTIVATED 2/2 &7of item: &6" + getParentObjectId()));
                }

                /**
                 * COOLDOWN
                 */
                cooldown.addCooldown(p, ei.getConfig(), sp);
                // Cooldowns, other-EI cooldowns and required-item removal happen before the
                // commands, once every check has passed.
                globalCooldown.addGlobalCooldown(ei.getConfig());
                otherEICooldownGroupFeature.addOtherCooldowns(p, sp);

                requiredGroup.take(p);

                SolvirenDev.testMsg("Activator 10.5 cancelEvent: ? " + cancelEvent.getValue(), false);
                // Cancelling before updateUsage matters: updateUsage reads the cancelled state to
                // pick its consumption branches, so this setting changes how consumed items are
                // handled.
                cancelEvent(eSrc, cancelEvent.getValue());

                // Drop removal depends on the event type: block breaks lose items and experience,
                // fishing sets the amount to 0 and removes the caught entity, deaths and player
                // kills clear drops and experience, and entity kills go through EntityItemNoDrop.
                if (desactiveDrops.getValue() && !SCore.is1v11Less()) {
                    if (eSrc instanceof BlockBreakEvent) {
                        BlockBreakEvent bBE = (BlockBreakEvent) eSrc;
                        bBE.setDropItems(false);
                        bBE.setExpToDrop(0);
                    } else if (eSrc instanceof PlayerFishFishEvent) {
                        PlayerFishFishEvent pFE = ((PlayerFishFishEvent) eSrc);
                        pFE.setAmount(0);
                        pFE.getCaught().remove();

                    } else if (eSrc instanceof EntityDeathEvent) {
                        EntityDeathEvent eDE = (EntityDeathEvent) eSrc;
                        eDE.setDroppedExp(0);
                        eDE.getDrops().clear();

                    } else if (eSrc instanceof PlayerDeathEvent) {
                        PlayerDeathEvent pDE = ((PlayerDeathEvent) eSrc);
                        pDE.setDroppedExp(0);
                        pDE.getDrops().clear();
                    } else if (eSrc instanceof PlayerKillEntityEvent) {
                        PlayerKillEntityEvent pDE = ((PlayerKillEntityEvent) eSrc);

                        EntityItemNoDrop.removeDrop(pDE.getEntity(), pDE);

                    } else if (eSrc instanceof PlayerKillPlayerEvent) {
                        PlayerKillPlayerEvent pDE = ((PlayerKillPlayerEvent) eSrc);
                        pDE.setDroppedExp(0);
                        pDE.getDrops().clear();
                    }
                }


                /*
                 * COMMANDS
                 */

                SolvirenDev.testMsg("Activator 11", false);
                // RUN COMMANDS FOR PLAYER
                playerCommands.runCommands(actionInfo, (String) ei.getConfig().getDisplayName().getValue().orElse(""));
                // RUN COMMANDS FOR ENTITY
                if (entity != null)
                    entityCommands.runCommands(actionInfo, (String) ei.getConfig().getDisplayName().getValue().orElse(""));
                // RUN COMMANDS FOR TARGET PLAYER
                if (targetPlayer != null) {
                    // Target commands use a clone of the action info with the receiver changed, so
                    // the original keeps the activating player as receiver for the block commands
                    // that follow.
                    ActionInfo targetAInfo = actionInfo.clone();
                    targetAInfo.setReceiverUUID(targetPlayer.getUniqueId());
                    targetCommands.runCommands(targetAInfo, (String) ei.getConfig().getDisplayName().getValue().orElse(""));
                }
                // RUN COMMANDS FOR BLOCK
                if (block != null)
                    blockCommands.runCommands(actionInfo, (String) ei.getConfig().getDisplayName().getValue().orElse(""));


                SolvirenDev.testMsg("Activator 12", false);

                // The item is only updated when a stack exists; classic recognition edits the meta
                // in place, while the other path only applies the usage change to the stack.
                if (ei.getItem() != null) {

                    SolvirenDev.testMsg("Activator 12.5", false);

                    if (ei.getConfig().getRecognitions().isClassicRecognition()) {

                        ItemStack updatedItem = ei.getItem();
                        // Read before any usage change, because the stack amount can drop to 0
                        // later in this block.
                        boolean isFishingRod = ei.getItem().getType().equals(Material.FISHING_ROD);

                        SolvirenDev.testMsg("Activator 13", false);
                        // The meta is wrapped so variable updates and the new usage are written
                        // into the same object before it is set back on the stack.
                        DynamicMeta dMeta = new DynamicMeta(updatedItem.getItemMeta());
                        if (!updatedItem.getType().equals(Material.AIR) && dMeta.getMeta() != null) {

                            SolvirenDev.testMsg("Activator 14", false);

                            // Update the variables of the item
                            ei.updateVariables(dMeta, variableUpdates, p, sp);
                            // A copy of the item is kept before usage changes, so block drops
                            // computed below still use the tool as it was when the block broke.
                            ItemStack item = ei.getItem().clone();
                            // update usage
                            int usageModification = getUsageModification().getValue().get();

                            // The returned usage is 0 when the item is removed, the new usage for
                            // a single edited item, and the old usage when the stack is split or
                            // usage is infinite or unchanged.
                            int usage = updateUsage(ei, ei.getUsage(), usageModification, p, eSrc, slot);


                            SolvirenDev.testMsg("Activator 14.5 new ussage> " + usage + " old usage > " + ei.getUsage() + " usage modif was> " + getUsageModification(), false);

                            // When the tool is used up on a block break and the block gives
                            // nothing with an empty hand, the drops it would give with the saved
                            // tool copy are dropped at the block's location.
                            if (usage == 0 && eSrc instanceof BlockBreakEvent){
                                BlockBreakEvent bBE = (BlockBreakEvent) eSrc;
                                Block b = bBE.getBlock();
                                if (b.getDrops(new ItemStack(Material.AIR)).isEmpty()) {
                                    Collection<ItemStack> drops = b.getDrops(item);
                                    SolvirenDev.testMsg("Activator 14.6 drops> " + drops.size(), true);
                                    for (ItemStack drop : drops)
                                        b.getWorld().dropItem(b.getLocation(), drop);
                                }
                            }

                            // The new usage is written into the meta only when usage or variables
                            // changed, which keeps untouched items' meta as they were.
                            if(usageModification != 0 || !variableUpdates.getVariablesUpdates().isEmpty())
                                ei.refreshUsage(dMeta, usage, true);

                            updatedItem.setItemMeta(dMeta.getMeta());

                            SolvirenDev.testMsg("Activator 15", false);

                            // Edit the item for the bow / crossbow, fishing rod and trident cases

                            bowAndCrossbowException(p, updatedItem, eSrc, slot);

                            // A fishing rod is deleted only when its stack amount has reached 0
                            // after the usage update.
                            boolean isFishingRodToDelete = (isFishingRod && ei.getItem().getAmount()==0);

                            fishingRodException(isFishingRodToDelete, p, eSrc, slot);

                            // Tridents need their projectile entity updated as well, since the
                            // item in hand is not the one in flight.
                            tridentException(updatedItem, eSrc);
                        }
                    }
                    else {
                        updateUsage(ei, ei.getUsage(), getUsageModification().getValue().get(), p, eSrc, slot);
                    }
                }

                usePerDayFeature.incrementUsage(p);
                ei.getConfig().getUsePerDay().incrementUsage(p);

            }
        };
        // The whole activation runs in this task; nothing above it executes before the scheduler
        // hook starts it.
        SCore.schedulerHook.runEntityTaskAsap(runnable, null, p);

    }

    /**
     * For a projectile launch, found by event name, the updated item is written back into the slot
     * on the next tick, with hand swapping blocked through the anti-dupe manager until the write
     * is done.
     */
    public void bowAndCrossbowException(Player p, ItemStack updatedItem, Event eSrc, int slot){
        if (eSrc != null && eSrc.getEventName().equals("ProjectileLaunchEvent")) {
            AntiDupeManager.getInstance().addCancelSwapHand(p.getUniqueId());
            BukkitRunnable runnable = new BukkitRunnable() {
                public void run() {
                    PlayerInventory inv = p.getInventory();
                    inv.setItem(slot, updatedItem);
                    AntiDupeManager.getInstance().removeCancelSwapHand(p.getUniqueId());
                }
            };
            runnable.runTask(ExecutableItems.plugin);
        }
    }

    /**
     * For fishing events whose rod must be deleted, the hand is cleared one tick later; slot 40 is
     * the off-hand index of a player inventory, any other slot clears the main hand.
     */
    public void fishingRodException(boolean isFishingRodToDelete, Player p, Event eSrc, int slot){
        if (eSrc != null && eSrc.getEventName().contains("Fish") && isFishingRodToDelete) {
            AntiDupeManager.getInstance().addCancelSwapHand(p.getUniqueId());
            Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(ExecutableItems.plugin, new Runnable() {
                public void run() {
                    PlayerInventory inv = p.getInventory();
                    if (slot != 40) {
                        inv.setItemInMainHand(new ItemStack(Material.AIR));
                    } else {
                        inv.setItemInOffHand(new ItemStack(Material.AIR));
                    }
                    AntiDupeManager.getInstance().removeCancelSwapHand(p.getUniqueId());
                }
            }, 1);
        }
    }

    /**
     * For projectile-hit events the event is cast to EntityEvent; on servers where is1v12Less is
     * false and the entity is a trident, the trident carries the updated item, or is removed when
     * no item is left.
     */
    public void tridentException(ItemStack updatedItem, Event eSrc){

        SolvirenDev.testMsg("E SRC NAME: "+ (eSrc != null ? eSrc.getEventName() : null), false);

        // for trident
        if (eSrc != null && eSrc.getEventName().contains("ProjectileHit")) {
            SolvirenDev.testMsg("TridentException", false);
            EntityEvent pHE = (EntityEvent) eSrc;
            if (!SCore.is1v12Less() && pHE.getEntity() instanceof Trident) {
                SolvirenDev.testMsg("TridentException 2", false);
                Trident trident = (Trident) pHE.getEntity();

                // An updated item of another type leaves the trident as it is; only a null or AIR
                // item removes it.
                if (updatedItem != null && updatedItem.getType() != Material.AIR) {
                    if (updatedItem.getType() == Material.TRIDENT) {
                        trident.setItem(updatedItem);
                    }
                } else {
                    SolvirenDev.testMsg("TridentException NO MORE USAGE TRIDENT DELETED", false);
                    trident.remove();
                }

            }
        }
    }

    /**
     * Applies the usage modification to the item and returns the resulting usage,
     * an item with usage -1 returns -1
     */
    public int updateUsage(ExecutableItemObject ei, int usage, int usageModification, Player p, Event eSrc, int slot){

        ExecutableItem config = ei.getConfig();
        ItemStack itemStack = ei.getItem();
        ItemStack clone = itemStack.clone();
        int calculUsage = 0;
        boolean isAConsumptionOption = optionFeature.getValue().equals(Option.PLAYER_CONSUME) || optionFeature.getValue().equals(Option.PLAYER_CONSUME_THE_EI);
        boolean isPotion = itemStack.getType().equals(Material.POTION);
        boolean isBucket = itemStack.getType().toString().contains("BUCKET");
        // Read now, after run has applied the cancel setting; for consumption options it tells
        // whether vanilla consumption will still remove the item.
        boolean isCancelled = eSrc instanceof Cancellable && ((Cancellable) eSrc).isCancelled();

        if ((usage + usageModification) >= config.getUsageLimit().getValue().get() && config.getUsageLimit().getValue().get() != -1)
            calculUsage = config.getUsageLimit().getValue().get();
        else
            calculUsage = usage + usageModification;

        SolvirenDev.testMsg("> usage: "+usage + " > modif: "+usageModification + " > calculUsage: "+calculUsage + " > slot: "+slot, false);

        // Usage -1 or a zero change counts as infinite and goes to the last branch, leaving the
        // usage untouched.
        if (usage != -1 && usageModification != 0) {

            // Usage used up: one item is removed from the stack, or the single item is removed or
            // replaced, and 0 is returned.
            if (calculUsage <= 0) {

                if (itemStack.getAmount() > 1) {

                    // For a cancelled consumption nothing is consumed by the game, so one item is
                    // taken off by writing a one-smaller copy one tick later; an uncancelled
                    // consumption is left to remove the item itself.
                    if (isAConsumptionOption) {
                        if (isCancelled) {
                            clone.setAmount(clone.getAmount() - 1);
                            SolvirenDev.testMsg("CASE  amount = 1+ / remove 1 / consumption / cancelled", false);
                            Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(SCore.plugin, () -> {
                                p.getInventory().setItem(slot, clone);
                            }, 1);
                        }
                    } else {
                        itemStack.setAmount(itemStack.getAmount() - 1);
                    }

                } else {

                    // A cancelled last consumption is replaced one tick later by an empty glass
                    // bottle for potions, a bucket for bucket types, or air otherwise.
                    if (isAConsumptionOption) {
                        if (isCancelled) {
                            SolvirenDev.testMsg("CASE  amount = 1 / remove / consumption / cancelled", false);
                            Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(SCore.plugin, () -> {
                                if(isPotion) {
                                    p.getInventory().setItem(slot, new ItemStack(Material.GLASS_BOTTLE));
                                }else if (isBucket) {
                                    p.getInventory().setItem(slot, new ItemStack(Material.BUCKET));
                                }
                                else
                                    p.getInventory().setItem(slot, new ItemStack(Material.AIR));
                            }, 1);
                        }
                    } else {
                        // Servers where is1v11Less is true remove the stack from the inventory;
                        // newer ones set its amount to 0, and in both cases
                        // RemoveItemInPlayerInventoryEvent is fired with the copy taken earlier.
                        if(SCore.is1v11Less())
                            p.getInventory().removeItem(itemStack);
                        else
                            itemStack.setAmount(0);
                        SolvirenDev.testMsg("CASE  amount = 1 / remove / not consumption item qty"+itemStack.getAmount(), false);
                        RemoveItemInPlayerInventoryEvent event = new RemoveItemInPlayerInventoryEvent(p, clone, slot);
                        Bukkit.getServer().getPluginManager().callEvent(event);
                    }
                }
                p.updateInventory();
                return 0;
            } else {

                // Usage left with a stack: the stack keeps the old usage and one item with the new
                // usage is split off, e.g. 3 items at usage 5 with change -1 leave 2 at usage 5
                // plus 1 at usage 4, and the old usage is returned.
                if (itemStack.getAmount() > 1) {

                    if(isAConsumptionOption) {
                        SolvirenDev.testMsg("CASE  amount = 1+ / edit / consumption ", false);
                        // For potions, the player's glass bottles and buckets are counted before
                        // the consumption so the delayed task can tell whether an empty container
                        // was added.
                        int cont = 0;
                        if (isPotion) {
                            for (ItemStack item : p.getInventory().getContents()) {
                                if (item != null && item.getType().equals(Material.GLASS_BOTTLE)) {
                                    cont += item.getAmount();
                                }
                            }
                        }
                        if (isPotion) {
                            for (ItemStack item : p.getInventory().getContents()) {
                                if (item != null && item.getType().equals(Material.BUCKET)) {
                                    cont += item.getAmount();
                                }
                            }
                        }
                        int objectCont = cont;

                        ItemStack clone1 = itemStack.clone();
                        clone1.setAmount(clone1.getAmount() - 1);

                        ItemStack clone2 = itemStack.clone();
                        clone2.setAmount(1);

                        ExecutableItemObject newEi = new ExecutableItemObject(clone2);
                        newEi.updateUsage(calculUsage);

                        // Pickup is paused through the commands handler before the delayed rewrite
                        // of the slot.
                        CommandsHandler.getInstance().addStopPickup(p, 2);
                        Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(SCore.plugin, () -> {

                            PlayerInventory inv = p.getInventory();

                            // Remove the extra empty container left by the consumption
                            int glassBottleCont = 0;
                            if (isPotion) {
                                for (ItemStack item : p.getInventory().getContents()) {
                                    if (item != null && item.getType().equals(Material.GLASS_BOTTLE)) {
                                        glassBottleCont += item.getAmount();
                                    }
                                }
                            }
                            // When the glass bottle count grew past the snapshot, one container is
                            // removed so the split does not hand out an extra empty container.
                            if (glassBottleCont > objectCont) {
                                if (isPotion) {
                                    inv.removeItem(new ItemStack(Material.GLASS_BOTTLE));
                                } else if (isBucket) {
                                    inv.removeItem(new ItemStack(Material.BUCKET));
                                }
                            }

                            inv.setItem(slot, clone1);

                            // Items that do not fit in the inventory are dropped at the player's
                            // feet.
                            HashMap<Integer, ItemStack> items = inv.addItem(newEi.getItem());
                            for (ItemStack item : items.values())
                                p.getWorld().dropItem(p.getLocation(), item);

                        }, 1);
                    }
                    else {

                        // Outside consumption the stack shrinks by one right away and the
                        // split-off item is added at once, with overflow dropped.
                        itemStack.setAmount(itemStack.getAmount() - 1);

                        ItemStack newItemStack = itemStack.clone();
                        newItemStack.setAmount(1);
                        ExecutableItemObject newEI = new ExecutableItemObject(newItemStack);
                        newEI.updateUsage(calculUsage);

                        HashMap<Integer, ItemStack> items = p.getInventory().addItem(newEI.getItem());
                        for (ItemStack item : items.values())
                            p.getWorld().dropItem(p.getLocation(), item);
                    }

                    p.updateInventory();
                    return usage;
                }else {

                    // A single consumed item is replaced one tick later by a copy carrying the new
                    // usage; outside consumption the caller writes the returned usage into the
                    // meta.
                    if(isAConsumptionOption) {
                        SolvirenDev.testMsg("CASE  amount = 1 / edit / consumption ", false);
                        ExecutableItemObject newEi = new ExecutableItemObject(clone);
                        newEi.updateUsage(calculUsage);
                        CommandsHandler.getInstance().addStopPickup(p, 2);
                        Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(SCore.plugin, () -> {
                            p.getInventory().setItem(slot, newEi.getItem());
                        }, 1);
                    }

                    p.updateInventory();
                    return calculUsage;
                }
            }

        } else {
            // CASE INFINITE

            if(isAConsumptionOption) {

                // Infinite consumption: if the event was not cancelled, the item is put back one
                // tick later, so the consumption costs nothing.
                if (!isCancelled) {
                    SolvirenDev.testMsg("CASE infinite / consumption / not cancelled", false);

                    CommandsHandler.getInstance().addStopPickup(p, 2);
                    Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(SCore.plugin, () -> p.getInventory().setItem(slot, clone), 1);
                }

                p.updateInventory();
            }

            // Infinite and unchanged usage keep their value, so run writes the same usage back.
            return usage;
        }

    }

    public List<String> getMenuDescription() {
        return null;
    }

    /**
     * Creates a fresh activator with default features for the given parent and id.
     */
    public NewSActivator getBuilderInstance(FeatureParentInterface featureParentInterface, String id) {
        NewSActivator newSActivator = new ActivatorEIFeature(featureParentInterface, id);
        return newSActivator;
    }

    /**
     * Lists the features relevant to the current option, in editor order; load and save use the
     * same list, so it decides what is read and written.
     */
    @Override
    public List<FeatureInterface> getFeatures() {
        // Display name and option are always first, so the option is loaded before the
        // option-dependent features in load's explicit calls.
        List<FeatureInterface> features = new ArrayList<>(Arrays.asList(displayName, optionFeature));

        if (Option.getOptionWithOnlyTypeClick().contains(optionFeature.getValue()))
            features.add(typeTargetFeature);

        if (Option.getOptionWithDetailedClick().contains(optionFeature.getValue()))
            features.add(detailedClickFeature);

        if (Option.getOptionWithDrops().contains(optionFeature.getValue()))
            features.add(desactiveDrops);

        features.addAll(Arrays.asList(usageModification, usePerDayFeature, cancelEvent, noActivatorRunIfTheEventIsCancelled, silenceOutput, autoUpdateItem, cooldown, globalCooldown, otherEICooldownGroupFeature, requiredGroup));


            /*
             * DETAILED SLOTS
             */
        if (!Option.getOptionWithoutDetailedSlots().contains(optionFeature.getValue()))
            features.add(detailedSlots);

        /*
         * COMMANDS
         */
        features.addAll(Arrays.asList(playerCommands, playerConditions, worldConditions, itemConditions, customEIConditions, placeholderConditions ));

        // Projectile-result options and loop options are exclusive here: a projectile-result
        // option gets its flag and never the loop settings.
        if (Option.getOptionResultOfProjectile().contains(optionFeature.getValue()))
            features.add(mustBeAProjectileLaunchWithTheSameEI);
        // Loop option?
        else if (optionFeature.getValue().isLoopOption()) {
            features.add(loopFeatures);
        }

        if (Option.getOptionWithDetailedDamageCauses().contains(optionFeature.getValue()))
            features.add(detailedDamageCauses);

        if (Option.getOptionWithCommand().contains(optionFeature.getValue()))
            features.add(detailedCommands);

        if (Option.getOptionWithTargetPlayerSt().contains(optionFeature.getValue())) {
            features.add(targetCommands);
            features.add(targetConditions);
        }
        if (Option.getOptionWithTargetEntitySt().contains(optionFeature.getValue())) {
            features.add(detailedEntities);
            features.add(entityCommands);
            features.add(entityConditions);
        }
        // Block features appear for block options that are not type-click options, or for
        // type-click options set to ONLY_BLOCK.
        if ((!Option.getOptionWithOnlyTypeClick().contains(optionFeature.getValue()) && Option.getOptionWithTargetBlockSt().contains(optionFeature.getValue())) ||
                (Option.getOptionWithOnlyTypeClick().contains(optionFeature.getValue()) && typeTargetFeature.getValue().get().equals(TypeTarget.ONLY_BLOCK))) {
            features.add(detailedBlocks);
            features.add(blockCommands);
            features.add(blockConditions);
        }
        if (Option.getOptionWithDetailedEffects().contains(optionFeature.getValue()))
            features.add(detailedEffects);

        features.add(variableUpdates);
        return features;
    }

    @Override
    public String getParentInfo() {
        return getParent().getParentInfo();
    }

    /**
     * Returns the section named by this activator's id inside the parent's section, creating it
     * when missing, so calling it can add an empty section to the parent.
     */
    @Override
    public ConfigurationSection getConfigurationSection() {
        ConfigurationSection parentSection = getParent().getConfigurationSection();
        // Create or get the attribute section
        if (parentSection.isConfigurationSection(getId()))
            return parentSection.getConfigurationSection(getId());
        else
            return parentSection.createSection(getId());
    }

    @Override
    public File getFile() {
        return getParent().getFile();
    }

    /**
     * Finds the sibling activator with the same id in the parent's feature list and hands it this
     * instance's feature objects, not copies, so both then share the same features; it stops at
     * the first match and does nothing when there is none.
     */
    public void reload() {
        SolvirenDev.testMsg("Reloading activator " + getId(), false);

        SolvirenDev.testMsg("RELOAD INST >> " + getParent().hashCode(), false);
        for (FeatureInterface feature : getParent().getFeatures()) {
            if (!(feature instanceof ActivatorEIFeature)) continue;
            ActivatorEIFeature activator = (ActivatorEIFeature) feature;
            if (!activator.getId().equals(this.getId())) continue;

            activator.setDisplayName(this.displayName);

            SolvirenDev.testMsg("Reloading activator " + this.getId() + " option: " + this.optionFeature.getValue().toString(), false);
            activator.setOptionFeature(this.optionFeature);

            activator.setTypeTargetFeature(this.typeTargetFeature);
            activator.setDetailedClickFeature(this.detailedClickFeature);
            activator.setUsageModification(this.usageModification);
            activator.setUsePerDayFeature(this.usePerDayFeature);
            activator.setCancelEvent(this.cancelEvent);
            activator.setNoActivatorRunIfTheEventIsCancelled(this.noActivatorRunIfTheEventIsCancelled);
            activator.setSilenceOutput(this.silenceOutput);
            activator.setAutoUpdateItem(this.autoUpdateItem);
            activator.setMustBeAProjectileLaunchWithTheSameEI(this.mustBeAProjectileLaunchWithTheSameEI);
            activator.setDesactiveDrops(this.desactiveDrops);
            activator.setCooldown(this.cooldown);
            activator.setGlobalCooldown(this.globalCooldown);
            activator.setOtherEICooldownGroupFeature(this.otherEICooldownGroupFeature);
            activator.setRequiredGroup(this.requiredGroup);
            activator.setDetailedSlots(this.detailedSlots);
            activator.setLoopFeatures(this.loopFeatures);
            activator.setDetailedBlocks(this.detailedBlocks);
            activator.setDetailedEffects(this.detailedEffects);
            activator.setDetailedEntities(this.detailedEntities);
            activator.setDetailedDamageCauses(this.detailedDamageCauses);
            activator.setDetailedCommands(this.detailedCommands);
            activator.setPlayerCommands(this.playerCommands);
            activator.setTargetCommands(this.targetCommands);
            activator.setEntityCommands(this.entityCommands);
            activator.setBlockCommands(this.blockCommands);
            activator.setPlayerConditions(this.playerConditions);
            activator.setTargetConditions(this.targetConditions);
            activator.setBlockConditions(this.blockConditions);
            activator.setEntityConditions(this.entityConditions);
            activator.setWorldConditions(this.worldConditions);
            activator.setItemConditions(this.itemConditions);
            activator.setCustomEIConditions(this.customEIConditions);
            activator.setPlaceholderConditions(this.placeholderConditions);
            activator.setVariableUpdates(this.variableUpdates);
            activator.setContainsCustomBreakCommand(this.containsCustomBreakCommand);
            return;
        }
    }

    /**
     * Deep-copies every feature with the new activator as parent; the constructor's defaults are
     * replaced one by one, so a feature missing from this list would keep its default in the
     * clone.
     */
    @Override
    public ActivatorEIFeature clone(FeatureParentInterface newParent) {
        ActivatorEIFeature clone = new ActivatorEIFeature(newParent, getId());
        clone.setDisplayName(this.displayName.clone(clone));
        clone.setOptionFeature(this.optionFeature.clone(clone));
        clone.setTypeTargetFeature(this.typeTargetFeature.clone(clone));
        clone.setDetailedClickFeature(this.detailedClickFeature.clone(clone));
        clone.setUsageModification(this.usageModification.clone(clone));
        clone.setUsePerDayFeature(this.usePerDayFeature.clone(clone));
        clone.setCancelEvent(this.cancelEvent.clone(clone));
        clone.setNoActivatorRunIfTheEventIsCancelled(this.noActivatorRunIfTheEventIsCancelled.clone(clone));
        clone.setSilenceOutput(this.silenceOutput.clone(clone));
        clone.setAutoUpdateItem(this.autoUpdateItem.clone(clone));
        clone.setMustBeAProjectileLaunchWithTheSameEI(this.mustBeAProjectileLaunchWithTheSameEI.clone(clone));
        clone.setDesactiveDrops(this.desactiveDrops.clone(clone));
        clone.setCooldown(this.cooldown.clone(clone));
        clone.setGlobalCooldown(this.globalCooldown.clone(clone));
        clone.setOtherEICooldownGroupFeature(this.otherEICooldownGroupFeature.clone(clone));
        clone.setRequiredGroup(this.requiredGroup.clone(clone));
        clone.setDetailedSlots(this.detailedSlots.clone(clone));
        clone.setLoopFeatures(this.loopFeatures.clone(clone));
        clone.setDetailedBlocks(this.detailedBlocks.clone(clone));
        clone.setDetailedEffects(this.detailedEffects.clone(clone));
        clone.setDetailedEntities(this.detailedEntities.clone(clone));
        clone.setDetailedDamageCauses(this.detailedDamageCauses.clone(clone));
        clone.setDetailedCommands(this.detailedCommands.clone(clone));
        clone.setPlayerCommands(this.playerCommands.clone(clone));
        clone.setTargetCommands(this.targetCommands.clone(clone));
        clone.setEntityCommands(this.entityCommands.clone(clone));
        clone.setBlockCommands(this.blockCommands.clone(clone));
        clone.setPlayerConditions(this.playerConditions.clone(clone));
        clone.setTargetConditions(this.targetConditions.clone(clone));
        clone.setBlockConditions(this.blockConditions.clone(clone));
        clone.setEntityConditions(this.entityConditions.clone(clone));
        clone.setWorldConditions(this.worldConditions.clone(clone));
        clone.setItemConditions(this.itemConditions.clone(clone));
        clone.setCustomEIConditions(this.customEIConditions.clone(clone));
        clone.setPlaceholderConditions(this.placeholderConditions.clone(clone));
        clone.setVariableUpdates(this.variableUpdates.clone(clone));
        clone.setContainsCustomBreakCommand(this.containsCustomBreakCommand.clone(clone));
        return clone;
    }

    @Override
    public void openEditor(@NotNull Player player) {
        ActivatorEIFeatureEditorManager.getInstance().startEditing(player, this);
    }

    public void openBackEditor(@NotNull Player player) {
        getParent().openEditor(player);
    }

    /**
     * Returns the error messages of every feature load; a missing section leaves all defaults and
     * returns an empty list.
     */
    @Override
    public List<String> load(SPlugin sPlugin, ConfigurationSection config, boolean premiumLoading) {
        List<String> errors = new ArrayList<>();

        if (config.isConfigurationSection(getId())) {
            ConfigurationSection section = config.getConfigurationSection(getId());

            // The list is built once before the loop from the option held at that moment, which is
            // the default until the option itself loads, so the calls below use the newly loaded
            // option to load the features it needs.
            for (FeatureInterface f : getFeatures())
                errors.addAll(f.load(sPlugin, section, premiumLoading));

            if (Option.getOptionWithOnlyTypeClick().contains(optionFeature.getValue()))
                errors.addAll(typeTargetFeature.load(sPlugin, section, premiumLoading));

            if (Option.getOptionWithDetailedClick().contains(optionFeature.getValue()))
                errors.addAll(detailedClickFeature.load(sPlugin, section, premiumLoading));

            if (Option.getOptionWithDrops().contains(optionFeature.getValue()))
                errors.addAll(desactiveDrops.load(sPlugin, section, premiumLoading));

            if (Option.getOptionResultOfProjectile().contains(optionFeature.getValue()))
                errors.addAll(mustBeAProjectileLaunchWithTheSameEI.load(sPlugin, section, premiumLoading));

            // Loop option?
            else if (optionFeature.getValue().isLoopOption()) {
                errors.addAll(loopFeatures.load(sPlugin, section, premiumLoading));
            }

            if (Option.getOptionWithDetailedDamageCauses().contains(optionFeature.getValue()))
                errors.addAll(detailedDamageCauses.load(sPlugin, section, premiumLoading));

            if (Option.getOptionWithCommand().contains(optionFeature.getValue()))
                errors.addAll(detailedCommands.load(sPlugin, section, premiumLoading));

            if (Option.getOptionWithCommand().contains(optionFeature.getValue()))
                errors.addAll(playerCommands.load(sPlugin, section, premiumLoading));

            if (Option.getOptionWithTargetPlayerSt().contains(optionFeature.getValue())) {
                errors.addAll(targetCommands.load(sPlugin, section, premiumLoading));
                errors.addAll(targetConditions.load(sPlugin, section, premiumLoading));
            }
            if (Option.getOptionWithTargetEntitySt().contains(optionFeature.getValue())) {
                errors.addAll(entityCommands.load(sPlugin, section, premiumLoading));
                errors.addAll(entityConditions.load(sPlugin, section, premiumLoading));
                errors.addAll(detailedEntities.load(sPlugin, section, premiumLoading));
            }


            if (!Option.getOptionWithOnlyTypeClick().contains(optionFeature.getValue()) && Option.getOptionWithTargetBlockSt().contains(optionFeature.getValue())
                    || Option.getOptionWithOnlyTypeClick().contains(optionFeature.getValue()) && typeTargetFeature.getValue().get().equals(TypeTarget.ONLY_BLOCK)) {
                errors.addAll(blockCommands.load(sPlugin, section, premiumLoading));
                errors.addAll(blockConditions.load(sPlugin, section, premiumLoading));
                errors.addAll(detailedBlocks.load(sPlugin, section, premiumLoading));

                // Check if the block commands contain a custom break command
                List<String> commands = blockCommands.getValue();
                // Reset to false first, so a reload without marker commands clears a value left
                // from an earlier load; e.g. a command containing "VEIN_BREAKER" sets it true and
                // stops the scan.
                containsCustomBreakCommand.setValue(false);
                for (String command : commands) {
                    if (command.contains("MINEINCUBE") || command.contains("VEIN_BREAKER") || command.contains("FARMINCUBE")) {
                        containsCustomBreakCommand.setValue(true);
                        break;
                    }
                }
            }
            if (Option.getOptionWithDetailedEffects().contains(optionFeature.getValue()))
                errors.addAll(detailedEffects.load(sPlugin, section, premiumLoading));
        }
        return errors;
    }

    /**
     * Writes the activator under its id and registers it with the loop manager and the optimized
     * slot and event handlers according to its option.
     */
    @Override
    public void save(ConfigurationSection config) {
        // Create the attribute section
        ConfigurationSection attributeConfig = config.createSection(getId());

        // Loop options are added to the loop manager, any other option removes the activator, so
        // changing the option away from a loop stops the looping.
        if (optionFeature.getValue().isLoopOption()) {
            SolvirenDev.testMsg("delay >> " + loopFeatures.getDelay().getValue().get(), false);
            LoopManager.getInstance().addLoopActivator(this);

        } else
            LoopManager.getInstance().removeLoopActivator(this);

        OptimizedSlotsVerification.getInstance().addAllDetailedSlotsOptimized(optionFeature.getValue(), detailedSlots.getValue().getSlots());
        OptimizedEventsHandler.getInstance().read(optionFeature.getValue());
        OptimizedEventsHandler.getInstance().read(this);

        for (FeatureInterface feature : getFeatures()) {
            feature.save(attributeConfig);
        }
    }

    @Override
    public ActivatorEIFeature getValue() {
        return this;
    }

    /**
     * Builds the editor item with the base description followed by three lines: name, option and
     * the click prompt, e.g. a two-line description gives a five-line array with the extra lines
     * at indexes 2, 3 and 4.
     */
    @Override
    public ActivatorEIFeature initItemParentEditor(GUI gui, int slot) {
        String[] finalDescription = new String[getEditorDescription().length + 3];
        System.arraycopy(getEditorDescription(), 0, finalDescription, 0, getEditorDescription().length);

        if (displayName.getValue().isPresent()) {
            finalDescription[finalDescription.length - 3] = "§7Name: §e" + displayName.getValue().get();
        } else {
            finalDescription[finalDescription.length - 3] = "§7Name: §cNot set";
        }
        finalDescription[finalDescription.length - 2] = "&7Option: &e" + optionFeature.getValue();
        finalDescription[finalDescription.length - 1] = GUI.CLICK_HERE_TO_CHANGE;

        // The title ends with "(id)", which isTheFeatureClickedParentEditor relies on to recognise
        // this activator.
        gui.createItem(getEditorMaterial(), 1, slot, GUI.TITLE_COLOR + getEditorName() + " - (" + getId() + ")", false, false, finalDescription);
        return this;
    }

    public void updateItemParentEditor(GUI gui) {

    }

    /**
     * A click matches when it contains both the editor name and "(id)" as built in the title, e.g.
     * "(act1)" for id act1.
     */
    public boolean isTheFeatureClickedParentEditor(String featureClicked) {
        return featureClicked.contains(getEditorName()) && featureClicked.contains("(" + getId() + ")");
    }

    /**
     * Replaces every feature with a new default object, so calling it after load discards the
     * loaded values.
     */
    public void reset() {
        displayName = new ColoredStringFeature(this, "name", Optional.of("&eActivator"), "DisplayName", new String[]{"&7&oThe display name"}, GUI.WRITABLE_BOOK, false, false);
        optionFeature = new SOptionFeature(ExecutableItems.plugin, Option.PLAYER_ALL_CLICK, this, "option", "Option", new String[]{"&7&oThe Option"}, Material.COMPASS, false);
        typeTargetFeature = new TypeTargetFeature(this, "typeTarget", Optional.of(TypeTarget.NO_TYPE_TARGET), "Type Target", new String[]{"&7&oThe type of target"}, Material.COMPASS, false);
        detailedClickFeature = new DetailedClickFeature(this, "detailedClick", Optional.of(DetailedClick.LEFT), "Detailed Click", new String[]{"&7&oThe specific click"}, Material.COMPASS, false);



        // The default usage change is -1 when the plugin's isLotOfWork flag is set and 0
        // otherwise.
        if (ExecutableItems.plugin.isLotOfWork())
            usageModification = new IntegerFeature(this, "usageModification", Optional.of(-1), "Usage Modification", new String[]{"&7&oThe usage modification"}, Material.BUCKET, true);
        else
            usageModification = new IntegerFeature(this, "usageModification", Optional.of(0), "Usage Modification", new String[]{"&7&oThe usage modification"}, Material.BUCKET, true);
        // The per-day key is "parentId>activatorId", e.g. "sword>act1", or ">act1" when no
        // ExecutableItem parent is found.
        usePerDayFeature = new UsePerDayFeature(this, getParentObjectId()+">"+getId());
        cancelEvent = new BooleanFeature(this, "cancelEvent", false, "Cancel Event", new String[]{"&7&oCancel the vanilla event"}, Material.LEVER, false, false);
        noActivatorRunIfTheEventIsCancelled = new BooleanFeature(this, "noActivatorRunIfTheEventIsCancelled", false, "No Activator Run If The Event Is Cancelled", new String[]{"&7&oIf another plugin cancels the event that", "&7&otriggers the activator and you enabled this feature", "&7&othe activator will not be activated"}, Material.LEVER, false, false);
        silenceOutput = new BooleanFeature(this, "silenceOutput", false, "Silence Output", new String[]{"&7&oSilence the output of the commands", "&7&o(Only in the console)"}, Material.LEVER, false, false);
        autoUpdateItem = new AutoUpdateFeatures(this);

        mustBeAProjectileLaunchWithTheSameEI = new BooleanFeature(this, "mustBeAProjectileLaunchWithTheSameEI", false, "Must Be A Projectile Launch With The Same EI", new String[]{"&7&oMust be a projectile", "&7&olaunch with the same EI"}, Material.ARROW, false, true);

        desactiveDrops = new BooleanFeature(this, "desactiveDrops", false, "Remove Drops", new String[]{"&7&oRemove the drops"}, Material.LEVER, false, true);


        // Both cooldowns take the premium setting from the general config when they are built.
        cooldown = new NewCooldownFeature(this, "cooldownOptions", "Cooldown Options", new String[]{"&7&oThe cooldown"}, GUI.CLOCK, false, ExecutableItems.plugin, GeneralConfig.getInstance().isPremiumEnableCooldown());
        globalCooldown = new NewCooldownFeature(this, "globalCooldownOptions", "Global Cooldown Options", new String[]{"&7&oThe global cooldown", "&7&o(For &eALL &7&oplayers)"}, GUI.CLOCK, false, ExecutableItems.plugin, GeneralConfig.getInstance().isPremiumEnableCooldown());
        otherEICooldownGroupFeature = new OtherEICooldownGroupFeature(this);
        requiredGroup = new RequiredGroup(this);

        detailedSlots = new DetailedSlots(this);
        loopFeatures = new LoopFeatures(this);

        /*
         * DetailedBlocks
         */
        detailedBlocks = new DetailedBlocks(this);

        /**
         * DetailedEffects
         */
        detailedEffects = new DetailedEffects(this);

        /**
         * DetailedEntities
         */
        detailedEntities = new ListDetailedEntityFeature(this, "detailedEntities", new ArrayList<>(), "Detailed Entities", new String[]{"&7&oSpecify a list of entities that", "&7&ocan be affected", "&7&oempty = all entities"}, FixedMaterial.getMaterial(Arrays.asList("ZOMBIE_HEAD", "MONSTER_EGG")), false, false);


        /**
         * DetailedDamagesCauses
         */
        detailedDamageCauses = new ListDamageCauseFeature(this, "detailedDamageCauses", new ArrayList<>(), "Detailed DamageCauses", new String[]{"&7&oSpecify a list of damageCauses that", "&7&ocan be affected", "&7&oempty = all causes"}, Material.BONE, false, false);

        /**
         * DetailedCommands
         */
        detailedCommands = new ListUncoloredStringFeature(this, "detailedCommands", new ArrayList<>(), "Detailed Commands", new String[]{"&7&oSpecify a list of commands that", "&7&ocan be affected", "&7&oempty = no command", "&7Example: &agamemode creative"}, GUI.WRITABLE_BOOK, false, false, Optional.empty());

        /*
         * COMMANDS, CONDITIONS, ...
         */
        playerCommands = new PlayerCommandsFeature(this, "commands", "Player Commands", new String[]{"&7&oThe player commands to execute"}, FixedMaterial.getMaterial(Arrays.asList("COMMAND_BLOCK", "COMMAND")), false);
        targetCommands = new PlayerCommandsFeature(this, "targetCommands", "Target Commands", new String[]{"&7&oThe target commands to execute"}, FixedMaterial.getMaterial(Arrays.asList("COMMAND_BLOCK", "COMMAND")), false);
        entityCommands = new EntityCommandsFeature(this, "entityCommands", "Entity Commands", new String[]{"&7&oThe entity commands to execute"}, FixedMaterial.getMaterial(Arrays.asList("COMMAND_BLOCK", "COMMAND")), false);
        blockCommands = new BlockCommandsFeature(this, "blockCommands", "Block Commands", new String[]{"&7&oThe block commands to execute"}, FixedMaterial.getMaterial(Arrays.asList("COMMAND_BLOCK", "COMMAND")), false);
        playerConditions = new PlayerConditionsFeature(this, "playerConditions", "Player Conditions", new String[]{});
        targetConditions = new PlayerConditionsFeature(this, "targetConditions", "Target Conditions", new String[]{});
        blockConditions = new BlockConditionsFeature(this, "blockConditions", "Block Conditions", new String[]{});
        entityConditions = new EntityConditionsFeature(this, "entityConditions", "Entity Conditions", new String[]{});
        worldConditions = new WorldConditionsFeature(this, "worldConditions", "World Conditions", new String[]{});
        itemConditions = new ItemConditionsFeature(this, "itemConditions", "Item Conditions", new String[]{});
        customEIConditions = new CustomEIConditionsFeature(this, "customConditions", "Custom EI Conditions", new String[]{});
        placeholderConditions = new PlaceholderConditionGroupFeature(this);
        variableUpdates = new VariableUpdateGroupFeature(this);

        // Saved under the key containsMineInCube when saved directly; load recomputes its value
        // from the block commands.
        containsCustomBreakCommand = new BooleanFeature(this, "containsMineInCube", false, "Contains Mine In Cube", new String[]{"&7&oCheck if the cube contains a mine"}, Material.TNT, false, false);
    }

    /**
     * Keeps only activators of this class from toActiv and passes them with the option and event
     * info to the events manager for all players.
     */
    public void activateOptionGlobal(SOption sOption, EventInfo eventInfo, List<NewSActivator> toActiv) {
        List<ActivatorEIFeature> activators = new ArrayList<>();
        for (NewSActivator activator : toActiv) {
            if (activator instanceof ActivatorEIFeature) activators.add((ActivatorEIFeature) activator);
        }
        EventsManager.getInstance().activeOptionAllPlayer(sOption, eventInfo, activators);
    }


    /**
     * Moves the activators of this class out of list: the given list is modified and the extracted
     * ones are returned in their original order.
     */
    public List<ActivatorEIFeature> extractActivatorsSameClass(List<NewSActivator> list) {
        List<ActivatorEIFeature> activators = new ArrayList<>();
        for (NewSActivator activator : list) {
            if (activator instanceof ActivatorEIFeature) activators.add((ActivatorEIFeature) activator);
        }
        list.removeAll(activators);
        return activators;
    }

    /**
     * The getters return the live feature objects, so changes made through them act on this
     * activator directly.
     */
    public ColoredStringFeature getDisplayName() {
        return displayName;
    }



    public SOptionFeature getOptionFeature() {
        return optionFeature;
    }



    public TypeTargetFeature getTypeTargetFeature() {
        return typeTargetFeature;
    }



    public DetailedClickFeature getDetailedClickFeature() {
        return detailedClickFeature;
    }



    public IntegerFeature getUsageModification() {
        return usageModification;
    }



    public UsePerDayFeature getUsePerDayFeature() {
        return usePerDayFeature;
    }



    public BooleanFeature getNoActivatorRunIfTheEventIsCancelled() {
        return noActivatorRunIfTheEventIsCancelled;
    }



    public BooleanFeature getCancelEvent() {
        return cancelEvent;
    }



    public BooleanFeature getSilenceOutput() {
        return silenceOutput;
    }



    public AutoUpdateFeatures getAutoUpdateItem() {
        return autoUpdateItem;
    }



    public BooleanFeature getMustBeAProjectileLaunchWithTheSameEI() {
        return mustBeAProjectileLaunchWithTheSameEI;
    }



    public BooleanFeature getDesactiveDrops() {
        return desactiveDrops;
    }



    public NewCooldownFeature getCooldown() {
        return cooldown;
    }



    public NewCooldownFeature getGlobalCooldown() {
        return globalCooldown;
    }



    public OtherEICooldownGroupFeature getOtherEICooldownGroupFeature() {
        return otherEICooldownGroupFeature;
    }



    public RequiredGroup getRequiredGroup() {
        return requiredGroup;
    }



    public DetailedSlots getDetailedSlots() {
        return detailedSlots;
    }



    public DetailedBlocks getDetailedBlocks() {
        return detailedBlocks;
    }



    public DetailedEffects getDetailedEffects() {
        return detailedEffects;
    }



    public ListDetailedEntityFeature getDetailedEntities() {
        return detailedEntities;
    }



    public ListDamageCauseFeature getDetailedDamageCauses() {
        return detailedDamageCauses;
    }



    public ListUncoloredStringFeature getDetailedCommands() {
        return detailedCommands;
    }



    public PlayerCommandsFeature getPlayerCommands() {
        return playerCommands;
    }



    public PlayerCommandsFeature getTargetCommands() {
        return targetCommands;
    }



    public EntityCommandsFeature getEntityCommands() {
        return entityCommands;
    }



    public BlockCommandsFeature getBlockCommands() {
        return blockCommands;
    }



    public PlayerConditionsFeature getPlayerConditions() {
        return playerConditions;
    }



    public PlayerConditionsFeature getTargetConditions() {
        return targetConditions;
    }



    public BlockConditionsFeature getBlockConditions() {
        return blockConditions;
    }



    public EntityConditionsFeature getEntityConditions() {
        return entityConditions;
    }



    public WorldConditionsFeature getWorldConditions() {
        return worldConditions;
    }



    public ItemConditionsFeature getItemConditions() {
        return itemConditions;
    }



    public CustomEIConditionsFeature getCustomEIConditions() {
        return customEIConditions;
    }



    public PlaceholderConditionGroupFeature getPlaceholderConditions() {
        return placeholderConditions;
    }



    public LoopFeatures getLoopFeatures() {
        return loopFeatures;
    }



    public VariableUpdateGroupFeature getVariableUpdates() {
        return variableUpdates;
    }



    public BooleanFeature getContainsCustomBreakCommand() {
        return containsCustomBreakCommand;
    }



    /**
     * The setters only replace the reference; the given feature keeps the parent it was built
     * with, which is how reload makes two activators share features.
     */
    public void setDisplayName(ColoredStringFeature displayName) {
        this.displayName = displayName;
    }

    public void setOptionFeature(SOptionFeature optionFeature) {
        this.optionFeature = optionFeature;
    }

    public void setTypeTargetFeature(TypeTargetFeature typeTargetFeature) {
        this.typeTargetFeature = typeTargetFeature;
    }

    public void setDetailedClickFeature(DetailedClickFeature detailedClickFeature) {
        this.detailedClickFeature = detailedClickFeature;
    }

    public void setUsageModification(IntegerFeature usageModification) {
        this.usageModification = usageModification;
    }

    public void setUsePerDayFeature(UsePerDayFeature usePerDayFeature) {
        this.usePerDayFeature = usePerDayFeature;
    }

    public void setNoActivatorRunIfTheEventIsCancelled(BooleanFeature noActivatorRunIfTheEventIsCancelled) {
        this.noActivatorRunIfTheEventIsCancelled = noActivatorRunIfTheEventIsCancelled;
    }

    public void setCancelEvent(BooleanFeature cancelEvent) {
        this.cancelEvent = cancelEvent;
    }

    public void setSilenceOutput(BooleanFeature silenceOutput) {
        this.silenceOutput = silenceOutput;
    }

    public void setAutoUpdateItem(AutoUpdateFeatures autoUpdateItem) {
        this.autoUpdateItem = autoUpdateItem;
    }

    public void setMustBeAProjectileLaunchWithTheSameEI(BooleanFeature mustBeAProjectileLaunchWithTheSameEI) {
        this.mustBeAProjectileLaunchWithTheSameEI = mustBeAProjectileLaunchWithTheSameEI;
    }

    public void setDesactiveDrops(BooleanFeature desactiveDrops) {
        this.desactiveDrops = desactiveDrops;
    }

    public void setCooldown(NewCooldownFeature cooldown) {
        this.cooldown = cooldown;
    }

    public void setGlobalCooldown(NewCooldownFeature globalCooldown) {
        this.globalCooldown = globalCooldown;
    }

    public void setOtherEICooldownGroupFeature(OtherEICooldownGroupFeature otherEICooldownGroupFeature) {
        this.otherEICooldownGroupFeature = otherEICooldownGroupFeature;
    }

    public void setRequiredGroup(RequiredGroup requiredGroup) {
        this.requiredGroup = requiredGroup;
    }

    public void setDetailedSlots(DetailedSlots detailedSlots) {
        this.detailedSlots = detailedSlots;
    }

    public void setDetailedBlocks(DetailedBlocks detailedBlocks) {
        this.detailedBlocks = detailedBlocks;
    }

    public void setDetailedEffects(DetailedEffects detailedEffects) {
        this.detailedEffects = detailedEffects;
    }

    public void setDetailedEntities(ListDetailedEntityFeature detailedEntities) {
        this.detailedEntities = detailedEntities;
    }

    public void setDetailedDamageCauses(ListDamageCauseFeature detailedDamageCauses) {
        this.detailedDamageCauses = detailedDamageCauses;
    }

    public void setDetailedCommands(ListUncoloredStringFeature detailedCommands) {
        this.detailedCommands = detailedCommands;
    }

    public void setPlayerCommands(PlayerCommandsFeature playerCommands) {
        this.playerCommands = playerCommands;
    }

    public void setTargetCommands(PlayerCommandsFeature targetCommands) {
        this.targetCommands = targetCommands;
    }

    public void setEntityCommands(EntityCommandsFeature entityCommands) {
        this.entityCommands = entityCommands;
    }

    public void setBlockCommands(BlockCommandsFeature blockCommands) {
        this.blockCommands = blockCommands;
    }

    public void setPlayerConditions(PlayerConditionsFeature playerConditions) {
        this.playerConditions = playerConditions;
    }

    public void setTargetConditions(PlayerConditionsFeature targetConditions) {
        this.targetConditions = targetConditions;
    }

    public void setBlockConditions(BlockConditionsFeature blockConditions) {
        this.blockConditions = blockConditions;
    }

    public void setEntityConditions(EntityConditionsFeature entityConditions) {
        this.entityConditions = entityConditions;
    }

    public void setWorldConditions(WorldConditionsFeature worldConditions) {
        this.worldConditions = worldConditions;
    }

    public void setItemConditions(ItemConditionsFeature itemConditions) {
        this.itemConditions = itemConditions;
    }

    public void setCustomEIConditions(CustomEIConditionsFeature customEIConditions) {
        this.customEIConditions = customEIConditions;
    }

    public void setPlaceholderConditions(PlaceholderConditionGroupFeature placeholderConditions) {
        this.placeholderConditions = placeholderConditions;
    }

    public void setLoopFeatures(LoopFeatures loopFeatures) {
        this.loopFeatures = loopFeatures;
    }

    public void setVariableUpdates(VariableUpdateGroupFeature variableUpdates) {
        this.variableUpdates = variableUpdates;
    }

    public void setContainsCustomBreakCommand(BooleanFeature containsCustomBreakCommand) {
        this.containsCustomBreakCommand = containsCustomBreakCommand;
    }
}

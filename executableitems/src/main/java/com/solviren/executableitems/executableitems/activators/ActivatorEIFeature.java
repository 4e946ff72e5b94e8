/*
 * Defines one activator of an executable item: a bundle of configurable sub-features (trigger
 * option, filters, conditions, cooldowns, command groups, usage rules) that decides whether a
 * firing event should run the item's actions and then runs them. An event reaches run(), which
 * fires a cancellable activate event and then schedules a task on the player's entity scheduler.
 * That task builds placeholders and an ActionInfo, walks a long chain of checks that each can end
 * the run early, and then commits cooldowns and costs, cancels the event or suppresses drops as
 * configured, runs the command groups and updates the item's usage and variables. getFeatures()
 * picks which sub-features apply to the selected option, and load(), save() and the editor all
 * follow that list. clone() and reload() copy the whole set of sub-features to another instance.
 */
package com.solviren.executableitems.executableitems.activators;

import com.solviren.executableitems.ExecutableItems;
import com.solviren.executableitems.commands.DebugMode;
import com.solviren.executableitems.configs.GeneralConfig;
import com.solviren.executableitems.executableitems.ExecutableItem;
import com.solviren.executableitems.executableitems.ExecutableItemObject;
import com.solviren.executableitems.listeners.EventsManager;
import com.solviren.executableitems.listeners.antidupe.AntiDupeManager;
import com.solviren.executableitems.listeners.optimize.OptimizedEventsHandler;
import com.solviren.executableitems.listeners.optimize.OptimizedSlotsVerification;
import com.solviren.score.SCore;
import com.solviren.score.SolvirenDev;
import com.solviren.score.api.executableitems.events.ExecutableItemActivateEvent;
import com.solviren.score.commands.runnable.ActionInfo;
import com.solviren.score.events.RefreshExecutableItemEvent;
import com.solviren.score.events.loop.LoopManager;
import com.solviren.score.features.FeatureAbstract;
import com.solviren.score.features.FeatureInterface;
import com.solviren.score.features.FeatureParentInterface;
import com.solviren.score.features.FeatureSettingsSCore;
import com.solviren.score.features.custom.activators.activator.SActivator;
import com.solviren.score.features.custom.activators.activator.SActivatorWithLoopFeature;
import com.solviren.score.features.custom.autoupdate.AutoUpdateFeatures;
import com.solviren.score.features.custom.commands.block.BlockCommandsFeature;
import com.solviren.score.features.custom.commands.entity.EntityCommandsFeature;
import com.solviren.score.features.custom.commands.item.ItemCommandsFeature;
import com.solviren.score.features.custom.commands.player.PlayerCommandsFeature;
import com.solviren.score.features.custom.conditions.block.parent.BlockConditionsFeature;
import com.solviren.score.features.custom.conditions.custom.parent.CustomConditionsFeature;
import com.solviren.score.features.custom.conditions.entity.parent.EntityConditionsFeature;
import com.solviren.score.features.custom.conditions.item.parent.ItemConditionsFeature;
import com.solviren.score.features.custom.conditions.placeholders.group.PlaceholderConditionGroupFeature;
import com.solviren.score.features.custom.conditions.player.parent.PlayerConditionsFeature;
import com.solviren.score.features.custom.conditions.world.parent.WorldConditionsFeature;
import com.solviren.score.features.custom.cooldowns.CooldownFeature;
import com.solviren.score.features.custom.detailedblocks.DetailedBlocks;
import com.solviren.score.features.custom.detailedeffects.DetailedEffects;
import com.solviren.score.features.custom.detaileditems.DetailedItems;
import com.solviren.score.features.custom.detailedslots.DetailedSlots;
import com.solviren.score.features.custom.loop.LoopFeatures;
import com.solviren.score.features.custom.othereicooldowns.group.OtherEICooldownGroupFeature;
import com.solviren.score.features.custom.required.parent.RequiredGroup;
import com.solviren.score.features.custom.usage.useperday.UsePerDayFeature;
import com.solviren.score.features.custom.variables.update.group.VariableUpdateGroupFeature;
import com.solviren.score.features.types.BooleanFeature;
import com.solviren.score.features.types.ColoredStringFeature;
import com.solviren.score.features.types.DetailedClickFeature;
import com.solviren.score.features.types.DetailedInputFeature;
import com.solviren.score.features.types.IntegerFeature;
import com.solviren.score.features.types.SOptionFeature;
import com.solviren.score.features.types.TypeTargetFeature;
import com.solviren.score.features.types.list.ListDamageCauseFeature;
import com.solviren.score.features.types.list.ListDetailedEntityFeature;
import com.solviren.score.features.types.list.ListUncoloredStringFeature;
import com.solviren.score.menu.GUI;
import com.solviren.score.scheduler.ScheduleFeatures;
import com.solviren.score.sobject.sactivator.EventInfo;
import com.solviren.score.sobject.sactivator.OptionGlobal;
import com.solviren.score.sobject.sactivator.SOption;
import com.solviren.score.splugin.SPlugin;
import com.solviren.score.utils.DynamicMeta;
import com.solviren.score.utils.EntityItemNoDrop;
import com.solviren.score.utils.emums.DetailedClick;
import com.solviren.score.utils.emums.DetailedInput;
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
import java.util.List;
import java.util.Map;
import java.util.Optional;

import lombok.Getter;
import lombok.Setter;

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
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.EntityEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.inventory.meta.ItemMeta;
import org.jetbrains.annotations.NotNull;

/**
 * Lombok generates a getter and setter for every field; clone() and reload() rely on those setters
 * to move sub-features between instances, and run() reads several settings through the generated
 * getters.
 */
@Getter
@Setter
public class ActivatorEIFeature extends SActivator<ActivatorEIFeature, ActivatorEIFeatureEditor, ActivatorEIFeatureEditorManager> implements SActivatorWithLoopFeature {

    /**
     * Constant passed as the visibility flag to many test messages in run() and the helper
     * methods, so those traces stay silent while it is false; calls that pass a literal true or
     * false ignore it.
     */
    private final static boolean DEBUG = false;

    /**
     * Activator display name; reset() gives it a present default, and run() calls get() on it to
     * fill the activator-name placeholder.
     */
    private ColoredStringFeature displayName;
    /**
     * Trigger option that selects which event kinds this activator reacts to; getFeatures(),
     * load(), save() and many branches of run() read it to decide which other sub-features apply.
     */
    private SOptionFeature optionFeature;
    /**
     * Target type, click and input filters; each is only offered and only checked in run() when
     * the current option belongs to the matching option set.
     */
    private TypeTargetFeature typeTargetFeature;
    private DetailedClickFeature detailedClickFeature;
    private DetailedInputFeature detailedInputFeature;
    /**
     * Amount added to the item's usage after a successful run; reset() defaults it to -1 when the
     * plugin reports isLotOfWork() and to 0 otherwise.
     */
    private IntegerFeature usageModification;
    /**
     * Per-activator daily use limit, keyed in reset() by the parent item id and this activator id;
     * it is checked late in run() and incremented only after a complete run.
     */
    private UsePerDayFeature usePerDayFeature;
    /**
     * When true, run() stops as soon as it sees that the source event is already cancelled, before
     * any placeholder or condition work.
     */
    private BooleanFeature noActivatorRunIfTheEventIsCancelled;
    /**
     * Whether the source event is cancelled after a successful run; the do-nothing path reads it
     * through the placeholder-aware getValue(null, sp) overload.
     */
    private BooleanFeature cancelEvent;
    private BooleanFeature silenceOutput;
    private AutoUpdateFeatures autoUpdateItem;
    /**
     * Only listed and loaded for options that result from a projectile; for loop options the loop
     * settings take its slot instead.
     */
    private BooleanFeature mustBeAProjectileLaunchWithTheSameEI;
    /**
     * When true on servers that are not 1.11-less, run() strips item and experience drops from the
     * source event after a successful activation.
     */
    private BooleanFeature disableDrops;
    /**
     * Two cooldowns: run() checks the global one first and then the per-player one, and both are
     * recorded only after every check has passed.
     */
    private CooldownFeature cooldown;
    private CooldownFeature globalCooldown;
    private OtherEICooldownGroupFeature otherEICooldownGroupFeature;
    private RequiredGroup requiredGroup;
    /**
     * Allowed inventory slots for the item; run() checks the resolved slot against it, and save()
     * also registers its slots with OptimizedSlotsVerification for the current option.
     */
    private DetailedSlots detailedSlots;
    private DetailedBlocks detailedBlocks;
    private DetailedEffects detailedEffects;
    private ListDetailedEntityFeature detailedEntities;
    private ListDamageCauseFeature detailedDamageCauses;
    private ListUncoloredStringFeature detailedCommands;
    private PlayerCommandsFeature playerCommands;
    private PlayerCommandsFeature targetCommands;
    private EntityCommandsFeature entityCommands;
    private BlockCommandsFeature blockCommands;
    /**
     * Filter and command group for a target item; both are only used when the event carries a
     * target item that is not AIR.
     */
    private DetailedItems detailedTargetItems;
    private ItemCommandsFeature targetItemCommands;
    private PlayerConditionsFeature playerConditions;
    private PlayerConditionsFeature targetConditions;
    private BlockConditionsFeature blockConditions;
    private EntityConditionsFeature entityConditions;
    private WorldConditionsFeature worldConditions;
    private ItemConditionsFeature itemConditions;
    private CustomConditionsFeature customConditions;
    private PlaceholderConditionGroupFeature placeholderConditions;
    /**
     * Loop settings, used only when the option is a loop option; save() then registers this
     * activator with LoopManager.
     */
    private LoopFeatures loopFeatures;
    /**
     * Schedule settings, included only for custom trigger options; getRunnableForAll() builds the
     * task that fires this activator for all players.
     */
    private ScheduleFeatures scheduleFeatures;
    /**
     * Variable updates written into the item's meta after activation, only on the classic
     * recognition path; when non-empty they also force a usage refresh.
     */
    private VariableUpdateGroupFeature variableUpdates;

    /**
     * Derived flag, not edited directly: load() sets it to true when any block command contains
     * one of four marker substrings, and to false otherwise.
     */
    private BooleanFeature containsCustomBreakCommand;

    /**
     * reset() runs after super so that every sub-feature exists with defaults; it also calls
     * getParentObjectId(), so the use-per-day key depends on the parent passed here.
     */
    public ActivatorEIFeature(FeatureParentInterface parent, String id) {
        super(ExecutableItems.plugin, parent, id);
        reset();
    }

    /**
     * Acts only when the event is non-null, the condition is true and the event is Cancellable.
     * For the two projectile-hit event types it first schedules removal of the projectile entity
     * with a delay argument of 1 on that entity's scheduler, then marks the event cancelled.
     */
    static void cancelEvent(Event e, boolean condition) {
        if (e != null && condition && e instanceof Cancellable) {
            if (e instanceof ProjectileHitEntityEvent) {
                ProjectileHitEntityEvent projectileHitEntityEvent = (ProjectileHitEntityEvent) e;
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        projectileHitEntityEvent.getEntity().remove();
                    }
                };
                SCore.schedulerHook.runEntityTask(runnable, null, projectileHitEntityEvent.getEntity(), 1);
            } else if (e instanceof ProjectileHitPlayerEvent) {
                ProjectileHitPlayerEvent projectileHitPlayerEvent = (ProjectileHitPlayerEvent) e;
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        ((ProjectileHitPlayerEvent) e).getEntity().remove();
                    }
                };
                SCore.schedulerHook.runEntityTask(runnable, null, projectileHitPlayerEvent.getEntity(), 1);
            }
            ((Cancellable) e).setCancelled(true);
        }
    }

    /**
     * Clears the cancelled flag on any Cancellable event; any other event is left untouched.
     */
    static void uncancelEvent(Event e) {
        if (e instanceof Cancellable) {
            ((Cancellable) e).setCancelled(false);
        }
    }

    /**
     * Climbs the parent chain looking for the owning ExecutableItem and returns its id, or an
     * empty string if no such item is reached. The loop stops after five steps: for activator ->
     * group -> item, i is 0 at the group, moves to the item, finds it at i = 1 and returns that
     * item's id.
     */
    @Override
    public String getParentObjectId() {
        String id = "";

        if (getParent() instanceof FeatureAbstract) {

            FeatureAbstract parent = (FeatureAbstract) getParent();
            int i = 0;
            // The counter caps the climb at five parents, so a deep or looping chain ends with the
            // empty id instead of spinning forever.
            while (parent instanceof FeatureAbstract && i != 5) {
                if (parent instanceof ExecutableItem) {
                    id = ((ExecutableItem) parent).getId();
                    break;
                } else {
                    parent = (FeatureAbstract) parent.getParent();
                    i++;
                }
            }
        }

        return id;
    }

    @Override
    public SOption getOption() {
        return optionFeature.getValue();
    }

    /**
     * The activate event fires synchronously on the calling thread and, if cancelled, stops
     * everything; all remaining checks and actions run later in the scheduled task. The player
     * Optional in eInfo must be present, because get() is called on it right away.
     */
    public void run(Object object, EventInfo eInfo) {

        Player p = eInfo.getPlayer().get();
        ExecutableItemObject eiObject = (ExecutableItemObject) object;

        if (eiObject.getConfig() != null) {
            // Only fired when the item object has a config; without one, run() goes straight to
            // scheduling the task.
            ExecutableItemActivateEvent activateEvent = new ExecutableItemActivateEvent(p, eiObject.getItem(), eiObject.getConfig().getId(), this.getId(), eInfo.getEventSource());
            Bukkit.getPluginManager().callEvent(activateEvent);
            if (activateEvent.isCancelled()) {
                return;
            }
        }

        Runnable runnable = new Runnable() {

            @Override
            public void run() {

                // Progress debug messages are sent only when the debugOnlyRun setting is off, so
                // in that mode only the final activation message at the end of the checks appears.
                sendDebugMsg("§c[DEBUG] &7Activator: &e" + getId() + " &b(run but the check of cdts, cds in coming  1/2) &7of item: &6" + getParentObjectId(),
                        !GeneralConfig.getInstance().getBooleanSetting(GeneralConfig.Setting.debugOnlyRun.name()));

                ExecutableItemObject ei = (ExecutableItemObject) object;
                int slot;

                // forceMainHand overrides the slot supplied by the event with the currently held
                // slot; otherwise the event's slot Optional must be present.
                if (eInfo.isForceMainHand()) {
                    slot = p.getInventory().getHeldItemSlot();
                } else {
                    slot = eInfo.getSlot().get();
                }

                // A dead player only gets through for respawn, death, disconnect and
                // item-leaves-inventory options; every other option ends the run silently.
                if (p.isDead() &&
                        !optionFeature.getValue().equals(Option.PLAYER_RESPAWN) &&
                        !optionFeature.getValue().equals(Option.PLAYER_DEATH) &&
                        !optionFeature.getValue().equals(Option.EI_LEAVE_THE_PLAYER_INVENTORY)  &&
                        !optionFeature.getValue().equals(Option.PLAYER_DISCONNECT)
                ) return;

                SolvirenDev.testMsg("Activator 0", DEBUG);

                Event eSrc = eInfo.getEventSource();
                // The cancelled state is read inside the delayed task, so it reflects whatever
                // other listeners did to the event before the task ran.
                if (eSrc instanceof Cancellable && noActivatorRunIfTheEventIsCancelled.getValue()) {
                    boolean isCancelled = ((Cancellable) eSrc).isCancelled();
                    SolvirenDev.testMsg("EVENT CANCELED? >" + isCancelled, true);
                    if (isCancelled) {
                        sendDebugMsg("§c[DEBUG] &7Activator: &e" + getId() + " &cEVENT CANCELLED - ACTIVATOR STOPPED  &7of item: &6" + getParentObjectId(),
                                !GeneralConfig.getInstance().getBooleanSetting(GeneralConfig.Setting.debugOnlyRun.name()));
                        return;
                    }
                }

                Block block = null;
                Entity entity = null;
                Player targetPlayer = null;

                // Placeholder set shared by all checks and commands of this run; both the name and
                // the item placeholders take the item's display name, falling back to an empty
                // string.
                StringPlaceholder sp = new StringPlaceholder();

                sp.setUsage(ei.getUsage() + "");
                sp.setUsageLimit(ei.getConfig().getUsageFeatures().getUsageLimit().getValue().get() + "");
                sp.setId(ei.getConfig().getId());
                sp.setName(ei.getConfig().getDisplayName().getValue().orElse(""));
                sp.setItem(ei.getConfig().getDisplayName().getValue().orElse(""));

                ItemStack extractItemData = ei.getItem();

                // Quantity and durability need an actual item stack; without one, those
                // placeholders are never set.
                if (extractItemData != null) {

                    sp.setQuantity(extractItemData.getAmount() + "");

                    DynamicMeta dMeta = ei.getDMetaAfterLoading();
                    if (dMeta != null) {
                        ItemMeta meta = extractItemData.getItemMeta();
                        // Durability is max minus damage: max comes from the material unless the
                        // server is 1.20.5+ and the item has its own max damage. With a max of 250
                        // and damage 40, %durability% becomes 210.
                        if (!SCore.is1v13Less() && meta instanceof Damageable) {
                            Damageable damageable = (Damageable) meta;
                            int maxDamage = extractItemData.getType().getMaxDurability();
                            if(SCore.is1v20v5Plus() && damageable.hasMaxDamage()) maxDamage = damageable.getMaxDamage();
                            int durability = maxDamage - damageable.getDamage();
                            sp.getExtraPlaceholders().put("%durability%", durability + "");
                        }
                    }
                }

                sp.setActivator_id(getId());
                sp.setActivator_name(getDisplayName().getValue().get());
                sp.setActivator(getName());
                // Player placeholders are resolved from the UUID together with the slot found
                // above.
                sp.setPlayerPlcHldr(p.getUniqueId(), slot);
                sp.setMaxUsePerDayItem(ei.getConfig().getUsageFeatures().getUsePerDay() + "");
                sp.setMaxUsePerDayActivator(usePerDayFeature.getMaxUsePerDay().getValue().get() + "");

                SolvirenDev.testMsg("Activator 1 BLOCK FACE   " + eInfo.getBlockface(), false);
                if (eInfo.getBlockface().isPresent()) sp.setBlockface(eInfo.getBlockface().get());

                Optional<Projectile> projOpt = eInfo.getProjectile();
                // Projectile placeholders use the block face when there is one and an empty face
                // otherwise; the shooter placeholder is always the activating player.
                if (projOpt.isPresent()) {
                    SolvirenDev.testMsg(" has projectile", false);
                    if (eInfo.getBlockface().isPresent())
                        sp.setProjectilePlcHldr(projOpt.get(), eInfo.getBlockface().get());
                    else sp.setProjectilePlcHldr(projOpt.get(), "");
                    sp.setShooterPlcHldr(p.getUniqueId());
                }

                sp.setVariables(ei.getInternalData().getVariableRealsList());

                if (ei.getInternalData().getOwnerUUID() != null) sp.setOwnerPlcHldr(ei.getInternalData().getOwnerUUID());

                // %bow_force% is always defined, as "0" when the event has no bow force, so
                // commands can use it on every option.
                if(eInfo.getBowForce().isPresent()) sp.getExtraPlaceholders().put("%bow_force%", eInfo.getBowForce().get()+"");
                else sp.getExtraPlaceholders().put("%bow_force%", "0");

                // Event placeholders are merged after the defaults, so an event that supplies a
                // key already set here, such as %bow_force%, overrides it.
                if(!eInfo.getPlaceholders().isEmpty()) sp.getExtraPlaceholders().putAll(eInfo.getPlaceholders());

                if(eInfo.getEffect().isPresent()) sp.setEffectPlcHldr(eInfo.getEffect().get());

                // Context handed to every command runner; launcher and receiver both start as the
                // activating player, and the target commands later run on a clone with a different
                // receiver.
                ActionInfo actionInfo = new ActionInfo(ei.getConfig().getName(), sp);
                actionInfo.setSlot(slot);
                actionInfo.setExecutableItem(ei);
                actionInfo.setDetailedBlocks(detailedBlocks);
                actionInfo.setEventFromCustomBreakCommand(eInfo.isFromCustomBreakCommand());
                actionInfo.setBreakCause(eInfo.getBreakCause());
                actionInfo.setSilenceOutput(silenceOutput.getValue());
                actionInfo.setLauncherUUID(p.getUniqueId());
                actionInfo.setReceiverUUID(p.getUniqueId());
                actionInfo.setVelocity(eInfo.getVelocity());
                // Lets the ActionInfo capture damage-event details from the source event when it
                // is one.
                actionInfo.initActionRelatedToDamageEvent(eSrc);

                SolvirenDev.testMsg("Activator 1 , main hand ? " + eInfo.isMainHand(), false);
                // Slot mismatch ends the run without a debug message or any event cancellation.
                if (!detailedSlots.verifSlot(slot, eInfo.isMainHand())) return;

                SolvirenDev.testMsg("Activator 1.1", false);
                // Loop options and PLAYER_JUMP check permission and ownership without showing the
                // error to the player; all other options show it.
                boolean showError = !optionFeature.getValue().isLoopOption()
                        && !optionFeature.getValue().equals(Option.PLAYER_JUMP);
                // On a missing item permission, the event is cancelled only if the item's
                // cancel-if-no-permission setting is on.
                if (!ei.getConfig().hasItemPerm(p, showError)) {
                    cancelEvent(eSrc, ei.getConfig().getCancelEventFeatures().getCancelEventIfNoperm().getValue());
                    return;
                }

                SolvirenDev.testMsg("Activator 1.2", false);
                // Ownership blocks the run only when the player is not a valid owner and this
                // activator's id is absent from the item's blacklisted-activators list, so listing
                // the id lets non-owners use it.
                if (!EventsManager.isValidOwner(p, ei, showError) && !ei.getConfig().getCanBeUsedOnlyByTheOwnerFeatures().getBlackListedActivators().getValue().contains(getId())) {
                    cancelEvent(eSrc, ei.getConfig().getCanBeUsedOnlyByTheOwnerFeatures().getCancelEventIfNotOwner().getValue());
                    return;
                }

                SolvirenDev.testMsg("Activator 2", DEBUG);
                // Item-wide daily limit, separate from this activator's own limit checked near the
                // end; it is verified here but only incremented after a full run.
                if (!ei.getConfig().getUsageFeatures().getUsePerDay().verify(p, eSrc, sp)) {
                    sendDebugMsg("§c[DEBUG] &7Activator: &e" + getId() + " &cMAX USE PER DAY REACHED &7of item: &6" + getParentObjectId(),
                            !GeneralConfig.getInstance().getBooleanSetting(GeneralConfig.Setting.debugOnlyRun.name()));
                    return;
                }

                SolvirenDev.testMsg("Activator 2.1", DEBUG);
                // For detailed-click options the event must carry a click, since get() is called
                // on it; the configured click must match or the run stops with a debug message.
                if (Option.getOptionWithDetailedClick().contains(optionFeature.getValue())) {
                    if (!detailedClickFeature.verifClick(eInfo.getDetailedClick().get())) {
                        sendDebugMsg("§c[DEBUG] &7Activator: &e" + getId() + " &cINVALID DETAILED CLICK (" + eInfo.getDetailedClick().get() + ") - ACTIVATOR STOPPED  &7of item: &6" + getParentObjectId(),
                                !GeneralConfig.getInstance().getBooleanSetting(GeneralConfig.Setting.debugOnlyRun.name()));
                        return;
                    }
                }

                // Same rule for detailed-input options: the event's input must be present and
                // accepted by the configured input filter.
                if (Option.getOptionWithDetailedInput().contains(optionFeature.getValue())) {
                    if (!detailedInputFeature.verifInput(eInfo.getDetailedInput().get())) {
                        sendDebugMsg("§c[DEBUG] &7Activator: &e" + getId() + " &cINVALID DETAILED INPUT (" + eInfo.getDetailedInput().get() + ") - ACTIVATOR STOPPED  &7of item: &6" + getParentObjectId(),
                                !GeneralConfig.getInstance().getBooleanSetting(GeneralConfig.Setting.debugOnlyRun.name()));
                        return;
                    }
                }

                SolvirenDev.testMsg("Activator 2.2", DEBUG);
                // With ONLY_AIR, an event that reports an interaction must report AIR; an event
                // with no interaction info passes this filter.
                if (typeTargetFeature.getValue().get().equals(TypeTarget.ONLY_AIR)) {
                    if (eInfo.getDetailedInteraction().isPresent()) {
                        if (!eInfo.getDetailedInteraction().get().equals(DetailedInteraction.AIR)) return;
                    }
                }

                SolvirenDev.testMsg("Activator 2.3", DEBUG);
                // ONLY_BLOCK mirrors the air rule: only a reported non-block interaction stops the
                // run, and this branch also sends a debug message.
                if (typeTargetFeature.getValue().get().equals(TypeTarget.ONLY_BLOCK)) {
                    if (eInfo.getDetailedInteraction().isPresent()) {
                        if (!eInfo.getDetailedInteraction().get().equals(DetailedInteraction.BLOCK)) {
                            sendDebugMsg("§c[DEBUG] &7Activator: &e" + getId() + " &cINVALID TYPE TARGET &7of item: &6" + getParentObjectId(),
                                    !GeneralConfig.getInstance().getBooleanSetting(GeneralConfig.Setting.debugOnlyRun.name()));
                            return;
                        }
                    }
                }

                // The damage-cause filter only applies when the event actually carries a cause;
                // without one the check is skipped.
                if (Option.getOptionWithDetailedDamageCauses().contains(optionFeature.getValue())) {
                    if (eInfo.getDamageCause().isPresent()) {
                        if (!detailedDamageCauses.verifCause(eInfo.getDamageCause().get())) return;
                    }
                }

                // Command options first merge the command's placeholders into the shared map. If
                // command filters are configured, the typed command must start with one of them
                // and continue with nothing or a space. With filter "spawn", s becomes "/spawn":
                // "/spawn home" leaves " home" and matches, while "/spawnpoint" leaves "point" and
                // does not.
                if (Option.getOptionWithCommand().contains(optionFeature.getValue())) {
                    Map<String, String> map = sp.getExtraPlaceholders();
                    map.putAll(eInfo.getPlaceholderOfCommand());
                    if(!detailedCommands.getValue().isEmpty()) {
                        boolean invalid = true;
                        for (String s : detailedCommands.getValue()) {
                            // The command is read again for each filter, so every filter is tested
                            // against the full typed command, not against what an earlier filter
                            // left behind.
                            String command = eInfo.getCommand().get();
                            if (!s.startsWith("/")) s = "/" + s;
                            if (command.startsWith(s)) {
                                command = command.replaceAll(s, "");
                                if (command.isEmpty() || command.startsWith(" ")) {
                                    SolvirenDev.testMsg("Activator 4.2 >>" + s + " != " + command, false);
                                    invalid = false;
                                    break;
                                }
                            }
                        }
                        if (invalid) return;
                    }
                }

                // A target block is recorded in the ActionInfo; with an old material present, the
                // block placeholders describe the old material and its name is kept for the
                // commands.
                Optional<Block> targetBlockOpt = eInfo.getTargetBlock();
                if (targetBlockOpt.isPresent()) {
                    block = targetBlockOpt.get();
                    actionInfo.setBlock(block);
                    Optional<Material> materialOpt = eInfo.getOldMaterialBlock();
                    if (materialOpt.isPresent()) {
                        sp.setBlockPlcHldr(block, materialOpt.get());
                        actionInfo.setOldBlockMaterialName(materialOpt.get().toString());
                    } else sp.setBlockPlcHldr(block);
                }

                SolvirenDev.testMsg("Activator 4", DEBUG);

                // Target entity and target player are kept in locals so the later filters and
                // command groups can tell whether this event has them.
                Optional<Entity> targetEntityOpt = eInfo.getTargetEntity();
                if (targetEntityOpt.isPresent()) {
                    entity = targetEntityOpt.get();
                    sp.setEntityPlcHldr(entity);
                    actionInfo.setEntityUUID(entity.getUniqueId());
                }

                Optional<Player> targetPlayerOpt = eInfo.getTargetPlayer();
                if (targetPlayerOpt.isPresent()) {
                    targetPlayer = targetPlayerOpt.get();
                    sp.setTargetPlcHldr(targetPlayer.getUniqueId());
                }

                SolvirenDev.testMsg("Activator 5", DEBUG);

                // Condition checks receive the placeholders through this SendMessage, so their
                // failure messages can use the same values.
                SendMessage sm = new SendMessage();
                sm.setSp(sp);

                // Item conditions are skipped when the item object has no stack.
                if (ei.getItem() != null && !itemConditions.verifConditions(ei.getItem(), Optional.ofNullable(p), sm, eSrc)) {
                    sendDebugMsg("§c[DEBUG] &7Activator: &e" + getId() + " &cINVALID ITEM CONDITIONS &7of item: &6" + getParentObjectId(),
                            !GeneralConfig.getInstance().getBooleanSetting(GeneralConfig.Setting.debugOnlyRun.name()));
                    return;
                }

                if (!worldConditions.verifConditions(p.getWorld(), Optional.ofNullable(p), sm, eSrc)) return;

                // Detailed block filters apply only to target-block options with a block present;
                // the call gets the old material with get(), so events for these options must
                // supply it.
                if (Option.getOptionWithTargetBlockSt().contains(optionFeature.getValue())) {
                    if (block != null) {
                        if (!detailedBlocks.isValid(block,  Optional.ofNullable(p), eSrc, sp, eInfo.getOldMaterialBlock().get(), eInfo.getOldStatesBlock())) {
                            sendDebugMsg("§c[DEBUG] &7Activator: &e" + getId() + " &cINVALID DETAILED BLOCKS &7of item: &6" + getParentObjectId(),
                                    !GeneralConfig.getInstance().getBooleanSetting(GeneralConfig.Setting.debugOnlyRun.name()));
                            return;
                        }
                        if (!blockConditions.verifConditions(block, Optional.ofNullable(p), sm, eSrc)) return;
                    }
                }

                // For detailed-effect options, the type of the event's effect is checked against
                // the configured effects before any player condition runs.
                if (Option.getOptionWithDetailedEffects().contains(optionFeature.getValue())) {
                    if (eInfo.getEffect() != null)
                        if (!detailedEffects.isValid(eInfo.getEffect().get().getType(),  Optional.ofNullable(p), eSrc, sp)) {
                            sendDebugMsg("§c[DEBUG] &7Activator: &e" + getId() + " &cINVALID DETAILED EFFECTS &7of item: &6" + getParentObjectId(),
                                    !GeneralConfig.getInstance().getBooleanSetting(GeneralConfig.Setting.debugOnlyRun.name()));
                            return;
                        }
                }

                SolvirenDev.testMsg("Activator 6", DEBUG);

                // Player conditions use the activating player both as the subject and as the
                // launcher.
                if (!playerConditions.verifConditions(p, Optional.of(p), sm, eSrc)) {
                    sendDebugMsg("§c[DEBUG] &7Activator: &e" + getId() + " &cINVALID PLAYER CONDITIONS &7of item: &6" + getParentObjectId(),
                            !GeneralConfig.getInstance().getBooleanSetting(GeneralConfig.Setting.debugOnlyRun.name()));
                    return;
                }

                // For target-entity options with an entity present, the entity must pass the
                // detailed entity list and then the entity conditions; both failures send the same
                // debug text.
                if (Option.getOptionWithTargetEntitySt().contains(optionFeature.getValue())) {
                    if (entity != null) {
                        if (!detailedEntities.isValidEntity(entity)) {
                            sendDebugMsg("§c[DEBUG] &7Activator: &e" + getId() + " &cINVALID DETAILED ENTITIES &7of item: &6" + getParentObjectId(),
                                    !GeneralConfig.getInstance().getBooleanSetting(GeneralConfig.Setting.debugOnlyRun.name()));
                            return;
                        }
                        if (!entityConditions.verifConditions(entity, Optional.ofNullable(p), sm, eSrc)) {
                            sendDebugMsg("§c[DEBUG] &7Activator: &e" + getId() + " &cINVALID DETAILED ENTITIES &7of item: &6" + getParentObjectId(),
                                    !GeneralConfig.getInstance().getBooleanSetting(GeneralConfig.Setting.debugOnlyRun.name()));
                            return;
                        }
                    }
                }

                SolvirenDev.testMsg("Activator 7", DEBUG);

                // Target-player conditions run only for target-player options and only when the
                // event supplied a target player.
                if (Option.getOptionWithTargetPlayerSt().contains(optionFeature.getValue())) {
                    if (targetPlayer != null)
                        if (!targetConditions.verifConditions(targetPlayer, Optional.ofNullable(p), sm, eSrc)) {
                            sendDebugMsg("§c[DEBUG] &7Activator: &e" + getId() + " &cINVALID TARGET CONDITIONS &7of item: &6" + getParentObjectId(),
                                    !GeneralConfig.getInstance().getBooleanSetting(GeneralConfig.Setting.debugOnlyRun.name()));
                            return;
                        }
                }

                SolvirenDev.testMsg("Activator 7.1", false);
                // A null or AIR target item counts as no target item, both here and for the
                // target-item commands later in the run.
                ItemStack targetItem = eInfo.getTargetItem().orElse(null);
                if (targetItem != null && targetItem.getType() != Material.AIR) {
                    if (!detailedTargetItems.isValid(targetItem, Optional.of(p), eSrc, sp)) {
                        sendDebugMsg("§c[DEBUG] &7Activator: &e" + getId() + " &cINVALID DETAILED TARGET ITEMS &7of item: &6" + getParentObjectId(),
                                !GeneralConfig.getInstance().getBooleanSetting(GeneralConfig.Setting.debugOnlyRun.name()));
                        return;
                    }
                }

                SolvirenDev.testMsg("Activator 7.3", DEBUG);
                // Custom, placeholder and required-item checks come last among the conditions; the
                // placeholder check also receives the target player, which may be null.
                if (!customConditions.verifConditions(p, ei.getItem(), sm, eSrc)) {
                    sendDebugMsg("§c[DEBUG] &7Activator: &e" + getId() + " &cINVALID CUSTOM CONDITIONS &7of item: &6" + getParentObjectId(),
                            !GeneralConfig.getInstance().getBooleanSetting(GeneralConfig.Setting.debugOnlyRun.name()));
                    return;
                }

                SolvirenDev.testMsg("Activator 7.5", DEBUG);
                if (!placeholderConditions.verify(p, targetPlayer, sp, eSrc)) {
                    sendDebugMsg("§c[DEBUG] &7Activator: &e" + getId() + " &cINVALID PLACEHOLDER CONDITIONS &7of item: &6" + getParentObjectId(),
                            !GeneralConfig.getInstance().getBooleanSetting(GeneralConfig.Setting.debugOnlyRun.name()));
                    return;
                }

                SolvirenDev.testMsg("Activator 7.9", DEBUG);

                // verify only checks that the required things are available; they are taken with
                // take() only after every check and both cooldowns have passed.
                if(!requiredGroup.verify(p, eSrc, sp)){
                    sendDebugMsg("§c[DEBUG] &7Activator: &e" + getId() + " &cINVALID REQUIRED THINGS &7of item: &6" + getParentObjectId(),
                            !GeneralConfig.getInstance().getBooleanSetting(GeneralConfig.Setting.debugOnlyRun.name()));
                    return;
                }

                SolvirenDev.testMsg("Activator 8", DEBUG);

                SolvirenDev.testMsg("Activator 9", DEBUG);
                // The activator's own daily limit ends the run silently, without a debug message.
                if (!usePerDayFeature.verify(p, eSrc, sp)) return;

                // Global cooldown first, then the per-player cooldown; neither is started here, so
                // a run that fails any check leaves all cooldowns unchanged.
                if (!globalCooldown.checkCooldown(p, eSrc, sp, ei.getConfig())) {
                    sendDebugMsg("§c[DEBUG] &7Activator: &e" + getId() + " &cFAILED IN COOLDOWN &7of item: &6" + getParentObjectId(),
                            !GeneralConfig.getInstance().getBooleanSetting(GeneralConfig.Setting.debugOnlyRun.name()));
                    return;
                }

                if (!cooldown.checkCooldown(p, eSrc, sp, ei.getConfig())) {
                    sendDebugMsg("§c[DEBUG] &7Activator: &e" + getId() + " &cFAILED IN COOLDOWN &7of item: &6" + getParentObjectId(),
                            !GeneralConfig.getInstance().getBooleanSetting(GeneralConfig.Setting.debugOnlyRun.name()));
                    return;
                }

                // Do-nothing events pass every check and may still cancel the source event, but
                // they stop before item refresh, cooldowns, costs, commands, usage changes and
                // daily-use counting.
                if (eInfo.isMustDoNothing()) {
                    cancelEvent(eSrc, cancelEvent.getValue(null, sp));
                    return;
                }

                SolvirenDev.testMsg("Activator 10", DEBUG);

                // Auto-update fires the refresh event and refreshes the item object before the
                // commands run, so the commands and usage update work on the refreshed item.
                if ((boolean) autoUpdateItem.getAutoUpdateItem().getValue() && ei.getItem() != null && !ei.getItem().getType().equals(Material.AIR)) {
                    Bukkit.getPluginManager().callEvent(new RefreshExecutableItemEvent(ei.getConfig().getId(), autoUpdateItem.getResetSettings(), eInfo.getPlayer().get(), "ACTIVATOR_AUTOUPDATE"));
                    ei.refresh(autoUpdateItem.getResetSettings(), eInfo.getPlayer());
                }

                // Sent regardless of debugOnlyRun; it marks the point after which the activation
                // is committed.
                sendDebugMsg("§c[DEBUG] &7Activator: &e" + getId() + " &aACTIVATED 2/2 &7of item: &6" + getParentObjectId());

                // The costs of the activation are applied in this order: per-player cooldown,
                // global cooldown, cooldowns on other items, then taking the required things.
                cooldown.addCooldown(p, ei.getConfig(), sp);
                globalCooldown.addGlobalCooldown(ei.getConfig());
                otherEICooldownGroupFeature.addOtherCooldowns(p, sp);
                requiredGroup.take(p, sp);

                SolvirenDev.testMsg("Activator 10.5 cancelEvent: ? " + cancelEvent.getValue(), false);
                // Clicks between this item and another inventory item are always cancelled,
                // whatever the cancel-event setting says; the setting can only add a cancellation
                // for other options.
                if(optionFeature.getValue().equals(Option.EI_CLICK_ON_ANOTHER_INVENTORY_ITEM) ||
                        optionFeature.getValue().equals(Option.EI_CLICKED_BY_ANOTHER_INVENTORY_ITEM)) {
                    cancelEvent(eSrc, true);
                }
                cancelEvent(eSrc, cancelEvent.getValue());

                // Drop removal depends on the source event type: block breaks lose items and
                // experience, fishing sets the amount to 0 and removes the caught entity, deaths
                // clear drops and experience, and entity kills defer to EntityItemNoDrop.
                if (disableDrops.getValue() && !SCore.is1v11Less()) {
                    if (eSrc instanceof BlockBreakEvent) {
                        BlockBreakEvent bBE = (BlockBreakEvent) eSrc;
                        bBE.setDropItems(false);
                        bBE.setExpToDrop(0);
                    } else if (eSrc instanceof PlayerFishFishEvent) {
                        PlayerFishFishEvent pFE = (PlayerFishFishEvent) eSrc;
                        pFE.setAmount(0);
                        pFE.getCaught().remove();
                    } else if (eSrc instanceof EntityDeathEvent) {
                        EntityDeathEvent eDE = (EntityDeathEvent) eSrc;
                        eDE.setDroppedExp(0);
                        eDE.getDrops().clear();
                    } else if (eSrc instanceof PlayerDeathEvent) {
                        PlayerDeathEvent pDE = (PlayerDeathEvent) eSrc;
                        pDE.setDroppedExp(0);
                        pDE.getDrops().clear();
                    } else if (eSrc instanceof PlayerKillEntityEvent) {
                        PlayerKillEntityEvent pDE = (PlayerKillEntityEvent) eSrc;
                        EntityItemNoDrop.removeDrop(pDE.getEntity(), pDE);
                    } else if (eSrc instanceof PlayerKillPlayerEvent) {
                        PlayerKillPlayerEvent pDE = (PlayerKillPlayerEvent) eSrc;
                        pDE.setDroppedExp(0);
                        pDE.getDrops().clear();
                    }
                }

                SolvirenDev.testMsg("Activator 11", DEBUG);

                // Player commands always run; the entity, target-player, block and target-item
                // groups run only when their target exists for this event.
                playerCommands.runCommands(actionInfo, ei.getConfig().getDisplayName().getValue().orElse(""));

                SolvirenDev.testMsg("Activator 11.5 entity ? " + (entity != null), false);
                if (entity != null) {
                    SOption option = optionFeature.getValue();
                    // Entity commands get the one-tick delay flag only for PLAYER_FISH_FISH.
                    boolean needToDelayOneTickBecauseEntityIsNotInGame = option.equals(Option.PLAYER_FISH_FISH);
                    entityCommands.runCommands(actionInfo, ei.getConfig().getDisplayName().getValue().orElse(""), needToDelayOneTickBecauseEntityIsNotInGame);
                }
                if (targetPlayer != null) {
                    // The target commands run on a clone whose receiver is the target player, so
                    // the shared ActionInfo still names the activating player for the block and
                    // item commands after it.
                    ActionInfo targetAInfo = actionInfo.clone();
                    targetAInfo.setReceiverUUID(targetPlayer.getUniqueId());
                    targetCommands.runCommands(targetAInfo, ei.getConfig().getDisplayName().getValue().orElse(""));
                }
                if (block != null) {
                    blockCommands.runCommands(actionInfo, ei.getConfig().getDisplayName().getValue().orElse(""));
                }

                if (targetItem != null && targetItem.getType() != Material.AIR) {
                    // The target item goes on a clone as well, so no other command group sees it.
                    ActionInfo targetItemActionInfo = actionInfo.clone();
                    targetItemActionInfo.setItemStack(targetItem);
                    targetItemCommands.runCommands(targetItemActionInfo, ei.getConfig().getDisplayName().getValue().orElse(""));
                }

                SolvirenDev.testMsg("Activator 12", DEBUG);
                // Usage and variables are updated only when the item stack exists and is not AIR.
                // Classic recognition rewrites the meta through DynamicMeta; other recognitions
                // only apply the usage change and its follow-up action.
                if (ei.getItem() != null && ei.getItem().getType() != Material.AIR) {
                    SolvirenDev.testMsg("Activator 12.5", DEBUG);
                    if (ei.getConfig().getRecognitions().isClassicRecognition()) {
                        ItemStack updatedItem = ei.getItem();

                        boolean isFishingRod = ei.getItem().getType().equals(Material.FISHING_ROD);

                        SolvirenDev.testMsg("Activator 13", DEBUG);

                        DynamicMeta dMeta = new DynamicMeta(updatedItem.getItemMeta());
                        if (!updatedItem.getType().equals(Material.AIR) && dMeta.getMeta() != null) {

                            SolvirenDev.testMsg("Activator 14", DEBUG);
                            ei.updateVariables(dMeta, variableUpdates, p, sp);

                            // The copy is taken before the usage change, so block drops below are
                            // computed with the tool as it was when the block broke.
                            ItemStack item = ei.getItem().clone();
                            int usageModification = getUsageModification().getValue().get();
                            ExecutableItemObject.ApplyUsageModificationResult result = ei.applyUsageModification(ei.getUsage(), usageModification, p, eSrc, slot, getOption());
                            int usage = result.getUsage();

                            SolvirenDev.testMsg("Activator 14.5 new ussage> " + usage + " old usage > " + ei.getUsage() + " usage modif was> " + getUsageModification(), false);
                            // When usage reaches 0 on a block break, drops are enabled and the
                            // block yields nothing for an empty hand, the block's drops for the
                            // copied tool are spawned at the block's location.
                            if (usage == 0 && eSrc instanceof BlockBreakEvent) {
                                BlockBreakEvent bBE = (BlockBreakEvent) eSrc;
                                Block b = bBE.getBlock();
                                if (disableDrops.getValue() == false &&
                                        b.getDrops(new ItemStack(Material.AIR)).isEmpty()) {

                                    Collection<ItemStack> drops = b.getDrops(item);
                                    SolvirenDev.testMsg("Activator 14.6 drops> " + drops.size(), true);
                                    for (ItemStack drop : drops) {
                                        b.getWorld().dropItem(b.getLocation(), drop);
                                    }
                                }
                            }

                            // The usage is written into the meta only if something could have
                            // changed: a non-zero modification or at least one variable update.
                            if (usageModification != 0 || !variableUpdates.getVariablesUpdates().isEmpty()) {
                                ei.refreshUsage(dMeta, usage, true);
                            }
                            
                            // The meta is written back before the follow-up action and the special
                            // cases below, so all of them see the updated item.
                            updatedItem.setItemMeta(dMeta.getMeta());

                            ExecutableItemObject.TriConsumer<Player, ItemStack, Integer> actionpostRefresh = result.getActionPostRefresh();
                            if (actionpostRefresh != null) {
                                SolvirenDev.testMsg("Activator 14.9 actionpostRefresh not null", DEBUG);
                                actionpostRefresh.accept(p, updatedItem, slot);
                            }

                            SolvirenDev.testMsg("Activator 15", DEBUG);

                            // The bow, fishing rod and trident cases each check the source event
                            // themselves, so all three are called and at most the matching ones
                            // act.
                            bowAndCrossbowException(p, updatedItem, eSrc, slot);

                            // A fishing rod whose stack amount is now 0 is flagged for removal
                            // from the player's hand.
                            boolean isFishingRodToDelete = isFishingRod && ei.getItem().getAmount() == 0;
                            fishingRodException(isFishingRodToDelete, p, eSrc, slot);

                            SolvirenDev.testMsg("Activator 16", DEBUG);

                            tridentException(updatedItem, eSrc);
                        }
                    } else {
                        ExecutableItemObject.ApplyUsageModificationResult result = ei.applyUsageModification(ei.getUsage(), getUsageModification().getValue().get(), p, eSrc, slot, getOption());
                        ExecutableItemObject.TriConsumer<Player, ItemStack, Integer> actionpostRefresh = result.getActionPostRefresh();
                        if(actionpostRefresh != null) {
                            actionpostRefresh.accept(p, ei.getItem(), slot);
                        }
                    }
                }

                // Both daily counters advance only here, at the very end, so any earlier return
                // leaves them unchanged.
                usePerDayFeature.incrementUsage(p);
                ei.getConfig().getUsageFeatures().getUsePerDay().incrementUsage(p);
            }
        };

        // Everything above in the runnable is executed on the player's entity scheduler as soon as
        // it allows, not inside the calling event handler.
        SCore.schedulerHook.runEntityTaskAsap(runnable, null, p);
    }

    /**
     * Conditional form used by the progress messages, which pass whether debugOnlyRun is off.
     */
    public void sendDebugMsg(String msg, boolean condition) {
        if (condition) sendDebugMsg(msg);
    }

    /**
     * Sends the raw message to every player in debug mode and, when console debugging is on, a
     * colour-converted copy to the console.
     */
    public void sendDebugMsg(String msg) {

        if (!DebugMode.getInstance().getPlayersInDebugMode().isEmpty()) {
            for (Player debugP : DebugMode.getInstance().getPlayersInDebugMode()) {
                SendMessage.sendMessageNoPlch(debugP, msg);
            }
        }
        if (DebugMode.getInstance().isEnabledInConsole()) {
            ExecutableItems.plugin.getServer().getConsoleSender().sendMessage(StringConverter.coloredString(msg));
        }
    }

    /**
     * Acts only for an event named ProjectileLaunchEvent and an item whose material name contains
     * "BOW", which covers bows and crossbows. The swap-hand block is added before the task is
     * scheduled and removed only inside it, after the slot has been set.
     */
    public void bowAndCrossbowException(Player p, ItemStack updatedItem, Event eSrc, int slot) {

        // Put the updated bow back in its slot on a later run, blocking hand swaps until then
        if (eSrc == null || !eSrc.getEventName().equals("ProjectileLaunchEvent")) return;

        // A null item is treated as AIR, which contains no "BOW" and so ends the method.
        Material mat = updatedItem != null ? updatedItem.getType() : Material.AIR;
        if(!mat.toString().toUpperCase().contains("BOW")) return;

        AntiDupeManager.getInstance().addCancelSwapHand(p.getUniqueId());

        Runnable runnable = new Runnable() {
            @Override
            public void run() {

                PlayerInventory inv = p.getInventory();
                inv.setItem(slot, updatedItem);

                SolvirenDev.testMsg("Bow/Crossbow exception, item replaced in the inventory", DEBUG);

                AntiDupeManager.getInstance().removeCancelSwapHand(p.getUniqueId());
            }
        };

        SCore.schedulerHook.runEntityTaskAsap(runnable, null, p);
    }

    /**
     * Acts only when the event name contains "Fish" and the rod was flagged for removal. Swap-hand
     * and inventory-click blocks stay in place until the Bukkit scheduler task runs one tick
     * later.
     */
    public void fishingRodException(boolean isFishingRodToDelete, Player p, Event eSrc, int slot) {

        if (eSrc == null || !eSrc.getEventName().contains("Fish") || !isFishingRodToDelete) return;

        AntiDupeManager.getInstance().addCancelSwapHand(p.getUniqueId());
        AntiDupeManager.getInstance().addCancelInventoryClick(p.getUniqueId());

        Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(ExecutableItems.plugin, new Runnable() {
            @Override
            public void run() {
                //Remove the stick in one tick

                PlayerInventory inv = p.getInventory();
                // Slot 40 routes to the off hand and any other slot to the main hand; the hand is
                // cleared only if it still holds a fishing rod at that moment.
                if (slot != 40) {
                    if (inv.getItemInMainHand().getType() == Material.FISHING_ROD) {
                        inv.setItemInMainHand(new ItemStack(Material.AIR));
                    }
                } else {
                    if (inv.getItemInOffHand().getType() == Material.FISHING_ROD) {
                        inv.setItemInOffHand(new ItemStack(Material.AIR));
                    }
                }

                AntiDupeManager.getInstance().removeCancelSwapHand(p.getUniqueId());
                AntiDupeManager.getInstance().removeCancelInventoryClick(p.getUniqueId());

            }
        }, 1L);
    }

    /**
     * Acts only for events whose name contains "ProjectileHit", which are then handled as
     * EntityEvent. On servers that are not 1.12-less and whose entity is a trident, a null or AIR
     * item removes the trident, and a TRIDENT item replaces the trident's stored item.
     */
    public void tridentException(ItemStack updatedItem, Event eSrc) {
        SolvirenDev.testMsg("E SRC NAME: " + (eSrc != null ? eSrc.getEventName() : null),false);
        if (eSrc != null && eSrc.getEventName().contains("ProjectileHit")) {
            SolvirenDev.testMsg("TridentException",false);
            EntityEvent pHE = (EntityEvent) eSrc;
            if (SCore.is1v12Less() || !(pHE.getEntity() instanceof Trident)) return;
            SolvirenDev.testMsg("TridentException 2",false);
            Trident trident = (Trident) pHE.getEntity();
            if (updatedItem == null || updatedItem.getType() == Material.AIR) {
                SolvirenDev.testMsg("TridentException NO MORE USAGE TRIDENT DELETED",false);
                trident.remove();
                return;
            }
            if (updatedItem.getType() == Material.TRIDENT) trident.setItem(updatedItem);
        }
    }

    public List<String> getMenuDescription() {
        return null;
    }

    /**
     * Creates a fresh activator with reset() defaults under the given parent and id; none of this
     * instance's settings are copied.
     */
    public SActivator getBuilderInstance(FeatureParentInterface featureParentInterface, String id) {

        SActivator newSActivator = new ActivatorEIFeature(featureParentInterface, id);

        return newSActivator;
    }

    /**
     * The returned list drives editing, load() and save(), so a feature that is not listed for the
     * current option is neither loaded in the first pass nor written. displayName and
     * optionFeature always come first.
     */
    @Override
    public List<FeatureInterface> getFeatures() {
        List<FeatureInterface> features = new ArrayList<>(Arrays.asList(displayName, optionFeature));

        if (Option.getOptionWithOnlyTypeClick().contains(optionFeature.getValue())) features.add(typeTargetFeature);
        if (Option.getOptionWithDetailedClick().contains(optionFeature.getValue())) features.add(detailedClickFeature);
        if (Option.getOptionWithDetailedInput().contains(optionFeature.getValue())) features.add(detailedInputFeature);
        if (Option.getOptionWithTargetItemSt().contains(optionFeature.getValue())) {
            features.add(targetItemCommands);
            features.add(detailedTargetItems);
        }
        if (Option.getOptionWithDrops().contains(optionFeature.getValue()))
            features.add(disableDrops);

        if(optionFeature.getValue().isCustomTriggerOption()) features.add(scheduleFeatures);

        features.addAll(Arrays.asList(usageModification, usePerDayFeature, cancelEvent, noActivatorRunIfTheEventIsCancelled, silenceOutput, autoUpdateItem, cooldown, globalCooldown, otherEICooldownGroupFeature, requiredGroup));
        if (!Option.getOptionWithoutDetailedSlots().contains(optionFeature.getValue())) features.add(detailedSlots);
        features.addAll(Arrays.asList(playerCommands, playerConditions, worldConditions, itemConditions, customConditions, placeholderConditions));
        // Projectile-result options get the same-item projectile flag and never the loop settings;
        // the loop settings are listed only when the option is not a projectile result.
        if (Option.getOptionResultOfProjectile().contains(optionFeature.getValue())) features.add(mustBeAProjectileLaunchWithTheSameEI);
        else if(optionFeature.getValue().isLoopOption()) features.add(loopFeatures);

        if (Option.getOptionWithDetailedDamageCauses().contains(optionFeature.getValue())) features.add(detailedDamageCauses);
        if (Option.getOptionWithCommand().contains(optionFeature.getValue())) features.add(detailedCommands);
        if (Option.getOptionWithTargetPlayerSt().contains(optionFeature.getValue())) {
            features.add(targetCommands);
            features.add(targetConditions);
        }
        if (Option.getOptionWithTargetEntitySt().contains(optionFeature.getValue())) {
            features.add(detailedEntities);
            features.add(entityCommands);
            features.add(entityConditions);
        }
        // Block features apply either to target-block options that are not type-click options, or
        // to type-click options whose target type is ONLY_BLOCK.
        if ((!Option.getOptionWithOnlyTypeClick().contains(optionFeature.getValue()) && Option.getOptionWithTargetBlockSt().contains(optionFeature.getValue())) ||
                (Option.getOptionWithOnlyTypeClick().contains(optionFeature.getValue()) && typeTargetFeature.getValue().get().equals(TypeTarget.ONLY_BLOCK))) {
            features.add(detailedBlocks);
            features.add(blockCommands);
            features.add(blockConditions);
        }
        if (Option.getOptionWithDetailedEffects().contains(optionFeature.getValue())) features.add(detailedEffects);
        features.add(variableUpdates);
        return features;
    }

    /**
     * The returned task builds an EventInfo with no source event, the CUSTOM_TRIGGER option and a
     * whitelist holding only this activator, then asks EventsManager to activate it for every
     * player.
     */
    public Runnable getRunnableForAll() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                SolvirenDev.testMsg("Activator EI RUNNABLE RUN CUSTOM TRIGGER",true);
                EventInfo eInfo = new EventInfo(null);
                eInfo.setOption(OptionGlobal.CUSTOM_TRIGGER);
                List<SActivator> activators = new ArrayList<>();
                activators.add(ActivatorEIFeature.this);
                eInfo.setWhitelistActivators(activators);
                EventsManager.getInstance().activeOptionAllPlayer(eInfo);
            }
        };

        return runnable;
    }

    @Override
    public String getParentInfo() {
        return getParent().getParentInfo();
    }

    /**
     * Has a side effect: when the parent section has no subsection for this id, one is created in
     * the parent's configuration.
     */
    @Override
    public ConfigurationSection getConfigurationSection() {
        ConfigurationSection parentSection = getParent().getConfigurationSection();

        if (parentSection.isConfigurationSection(getId())) return parentSection.getConfigurationSection(getId());
        else return parentSection.createSection(getId());
    }

    @Override
    public File getFile() {
        return getParent().getFile();
    }

    /**
     * Finds the sibling in the parent's feature list with the same id and hands it this instance's
     * sub-feature objects, so both share the same instances afterwards. Only the first match is
     * updated.
     */
    public void reload() {

        SolvirenDev.testMsg("Reloading activator " + getId(), false);

        SolvirenDev.testMsg("RELOAD INST >> " + getParent().hashCode(), false);
        for (FeatureInterface feature : getParent().getFeatures()) {
            if (feature instanceof ActivatorEIFeature) {
                ActivatorEIFeature activator = (ActivatorEIFeature) feature;
                if (activator.getId().equals(getId())) {
                    activator.setDisplayName(displayName);
                    SolvirenDev.testMsg("Reloading activator " + getId() + " option: " + optionFeature.getValue().toString(), false);
                    activator.setOptionFeature(optionFeature);
                    activator.setTypeTargetFeature(typeTargetFeature);
                    activator.setDetailedClickFeature(detailedClickFeature);
                    activator.setDetailedInputFeature(detailedInputFeature);
                    activator.setUsageModification(usageModification);
                    activator.setUsePerDayFeature(usePerDayFeature);
                    activator.setCancelEvent(cancelEvent);
                    activator.setNoActivatorRunIfTheEventIsCancelled(noActivatorRunIfTheEventIsCancelled);
                    activator.setSilenceOutput(silenceOutput);
                    activator.setAutoUpdateItem(autoUpdateItem);
                    activator.setMustBeAProjectileLaunchWithTheSameEI(mustBeAProjectileLaunchWithTheSameEI);
                    activator.setDisableDrops(disableDrops);
                    activator.setCooldown(cooldown);
                    activator.setGlobalCooldown(globalCooldown);
                    activator.setOtherEICooldownGroupFeature(otherEICooldownGroupFeature);
                    activator.setRequiredGroup(requiredGroup);
                    activator.setDetailedSlots(detailedSlots);
                    activator.setLoopFeatures(loopFeatures);
                    activator.setDetailedBlocks(detailedBlocks);
                    activator.setDetailedEffects(detailedEffects);
                    activator.setDetailedEntities(detailedEntities);
                    activator.setDetailedDamageCauses(detailedDamageCauses);
                    activator.setDetailedCommands(detailedCommands);
                    activator.setPlayerCommands(playerCommands);
                    activator.setTargetCommands(targetCommands);
                    activator.setEntityCommands(entityCommands);
                    activator.setBlockCommands(blockCommands);
                    activator.setTargetItemCommands(targetItemCommands);
                    activator.setDetailedTargetItems(detailedTargetItems);
                    activator.setPlayerConditions(playerConditions);
                    activator.setTargetConditions(targetConditions);
                    activator.setBlockConditions(blockConditions);
                    activator.setEntityConditions(entityConditions);
                    activator.setWorldConditions(worldConditions);
                    activator.setItemConditions(itemConditions);
                    activator.setCustomConditions(customConditions);
                    activator.setPlaceholderConditions(placeholderConditions);
                    activator.setVariableUpdates(variableUpdates);
                    activator.setContainsCustomBreakCommand(containsCustomBreakCommand);
                    activator.setScheduleFeatures(scheduleFeatures);
                    break;
                }
            }
        }
    }

    /**
     * The constructor has already run reset(); each default is then replaced by a clone of this
     * instance's sub-feature, parented to the new activator, and the id is kept.
     */
    @Override
    public ActivatorEIFeature clone(FeatureParentInterface newParent) {
        ActivatorEIFeature clone = new ActivatorEIFeature(newParent, getId());
        clone.setDisplayName(displayName.clone(clone));
        clone.setOptionFeature(optionFeature.clone(clone));
        clone.setTypeTargetFeature(typeTargetFeature.clone(clone));
        clone.setDetailedClickFeature(detailedClickFeature.clone(clone));
        clone.setDetailedInputFeature(detailedInputFeature.clone(clone));
        clone.setUsageModification(usageModification.clone(clone));
        clone.setUsePerDayFeature(usePerDayFeature.clone(clone));
        clone.setCancelEvent(cancelEvent.clone(clone));
        clone.setNoActivatorRunIfTheEventIsCancelled(noActivatorRunIfTheEventIsCancelled.clone(clone));
        clone.setSilenceOutput(silenceOutput.clone(clone));
        clone.setAutoUpdateItem(autoUpdateItem.clone(clone));
        clone.setMustBeAProjectileLaunchWithTheSameEI(mustBeAProjectileLaunchWithTheSameEI.clone(clone));
        clone.setDisableDrops(disableDrops.clone(clone));
        clone.setCooldown(cooldown.clone(clone));
        clone.setGlobalCooldown(globalCooldown.clone(clone));
        clone.setOtherEICooldownGroupFeature(otherEICooldownGroupFeature.clone(clone));
        clone.setRequiredGroup(requiredGroup.clone(clone));
        clone.setDetailedSlots(detailedSlots.clone(clone));
        clone.setLoopFeatures(loopFeatures.clone(clone));
        clone.setDetailedBlocks(detailedBlocks.clone(clone));
        clone.setDetailedEffects(detailedEffects.clone(clone));
        clone.setDetailedEntities(detailedEntities.clone(clone));
        clone.setDetailedDamageCauses(detailedDamageCauses.clone(clone));
        clone.setDetailedCommands(detailedCommands.clone(clone));
        clone.setPlayerCommands(playerCommands.clone(clone));
        clone.setTargetCommands(targetCommands.clone(clone));
        clone.setEntityCommands(entityCommands.clone(clone));
        clone.setBlockCommands(blockCommands.clone(clone));
        clone.setTargetItemCommands(targetItemCommands.clone(clone));
        clone.setDetailedTargetItems(detailedTargetItems.clone(clone));
        clone.setPlayerConditions(playerConditions.clone(clone));
        clone.setTargetConditions(targetConditions.clone(clone));
        clone.setBlockConditions(blockConditions.clone(clone));
        clone.setEntityConditions(entityConditions.clone(clone));
        clone.setWorldConditions(worldConditions.clone(clone));
        clone.setItemConditions(itemConditions.clone(clone));
        clone.setCustomConditions(customConditions.clone(clone));
        clone.setPlaceholderConditions(placeholderConditions.clone(clone));
        clone.setVariableUpdates(variableUpdates.clone(clone));
        clone.setContainsCustomBreakCommand(containsCustomBreakCommand.clone(clone));
        clone.setScheduleFeatures(scheduleFeatures.clone(clone));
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
     * Returns an empty error list and leaves the defaults in place when the config has no section
     * for this id.
     */
    @Override
    public List<String> load(SPlugin sPlugin, ConfigurationSection config, boolean premiumLoading) {
        List<String> errors = new ArrayList<>();

        if (config.isConfigurationSection(getId())) {
            ConfigurationSection section = config.getConfigurationSection(getId());

            // The feature list is built before optionFeature loads, so it reflects the option held
            // before loading; the conditional loads below use the freshly loaded option to load
            // what that first list left out.
            for (FeatureInterface f : getFeatures()) errors.addAll(f.load(sPlugin, section, premiumLoading));

            if (Option.getOptionWithOnlyTypeClick().contains(optionFeature.getValue()))
                errors.addAll(typeTargetFeature.load(sPlugin, section, premiumLoading));
            if (Option.getOptionWithDetailedClick().contains(optionFeature.getValue()))
                errors.addAll(detailedClickFeature.load(sPlugin, section, premiumLoading));
            if (Option.getOptionWithDetailedInput().contains(optionFeature.getValue()))
                errors.addAll(detailedInputFeature.load(sPlugin, section, premiumLoading));
            if (Option.getOptionWithDrops().contains(optionFeature.getValue()))
                errors.addAll(disableDrops.load(sPlugin, section, premiumLoading));
            if (Option.getOptionWithTargetItemSt().contains(optionFeature.getValue())) {
                errors.addAll(targetItemCommands.load(sPlugin, section, premiumLoading));
                errors.addAll(detailedTargetItems.load(sPlugin, section, premiumLoading));
            }

            if(optionFeature.getValue().isCustomTriggerOption()) errors.addAll(scheduleFeatures.load(sPlugin, section, premiumLoading));

            if (Option.getOptionResultOfProjectile().contains(optionFeature.getValue())) errors.addAll(mustBeAProjectileLaunchWithTheSameEI.load(sPlugin, section, premiumLoading));
            else if(optionFeature.getValue().isLoopOption()) errors.addAll(loopFeatures.load(sPlugin, section, premiumLoading));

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

            // Same block rule as getFeatures(); only in this case is the custom-break flag
            // recalculated.
            if ((!Option.getOptionWithOnlyTypeClick().contains(optionFeature.getValue()) && Option.getOptionWithTargetBlockSt().contains(optionFeature.getValue())) ||
                    (Option.getOptionWithOnlyTypeClick().contains(optionFeature.getValue()) && typeTargetFeature.getValue().get().equals(TypeTarget.ONLY_BLOCK))) {
                errors.addAll(blockCommands.load(sPlugin, section, premiumLoading));
                errors.addAll(blockConditions.load(sPlugin, section, premiumLoading));
                errors.addAll(detailedBlocks.load(sPlugin, section, premiumLoading));

                List<String> commands = blockCommands.getValue();

                // Reset to false first, then set to true by the first block command containing any
                // of the four markers; when block features do not apply it keeps its current
                // value.
                containsCustomBreakCommand.setValue(false);

                for (String command : commands) {
                    if (command.contains("MINEINCUBE") || command.contains("VEIN_BREAKER") || command.contains("FARMINCUBE") || command.contains("SMELT")) {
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
     * Side effects come before writing: the activator is added to or removed from LoopManager
     * depending on the option, and its slots and option are registered with the optimized
     * handlers.
     */
    @Override
    public void save(ConfigurationSection config) {

        // createSection starts an empty section at this id, so anything not in getFeatures() for
        // the current option is dropped from the saved config.
        ConfigurationSection attributeConfig = config.createSection(getId());

        if (optionFeature.getValue().isLoopOption()) {
            SolvirenDev.testMsg("delay >> " + loopFeatures.getDelay().getValue().get(), false);
            LoopManager.getInstance().addLoopActivator(this);
        } else {
            LoopManager.getInstance().removeLoopActivator(this);
        }

        OptimizedSlotsVerification.getInstance().addAllDetailedSlotsOptimized(optionFeature.getValue(), detailedSlots.getValue().getSlots());

        OptimizedEventsHandler.getInstance().read(optionFeature.getValue());
        OptimizedEventsHandler.getInstance().read(this);

        for (FeatureInterface feature : getFeatures()) feature.save(attributeConfig);
    }

    @Override
    public ActivatorEIFeature getValue() {
        return this;
    }

    /**
     * Adds three lines after the editor description: the name (or a not-set note), the option and
     * the click hint. A four-line description gives an array of 7, filled at indices 4, 5 and 6.
     */
    @Override
    public ActivatorEIFeature initItemParentEditor(GUI gui, int slot) {

        String[] finalDescription = new String[getEditorDescription().length + 3];
        System.arraycopy(getEditorDescription(), 0, finalDescription, 0, getEditorDescription().length);

        if (displayName.getValue().isPresent())
            finalDescription[finalDescription.length - 3] = "§7Name: §e" + displayName.getValue().get();
        else finalDescription[finalDescription.length - 3] = "§7Name: §cNot set";

        finalDescription[finalDescription.length - 2] = "&7Option: &e" + optionFeature.getValue();
        finalDescription[finalDescription.length - 1] = GUI.CLICK_HERE_TO_CHANGE;

        // The title includes "(id)", which isTheFeatureClickedParentEditor() looks for to identify
        // this activator.
        gui.createItem(getEditorMaterial(), 1, slot, GUI.TITLE_COLOR + getEditorName() + " - " + "(" + getId() + ")", false, false, finalDescription);
        return this;
    }

    public void updateItemParentEditor(GUI gui) {

    }

    /**
     * Matches a clicked title only when it holds both the editor name and this activator's id in
     * parentheses, as built by initItemParentEditor().
     */
    public boolean isTheFeatureClickedParentEditor(String featureClicked) {
        return featureClicked.contains(getEditorName()) && featureClicked.contains("(" + getId() + ")");
    }

    /**
     * Replaces every sub-feature with a fresh default. The use-per-day key joins the parent item
     * id and this id with ">", for example "sword>a1", so it depends on the parent already being
     * reachable.
     */
    public void reset() {
        this.displayName = new ColoredStringFeature(this, Optional.of("&eActivator"), FeatureSettingsSCore.name);
        this.optionFeature = new SOptionFeature(ExecutableItems.plugin, Option.PLAYER_ALL_CLICK, this, FeatureSettingsSCore.option);
        this.typeTargetFeature = new TypeTargetFeature(this, Optional.of(TypeTarget.NO_TYPE_TARGET), FeatureSettingsSCore.typeTarget);
        this.detailedClickFeature = new DetailedClickFeature(this, Optional.of(DetailedClick.LEFT), FeatureSettingsSCore.detailedClick);
        this.detailedInputFeature = new DetailedInputFeature(this, Optional.of(DetailedInput.FORWARD_PRESS), FeatureSettingsSCore.detailedInput);
        if (ExecutableItems.plugin.isLotOfWork()) {
            this.usageModification = new IntegerFeature(this, Optional.of(-1), FeatureSettingsSCore.usageModification);
        } else {
            this.usageModification = new IntegerFeature(this, Optional.of(0), FeatureSettingsSCore.usageModification);
        }
        this.usePerDayFeature = new UsePerDayFeature(this, getParentObjectId() + ">" + getId());
        this.cancelEvent = new BooleanFeature(this, false, FeatureSettingsSCore.cancelEvent);
        this.noActivatorRunIfTheEventIsCancelled = new BooleanFeature(this, false, FeatureSettingsSCore.noActivatorRunIfTheEventIsCancelled);
        this.silenceOutput = new BooleanFeature(this, false, FeatureSettingsSCore.silenceOutput);
        this.autoUpdateItem = new AutoUpdateFeatures(this);
        this.mustBeAProjectileLaunchWithTheSameEI = new BooleanFeature(this, false, FeatureSettingsSCore.mustBeAProjectileLaunchWithTheSameEI);
        this.disableDrops = new BooleanFeature(this, false, FeatureSettingsSCore.desactiveDrops);
        this.cooldown = new CooldownFeature(this, FeatureSettingsSCore.cooldownFeatures, ExecutableItems.plugin, GeneralConfig.getInstance().getBooleanSetting(GeneralConfig.Setting.premiumEnableCooldownForOp.name()));
        this.globalCooldown = new CooldownFeature(this, FeatureSettingsSCore.globalCooldownFeatures, ExecutableItems.plugin, GeneralConfig.getInstance().getBooleanSetting(GeneralConfig.Setting.premiumEnableCooldownForOp.name()), true);
        this.otherEICooldownGroupFeature = new OtherEICooldownGroupFeature(this);
        this.requiredGroup = new RequiredGroup(this);
        this.detailedSlots = new DetailedSlots(this);
        this.loopFeatures = new LoopFeatures(this);
        this.detailedBlocks = new DetailedBlocks(this);
        this.detailedEffects = new DetailedEffects(this);
        this.detailedEntities = new ListDetailedEntityFeature(this, new ArrayList<>(), FeatureSettingsSCore.detailedEntities, false);
        this.detailedDamageCauses = new ListDamageCauseFeature(this, new ArrayList<>(), FeatureSettingsSCore.detailedDamageCauses);
        this.detailedCommands = new ListUncoloredStringFeature(this, new ArrayList<>(), FeatureSettingsSCore.detailedCommands, Optional.empty());
        this.playerCommands = new PlayerCommandsFeature(this, FeatureSettingsSCore.playerCommands);
        this.targetCommands = new PlayerCommandsFeature(this, FeatureSettingsSCore.targetCommands);
        this.entityCommands = new EntityCommandsFeature(this, FeatureSettingsSCore.entityCommands);
        this.blockCommands = new BlockCommandsFeature(this, FeatureSettingsSCore.blockCommands);
        this.targetItemCommands = new ItemCommandsFeature(this, FeatureSettingsSCore.targetItemCommands);
        this.detailedTargetItems = new DetailedItems(this, FeatureSettingsSCore.detailedTargetItems);
        this.playerConditions = new PlayerConditionsFeature(this, FeatureSettingsSCore.playerConditions);
        this.targetConditions = new PlayerConditionsFeature(this, FeatureSettingsSCore.targetConditions);
        this.blockConditions = new BlockConditionsFeature(this, FeatureSettingsSCore.blockConditions);
        this.entityConditions = new EntityConditionsFeature(this, FeatureSettingsSCore.entityConditions);
        this.worldConditions = new WorldConditionsFeature(this, FeatureSettingsSCore.worldConditions);
        this.itemConditions = new ItemConditionsFeature(this, FeatureSettingsSCore.itemConditions);
        this.customConditions = new CustomConditionsFeature(this, FeatureSettingsSCore.customConditions, ExecutableItems.plugin);
        this.placeholderConditions = new PlaceholderConditionGroupFeature(this);
        this.variableUpdates = new VariableUpdateGroupFeature(this);
        this.containsCustomBreakCommand = new BooleanFeature(this, false, FeatureSettingsSCore.containsMineInCube);
        this.scheduleFeatures = new ScheduleFeatures(this);
    }

    /**
     * Passes the whole event info, whitelist included, to EventsManager so the event is activated
     * for all players.
     */
    public void activateOptionGlobal(EventInfo eventInfo) {
        List<ActivatorEIFeature> activators = new ArrayList<>();
        for (SActivator activator : eventInfo.getWhitelistActivators()) {
            if (activator instanceof ActivatorEIFeature) {
                activators.add((ActivatorEIFeature) activator);
            }
        }
        EventsManager.getInstance().activeOptionAllPlayer(eventInfo);
    }

    /**
     * Mutates the given list: instances of this class are moved out and returned. For [A(EI),
     * B(other), C(EI)] it returns [A, C] and leaves [B] in the list.
     */
    public List<ActivatorEIFeature> extractActivatorsSameClass(List<SActivator> list) {
        List<ActivatorEIFeature> activators = new ArrayList<>();
        for (SActivator activator : list) {
            if (activator instanceof ActivatorEIFeature) {
                activators.add((ActivatorEIFeature) activator);
            }
        }
        list.removeAll(activators);
        return activators;
    }
}

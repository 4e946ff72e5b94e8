/*
 * Turns the activator options that items actually use into live event handling, registering only
 * the Bukkit listeners and dynamic events those options need. read(SOption) maps an Option to one
 * listener and, for some options, a list of EventName values that it registers with
 * DynamicRegistration at once. Both are kept as a pair in registered, so reload can unregister
 * exactly what was added and then clear everything. read(ActivatorEIFeature) separately records
 * which activators use each option, and displayOptimisation prints both maps to the console. The
 * two maps are the only state; init creates them empty and reload replaces them.
 */
package com.solviren.executableitems.listeners.optimize;

import com.solviren.executableitems.ExecutableItems;
import com.solviren.executableitems.executableitems.activators.ActivatorEIFeature;
import com.solviren.executableitems.executableitems.activators.Option;
import com.solviren.executableitems.listeners.item.ItemClickInventoryItemListener;
import com.solviren.executableitems.listeners.item.ItemEnterInventoryListener;
import com.solviren.executableitems.listeners.item.ItemEnterInventoryListener1v12Plus;
import com.solviren.executableitems.listeners.item.ItemLeaveInventoryListener;
import com.solviren.executableitems.listeners.item.ItemLeaveInventoryListener1v12Plus;
import com.solviren.executableitems.listeners.item.PickItemListenerRegistration;
import com.solviren.executableitems.listeners.player.custom.PlayerAllClickListener;
import com.solviren.executableitems.listeners.player.custom.PlayerBedEnterListener;
import com.solviren.executableitems.listeners.player.custom.PlayerBeforeDeathListener;
import com.solviren.executableitems.listeners.player.custom.PlayerBlockBreakListener;
import com.solviren.executableitems.listeners.player.custom.PlayerBlockBreakWithEBListener;
import com.solviren.executableitems.listeners.player.custom.PlayerBlockHitEntityListener;
import com.solviren.executableitems.listeners.player.custom.PlayerBlockHitPlayerListener;
import com.solviren.executableitems.listeners.player.custom.PlayerBlockPlaceListener;
import com.solviren.executableitems.listeners.player.custom.PlayerBreakShieldOfPlayerListener;
import com.solviren.executableitems.listeners.player.custom.PlayerBrushBlockListener;
import com.solviren.executableitems.listeners.player.custom.PlayerBucketEntityListener;
import com.solviren.executableitems.listeners.player.custom.PlayerBucketFillListener;
import com.solviren.executableitems.listeners.player.custom.PlayerChangeWorldListener;
import com.solviren.executableitems.listeners.player.custom.PlayerClickOnEntityListener;
import com.solviren.executableitems.listeners.player.custom.PlayerClickOnPlayerListener;
import com.solviren.executableitems.listeners.player.custom.PlayerConnectionListener;
import com.solviren.executableitems.listeners.player.custom.PlayerConsumeListener;
import com.solviren.executableitems.listeners.player.custom.PlayerConsumeTheEIListener;
import com.solviren.executableitems.listeners.player.custom.PlayerCustomLaunchListener;
import com.solviren.executableitems.listeners.player.custom.PlayerDeathListener;
import com.solviren.executableitems.listeners.player.custom.PlayerDeselectTheEIListener;
import com.solviren.executableitems.listeners.player.custom.PlayerDisableFlyListener;
import com.solviren.executableitems.listeners.player.custom.PlayerDisableGlideListener;
import com.solviren.executableitems.listeners.player.custom.PlayerDisableSneakListener;
import com.solviren.executableitems.listeners.player.custom.PlayerDisableSprintListener;
import com.solviren.executableitems.listeners.player.custom.PlayerDisableSwimListener;
import com.solviren.executableitems.listeners.player.custom.PlayerDisconnectListener;
import com.solviren.executableitems.listeners.player.custom.PlayerDismountEvent;
import com.solviren.executableitems.listeners.player.custom.PlayerDropItemEvent;
import com.solviren.executableitems.listeners.player.custom.PlayerDropTheEIEvent;
import com.solviren.executableitems.listeners.player.custom.PlayerEIBreakEvent;
import com.solviren.executableitems.listeners.player.custom.PlayerEditBookEvent;
import com.solviren.executableitems.listeners.player.custom.PlayerEmptyBucketEvent;
import com.solviren.executableitems.listeners.player.custom.PlayerEnableFlyEvent;
import com.solviren.executableitems.listeners.player.custom.PlayerEnableGlideEvent;
import com.solviren.executableitems.listeners.player.custom.PlayerEnableSneakEvent;
import com.solviren.executableitems.listeners.player.custom.PlayerEnableSprintEvent;
import com.solviren.executableitems.listeners.player.custom.PlayerEnableSwimListener;
import com.solviren.executableitems.listeners.player.custom.PlayerEquipEIEvent;
import com.solviren.executableitems.listeners.player.custom.PlayerExpChangeListener;
import com.solviren.executableitems.listeners.player.custom.PlayerFertilizeBlockEvent;
import com.solviren.executableitems.listeners.player.custom.PlayerFishBlockEvent;
import com.solviren.executableitems.listeners.player.custom.PlayerFishEntityEvent;
import com.solviren.executableitems.listeners.player.custom.PlayerFishFishEvent;
import com.solviren.executableitems.listeners.player.custom.PlayerFishNothingEvent;
import com.solviren.executableitems.listeners.player.custom.PlayerFishPlayerEvent;
import com.solviren.executableitems.listeners.player.custom.PlayerFishXiaomomiFishListener;
import com.solviren.executableitems.listeners.player.custom.PlayerHarvestBlockListener;
import com.solviren.executableitems.listeners.player.custom.PlayerHitEntityEvent;
import com.solviren.executableitems.listeners.player.custom.PlayerHitPlayerEvent;
import com.solviren.executableitems.listeners.player.custom.PlayerHitShieldOfPlayerListener;
import com.solviren.executableitems.listeners.player.custom.PlayerInputListener;
import com.solviren.executableitems.listeners.player.custom.PlayerInventoryClickEvent;
import com.solviren.executableitems.listeners.player.custom.PlayerItemBreakEvent;
import com.solviren.executableitems.listeners.player.custom.PlayerJumpEvent;
import com.solviren.executableitems.listeners.player.custom.PlayerKickListener;
import com.solviren.executableitems.listeners.player.custom.PlayerKillEntityEvent;
import com.solviren.executableitems.listeners.player.custom.PlayerKillPlayerEvent;
import com.solviren.executableitems.listeners.player.custom.PlayerLeaveBedEvent;
import com.solviren.executableitems.listeners.player.custom.PlayerLeftClickEvent;
import com.solviren.executableitems.listeners.player.custom.PlayerMendTheEIListener;
import com.solviren.executableitems.listeners.player.custom.PlayerOpenInventoryListener;
import com.solviren.executableitems.listeners.player.custom.PlayerPortalListener;
import com.solviren.executableitems.listeners.player.custom.PlayerReceiveEffectEvent;
import com.solviren.executableitems.listeners.player.custom.PlayerReceiveHitByEntityEvent;
import com.solviren.executableitems.listeners.player.custom.PlayerReceiveHitByPlayerEvent;
import com.solviren.executableitems.listeners.player.custom.PlayerReceiveHitGlobalEvent;
import com.solviren.executableitems.listeners.player.custom.PlayerRegainHealthListener;
import com.solviren.executableitems.listeners.player.custom.PlayerRespawnEvent;
import com.solviren.executableitems.listeners.player.custom.PlayerRightClickEvent;
import com.solviren.executableitems.listeners.player.custom.PlayerRiptideListener;
import com.solviren.executableitems.listeners.player.custom.PlayerSelectTheEIEvent;
import com.solviren.executableitems.listeners.player.custom.PlayerSetSpawnListener;
import com.solviren.executableitems.listeners.player.custom.PlayerShearEntityEvent;
import com.solviren.executableitems.listeners.player.custom.PlayerShieldBreakByPlayerListener;
import com.solviren.executableitems.listeners.player.custom.PlayerSpawnChangeListener;
import com.solviren.executableitems.listeners.player.custom.PlayerSwapHandTheEIListener;
import com.solviren.executableitems.listeners.player.custom.PlayerTargetedByAnEntityEvent;
import com.solviren.executableitems.listeners.player.custom.PlayerTrampleCropEvent;
import com.solviren.executableitems.listeners.player.custom.PlayerUnequipEIEvent;
import com.solviren.executableitems.listeners.player.custom.PlayerWalkEvent;
import com.solviren.executableitems.listeners.player.custom.PlayerWriteCommandEvent;
import com.solviren.executableitems.listeners.player.lands.PlayerEnterLandsEventEI;
import com.solviren.executableitems.listeners.player.lands.PlayerLeaveLandsEventEI;
import com.solviren.executableitems.listeners.projectiles.ProjectileHitBlockEvent;
import com.solviren.executableitems.listeners.projectiles.ProjectileHitEntityEvent;
import com.solviren.executableitems.listeners.projectiles.ProjectileHitPlayerEvent;
import com.solviren.executableitems.usedapi.ProtocolibAPI;
import com.solviren.score.SCore;
import com.solviren.score.sobject.sactivator.SOption;
import com.solviren.score.usedapi.Dependency;
import com.solviren.score.utils.Couple;
import com.solviren.score.utils.logging.Utils;
import com.solviren.sevents.EventName;
import com.solviren.sevents.registration.DynamicRegistration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;

/**
 * One shared instance is reached through getInstance, but the constructor is public, so any extra
 * instance keeps its own separate maps and its own record of registrations.
 */
public class OptimizedEventsHandler {

    /**
     * Set only by getInstance, and it stays the same object across reload, because reload empties
     * the maps rather than replacing the instance.
     */
    private static OptimizedEventsHandler instance;

    /**
     * Each key is an option that got a listener. Its value pairs the EventName list registered
     * with DynamicRegistration for that option, often empty, with the Bukkit listener. Whether a
     * key is present is what read(SOption) checks to skip work and what displayOptimisation prints
     * as true or false.
     */
    private Map<Option, Couple<List<EventName>, Listener>> registered;

    /*
     * Activators using each option, shown in displayOptimisation
     */
    private Map<SOption, List<String>> associations;

    /**
     * Starts with empty maps through init, so a new instance knows of no registrations, even those
     * that another instance has already made with Bukkit.
     */
    public OptimizedEventsHandler() {
        init();
    }

    /**
     * Creates the instance on the first call; later calls return that same object, whose maps hold
     * every read made since the last reload.
     */
    public static OptimizedEventsHandler getInstance() {
        if (instance == null)
            instance = new OptimizedEventsHandler();
        return instance;
    }

    /**
     * Only replaces both maps with new empty HashMaps and unregisters nothing, so calling it alone
     * would lose track of listeners that stay active; reload unregisters first and then calls
     * this.
     */
    public void init() {
        this.registered = new HashMap<>();
        associations = new HashMap<>();
    }

    /**
     * Undoes every registration kept in registered and then empties both maps, so the next round
     * of read calls starts from nothing and registers only the options still in use.
     */
    public void reload() {

        // The same EventName may be stored under several options; for example,
        // PLAYER_RIGHT_CLICK_EVENT is stored by PLAYER_RIGHT_CLICK, PLAYER_ALL_CLICK and
        // PLAYER_EQUIP_THE_EI, so unregister is called once for each option that stored it.
        for(Couple<List<EventName>, Listener> couple : this.registered.values()) {
            if(couple == null) continue;

            if(couple.getElem1() != null) {
                for(EventName eN : couple.getElem1()) {
                    // Unregisters with the same owner, ExecutableItems.plugin, that read(SOption)
                    // passed when registering, so each call matches its registration.
                    DynamicRegistration.getInstance().unregister(eN, ExecutableItems.plugin);
                }
            }

            if(couple.getElem2() != null) {
                // Removes the listener from every Bukkit handler list in one call, so an object
                // kept under two options is fully removed on the first pass and the second call
                // finds nothing left.
                HandlerList.unregisterAll(couple.getElem2());
            }
        }
        // init must come after the loop, because clearing the maps first would drop the references
        // needed to unregister.
        init();
    }

    /**
     * Only records that one activator uses its option; it registers nothing, which is
     * read(SOption)'s job. The key is the parent info followed directly by the id with no
     * separator, so parent info "X" and id "Y" give "XY".
     */
    public void read(ActivatorEIFeature activator) {
        /*
         * parentInfo = parent info of the activator + id of the activator
         */

        String parentInfo = activator.getParentInfo() + activator.getId();
        // The option is whatever SOption the activator holds, not only the Option enum, so
        // associations can hold keys that registered never will.
        SOption option = activator.getOption();

        // The first activator for an option creates its list, and later activators are appended to
        // that same list.
        if (this.associations.containsKey(option)) {
            List<String> list = this.associations.get(option);
            // A key already present is dropped, so reading the same activator twice leaves one
            // entry. The check scans the whole list, so its cost grows with the number of
            // activators sharing the option.
            if (list.contains(parentInfo))
                return;
            list.add(parentInfo);
            this.associations.put(option, list);
        } else {
            // A mutable ArrayList is stored so that later activators with this option can be
            // appended to it in place.
            List<String> list = new ArrayList<>();
            list.add(parentInfo);
            this.associations.put(option, list);
        }
    }

    /**
     * Sets up event handling for one option unless it is already in registered. Each case picks a
     * listener and, where the case lists them, registers its dynamic EventName values right away.
     * The listener is then registered with Bukkit and stored, but only if a case actually set one.
     */
    public void read(SOption option) {
        // A null option or any SOption that is not an Option stops here, because the switch below
        // needs the enum; instanceof is false for null, so no null reaches the switch.
        if(!(option instanceof Option)) return;
        Option o = (Option) option;

        // Once an option is stored, repeated calls do nothing. For example, a second read of
        // PLAYER_JUMP registers neither PLAYER_JUMP_EVENT nor a second PlayerJumpEvent listener.
        if (!this.registered.containsKey(o)) {
            // Gathers the names this call registers so reload can unregister exactly these. Cases
            // that use only a plain listener leave it empty.
            List<EventName> eventsName = new ArrayList<>();
            // Stays null when no case matches or a case's condition fails. Then nothing is stored,
            // and a later call for the same option runs the switch again.
            Listener mainListerner = null;
            switch (o) {
                //============ ITEM EVENT ============//

                case EI_ENTER_IN_THE_PLAYER_INVENTORY:
                    // The listener class follows SCore.is1v12Less(): ItemEnterInventoryListener
                    // when it is true, the 1v12Plus variant otherwise. The leave case below makes
                    // the same choice.
                    if (SCore.is1v12Less()) {
                        mainListerner = ItemEnterInventoryListener.getInstance();
                    } else mainListerner = ItemEnterInventoryListener1v12Plus.getInstance();
                    // A pick-block move also brings items in and out: its Paper listener was never registered.
                    PickItemListenerRegistration.registerIfSupported();
                    break;
                case EI_LEAVE_THE_PLAYER_INVENTORY:
                    if (SCore.is1v12Less()) {
                        mainListerner = ItemLeaveInventoryListener.getInstance();
                    } else mainListerner = ItemLeaveInventoryListener1v12Plus.getInstance();
                    // Both inventory options call this, so it can run twice in one round when both
                    // options are used. Its effect is not recorded in registered.
                    PickItemListenerRegistration.registerIfSupported();
                    // With ProtocolLib present, drops are also watched through it. This runs only
                    // on the first read of this option after each reload, since the option is
                    // stored right after.
                    if (SCore.hasProtocolLib) ProtocolibAPI.listenCustomDropEventFromProtocolib();
                    break;
                case EI_CLICK_ON_ANOTHER_INVENTORY_ITEM:
                    mainListerner = ItemClickInventoryItemListener.getInstance();
                    break;
                // This shares the singleton with EI_CLICK_ON_ANOTHER_INVENTORY_ITEM, so when both
                // options are used the same listener object is stored under two keys but passed to
                // registerEvents once. HandlerList.unregisterAll on reload removes it for both.
                case EI_CLICKED_BY_ANOTHER_INVENTORY_ITEM:
                    mainListerner = ItemClickInventoryItemListener.getInstance();
                    break;

                //============ PLAYER EVENT ============//

                case PLAYER_RIGHT_CLICK: eventsName.add(EventName.PLAYER_RIGHT_CLICK_EVENT);
                    DynamicRegistration.getInstance().register(EventName.PLAYER_RIGHT_CLICK_EVENT, ExecutableItems.plugin);
                    mainListerner = new PlayerRightClickEvent(); break;

                // One listener handles both kinds of click, so both the right-click and left-click
                // events are registered and stored, and reload removes both.
                case PLAYER_ALL_CLICK: eventsName.add(EventName.PLAYER_RIGHT_CLICK_EVENT); eventsName.add(EventName.PLAYER_LEFT_CLICK_EVENT);
                    DynamicRegistration.getInstance().register(EventName.PLAYER_RIGHT_CLICK_EVENT, ExecutableItems.plugin);
                    DynamicRegistration.getInstance().register(EventName.PLAYER_LEFT_CLICK_EVENT, ExecutableItems.plugin);
                    mainListerner = new PlayerAllClickListener(); break;

                case PLAYER_LEFT_CLICK: eventsName.add(EventName.PLAYER_LEFT_CLICK_EVENT);
                    DynamicRegistration.getInstance().register(EventName.PLAYER_LEFT_CLICK_EVENT, ExecutableItems.plugin);
                    mainListerner = new PlayerLeftClickEvent(); break;

                case PLAYER_CONSUME: mainListerner = new PlayerConsumeListener(); break;
                case PLAYER_CONSUME_THE_EI: mainListerner = new PlayerConsumeTheEIListener(); break;
                case PLAYER_DROP_ITEM: mainListerner = new PlayerDropItemEvent(); break;
                case PLAYER_DROP_THE_EI: mainListerner = new PlayerDropTheEIEvent(); break;
                // Clicking a player needs both the right-click-on-player and left-click-on-player
                // events, stored together so reload removes both.
                case PLAYER_CLICK_ON_PLAYER:  eventsName.add(EventName.PLAYER_RIGHT_CLICK_ON_PLAYER_EVENT); eventsName.add(EventName.PLAYER_LEFT_CLICK_ON_PLAYER_EVENT);
                    DynamicRegistration.getInstance().register(EventName.PLAYER_RIGHT_CLICK_ON_PLAYER_EVENT, ExecutableItems.plugin);
                    DynamicRegistration.getInstance().register(EventName.PLAYER_LEFT_CLICK_ON_PLAYER_EVENT, ExecutableItems.plugin);
                    mainListerner = new PlayerClickOnPlayerListener(); break;
                case PLAYER_ENABLE_FLY:
                    eventsName.add(EventName.PLAYER_ENABLE_FLY_EVENT);
                    DynamicRegistration.getInstance().register(EventName.PLAYER_ENABLE_FLY_EVENT, ExecutableItems.plugin);
                    mainListerner = new PlayerEnableFlyEvent();
                    break;
                case PLAYER_ENABLE_GLIDE:
                    eventsName.add(EventName.PLAYER_ENABLE_GLIDE_EVENT);
                    DynamicRegistration.getInstance().register(EventName.PLAYER_ENABLE_GLIDE_EVENT, ExecutableItems.plugin);
                    mainListerner = new PlayerEnableGlideEvent();
                    break;
                case PLAYER_ENABLE_SNEAK:
                    eventsName.add(EventName.PLAYER_ENABLE_SNEAK_EVENT);
                    DynamicRegistration.getInstance().register(EventName.PLAYER_ENABLE_SNEAK_EVENT, ExecutableItems.plugin);
                    mainListerner = new PlayerEnableSneakEvent();
                    break;
                case PLAYER_ENABLE_SPRINT:
                    eventsName.add(EventName.PLAYER_ENABLE_SPRINT_EVENT);
                    DynamicRegistration.getInstance().register(EventName.PLAYER_ENABLE_SPRINT_EVENT, ExecutableItems.plugin);
                    mainListerner = new PlayerEnableSprintEvent();
                    break;
                case PLAYER_ENABLE_SWIM: mainListerner = new PlayerEnableSwimListener(); break;
                case PLAYER_EXPERIENCE_CHANGE: mainListerner = new PlayerExpChangeListener(); break;
                case PLAYER_BED_ENTER: mainListerner = new PlayerBedEnterListener(); break;
                case PLAYER_BED_LEAVE: mainListerner = new PlayerLeaveBedEvent(); break;
                case PLAYER_INPUT: mainListerner = PlayerInputListener.getInstance(); break;
                case PLAYER_BEFORE_DEATH: eventsName.add(EventName.PLAYER_BEFORE_DEATH_EVENT);
                    DynamicRegistration.getInstance().register(EventName.PLAYER_BEFORE_DEATH_EVENT, ExecutableItems.plugin);
                    mainListerner = new PlayerBeforeDeathListener(); break;
                // When Dependency.EXECUTABLE_BLOCKS reports installed,
                // PlayerBlockBreakWithEBListener is used, otherwise PlayerBlockBreakListener. The
                // break after the else ends the case for both branches.
                case PLAYER_BLOCK_BREAK:
                    if(Dependency.EXECUTABLE_BLOCKS.isInstalled()){
                        mainListerner = new PlayerBlockBreakWithEBListener();
                    }
                    else mainListerner = new PlayerBlockBreakListener(); break;
                case PLAYER_BLOCK_HIT_OF_ENTITY: mainListerner = new PlayerBlockHitEntityListener(); break;
                case PLAYER_BLOCK_HIT_OF_PLAYER: mainListerner = new PlayerBlockHitPlayerListener(); break;
                case PLAYER_BLOCK_PLACE: mainListerner = new PlayerBlockPlaceListener(); break;
                case PLAYER_BREAK_SHIELD_OF_PLAYER: mainListerner = new PlayerBreakShieldOfPlayerListener(); break;
                case PLAYER_SHIELD_BREAK_BY_PLAYER: mainListerner = new PlayerShieldBreakByPlayerListener(); break;
                case PLAYER_BRUSH_BLOCK: mainListerner = new PlayerBrushBlockListener(); break;
                case PLAYER_CHANGE_WORLD: mainListerner = new PlayerChangeWorldListener(); break;
                // Clicking an entity registers both the right-click-on-entity and
                // left-click-on-entity events, just as clicking a player does.
                case PLAYER_CLICK_ON_ENTITY:
                    eventsName.add(EventName.PLAYER_RIGHT_CLICK_ON_ENTITY_EVENT); eventsName.add(EventName.PLAYER_LEFT_CLICK_ON_ENTITY_EVENT);
                    DynamicRegistration.getInstance().register(EventName.PLAYER_RIGHT_CLICK_ON_ENTITY_EVENT, ExecutableItems.plugin);
                    DynamicRegistration.getInstance().register(EventName.PLAYER_LEFT_CLICK_ON_ENTITY_EVENT, ExecutableItems.plugin);
                    mainListerner = new PlayerClickOnEntityListener(); break;
                case PLAYER_CONNECTION: mainListerner = new PlayerConnectionListener(); break;
                case PLAYER_DISCONNECT: mainListerner = new PlayerDisconnectListener(); break;
                case PLAYER_DISMOUNT:
                    // Only on Paper or a fork is a listener set. Elsewhere mainListerner stays
                    // null, so PLAYER_DISMOUNT is not stored, and displayOptimisation prints false
                    // for it even when activators use it.
                    if(SCore.isPaperOrFork())
                    mainListerner = new PlayerDismountEvent();
                    break;
                case PLAYER_DEATH: mainListerner = new PlayerDeathListener(); break;
                case PLAYER_DISABLE_FLY:
                    eventsName.add(EventName.PLAYER_DISABLE_FLY_EVENT);
                    DynamicRegistration.getInstance().register(EventName.PLAYER_DISABLE_FLY_EVENT, ExecutableItems.plugin);
                    mainListerner = new PlayerDisableFlyListener();
                    break;
                case PLAYER_DISABLE_GLIDE:
                    eventsName.add(EventName.PLAYER_DISABLE_GLIDE_EVENT);
                    DynamicRegistration.getInstance().register(EventName.PLAYER_DISABLE_GLIDE_EVENT, ExecutableItems.plugin);
                    mainListerner = new PlayerDisableGlideListener();
                    break;
                case PLAYER_DISABLE_SNEAK:
                    eventsName.add(EventName.PLAYER_DISABLE_SNEAK_EVENT);
                    DynamicRegistration.getInstance().register(EventName.PLAYER_DISABLE_SNEAK_EVENT, ExecutableItems.plugin);
                    mainListerner = new PlayerDisableSneakListener();
                    break;
                case PLAYER_DISABLE_SPRINT:
                    eventsName.add(EventName.PLAYER_DISABLE_SPRINT_EVENT);
                    DynamicRegistration.getInstance().register(EventName.PLAYER_DISABLE_SPRINT_EVENT, ExecutableItems.plugin);
                    mainListerner = new PlayerDisableSprintListener();
                    break;
                case PLAYER_DISABLE_SWIM: mainListerner = new PlayerDisableSwimListener(); break;
                case PLAYER_EDIT_BOOK: mainListerner = new PlayerEditBookEvent(); break;
                case PLAYER_FERTILIZE_BLOCK: mainListerner = new PlayerFertilizeBlockEvent(); break;
                case PLAYER_FILL_BUCKET: mainListerner = new PlayerBucketFillListener(); break;
                case PLAYER_FISH_BLOCK: eventsName.add(EventName.PLAYER_FISH_BLOCK_EVENT);
                    DynamicRegistration.getInstance().register(EventName.PLAYER_FISH_BLOCK_EVENT, ExecutableItems.plugin);
                    mainListerner = new PlayerFishBlockEvent();
                    break;
                case PLAYER_FISH_ENTITY: eventsName.add(EventName.PLAYER_FISH_ENTITY_EVENT);
                    DynamicRegistration.getInstance().register(EventName.PLAYER_FISH_ENTITY_EVENT, ExecutableItems.plugin);
                    mainListerner = new PlayerFishEntityEvent();
                    break;
                case PLAYER_FISH_FISH: eventsName.add(EventName.PLAYER_FISH_FISH_EVENT);
                    DynamicRegistration.getInstance().register(EventName.PLAYER_FISH_FISH_EVENT, ExecutableItems.plugin);
                    mainListerner = new PlayerFishFishEvent();
                    break;
                case PLAYER_FISH_NOTHING:
                    // The EventName is added and registered only inside this check, so when
                    // SCore.is1v13Less() is true nothing is registered or stored for this option.
                    if (!SCore.is1v13Less()) {
                        eventsName.add(EventName.PLAYER_FISH_NOTHING_EVENT);
                        DynamicRegistration.getInstance().register(EventName.PLAYER_FISH_NOTHING_EVENT, ExecutableItems.plugin);
                        mainListerner = new PlayerFishNothingEvent();
                    }
                    break;
                case PLAYER_FISH_PLAYER: eventsName.add(EventName.PLAYER_FISH_PLAYER_EVENT);
                    DynamicRegistration.getInstance().register(EventName.PLAYER_FISH_PLAYER_EVENT, ExecutableItems.plugin);
                    mainListerner = new PlayerFishPlayerEvent();
                    break;
                case PLAYER_FISH_XIAOMOMI_FISH:
                    // Without the CUSTOM_FISHING dependency no listener is set, and the option
                    // stays out of registered.
                    if(Dependency.CUSTOM_FISHING.isInstalled()){
                        mainListerner = new PlayerFishXiaomomiFishListener();
                    }
                    break;
                case PLAYER_ITEM_BREAK: mainListerner = new PlayerItemBreakEvent(); break;
                case PLAYER_HIT_ENTITY: mainListerner = new PlayerHitEntityEvent(); break;
                case PLAYER_HIT_PLAYER: mainListerner = new PlayerHitPlayerEvent(); break;
                case PLAYER_HIT_SHIELD_OF_PLAYER: mainListerner = new PlayerHitShieldOfPlayerListener(); break;
                case PLAYER_EI_BREAK: mainListerner = new PlayerEIBreakEvent(); break;
                case PLAYER_JUMP: eventsName.add(EventName.PLAYER_JUMP_EVENT);
                    DynamicRegistration.getInstance().register(EventName.PLAYER_JUMP_EVENT, ExecutableItems.plugin);
                    mainListerner = new PlayerJumpEvent();
                    break;
                case PLAYER_KILL_ENTITY: eventsName.add(EventName.PLAYER_KILL_ENTITY_EVENT);
                    DynamicRegistration.getInstance().register(EventName.PLAYER_KILL_ENTITY_EVENT, ExecutableItems.plugin);
                    mainListerner = new PlayerKillEntityEvent();
                    break;
                case PLAYER_KILL_PLAYER: eventsName.add(EventName.PLAYER_KILL_PLAYER_EVENT);
                    DynamicRegistration.getInstance().register(EventName.PLAYER_KILL_PLAYER_EVENT, ExecutableItems.plugin);
                    mainListerner = new PlayerKillPlayerEvent();
                    break;
                case PLAYER_OPEN_INVENTORY: mainListerner = new PlayerOpenInventoryListener(); break;
                case PLAYER_HARVEST_BLOCK: mainListerner = new PlayerHarvestBlockListener(); break;
                case PLAYER_MEND_THE_EI: mainListerner = new PlayerMendTheEIListener(); break;
                case PLAYER_KICK: mainListerner = new PlayerKickListener(); break;
                case PLAYER_PORTAL: mainListerner = new PlayerPortalListener(); break;
                case PLAYER_WRITE_COMMAND: mainListerner = new PlayerWriteCommandEvent(); break;
                case PLAYER_REGAIN_HEALTH: mainListerner = new PlayerRegainHealthListener(); break;
                case PLAYER_RIPTIDE: mainListerner = new PlayerRiptideListener(); break;
                case PLAYER_BUCKET_ENTITY: mainListerner = new PlayerBucketEntityListener(); break;
                // Two names are registered here, the entity-hit event and PROJECTILE_HIT_PLAYER.
                // PROJECTILE_HIT_PLAYER is also stored by PLAYER_RECEIVE_HIT_BY_PLAYER and
                // PROJECTILE_HIT_PLAYER, so with all three options in use it is registered three
                // times and unregistered three times on reload.
                case PLAYER_RECEIVE_HIT_BY_ENTITY: eventsName.add(EventName.PLAYER_RECEIVE_HIT_BY_ENTITY_EVENT); eventsName.add(EventName.PROJECTILE_HIT_PLAYER);
                    DynamicRegistration.getInstance().register(EventName.PROJECTILE_HIT_PLAYER, ExecutableItems.plugin);
                    DynamicRegistration.getInstance().register(EventName.PLAYER_RECEIVE_HIT_BY_ENTITY_EVENT, ExecutableItems.plugin);
                    mainListerner = new PlayerReceiveHitByEntityEvent();
                    break;
                case PLAYER_RECEIVE_HIT_BY_PLAYER: eventsName.add(EventName.PLAYER_RECEIVE_HIT_BY_PLAYER_EVENT); eventsName.add(EventName.PROJECTILE_HIT_PLAYER);
                    DynamicRegistration.getInstance().register(EventName.PROJECTILE_HIT_PLAYER, ExecutableItems.plugin);
                    DynamicRegistration.getInstance().register(EventName.PLAYER_RECEIVE_HIT_BY_PLAYER_EVENT, ExecutableItems.plugin);
                    mainListerner = new PlayerReceiveHitByPlayerEvent();
                    break;
                case PLAYER_RECEIVE_HIT_GLOBAL: eventsName.add(EventName.PLAYER_RECEIVE_HIT_GLOBAL_EVENT);
                    DynamicRegistration.getInstance().register(EventName.PLAYER_RECEIVE_HIT_GLOBAL_EVENT, ExecutableItems.plugin);
                    mainListerner = new PlayerReceiveHitGlobalEvent();
                    break;
                case PLAYER_RESPAWN: mainListerner = new PlayerRespawnEvent(); break;
                case PLAYER_SHEAR_ENTITY: mainListerner = new PlayerShearEntityEvent(); break;
                case PLAYER_SPAWN_CHANGE:
                    // Paper or a fork gets PlayerSetSpawnListener and other servers get
                    // PlayerSpawnChangeListener. Either way a listener is set, so this option is
                    // always stored once read.
                    if(SCore.isPaperOrFork()) {
                        mainListerner = new PlayerSetSpawnListener();
                    } else mainListerner = new PlayerSpawnChangeListener();
                    break;
                case PLAYER_TARGETED_BY_AN_ENTITY: mainListerner = new PlayerTargetedByAnEntityEvent(); break;
                case PLAYER_TRAMPLE_CROP: eventsName.add(EventName.PLAYER_TRAMPLE_CROP_EVENT);
                    DynamicRegistration.getInstance().register(EventName.PLAYER_TRAMPLE_CROP_EVENT, ExecutableItems.plugin);
                    mainListerner = new PlayerTrampleCropEvent();
                    break;
                case INVENTORY_CLICK: mainListerner = new PlayerInventoryClickEvent(); break;
                case PLAYER_ENTER_IN_THEIR_LAND:
                    // Needs SCore.hasLands. Without it no listener is set, and this option, like
                    // the leave option below, is left out of registered.
                    if(SCore.hasLands) mainListerner = new PlayerEnterLandsEventEI();
                    break;
                case PLAYER_LEAVE_THEIR_LAND:
                    if(SCore.hasLands) mainListerner = new PlayerLeaveLandsEventEI();
                    break;
                // Equipping registers both the armor-equip event and the right-click event, while
                // unequipping below registers only the armor-equip event.
                case PLAYER_EQUIP_THE_EI: eventsName.add(EventName.PLAYER_EQUIP_ARMOR_EVENT); eventsName.add(EventName.PLAYER_RIGHT_CLICK_EVENT);
                    DynamicRegistration.getInstance().register(EventName.PLAYER_EQUIP_ARMOR_EVENT, ExecutableItems.plugin);
                    DynamicRegistration.getInstance().register(EventName.PLAYER_RIGHT_CLICK_EVENT, ExecutableItems.plugin);
                    mainListerner = new PlayerEquipEIEvent();
                    break;
                case PLAYER_UNEQUIP_THE_EI: eventsName.add(EventName.PLAYER_EQUIP_ARMOR_EVENT);
                    DynamicRegistration.getInstance().register(EventName.PLAYER_EQUIP_ARMOR_EVENT, ExecutableItems.plugin);
                    mainListerner = new PlayerUnequipEIEvent();
                    break;

                //============ PROJECTILE EVENT ============//

                case PROJECTILE_HIT_BLOCK: eventsName.add(EventName.PROJECTILE_HIT_BLOCK);
                    DynamicRegistration.getInstance().register(EventName.PROJECTILE_HIT_BLOCK, ExecutableItems.plugin);
                    mainListerner = new ProjectileHitBlockEvent();
                    break;
                case PROJECTILE_HIT_ENTITY: eventsName.add(EventName.PROJECTILE_HIT_ENTITY);
                    DynamicRegistration.getInstance().register(EventName.PROJECTILE_HIT_ENTITY, ExecutableItems.plugin);
                    mainListerner = new ProjectileHitEntityEvent();
                    break;
                case PROJECTILE_HIT_PLAYER: eventsName.add(EventName.PROJECTILE_HIT_PLAYER);
                    DynamicRegistration.getInstance().register(EventName.PROJECTILE_HIT_PLAYER, ExecutableItems.plugin);
                    mainListerner = new ProjectileHitPlayerEvent();
                    break;

                //============ CUSTOM EVENT ============//
                case PLAYER_CUSTOM_LAUNCH:
                    mainListerner = new PlayerCustomLaunchListener();
                    break;
                case PLAYER_RECEIVE_EFFECT:
                    mainListerner = new PlayerReceiveEffectEvent();
                    break;
                case PLAYER_WALK:
                    mainListerner = new PlayerWalkEvent();
                    break;
                case PLAYER_SELECT_THE_EI:
                    mainListerner = new PlayerSelectTheEIEvent();
                    break;
                case PLAYER_DESELECT_THE_EI:
                    mainListerner = new PlayerDeselectTheEIListener();
                    break;
                case PLAYER_SWAPHAND_THE_EI:
                    mainListerner = new PlayerSwapHandTheEIListener();
                    break;
                case PLAYER_EMPTY_BUCKET:
                    mainListerner = new PlayerEmptyBucketEvent();
                    break;
            }
            if (mainListerner != null) {
                // The listener is registered before it is stored, and both use
                // ExecutableItems.plugin as the owner. A listener already stored under another
                // option is not registered again.
                boolean alreadyRegistered = false;
                // Compares by reference, so only a listener taken from getInstance can match.
                // Objects made with new are distinct from anything already stored and are always
                // registered.
                for (Couple<List<EventName>, Listener> c : this.registered.values()) {
                    if (c.getElem2() == mainListerner) alreadyRegistered = true;
                }
                if (!alreadyRegistered)
                    ExecutableItems.plugin.getServer().getPluginManager().registerEvents(mainListerner, ExecutableItems.plugin);
                // Stored even when registration was skipped, so each option that shares a listener
                // keeps its own key and prints true in displayOptimisation.
                this.registered.put(o, new Couple<>(eventsName, mainListerner));
            }
        }
    }

    /**
     * Prints a header, then one line per Option value showing whether it is in registered, then
     * each associations entry with the keys of the activators using it. An option used by
     * activators but left without a listener prints false and still shows up in the second list.
     */
    public void displayOptimisation() {
        Utils.sendConsoleMsg("&bExecutableItems &7================ &f[ExecutableItems Check Options] &7================");
        Utils.sendConsoleMsg("&7All options available in ExecutableItems: ");
        Utils.sendConsoleMsg("&atrue&7: an ExecutableItem has an activator that use it.");
        Utils.sendConsoleMsg("&cfalse&7: no ExecutableItem require this event. (better performance)");
        Utils.sendConsoleMsg("&7Use only what you need, more false = better performance");

        // The blank separator line is written through the server logger directly rather than
        // through sendConsoleMsg.
        ExecutableItems.plugin.getServer().getLogger().info("");
        // Walks every enum constant, not only the stored ones, so unused options are listed too.
        // An option absent from registered gets the "&c" colour and the word false.
        for (Option o : Option.values()) {
            String color = "&a";
            if (!this.registered.containsKey(o))
                color = "&c";
            Utils.sendConsoleMsg("&e" + o + " >> " + color + this.registered.containsKey(o));
        }

        ExecutableItems.plugin.getServer().getLogger().info("");
        // Keys come from read(ActivatorEIFeature) and print in HashMap order, which need not match
        // the enum order used in the loop above.
        for (SOption o : this.associations.keySet()) {
            Utils.sendConsoleMsg("&e" + o + " >> &7" + this.associations.get(o));
        }
        Utils.sendConsoleMsg("&bExecutableItems &7================ &f[ExecutableItems Check Options] &7================");
    }

}

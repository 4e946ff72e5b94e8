/*
 * Runs the activators of executable items a player carries when an event option fires. An
 * EventInfo arrives either directly through activeOption, built from legacy EventInfos in manage,
 * or once for every online player through activeOptionAllPlayer. activeOptionForPlayer narrows the
 * inventory to the slots OptimizedSlotsVerification gives for the option and held slot, then hands
 * each item found there to activeOptionForPlayerForItemStack. That method resolves the item,
 * filters its activators and checks world and WorldGuard rules before running each activator on a
 * per-activator copy of the EventInfo. The caller's EventInfo is shared across all of this and is
 * changed in place: its player is overwritten, and its projectile provenance is cleared.
 */
package com.solviren.executableitems.listeners;

import com.solviren.executableitems.ExecutableItems;
import com.solviren.executableitems.configs.GeneralConfig;
import com.solviren.executableitems.configs.Message;
import com.solviren.executableitems.events.EventInfos;
import com.solviren.executableitems.executableitems.ExecutableItem;
import com.solviren.executableitems.executableitems.ExecutableItemObject;
import com.solviren.executableitems.executableitems.activators.ActivatorEIFeature;
import com.solviren.executableitems.executableitems.activators.Option;
import com.solviren.executableitems.listeners.optimize.OptimizedSlotsVerification;
import com.solviren.executableitems.usedapi.EIWorldGuardFlag;
import com.solviren.score.SCore;
import com.solviren.score.SolvirenDev;
import com.solviren.score.configs.messages.MessageMain;
import com.solviren.score.features.FeatureInterface;
import com.solviren.score.features.custom.activators.activator.SActivator;
import com.solviren.score.features.types.BooleanFeature;
import com.solviren.score.sobject.sactivator.EventInfo;
import com.solviren.score.usedapi.AllWorldManager;
import com.solviren.score.usedapi.Dependency;
import com.solviren.score.utils.messages.SendMessage;
import com.solviren.score.utils.strings.StringConverter;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.ProjectileLaunchEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.jetbrains.annotations.NotNull;

public class EventsManager {

    /**
     * When true, loop options return early in activeOptionForPlayer, so nothing runs for them in
     * debug mode.
     */
    private static final Boolean DEBUG = false;
    private static EventsManager instance;

    public static EventsManager getInstance() {
        if (instance == null)
            instance = new EventsManager();
        return instance;
    }

    /**
     * The same EventInfo is reused for every online player. Its player is overwritten on each
     * pass, so afterwards it holds the last player, and any provenance cleared for one player is
     * gone for the players after them.
     */
    public void activeOptionAllPlayer(EventInfo eInfo) {
        for (Player p : Bukkit.getOnlinePlayers()) {
            eInfo.setPlayer(Optional.of(p));
            activeOptionForPlayer(p, eInfo);
        }
    }

    /**
     * Entry of the older version's listeners: their EventInfos becomes an EventInfo for the option
     * its event stands for and runs like the others. Elements of whiteList that are activators
     * limit the run to them. Events without such an option, or without a player, run nothing.
     */
    public void manage(EventInfos eInfos, List<?> whiteList) {
        Optional<Option> option = getOptionOfEvent(eInfos);
        if (!option.isPresent() || eInfos.getPlayer() == null) return;

        // The nullable legacy getters are wrapped with ofNullable, so absent values become empty
        // Optionals rather than nulls.
        EventInfo eInfo = new EventInfo(eInfos.getEventSource());
        eInfo.setOption(option.get());
        eInfo.setPlayer(Optional.of(eInfos.getPlayer()));
        eInfo.setDetailedClick(Optional.ofNullable(eInfos.getDetailedClick()));
        eInfo.setDetailedInteraction(Optional.ofNullable(eInfos.getDetailedInteraction()));
        eInfo.setDamageCause(Optional.ofNullable(eInfos.getDamageCause()));
        eInfo.setCommand(Optional.ofNullable(eInfos.getCommand()));
        eInfo.setBlockface(Optional.ofNullable(eInfos.getBlockface()));
        eInfo.setTargetBlock(Optional.ofNullable(eInfos.getTargetBlock()));
        eInfo.setOldMaterialBlock(Optional.ofNullable(eInfos.getOldMaterialBlock()));
        eInfo.setOldStatesBlock(Optional.ofNullable(eInfos.getOldStatesBlock()));
        eInfo.setTargetPlayer(Optional.ofNullable(eInfos.getTargetPlayer()));
        eInfo.setTargetEntity(Optional.ofNullable(eInfos.getTargetEntity()));
        if (eInfos.hasProjectile()) {
            eInfo.setProjectile(Optional.of(eInfos.getProjectile()));
            eInfo.setVelocity(Optional.of(eInfos.getProjectile().getVelocity()));
            // Like the launch listener, the projectile is the target entity of a launch.
            if (option.get() == Option.PLAYER_LAUNCH_PROJECTILE) eInfo.setTargetEntity(Optional.of(eInfos.getProjectile()));
        }
        // Only SActivator elements are kept; any other type in the list is ignored. An empty
        // result leaves the run unrestricted.
        for (Object o : whiteList) {
            if (o instanceof SActivator) eInfo.getWhitelistActivators().add((SActivator) o);
        }
        activeOption(eInfo);
    }

    /**
     * Maps the legacy event to an option, checking in this order: projectile launch, block break,
     * then interact. An interact event whose detailed click is RIGHT gives PLAYER_RIGHT_CLICK. An
     * interact event with any click other than LEFT or RIGHT, or with no click, gives empty, so
     * manage runs nothing.
     */
    private Optional<Option> getOptionOfEvent(EventInfos eInfos) {
        Event event = eInfos.getEventSource();
        if (event instanceof ProjectileLaunchEvent) return Optional.of(Option.PLAYER_LAUNCH_PROJECTILE);
        if (event instanceof BlockBreakEvent) return Optional.of(Option.PLAYER_BLOCK_BREAK);
        if (event instanceof PlayerInteractEvent && eInfos.getDetailedClick() != null) {
            switch (eInfos.getDetailedClick()) {
                case LEFT:
                    return Optional.of(Option.PLAYER_LEFT_CLICK);
                case RIGHT:
                    return Optional.of(Option.PLAYER_RIGHT_CLICK);
                default:
                    break;
            }
        }
        return Optional.empty();
    }

    public void activeOption(EventInfo eInfo) {
        // An EventInfo without a player only produces a debug message.
        Player p = (Player) eInfo.getPlayer().orElse(null);
        if (p != null) activeOptionForPlayer(p, eInfo);
        else SolvirenDev.testMsg("Player is null", DEBUG);
    }

    @SuppressWarnings({"deprecation"})
    public void activeOptionForPlayer(final Player p, EventInfo eInfo) {
        PlayerInventory pInv = p.getInventory();
        ItemStack[] invContents = pInv.getContents();
        // The optimized slot list is copied into a new list, so the shared result is not the list
        // being iterated.
        List<Integer> possibleSlots = new ArrayList<Integer>(OptimizedSlotsVerification.getInstance().getDetailedSlotsOptimized(eInfo.getOption(), pInv.getHeldItemSlot()));

        if (DEBUG && eInfo.getOption().isLoopOption()) return; // So we don't spam the console

        List<Integer> nonEmptySlots = new ArrayList<>();
        // First pass: the contents snapshot is used only to drop empty slots. An index outside the
        // contents array is skipped through the catch.
        for (int slot : possibleSlots) {
            ItemStack is = null;
            if (!SCore.is1v11Less() || slot < 36) try{is = invContents[slot];}catch(Exception e) {continue;}
            else{
                // On 1.11 and older, slots 36 to 39 are read through the armor getters (39 helmet,
                // 38 chest, 37 legs, 36 boots). Any other slot of 36 or more stays null there and
                // is dropped.
                if(slot == 39) is = pInv.getHelmet();
                else if(slot == 38) is = pInv.getChestplate();
                else if(slot == 37) is = pInv.getLeggings();
                else if(slot == 36) is = pInv.getBoots();
            }

            if(is != null) {
                nonEmptySlots.add(slot);
            }
        }

        for (int slot : nonEmptySlots) {
            // Each slot is read again from the live inventory, because an activator run on an
            // earlier slot can change or remove items. A slot emptied in the meantime is skipped
            // at the null check.
            pInv = p.getInventory();
            ItemStack is = null;
            if (!SCore.is1v11Less() || slot < 36) try{is = pInv.getItem(slot);}catch(Exception e) {continue;}
            else{
                if(slot == 39) is = pInv.getHelmet();
                else if(slot == 38) is = pInv.getChestplate();
                else if(slot == 37) is = pInv.getLeggings();
                else if(slot == 36) is = pInv.getBoots();
            }
            if(is == null) continue;
            if(DEBUG) {
                if(eInfo.getOption().isLoopOption()) return;
                SolvirenDev.testMsg("slot: " + slot + " is: " + is.getType() + " >> " + is.getAmount(), DEBUG);
            }

            activeOptionForPlayerForItemStack(p, is, slot, eInfo);

        }
    }

    public void activeOptionForPlayerForItemStack(final Player p, @NotNull ItemStack is, int slot,
                                                  EventInfo eInfo) {

        // With a whitelist, only the distinct parent item ids of the whitelisted activators are
        // passed on. For example, three activators from two items give a list of two ids.
        ExecutableItemObject ei;
        if (eInfo.getWhitelistActivators().isEmpty()) ei = new ExecutableItemObject(is, true);
        else {
            List<String> eiInWhitelist = new ArrayList<>();
            for (SActivator activator : eInfo.getWhitelistActivators()) {
                if (!eiInWhitelist.contains(activator.getParentObjectId())) eiInWhitelist.add(activator.getParentObjectId());
            }
            ei = new ExecutableItemObject(is, eiInWhitelist, true);
        }

        if (ei.isValid()) {
            ExecutableItem config = ei.getConfig();

            boolean permVerif = false, worldVerif = false, wgVerif = false, ownerVerif = false;
            int actActivated = 0;
            boolean oneProvenanceItemActivated = false;
            // Only activators for this option are listed, limited by the whitelist when one is
            // set.
            for (SActivator activator : config.getActivators().getActivators(eInfo.getOption(), eInfo.getWhitelistActivatorsId(), eInfo.getWhitelistActivators())) {
                ActivatorEIFeature activatorEIFeature = (ActivatorEIFeature) activator;
                // Activators flagged for the custom break command are skipped when the event
                // itself comes from that command.
                if (activatorEIFeature.getContainsCustomBreakCommand().getValue() && eInfo.isFromCustomBreakCommand()) continue;

                SolvirenDev.testMsg("act Opt 1", DEBUG);

                boolean mustBeAProjectileLaunchWithTheSameEI =  false;
                // Looks up the "mustBeAProjectileLaunchWithTheSameEI" flag by name among the
                // activator's features. When it is set, the activator runs only if the
                // projectile's provenance equals this item's id.
                for(Object obj : activator.getFeatures()) {
                    FeatureInterface feature = (FeatureInterface) obj;
                    if(feature instanceof BooleanFeature && feature.getName().equals("mustBeAProjectileLaunchWithTheSameEI")) {
                        mustBeAProjectileLaunchWithTheSameEI = ((BooleanFeature) feature).getValue();
                        break;
                    }
                }

                if(mustBeAProjectileLaunchWithTheSameEI) {
                    if(!eInfo.getProjectileProvenance().isPresent()) continue;
                    SolvirenDev.testMsg("Projectile provenance: " + eInfo.getProjectileProvenance().get(), DEBUG);
                    if(!eInfo.getProjectileProvenance().get().equals(config.getId())) continue;
                    oneProvenanceItemActivated = true;
                }
                SolvirenDev.testMsg("act Opt 2", DEBUG);

                if (permVerif || config.hasItemPerm(p, false))
                    permVerif = true;

                // The world check runs once; after it passes, the flag skips it for later
                // activators. If it fails, the method returns and none of this item's remaining
                // activators run.
                if (worldVerif || isValidWorld(p, config))
                    worldVerif = true;
                else
                    return;

                // If WorldGuard denies the player, the region message is sent and the method
                // returns. Otherwise the flag is set so the check is not repeated, including when
                // WorldGuard is not enabled.
                if (Dependency.WORLD_GUARD.isEnabled() && !wgVerif && !EIWorldGuardFlag.isAllowed(p)) {
                    new SendMessage().sendMessage(p, StringConverter.replaceVariable(MessageMain.getInstance().getMessage(ExecutableItems.plugin, Message.DISABLE_REGION), p.getName(), config.getId(), "", 0));
                    return;
                } else wgVerif = true;

                SolvirenDev.testMsg("act Opt 3", DEBUG);

                if (ownerVerif || isValidOwner(p, ei, false))
                    ownerVerif = true;
                SolvirenDev.testMsg("act Opt 4", DEBUG);

                SolvirenDev.testMsg("act Opt 5", DEBUG);
                // Counts as main hand only when the held slot is this slot and the held item is
                // similar to the item in it. It uses getItemInMainHand after 1.11 and
                // getItemInHand on 1.11 and older.
                boolean mainHand = p.getInventory().getHeldItemSlot() == slot && (!SCore.is1v11Less() && p.getInventory().getItemInMainHand().isSimilar( p.getInventory().getItem(slot)) || SCore.is1v11Less() && p.getInventory().getItemInHand().isSimilar( p.getInventory().getItem(slot)));

                // Each activator gets its own clone, so the hand and slot set here never reach the
                // caller's shared EventInfo.
                EventInfo updateEInfo = eInfo.clone();
                updateEInfo.setMainHand(mainHand || eInfo.isForceMainHand());
                updateEInfo.setSlot(Optional.ofNullable(slot));
                // Item infos are loaded only before the first activator that actually runs.
                if (actActivated == 0) {
                    ei.loadExecutableItemInfos();
                }
                activator.runWithException(ei, updateEInfo);
                actActivated++;
            }
            // Clearing provenance on the shared EventInfo means later slots, and later players in
            // activeOptionAllPlayer, can no longer match the same projectile.
            if(oneProvenanceItemActivated) eInfo.setProjectileProvenance(Optional.empty());
        }

    }

    /**
     * The three global modes are exclusive. A per-world item list for the current world wins;
     * otherwise a non-empty world whitelist applies; otherwise the disabled worlds apply. For
     * example, a list for "world" holding only "sword" rejects "axe" there. Names that do not
     * resolve to a loaded world are ignored, and worlds are compared by identity.
     */
    public boolean isValidWorld(Player p, ExecutableItem item) {
        // The global world settings are checked first, then the item's own world whitelist
        if (GeneralConfig.getInstance().getWhitelistItemsPerWorld().containsKey(p.getWorld().getName())) {
            List<String> validItems = GeneralConfig.getInstance().getWhitelistItemsPerWorld().get(p.getWorld().getName());
            if (!validItems.contains(item.getId())) return false;
        } else if (!GeneralConfig.getInstance().getWhitelistWorlds().isEmpty()) {
            boolean valid = false;
            for (String str : GeneralConfig.getInstance().getWhitelistWorlds()) {
                Optional<World> worldOptional = AllWorldManager.getWorld(str);
                if (worldOptional.isPresent()) {
                    World world = worldOptional.get();
                    if (world == p.getWorld()) {
                        valid = true;
                        break;
                    }
                }
            }
            if (!valid) return false;
        } else {
            for (String str : GeneralConfig.getInstance().getDisableWorlds()) {
                Optional<World> worldOptional = AllWorldManager.getWorld(str);
                if (worldOptional.isPresent()) {
                    World world = worldOptional.get();
                    if (world == p.getWorld()) {
                        return false;
                    }
                }
            }
        }

        // The item's own world whitelist is applied only after the global rules pass.
        return item.getWhitelistedWorlds().isValidWorld(p.getWorld());
    }

    @SuppressWarnings({"deprecation"})
    public static boolean isValidOwner(Player p, ExecutableItemObject ei, boolean showError) {
        UUID uuid = ei.getInternalData().getOwnerUUID();
        ExecutableItem config = ei.getConfig();

        if (!p.isOp()) {
            if (config.getCanBeUsedOnlyByTheOwnerFeatures().getCanBeUsedOnlyByTheOwner().getValue()) {
                ei.loadExecutableItemInfos();
                if (uuid == null || !p.getUniqueId().equals(uuid)) {

                    if(showError) SendMessage.sendMessageNoPlch(p, MessageMain.getInstance().getMessage(ExecutableItems.plugin, Message.INVALID_OWNER));
                    return false;
                }
            }
        }
        return true;
    }
}

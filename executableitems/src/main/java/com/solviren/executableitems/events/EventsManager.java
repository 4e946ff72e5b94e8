/*
 * Finds a player's executable items that should react to an activator option and runs their
 * matching activators. A trigger enters through activeOptionAllPlayer, activeOption or
 * activeOptionForPlayer. The candidate slots for the option are read from the inventory, and each
 * non-empty one is handed to activeOptionForPlayerForItemStack. That method filters the item's
 * activators by option, by projectile provenance, by loop whitelist and by world, then runs each
 * survivor on its own clone of the EventInfo. The static permission and owner checks, and the
 * world check, also serve as standalone gates.
 */
package com.solviren.executableitems.events;

import com.solviren.executableitems.ExecutableItems;
import com.solviren.executableitems.configs.GeneralConfig;
import com.solviren.executableitems.configs.Message;
import com.solviren.executableitems.configs.api.PlaceholderAPI;
import com.solviren.executableitems.events.optimize.OptimizedSlotsVerification;
import com.solviren.executableitems.executableitems.ExecutableItem;
import com.solviren.executableitems.executableitems.ExecutableItemObject;
import com.solviren.executableitems.executableitems.activators.ActivatorEIFeature;
import com.solviren.executableitems.executableitems.activators.Option;
import com.solviren.executableitems.executableitems.manager.ExecutableItemsManager;
import com.solviren.score.SCore;
import com.solviren.score.SolvirenDev;
import com.solviren.score.configs.messages.MessageMain;
import com.solviren.score.features.FeatureInterface;
import com.solviren.score.features.custom.activators.activator.NewSActivator;
import com.solviren.score.features.types.BooleanFeature;
import com.solviren.score.sobject.sactivator.EventInfo;
import com.solviren.score.sobject.sactivator.SOption;
import com.solviren.score.usedapi.AllWorldManager;
import com.solviren.score.utils.messages.SendMessage;
import com.solviren.score.utils.strings.StringConverter;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.ProjectileLaunchEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.jetbrains.annotations.NotNull;

public class EventsManager{

    /**
     * A constant false, so the debug early returns and the test messages are switched off.
     */
    private final static Boolean DEBUG = false;
    private static EventsManager instance;
    /**
     * Set once in the constructor from the manager singleton.
     */
    private ExecutableItemsManager iM;

    public static EventsManager getInstance() {
        if (instance == null) {
            instance = new EventsManager();
        }
        return instance;
    }

    public EventsManager() {
        this.iM = ExecutableItemsManager.getInstance();
    }

    /**
     * Mutates the shared EventInfo for each online player before running it. After the loop, the
     * info still holds the last player visited.
     */
    public void activeOptionAllPlayer( SOption o, EventInfo eInfo, List<ActivatorEIFeature> whiteListActivator){
        for(Player p : Bukkit.getOnlinePlayers()) {
            eInfo.setPlayer(Optional.of(p));
            activeOptionForPlayer( o, p, eInfo, whiteListActivator);
        }
    }

    public void activeOption(SOption o, EventInfo eInfo, List<ActivatorEIFeature> whiteListActivator) {
        // Runs nothing unless the info carries a present player; a null or empty Optional only
        // produces a debug message.
        if (eInfo.getPlayer() != null && eInfo.getPlayer().isPresent()){
            Player p = (Player)eInfo.getPlayer().get();
            activeOptionForPlayer(o, p, eInfo, whiteListActivator);
        }
        else SolvirenDev.testMsg("Player is null", DEBUG);
    }

    public void activeOptionForPlayer(SOption o, Player p, EventInfo eInfo, List<ActivatorEIFeature> whiteListActivator) {
        PlayerInventory pInv = p.getInventory();
        ItemStack [] invContents = pInv.getContents();
        // The candidate slot list depends on the option and the held slot, so it may cover only
        // part of the inventory. It is copied into a new list.
        List<Integer> possibleSlots = new ArrayList<>(OptimizedSlotsVerification.getInstance().getDetailedSlotsOptimized(o, pInv.getHeldItemSlot()));

        // Never taken while DEBUG is false.
        if(DEBUG && o.isLoopOption()) {
            return;
        }

        List<Integer> nonEmptySlots = new ArrayList<>();

        // INVENTORY CONTENT
        for(int slot : possibleSlots) {
            ItemStack is = null;
	        // On pre-1.11 servers, slots 36 to 39 are read through the armour getters: 39 helmet,
	        // 38 chestplate, 37 leggings, 36 boots. Any other slot of 36 or above stays null and
	        // is dropped.
	        if(SCore.is1v11Less()){
	            if (slot >= 36) {
	                if (slot == 39)
	                    is = pInv.getHelmet();
	                else if (slot == 38)
	                    is = pInv.getChestplate();
	                else if (slot == 37)
	                    is = pInv.getLeggings();
                    else if (slot == 36)
                        is = pInv.getBoots();
	            } else {
                    // An index outside the contents array throws, and that slot is skipped rather
                    // than stopping the scan.
                    try {
                        is = invContents[slot];
                    } catch (Exception e) {
                        continue;
                    }

                }
            } else {
                try {
                    is = invContents[slot];
                } catch (Exception e) {
                    continue;
                }
            }

            if (is != null) nonEmptySlots.add(slot);
        }

        // The second pass reads each slot from the live inventory, not from the earlier snapshot.
        // An activator run for one slot may change the inventory, and a slot that has since become
        // empty is skipped at the null check.
        for(int slot : nonEmptySlots) {
            pInv = p.getInventory();
            ItemStack is = null;
            if (SCore.is1v11Less() && slot >= 36) {
                if (slot == 39)
                    is = pInv.getHelmet();
                else if (slot == 38)
                    is = pInv.getChestplate();
                else if (slot == 37)
                    is = pInv.getLeggings();
                else if (slot == 36)
                    is = pInv.getBoots();
            }
            else {
                try {
                    is = pInv.getItem(slot);
                } catch (Exception e) {
                    continue;
                }
            }
            if(is == null) continue;

            if(DEBUG && o.isLoopOption()) {
                return;
            }

            activeOptionForPlayerForItemStack(o, p, is, slot, eInfo, whiteListActivator);
        }
    }

    /**
     * Runs every activator of the item in this slot whose option equals o, provided it passes the
     * checks below. The loaded item infos and the projectile provenance are shared across those
     * runs.
     */
    public void activeOptionForPlayerForItemStack(SOption o, Player p, @NotNull ItemStack is, int slot, EventInfo eInfo, List<ActivatorEIFeature> whiteListActivator) {
        ExecutableItemObject ei;
        // With an empty whitelist, the item is resolved from the stack alone. Otherwise the object
        // also gets the distinct parent ids of the whitelisted activators.
        if(whiteListActivator.isEmpty()) ei = new ExecutableItemObject(is);
        else {
            List<String> eiInWhitelist = new ArrayList<>();
            for(NewSActivator activator : whiteListActivator) {
                if (!eiInWhitelist.contains(activator.getParentObjectId())) eiInWhitelist.add(activator.getParentObjectId());
            }
            ei = new ExecutableItemObject(is, eiInWhitelist);
        }

        // Stacks that do not resolve to a valid executable item end the call here.
        if(!ei.isValid()) return;
        ExecutableItem config = ei.getConfig();

        boolean permVerif = false, worldVerif = false, ownerVerif = false;
        int actActivated = 0;
        boolean oneProvenanceItemActivated = false;

        for(NewSActivator activator : config.getActivators().getActivators().values()) {
            SOption activatorOption = activator.getOption();
            // Only activators bound to the triggering option take part; all others are ignored.
            if (activatorOption.equals(o)) {

                ActivatorEIFeature activatorEIFeature = (ActivatorEIFeature) activator;
                // Activators flagged for custom break commands are skipped when the event itself
                // came from such a command.
                if(activatorEIFeature.getContainsCustomBreakCommand().getValue() && eInfo.isFromCustomBreakCommand()) {
                    continue;
                }

                boolean showError = (!activatorOption.isLoopOption() && !activatorOption.equals(Option.PLAYER_JUMP));
                SolvirenDev.testMsg("act Opt 1", DEBUG);

                boolean mustBeAProjectileLaunchWithTheSameEI = false;
                // Only the first boolean feature with this exact name is read; if none matches,
                // the flag stays false.
                for (Object obj : activator.getFeatures()) {
                    FeatureInterface feature = (FeatureInterface) obj;
                    if (feature instanceof BooleanFeature) {
                        if(feature.getName().equals("mustBeAProjectileLaunchWithTheSameEI")) {
                            mustBeAProjectileLaunchWithTheSameEI = ((BooleanFeature) feature).getValue();
                            break;
                        }
                    }
                }

                // Such an activator runs only when the event's projectile came from an item with
                // this same id. A match is remembered so the provenance can be cleared at the end.
                if(mustBeAProjectileLaunchWithTheSameEI) {
                    if(!(eInfo.getProjectileProvenance().isPresent())) continue;
                    SolvirenDev.testMsg("Projectile provenance: " + eInfo.getProjectileProvenance().get(), DEBUG);
                    if(!eInfo.getProjectileProvenance().get().equals(config.getId())) continue;
                    else{
                        oneProvenanceItemActivated = true;
                    }
                }

                // The world check below runs at most once per call. Its first failure returns from
                // the whole method, so no later activator of this item runs; a pass is cached in
                // worldVerif and not repeated.
                SolvirenDev.testMsg("act Opt 2", DEBUG);
                // HAS PERM
                if (!permVerif && hasItemPerm(p, config, false)) permVerif = true;

                // WORLD
                if (!worldVerif && isValidWorld(p, config)) worldVerif = true;
                else if (!worldVerif) return;

                SolvirenDev.testMsg("act Opt 3", DEBUG);
                // CAN BE USED ONLY BY THE OWNER
                if (!ownerVerif && isValidOwner(p, ei, false)) ownerVerif = true;

                //HANDLE PROJECTILE LAUNCH EVENT
                SolvirenDev.testMsg("act Opt 4", DEBUG);
                // For the projectile-launch option, the underlying launch event is uncancelled
                // before the activator runs.
                if(activator.getOption().equals(Option.PLAYER_LAUNCH_PROJECTILE)) {
                    if(eInfo.getEventSource() instanceof ProjectileLaunchEvent) {
                        ProjectileLaunchEvent event = (ProjectileLaunchEvent) eInfo.getEventSource();
                        event.setCancelled(false);
                    }
                } // HERE WE CHECK IF THE CLONED ACTIVATOR WAS AT THE BEGINNING IN THE WHITELIST
                else if(activator.getOption().isLoopOption()){
                    // Loop-option activators run only if one of the whitelisted activators is this
                    // activator or a clone of it. With an empty whitelist they never run.
                    boolean valid = false;
                    for(ActivatorEIFeature activatorEI : whiteListActivator) {
                        if(activatorEI.isEqualsOrAClone(activator)) {
                            valid = true;
                        }
                    }
                    if(!valid) continue;
                }


                SolvirenDev.testMsg("act Opt 5", DEBUG);
                // Counts as main hand only when this is the held slot and the main-hand item is
                // similar to the item in that slot. Pre-1.11 servers read it with getItemInHand
                // instead.
                boolean mainHand = p.getInventory().getHeldItemSlot() == slot
                        && ((!SCore.is1v11Less() && p.getInventory().getItemInMainHand().isSimilar(p.getInventory().getItem(slot)))
                        || (SCore.is1v11Less() && p.getInventory().getItemInHand().isSimilar(p.getInventory().getItem(slot))));

                // Each activator gets its own copy, so its slot and main-hand values do not leak
                // into the shared info or into other runs.
                EventInfo updateEInfo = eInfo.clone();
                updateEInfo.setMainHand(mainHand || eInfo.isForceMainHand());
                updateEInfo.setSlot(Optional.ofNullable(slot));
                // The item infos are loaded once, before the first activator runs.
                if(actActivated == 0) ei.loadExecutableItemInfos();
                activator.run(ei, updateEInfo);
                actActivated++;
            }
        }

        // Clears the provenance on the caller's info, which is shared by every slot in the pass,
        // so an item in a later slot cannot match the same projectile again.
        if(oneProvenanceItemActivated) {
            eInfo.setProjectileProvenance(Optional.empty());
        }
    }




    // Return if the player has the permission to continue
    public static boolean hasItemPerm(Player p, ExecutableItem infoItem , boolean showError){

        // The display name is only used in the error message.
        String id = infoItem.getId(),
                displayName = infoItem.getName();

        // Operators always pass, whatever permissions they have.
        if(p.isOp()) return true;
        else {
            // In this branch the wildcard "*" counts like the other four nodes, and the negated
            // node is not checked.
            if(PlaceholderAPI.isLotOfWork()){
                if(!(p.hasPermission("ExecutableItems.item."+id) || p.hasPermission("ei.item."+id) ||
                        p.hasPermission("ExecutableItems.item.*") || p.hasPermission("ei.item.*") || p.hasPermission("*"))){

                    if(showError)SendMessage.sendMessageNoPlch(p, StringConverter.replaceVariable(MessageMain.getInstance().getMessage(ExecutableItems.plugin, Message.REQUIRE_PERMISSION), p.getName(), displayName, "", 0));
                    return false;
                }
            }else{
                if (p.hasPermission("*")) return true;
                // Otherwise one of the four item nodes is required, and "-ei.item.<id>" vetoes it.
                // Example with id sword: a player holding ei.item.* and -ei.item.sword is refused
                // here. The same player passes the other branch.
                if(!(p.hasPermission("ExecutableItems.item."+id) || p.hasPermission("ei.item."+id) ||
                        p.hasPermission("ExecutableItems.item.*") || p.hasPermission("ei.item.*")) || p.hasPermission("-ei.item."+id)){

                    if(showError)SendMessage.sendMessageNoPlch(p, StringConverter.replaceVariable(MessageMain.getInstance().getMessage(ExecutableItems.plugin, Message.REQUIRE_PERMISSION), p.getName(), displayName, "", 0));
                    return false;
                }
            }
        }
        return true;
    }


    /**
     * Each world rule and the item's own disabled list must allow the player's current world.
     * World names that do not resolve are ignored.
     */
    public boolean isValidWorld(Player p, ExecutableItem item) {
        // A per-world item whitelist takes priority. If the player's world is listed, the item id
        // must appear in its list, and the global world lists are not checked.
        if(GeneralConfig.getInstance().getWhitelistItemsPerWorld().containsKey(p.getWorld().getName())) {
            List<String> validItems = GeneralConfig.getInstance().getWhitelistItemsPerWorld().get(p.getWorld().getName());
            if(!validItems.contains(item.getId())) return false;
        }
        else if(!GeneralConfig.getInstance().getWhitelistWorlds().isEmpty()) {
            // Without a per-world entry, a non-empty world whitelist requires the player's world
            // to be one of the whitelisted worlds that resolve. It is compared by identity.
            boolean valid = false;
            for(String str : GeneralConfig.getInstance().getWhitelistWorlds()) {
                Optional<World> worldOptional = AllWorldManager.getWorld(str);
                if(!worldOptional.isPresent()) continue;
                World world = worldOptional.get();
                if(world == p.getWorld()) {
                    valid = true;
                    break;
                }
            }
            if(!valid) return false;
        }
        else{
            // Only when both whitelists are absent or empty are the globally disabled worlds
            // consulted.
            for(String str : GeneralConfig.getInstance().getDisableWorlds()) {
                Optional<World> worldOptional = AllWorldManager.getWorld(str);
                if(worldOptional.isPresent()) {
                    World world = worldOptional.get();
                    if(world == p.getWorld()) {
                        return false;
                    }
                }
                else continue;
            }
        }
        // Always checked after the global rules: a world the item disables refuses it even if a
        // whitelist allowed it.
        for(String str : item.getDisabledWorlds().getValue()) {
            Optional<World> worldOptional = AllWorldManager.getWorld(str);
            if(worldOptional.isPresent()) {
                World world = worldOptional.get();
                if(world == p.getWorld()) {
                    return false;
                }
            }
            else continue;
        }

        return true;
    }


    // Return if the player is the owner of the item
    public static boolean isValidOwner(Player p, ExecutableItemObject ei, boolean showError){
        ExecutableItem config = ei.getConfig();
        // Loads the item infos so that getOwner reads the stored owner.
        ei.loadExecutableItemInfos();
        Optional<UUID> uuid;
        // Fails only for a non-operator when owner-only use is on and the item either has no owner
        // or has an owner whose UUID differs from the player's.
        if(!p.isOp() && config.getCanBeUsedOnlyByTheOwnerFeatures().getCanBeUsedOnlyByTheOwner().getValue() &&
                (!(uuid = ei.getOwner()).isPresent() || !(p.getUniqueId().equals(uuid.get()))))
        {
            if(showError) SendMessage.sendMessageNoPlch(p, MessageMain.getInstance().getMessage(ExecutableItems.plugin, Message.INVALID_OWNER));
            return false;
        }

        return true;
    }
}

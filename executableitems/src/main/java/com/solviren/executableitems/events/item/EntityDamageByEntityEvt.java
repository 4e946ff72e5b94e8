/*
 * Fires configured executable-item activators when one entity damages another, using two handlers
 * that both run for the same damage event. The first handler uses the attacking player's main-hand
 * item. It picks PLAYER_CLICK activators when the victim is a player and ENTITY_CLICK activators
 * otherwise. The second handler uses the damaged player's hand and armour items, for
 * PLAYER_RECEIVE_HIT_BY_PLAYER or PLAYER_RECEIVE_HIT_BY_ENTITY. Each matching activator passes
 * through the same pipeline of ItemEvt helpers: permission and world checks, condition managers
 * fed a shared StringPlaceholder, requirement checks, cooldown, costs, optional cancel, log and
 * commands.
 */
package com.solviren.executableitems.events.item;

import com.solviren.executableitems.commands.CommandsManager;
import com.solviren.executableitems.commands.runnable.PlayerCommandsExecutor;
import com.solviren.executableitems.configs.MessageMain;
import com.solviren.executableitems.events.ToolsManagement;
import com.solviren.executableitems.items.Activator;
import com.solviren.executableitems.items.Item;
import com.solviren.executableitems.items.Option;
import com.solviren.executableitems.logs.Logs;
import com.solviren.executableitems.util.StringPlaceholder;
import com.solviren.executableitems.util.Threesome;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.inventory.ItemStack;

/**
 * Both handlers rely on the inherited iM item manager and the verify, take, cooldown and lore
 * helpers of ItemEvt.
 */
public class EntityDamageByEntityEvt extends ItemEvt {

    // Manage PLAYER_CLICK and ENTITY_CLICK
    @EventHandler
    public void onEntityDamageEvent(EntityDamageByEntityEvent event){
        // One placeholder set is built per event and changed as the handler proceeds. Each
        // condition manager and command list reads it when it is used, so player, target, slot and
        // activator values must be current before each verifConditions or replacePlaceholder call.
        StringPlaceholder sp = new StringPlaceholder();

        /////////////////////// PLAYER_CLICK
        // We get the right item and it slot to use if there is one
        if(event.getDamager() instanceof Player){
            Player p = (Player) event.getDamager();
            sp.setPlayer(p.getName());
            sp.setPlayerUUID(p.getUniqueId()+"");
            // item stays null unless the main hand holds an executable item; the off hand and
            // armour are not considered for attacks.
            ItemStack item = null;
            int slot = 0;
            // Main hand item
            if (iM.isExecutableItem(p.getInventory().getItemInMainHand())){
                item = p.getInventory().getItemInMainHand();
                slot = p.getInventory().getHeldItemSlot();
                sp.setSlot(slot+"");
            }
            // Verify if we have found an item
            if(item == null) return;
            // The Item definition is resolved from the ItemStack, and its name fills the item
            // placeholder used by conditions and commands.
            Item loaded_item = iM.getExecutableItem(item);
            sp.setItem(loaded_item.getName());
            // hits feeds the usage placeholder. It is -1 when the item's use is -1, otherwise the
            // count read from lore, and it stays 1 when the lore has no use line.
            int hits = 1;
            if(loaded_item.getUse()==-1) hits = -1;
            else{
                List<String> lore = item.getItemMeta().getLore();
                // verif use
                if(lore!=null && lore.size() >0){
                    // Only the last lore line is inspected, and only when it contains the use
                    // marker text from MessageMain.
                    if(lore.get(lore.size() -1).contains(MessageMain.getInstance().getUse())){
                        // Splitting on the quoted marker leaves the text after it at index 1. For
                        // a last line made of the marker followed by 12, the parts are an empty
                        // string and 12, so hits becomes 12. Pattern.quote keeps marker characters
                        // from being read as regex syntax, and the remainder must be a plain
                        // integer for Integer.valueOf.
                        hits = Integer.valueOf(lore.get(lore.size() -1).split(Pattern.quote(MessageMain.getInstance().getUse()))[1]);
                    }
                }
            }

            // The usage placeholder is set once before the loop, so every activator sees the count
            // read before any lore update.
            sp.setUsage(hits+"");

            // A player victim selects PLAYER_CLICK activators; any other entity selects the
            // ENTITY_CLICK activators in the else branch.
            if(event.getEntity() instanceof Player){
                Player p2 = (Player) event.getEntity();
                sp.setTarget(p2.getName());
                sp.setTargetUUID(p2.getUniqueId()+"");

                // b records whether at least one activator fired, and bonusUsagePastReduction sums
                // their usage modifications. This lets the lore be rewritten once after the loop
                // instead of once per activator.
                boolean b = false;
                int bonusUsagePastReduction = 0;
                for (Activator activator : loaded_item.getActivators()) {
                    sp.setActivator(activator.getName());
                    // Only left-click style activators apply to a hit: the detailed click must be
                    // LEFT or rightorleft, compared ignoring case.
                    if (activator.getOption() == Option.PLAYER_CLICK && (activator.getDetailedClick().equalsIgnoreCase("LEFT") || activator.getDetailedClick().equalsIgnoreCase("rightorleft"))) {

                        // A failed permission or world check returns from the whole handler, so no
                        // later activator of this item is tried. The condition checks below only
                        // skip the current activator.
                        if (!hasItemPerm(p, loaded_item)) return;
                        if (!isValidWorld(p, loaded_item)) return;

                        // Each condition manager gets the shared placeholders just before it is
                        // evaluated, so its checks and messages see this activator's name and the
                        // current target.
                        activator.getItemCdt().getSm().setSp(sp);
                        if (!activator.getItemCdt().verifConditions(item, loaded_item, p)) continue;

                        activator.getWorldCdt().getSm().setSp(sp);
                        if (!activator.getWorldCdt().verifConditions(p)) continue;

                        activator.getPlayerCdt().getSm().setSp(sp);
                        if (!activator.getPlayerCdt().verifConditions(p)) continue;

                        activator.getTargetCdt().getSm().setSp(sp);
                        if (!activator.getTargetCdt().verifConditions(p2,p)) continue;

                        activator.getCustomCdt().getSm().setSp(sp);
                        if (!activator.getCustomCdt().verifConditions(p)) continue;

                        // Requirements are only verified here. The matching take calls run after
                        // the cooldown has also passed, so nothing is consumed for an activator
                        // that is skipped later.
                        if(!verifyRequiredExecutableItems(activator, p)) continue;
                        if(!verifyRequiredItems(activator, p)) continue;
                        if(!verifyRequiredMoney(activator, p)) continue;
                        if(!verifyRequiredLevel(activator, p)) continue;

                        // Verify if the cooldown is respected
                        String id = loaded_item.getIdentification();
                        // The cooldown key combines player name, item identification and activator
                        // id, so each activator of each item has its own timer per player.
                        Threesome<String, String, String> cdID = new Threesome<>(p.getName(), id, activator.getId());

                        // Players with the no-cooldown permission skip this step. Otherwise, when
                        // addCooldown returns false the damage is cancelled and the loop moves to
                        // the next activator; when it returns true, the current time in
                        // milliseconds is stored under the key.
                        if (!hasNoCDPerm(p, loaded_item) && !addCooldown(cdID, loaded_item.getName(), activator, p )){
                            event.setCancelled(true);
                            continue;
                        }else if (!hasNoCDPerm(p, loaded_item)) ToolsManagement.getInstance().getCooldowns().replaceKey(cdID, System.currentTimeMillis());

                        // setOtherCooldown runs after this activator's own cooldown is recorded
                        // and before any costs are taken.
                        setOtherCooldown(p, activator);


                        // Costs are taken in the same order in which they were verified.
                        takeExecutableItems(activator, p);
                        takeRequiredItems(activator, p);
                        takeRequiredMoney(activator, p);
                        takeRequiredLevel(activator, p);


                        // cancel event
                        if(activator.isCancelEvent()) event.setCancelled(true);

                        // The log is written only after costs are taken and the cancel decision is
                        // made, so each line marks an activator that actually fired.
                        Logs.getInstance().createNewLog("ACTIVATOR: PLAYER_CLICK | player:" + p.getName()  +" | target: "+p2.getName()+ " | item: " + loaded_item.getIdentification()+" | activatorID: "+activator.getId());

                        // Launcher commands are expanded with the attacker as player and passed
                        // through prepareActionbarArgs for this item. The attacker then runs them
                        // on the attacker.
                        List<String> launcherCommands = new ArrayList<>();
                        for(String command : activator.getCommands()) launcherCommands.add(sp.replacePlaceholder(command));
                        launcherCommands = prepareActionbarArgs(launcherCommands,loaded_item);
                        PlayerCommandsExecutor executor = new PlayerCommandsExecutor(launcherCommands, p ,  activator.isSilenceOutput(), p);
                        executor.runPlayerCommands();

                        List<String> targetCommands = new ArrayList<>();
                        // Target commands are expanded with the hit player in the player
                        // placeholder and the attacker as launcher. They then run with the
                        // attacker launching and the hit player receiving.
                        sp.setPlayer(p2.getName());
                        sp.setLauncher(p.getName());
                        for(String command : activator.getTargetCommands()) targetCommands.add(sp.replacePlaceholder(command));
                        targetCommands = prepareActionbarArgs(targetCommands,loaded_item);
                        new PlayerCommandsExecutor(targetCommands, p , activator.isSilenceOutput(), p2).runPlayerCommands();
                        // Restoring player and clearing launcher matters because sp is reused by
                        // the next activators in this loop and by their condition checks.
                        sp.setPlayer(p.getName());
                        sp.setLauncher("");

                        b = true;
                        // Example: two activators firing with usage modifications of -1 and 0 give
                        // a total of -1, applied in a single updateLore call.
                        bonusUsagePastReduction+=activator.getUsageModification();
                    }
                }
                // updateLore receives the summed modification together with the main-hand
                // ItemStack.
                if(b) updateLore(loaded_item, item, bonusUsagePastReduction, p);
            } else{
                /////////////////////// ENTITY_CLICK
                Entity e = event.getEntity();
                // For a non-player victim the entity placeholders are filled instead of the target
                // ones.
                sp.setEntity(e.getName());
                sp.setEntityUUID(e.getUniqueId()+"");

                boolean b = false;
                int bonusUsagePastReduction = 0;
                for (Activator activator : loaded_item.getActivators()) {
                    sp.setActivator(activator.getName());
                    // An ENTITY_CLICK activator with no entity list matches any entity; with a
                    // list, the victim's type must be in it.
                    if (activator.getOption() == Option.ENTITY_CLICK && (activator.getDetailedClick().equalsIgnoreCase("LEFT") || activator.getDetailedClick().equalsIgnoreCase("rightorleft"))  &&
                            (!activator.hasDetailedEntitiess() || activator.getDetailedEntities().contains(e.getType()))) {

                        // As in the player branch, a failed permission or world check ends the
                        // handler for every remaining activator.
                        if (!hasItemPerm(p, loaded_item)) return;
                        if (!isValidWorld(p, loaded_item)) return;

                        activator.getItemCdt().getSm().setSp(sp);
                        if (!activator.getItemCdt().verifConditions(item, loaded_item, p)) continue;

                        activator.getWorldCdt().getSm().setSp(sp);
                        if (!activator.getWorldCdt().verifConditions(p)) continue;

                        activator.getPlayerCdt().getSm().setSp(sp);
                        if (!activator.getPlayerCdt().verifConditions(p)) continue;

                        activator.getEntityCdt().getSm().setSp(sp);
                        // The entity condition manager checks the damaged entity against the
                        // attacker.
                        if (!activator.getEntityCdt().verifConditions(e ,p)) continue;

                        activator.getCustomCdt().getSm().setSp(sp);
                        if (!activator.getCustomCdt().verifConditions(p)) continue;

                        if(!verifyRequiredExecutableItems(activator, p)) continue;
                        if(!verifyRequiredItems(activator, p)) continue;
                        if(!verifyRequiredMoney(activator, p)) continue;
                        if(!verifyRequiredLevel(activator, p)) continue;

                        // Verify if the cooldown is respected
                        String id = loaded_item.getIdentification();
                        Threesome<String, String, String> cdID = new Threesome<>(p.getName(), id, activator.getId());

                        if (!hasNoCDPerm(p, loaded_item) && !addCooldown(cdID, loaded_item.getName(), activator, p )){
                            event.setCancelled(true);
                            continue;
                        }else if (!hasNoCDPerm(p, loaded_item)) ToolsManagement.getInstance().getCooldowns().replaceKey(cdID, System.currentTimeMillis());

                        setOtherCooldown(p, activator);


                        takeExecutableItems(activator, p);
                        takeRequiredItems(activator, p);
                        takeRequiredMoney(activator, p);
                        takeRequiredLevel(activator, p);


                        // cancel event
                        if(activator.isCancelEvent()) event.setCancelled(true);


                        // The log is written only for activators that passed every check, with the
                        // entity's name in place of a target player.
                        Logs.getInstance().createNewLog("ACTIVATOR: ENTITY_CLICK | player:" + p.getName()  +" | entity: "+e.getName()+ " | item: " + loaded_item.getIdentification()+" | activatorID: "+activator.getId());

                        List<String> targetCommands = new ArrayList<>();
                        for(String command : activator.getCommands()) targetCommands.add(sp.replacePlaceholder(command));
                        targetCommands = prepareActionbarArgs(targetCommands,loaded_item);
                        // Player commands run on the attacker; no placeholder swap is needed
                        // because there is no target player.
                        new PlayerCommandsExecutor(targetCommands, p ,  activator.isSilenceOutput(), p).runPlayerCommands();

                        // Monster commands are executed against the damaged entity through
                        // CommandsManager, with the attacker and item supplied.
                        CommandsManager.getInstance().runEntityCommands(activator.getMonsterCommands(), e , p, loaded_item, activator.isSilenceOutput());

                        b = true;
                        bonusUsagePastReduction+=activator.getUsageModification();
                    }
                }
                // Same single lore update as in the PLAYER_CLICK branch.
                if (b) updateLore(loaded_item, item, bonusUsagePastReduction, p);
            }
        }
    }

    // Manage PLAYER_RECEIVE_HIT_BY_PLAYER && PLAYER_RECEIVE_HIT_BY_ENTITY
    @EventHandler
    public void onEntityDamageEvent2(EntityDamageByEntityEvent event){

        // This handler works from the damaged player's own equipment. When one player hits
        // another, it and the attack handler above both run for the same event, each on different
        // items.
        StringPlaceholder sp = new StringPlaceholder();

        // Only player victims have equipment to scan.
        if(!(event.getEntity() instanceof Player)) return;

        Player p = (Player) event.getEntity();
        sp.setPlayer(p.getName());
        sp.setPlayerUUID(p.getUniqueId()+"");

        /////////////////////// PLAYER_RECEIVE_HIT_BY_PLAYER
        if(event.getDamager() instanceof Player){
            // The damaging player fills the target placeholders, so target conditions and target
            // commands act on the attacker.
            Player p2 = (Player) event.getDamager();
            sp.setTarget(p2.getName());
            sp.setTargetUUID(p2.getUniqueId()+"");

            // data maps item identification to a one-entry map of ItemStack to slot. Keying by
            // identification merges two copies of the same executable item into one entry, and the
            // later put wins. With the same item in the main hand and in boots, the boots at slot
            // 36 are kept.
            Map<String, Map<ItemStack, Integer>> data = new HashMap<>();

            // Main hand item
            if (iM.isExecutableItem(p.getInventory().getItemInMainHand())) {
                ItemStack item = p.getInventory().getItemInMainHand();
                Item loaded_item = iM.getExecutableItem(item);
                Map<ItemStack, Integer> itemSlot = new HashMap<>();
                itemSlot.put(item,p.getInventory().getHeldItemSlot());
                // Only items owning at least one PLAYER_RECEIVE_HIT_BY_PLAYER activator are
                // collected.
                if (loaded_item.containsActivator(Option.PLAYER_RECEIVE_HIT_BY_PLAYER)) data.put(loaded_item.getIdentification(), itemSlot);
            }
            // OffHand item
            if (iM.isExecutableItem(p.getInventory().getItemInOffHand())) {
                ItemStack item = p.getInventory().getItemInOffHand();
                Item loaded_item = iM.getExecutableItem(item);
                Map<ItemStack, Integer> itemSlot = new HashMap<>();
                // Slots 36 to 40 follow Bukkit's PlayerInventory numbering: boots 36, leggings 37,
                // chestplate 38, helmet 39, off hand 40. The main hand uses the held hotbar slot.
                itemSlot.put(item,40);
                if (loaded_item.containsActivator(Option.PLAYER_RECEIVE_HIT_BY_PLAYER)) data.put(loaded_item.getIdentification(), itemSlot);
            }
            // Helmet item
            if (iM.isExecutableItem(p.getInventory().getHelmet())) {
                ItemStack item = p.getInventory().getHelmet();
                Item loaded_item = iM.getExecutableItem(item);
                Map<ItemStack, Integer> itemSlot = new HashMap<>();
                itemSlot.put(item,39);
                if (loaded_item.containsActivator(Option.PLAYER_RECEIVE_HIT_BY_PLAYER)) data.put(loaded_item.getIdentification(), itemSlot);
            }
            // Chest item
            if (iM.isExecutableItem(p.getInventory().getChestplate())) {
                ItemStack item = p.getInventory().getChestplate();
                Item loaded_item = iM.getExecutableItem(item);
                Map<ItemStack, Integer> itemSlot = new HashMap<>();
                itemSlot.put(item,38);
                if (loaded_item.containsActivator(Option.PLAYER_RECEIVE_HIT_BY_PLAYER)) data.put(loaded_item.getIdentification(), itemSlot);
            }
            // Legging item
            if (iM.isExecutableItem(p.getInventory().getLeggings())) {
                ItemStack item = p.getInventory().getLeggings();
                Item loaded_item = iM.getExecutableItem(item);
                Map<ItemStack, Integer> itemSlot = new HashMap<>();
                itemSlot.put(item,37);
                if (loaded_item.containsActivator(Option.PLAYER_RECEIVE_HIT_BY_PLAYER)) data.put(loaded_item.getIdentification(), itemSlot);
            }
            // Boots item
            if (iM.isExecutableItem(p.getInventory().getBoots())) {
                ItemStack item = p.getInventory().getBoots();
                Item loaded_item = iM.getExecutableItem(item);
                Map<ItemStack, Integer> itemSlot = new HashMap<>();
                itemSlot.put(item,36);
                if (loaded_item.containsActivator(Option.PLAYER_RECEIVE_HIT_BY_PLAYER)) data.put(loaded_item.getIdentification(), itemSlot);
            }

            // HashMap key order is not insertion order, so the order in which the collected items
            // fire is unspecified.
            for (String ID : data.keySet()) {
                // The Item is looked up again by identification rather than carried over from the
                // collection step.
                Item loaded_item = iM.getLoadedItemWithID(ID);
                sp.setItem(loaded_item.getName());
                ItemStack item = null;
                int slot = 0;
                // The inner map holds exactly one entry, so this loop just extracts its only key;
                // the slot is then read from it.
                for(ItemStack tmp : data.get(ID).keySet()) item = tmp;
                slot = data.get(ID).get(item);
                sp.setSlot(slot+"");

                int bonusUsagePastReduction = 0;
                boolean b = false;
                for (Activator activator : loaded_item.getActivators()) {
                    sp.setActivator(activator.getName());
                    // verifSlot filters each activator by the slot where the item was found.
                    if (activator.getOption() == Option.PLAYER_RECEIVE_HIT_BY_PLAYER && verifSlot(activator,slot)) {

                        // Here a failed permission or world check uses break, which stops only
                        // this item's activators; the other collected items are still processed.
                        if (!hasItemPerm(p, loaded_item)) break;
                        if (!isValidWorld(p, loaded_item)) break;

                        activator.getItemCdt().getSm().setSp(sp);
                        if (!activator.getItemCdt().verifConditions(item, loaded_item, p)) continue;

                        activator.getWorldCdt().getSm().setSp(sp);
                        if (!activator.getWorldCdt().verifConditions(p)) continue;

                        activator.getPlayerCdt().getSm().setSp(sp);
                        if (!activator.getPlayerCdt().verifConditions(p)) continue;

                        activator.getTargetCdt().getSm().setSp(sp);
                        // Target conditions receive the attacker first and the damaged player
                        // second.
                        if (!activator.getTargetCdt().verifConditions(p2,p)) continue;

                        if(!verifyRequiredExecutableItems(activator, p)) continue;
                        if(!verifyRequiredItems(activator, p)) continue;
                        if(!verifyRequiredMoney(activator, p)) continue;
                        if(!verifyRequiredLevel(activator, p)) continue;

                        // Verify if the cooldown is respected
                        String id = loaded_item.getIdentification();
                        Threesome<String, String, String> cdID = new Threesome<>(p.getName(), id, activator.getId());

                        // Same cooldown rule as in the attack handler: a refused cooldown cancels
                        // the damage and skips only this activator.
                        if (!hasNoCDPerm(p, loaded_item) && !addCooldown(cdID, loaded_item.getName(), activator, p )){
                            event.setCancelled(true);
                            continue;
                        }else if (!hasNoCDPerm(p, loaded_item)) ToolsManagement.getInstance().getCooldowns().replaceKey(cdID, System.currentTimeMillis());

                        setOtherCooldown(p, activator);

                        // Take the right items
                        takeExecutableItems(activator, p);
                        takeRequiredItems(activator, p);
                        takeRequiredMoney(activator, p);
                        takeRequiredLevel(activator, p);


                        // cancel event
                        if(activator.isCancelEvent()) event.setCancelled(true);


                        // The damaging player is logged as damager/target because that player
                        // fills the target placeholders.
                        Logs.getInstance().createNewLog("ACTIVATOR: PLAYER_RECEIVE_HIT_BY_PLAYER | player:" + p.getName() + " | damager/target: "+p2.getName()+" | item: " + loaded_item.getIdentification()+" | activatorID: "+activator.getId());

                        // Execute commands of the activator for the player
                        List<String> launcherCommands = new ArrayList<>();
                        for(String command : activator.getCommands()) launcherCommands.add(sp.replacePlaceholder(command));
                        launcherCommands = prepareActionbarArgs(launcherCommands,loaded_item);
                        // Player commands run with the damaged player as both launcher and
                        // receiver.
                        PlayerCommandsExecutor executor = new PlayerCommandsExecutor(launcherCommands, p ,  activator.isSilenceOutput(), p);
                        executor.runPlayerCommands();

                        // Execute commands of the activator for his target
                        sp.setLauncher(p.getName());
                        // For the attacker's commands, the player placeholder becomes the attacker
                        // and the launcher becomes the damaged player. Both are restored
                        // afterwards for the next activator.
                        sp.setPlayer(p2.getName());
                        List<String> targetCommands = new ArrayList<>();
                        for(String command : activator.getTargetCommands()) targetCommands.add(sp.replacePlaceholder(command));
                        targetCommands = prepareActionbarArgs(targetCommands,loaded_item);
                        // The damaged player stays the launcher while the attacker receives these
                        // commands.
                        new PlayerCommandsExecutor(targetCommands, p ,  activator.isSilenceOutput(), p2).runPlayerCommands();

                        sp.setPlayer(p.getName());
                        sp.setLauncher("");

                        b = true;
                        bonusUsagePastReduction+=activator.getUsageModification();
                    }
                }
                // Each collected item gets its own lore update, using the ItemStack found in its
                // slot.
                if (b) updateLore(loaded_item, item, bonusUsagePastReduction, p);
            }

            /////////////////////// PLAYER_RECEIVE_HIT_BY_ENTITY
        } else{
            // Every non-player damager lands here, including projectiles, which Bukkit reports as
            // the damager instead of their shooter.
            Entity e = event.getDamager();
            sp.setEntity(e.getName());
            sp.setEntityUUID(e.getUniqueId()+"");
            // We get the right items and it slots to use if there is one
            Map<String, Map<ItemStack, Integer>> data = new HashMap<>();

            // Main hand item
            if (iM.isExecutableItem(p.getInventory().getItemInMainHand())) {
                ItemStack item = p.getInventory().getItemInMainHand();
                Item loaded_item = iM.getExecutableItem(item);
                Map<ItemStack, Integer> itemSlot = new HashMap<>();
                itemSlot.put(item,p.getInventory().getHeldItemSlot());
                // Collection mirrors the player branch but keeps items owning a
                // PLAYER_RECEIVE_HIT_BY_ENTITY activator; the slot numbers and the
                // same-identification rule are the same.
                if (loaded_item.containsActivator(Option.PLAYER_RECEIVE_HIT_BY_ENTITY)) data.put(loaded_item.getIdentification(), itemSlot);
            }
            // OffHand item
            if (iM.isExecutableItem(p.getInventory().getItemInOffHand())) {
                ItemStack item = p.getInventory().getItemInOffHand();
                Item loaded_item = iM.getExecutableItem(item);
                Map<ItemStack, Integer> itemSlot = new HashMap<>();
                itemSlot.put(item,40);
                if (loaded_item.containsActivator(Option.PLAYER_RECEIVE_HIT_BY_ENTITY)) data.put(loaded_item.getIdentification(), itemSlot);
            }
            // Helmet item
            if (iM.isExecutableItem(p.getInventory().getHelmet())) {
                ItemStack item = p.getInventory().getHelmet();
                Item loaded_item = iM.getExecutableItem(item);
                Map<ItemStack, Integer> itemSlot = new HashMap<>();
                itemSlot.put(item,39);
                if (loaded_item.containsActivator(Option.PLAYER_RECEIVE_HIT_BY_ENTITY)) data.put(loaded_item.getIdentification(), itemSlot);
            }
            // Chest item
            if (iM.isExecutableItem(p.getInventory().getChestplate())) {
                ItemStack item = p.getInventory().getChestplate();
                Item loaded_item = iM.getExecutableItem(item);
                Map<ItemStack, Integer> itemSlot = new HashMap<>();
                itemSlot.put(item,38);
                if (loaded_item.containsActivator(Option.PLAYER_RECEIVE_HIT_BY_ENTITY)) data.put(loaded_item.getIdentification(), itemSlot);
            }
            // Legging item
            if (iM.isExecutableItem(p.getInventory().getLeggings())) {
                ItemStack item = p.getInventory().getLeggings();
                Item loaded_item = iM.getExecutableItem(item);
                Map<ItemStack, Integer> itemSlot = new HashMap<>();
                itemSlot.put(item,37);
                if (loaded_item.containsActivator(Option.PLAYER_RECEIVE_HIT_BY_ENTITY)) data.put(loaded_item.getIdentification(), itemSlot);
            }
            // Boots item
            if (iM.isExecutableItem(p.getInventory().getBoots())) {
                ItemStack item = p.getInventory().getBoots();
                Item loaded_item = iM.getExecutableItem(item);
                Map<ItemStack, Integer> itemSlot = new HashMap<>();
                itemSlot.put(item,36);
                if (loaded_item.containsActivator(Option.PLAYER_RECEIVE_HIT_BY_ENTITY)) data.put(loaded_item.getIdentification(), itemSlot);
            }

            for(String ID : data.keySet()){
                Item loaded_item = iM.getLoadedItemWithID(ID);
                sp.setItem(loaded_item.getName());
                ItemStack item = null;
                int slot = 0;
                // Same single-entry extraction of ItemStack and slot as in the player branch.
                for(ItemStack tmp : data.get(ID).keySet()) item = tmp;
                slot = data.get(ID).get(item);
                sp.setSlot(slot+"");

                int bonusUsagePastReduction = 0;
                boolean b = false;

                for (Activator activator : loaded_item.getActivators()) {
                    sp.setActivator(activator.getName());
                    // An activator without an entity list accepts any damager type; otherwise the
                    // damager's type must be listed. The activator must also match the option and
                    // the slot.
                    if ((!activator.hasDetailedEntitiess() || activator.getDetailedEntities().contains(e.getType())) &&
                            activator.getOption() == Option.PLAYER_RECEIVE_HIT_BY_ENTITY && verifSlot(activator,slot)) {

                        // break again limits a failed permission or world check to this item.
                        if (!hasItemPerm(p, loaded_item)) break;
                        if (!isValidWorld(p, loaded_item)) break;

                        activator.getItemCdt().getSm().setSp(sp);
                        if (!activator.getItemCdt().verifConditions(item, loaded_item, p)) continue;


                        activator.getWorldCdt().getSm().setSp(sp);
                        if (!activator.getWorldCdt().verifConditions(p)) continue;

                        activator.getPlayerCdt().getSm().setSp(sp);
                        if (!activator.getPlayerCdt().verifConditions(p)) continue;

                        activator.getEntityCdt().getSm().setSp(sp);
                        // The entity condition manager checks the damaging entity against the
                        // damaged player.
                        if (!activator.getEntityCdt().verifConditions(e,p)) continue;

                        if(!verifyRequiredExecutableItems(activator, p)) continue;
                        if(!verifyRequiredItems(activator, p)) continue;
                        if(!verifyRequiredMoney(activator, p)) continue;
                        if(!verifyRequiredLevel(activator, p)) continue;

                        // Verify if the cooldown is respected
                        String id = loaded_item.getIdentification();
                        Threesome<String, String, String> cdID = new Threesome<>(p.getName(), id, activator.getId());

                        if (!hasNoCDPerm(p, loaded_item) && !addCooldown(cdID, loaded_item.getName(), activator, p )){
                            event.setCancelled(true);
                            continue;
                        }else if (!hasNoCDPerm(p, loaded_item)) ToolsManagement.getInstance().getCooldowns().replaceKey(cdID, System.currentTimeMillis());

                        setOtherCooldown(p, activator);

                        // Take the right items
                        takeExecutableItems(activator, p);
                        takeRequiredItems(activator, p);
                        takeRequiredMoney(activator, p);
                        takeRequiredLevel(activator, p);

                        // Commands are expanded before the cancel and log steps. sp does not
                        // change in between, so the result is the same as expanding them later.
                        List<String> targetCommands = new ArrayList<>();
                        for(String command : activator.getCommands()) targetCommands.add(sp.replacePlaceholder(command));
                        targetCommands = prepareActionbarArgs(targetCommands,loaded_item);

                        // cancel event
                        if(activator.isCancelEvent()) event.setCancelled(true);


                        Logs.getInstance().createNewLog("ACTIVATOR: PLAYER_RECEIVE_HIT_BY_ENTITY | player:" + p.getName() + " | entity: "+e.getName()+" | item: " + loaded_item.getIdentification()+" | activatorID: "+activator.getId());

                        // Commands of the activator for the player
                        new PlayerCommandsExecutor(targetCommands, p ,  activator.isSilenceOutput(), p).runPlayerCommands();

                        // Commands of the activator for the monster's

                        CommandsManager.getInstance().runEntityCommands(activator.getMonsterCommands(), e, p, loaded_item, activator.isSilenceOutput());

                        // The flag and the running total feed the single lore update made for this
                        // item after the loop.
                        b = true;
                        bonusUsagePastReduction+=activator.getUsageModification();
                    }
                }
                if (b) updateLore(loaded_item, item, bonusUsagePastReduction, p);
            }
        }
    }
}

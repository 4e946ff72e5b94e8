/*
 * Runs DEATH activators when a player takes damage that would bring their health to zero or below.
 * The handler first collects executable items from the main hand, offhand and four armor pieces
 * into a map keyed by item identification; each entry holds that stack and its slot number. For
 * each collected item it reads the remaining usage from the lore. It then puts each DEATH
 * activator through slot, permission, world, condition and cooldown checks, and runs the
 * activator's commands with placeholders filled in. One StringPlaceholder is filled step by step,
 * so the commands and condition messages see the current player, item, usage, slot and activator.
 */
package com.solviren.executableitems.events.item;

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

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.inventory.ItemStack;

public class EntityDamageEvt extends ItemEvt {

    @EventHandler
    public void onEntityDamageEvent(EntityDamageEvent event) {

        // This one placeholder object serves the whole event. Its item, usage, slot and activator
        // values are overwritten for each item and activator in turn.
        StringPlaceholder sp = new StringPlaceholder();
        if (event.getEntity() instanceof Player) {

            Player player = (Player) event.getEntity();
            sp.setPlayer(player.getName());
            sp.setPlayerUUID(player.getUniqueId()+"");

            // Only react to damage that kills the player
            if (player.getHealth() - event.getFinalDamage() <= 0) {

                // The map is keyed by identification, so if two equipped stacks share an ID, only
                // the one checked last is kept. The checking order is main hand, offhand, helmet,
                // chestplate, leggings, boots. Each inner map holds exactly one stack-to-slot
                // entry.
                Map<String, Map<ItemStack, Integer>> itemsToUse = new HashMap<>();
                Map<ItemStack, Integer> slotByItem;

                Item item;

                // Main hand
                if (iM.isExecutableItem(player.getInventory().getItemInMainHand())) {
                    ItemStack it = player.getInventory().getItemInMainHand();
                    item = iM.getExecutableItem(it);
                    slotByItem = new HashMap<>();
                    // The main hand records the real held hotbar slot. The five pieces below use
                    // fixed numbers (offhand 40, then helmet 39 down to boots 36), so verifSlot
                    // and the slot placeholder can tell them apart.
                    slotByItem.put(it, player.getInventory().getHeldItemSlot());
                    // A stack is queued only when its item has a DEATH activator; other equipped
                    // executable items are ignored.
                    if (item.containsActivator(Option.DEATH))
                        itemsToUse.put(item.getIdentification(), slotByItem);
                }

                // Offhand
                if (iM.isExecutableItem(player.getInventory().getItemInOffHand())) {
                    ItemStack it = player.getInventory().getItemInOffHand();
                    item = iM.getExecutableItem(it);
                    slotByItem = new HashMap<>();
                    slotByItem.put(it, 40);
                    if (item.containsActivator(Option.DEATH))
                        itemsToUse.put(item.getIdentification(), slotByItem);
                }

                // Helmet
                if (iM.isExecutableItem(player.getInventory().getHelmet())) {
                    ItemStack it = player.getInventory().getHelmet();
                    item = iM.getExecutableItem(it);
                    slotByItem = new HashMap<>();
                    slotByItem.put(it, 39);
                    if (item.containsActivator(Option.DEATH))
                        itemsToUse.put(item.getIdentification(), slotByItem);
                }

                // ChestPlate
                if (iM.isExecutableItem(player.getInventory().getChestplate())) {
                    ItemStack it = player.getInventory().getChestplate();
                    item = iM.getExecutableItem(it);
                    slotByItem = new HashMap<>();
                    slotByItem.put(it, 38);
                    if (item.containsActivator(Option.DEATH))
                        itemsToUse.put(item.getIdentification(), slotByItem);
                }

                // Leggings
                if (iM.isExecutableItem(player.getInventory().getLeggings())) {
                    ItemStack it = player.getInventory().getLeggings();
                    item = iM.getExecutableItem(it);
                    slotByItem = new HashMap<>();
                    slotByItem.put(it, 37);
                    if (item.containsActivator(Option.DEATH))
                        itemsToUse.put(item.getIdentification(), slotByItem);
                }


                // Boots
                if (iM.isExecutableItem(player.getInventory().getBoots())) {
                    ItemStack it = player.getInventory().getBoots();
                    item = iM.getExecutableItem(it);
                    slotByItem = new HashMap<>();
                    slotByItem.put(it, 36);
                    if (item.containsActivator(Option.DEATH))
                        itemsToUse.put(item.getIdentification(), slotByItem);
                }



                for (String id : itemsToUse.keySet()) {
                    Item it = iM.getLoadedItemWithID(id);
                    sp.setItem(it.getName());

                    // Each inner map has one entry, so this loop simply pulls out that single
                    // stack.
                    ItemStack currentItem = null;
                    for (ItemStack i : itemsToUse.get(id).keySet())
                        currentItem = i;

                    // Usage defaults to 1. When getUse returns -1, that -1 is passed on without
                    // reading the lore. Otherwise, if the last lore line contains the configured
                    // use text, the text after it is parsed. For example, with a use text of
                    // "Uses: " and a last line "Uses: 7", split gives ["", "7"] and usage becomes
                    // 7. A non-numeric remainder makes Integer.valueOf throw.
                    int usage = 1;
                    if (it.getUse() == -1)
                        usage = -1;
                    else {
                        //check usage
                        List<String> lore = currentItem.getItemMeta().getLore();
                        if (lore != null && lore.size() > 0)
                            if (lore.get(lore.size() - 1).contains(MessageMain.getInstance().getUse())) {
                                usage = Integer.valueOf((lore.get(lore.size() - 1).split(Pattern.quote(MessageMain.getInstance().getUse())))[1]);
                            }

                    }
                    sp.setUsage(usage + "");
                    int slot = itemsToUse.get(id).get(currentItem);
                    sp.setSlot(slot+"");
                    // Usage changes from all activators that run are added up and applied once
                    // after the loop. For example, two activators of -1 each give -2 in a single
                    // updateLore call.
                    int usageModification = 0;
                    boolean useItem = false;

                    for (Activator activator : it.getActivators()) {
                        sp.setActivator(activator.getName());
                        if (activator.getOption() == Option.DEATH) {
                            // An activator whose slot rule rejects this slot is skipped, but the
                            // item's other activators are still tried.
                            if (!verifSlot(activator, slot)) continue;

                            // These checks return from the whole handler, so a failed permission
                            // or world check also stops any items not yet processed.
                            if (!hasItemPerm(player, it)) return;
                            if (!isValidWorld(player, it)) return;

                            // Each condition set receives the current placeholder state before it
                            // is checked. The four checks run in the order item, world, player,
                            // custom, and the first failure skips the activator.
                            activator.getItemCdt().getSm().setSp(sp);
                            if (activator.getItemCdt().verifConditions(currentItem, it, player)) {

                                activator.getWorldCdt().getSm().setSp(sp);
                                if (activator.getWorldCdt().verifConditions(player)) {
                                    activator.getPlayerCdt().getSm().setSp(sp);
                                    if (activator.getPlayerCdt().verifConditions(player)) {
                                        activator.getCustomCdt().getSm().setSp(sp);
                                        if (activator.getCustomCdt().verifConditions(player)) {

                                            String itemID = it.getIdentification();
                                            String activatorID = activator.getId();
                                            Threesome<String, String, String> cooldown = new Threesome<>(player.getName(), itemID, activatorID);

                                            // addCooldown is evaluated only when the player lacks
                                            // the no-cooldown permission. Once the activator
                                            // passes, the current time is stored under the
                                            // player/item/activator key, except for players
                                            // holding that permission.
                                            if (hasNoCDPerm(player, it) || addCooldown(cooldown, it.getName(), activator, player)) {

                                                if (!hasNoCDPerm(player, it))
                                                    ToolsManagement.getInstance().getCooldowns().replaceKey(cooldown, System.currentTimeMillis());
                                                setOtherCooldown(player, activator);
                                                // Cancelling the damage event stops this damage from
                                                // applying. The lethal check above was made on the
                                                // damage before cancellation.
                                                if (activator.isCancelEvent()) {
                                                    event.setCancelled(true);
                                                }
                                                Logs.getInstance().createNewLog("ACTIVATOR: DEATH | player:" + player.getName() + " | cause: " + event.getCause() + " | item: " + it.getIdentification() + " | activatorID: " + activator.getId());

                                                List<String> commands = new ArrayList<>();
                                                for (String cmd : activator.getCommands())
                                                    commands.add(sp.replacePlaceholder(cmd));


                                                // Placeholders are replaced before
                                                // prepareActionbarArgs sees the commands. The player
                                                // is passed to the executor twice, and output is
                                                // silenced per activator.
                                                commands = prepareActionbarArgs(commands, it);
                                                PlayerCommandsExecutor executor = new PlayerCommandsExecutor(commands, player, activator.isSilenceOutput(), player);
                                                executor.runPlayerCommands();


                                                useItem = true;

                                                usageModification += activator.getUsageModification();
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // The lore is touched only when at least one activator actually ran for this
                    // item.
                    if (useItem)
                        updateLore(it, currentItem, usageModification, player);
                }
            }
        }
    }
}

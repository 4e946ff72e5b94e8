/*
 * Caps how many executable items a player may hold and runs the item's pickup activators when such
 * an item is taken from the ground. The two Bukkit handlers pass their events on to static
 * methods. onInvTransfer checks clicks made in inventories other than the player's own. onPickup
 * takes a ground stack one unit at a time: for each unit it checks the cap, runs the
 * PLAYER_PICKUP_THE_EI activators and the item-enter hook, then adds the unit. It then cancels the
 * vanilla pickup and re-drops what was not taken. onPickup2 does the same work in bulk, with a
 * separate path for items that have disable-stack set. A configured limit of -1 means no cap.
 */
package com.solviren.executableitems.events;

import com.bgsoftware.wildstacker.api.WildStackerAPI;
import com.solviren.executableitems.ExecutableItems;
import com.solviren.executableitems.configs.GeneralConfig;
import com.solviren.executableitems.configs.Message;
import com.solviren.executableitems.events.item.ItemEnterInventoryListener;
import com.solviren.executableitems.executableitems.ExecutableItem;
import com.solviren.executableitems.executableitems.ExecutableItemObject;
import com.solviren.executableitems.executableitems.activators.Option;
import com.solviren.score.SCore;
import com.solviren.score.SolvirenDev;
import com.solviren.score.commands.runnable.CommandsHandler;
import com.solviren.score.configs.messages.MessageMain;
import com.solviren.score.features.custom.activators.activator.NewSActivator;
import com.solviren.score.sobject.sactivator.EventInfo;
import com.solviren.score.usedapi.MyCoreProtectAPI;
import com.solviren.score.utils.messages.SendMessage;
import com.solviren.score.utils.strings.StringConverter;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class PlayerPickupLimit1v8 implements Listener {

    /**
     * One shared sender, used by the static methods to send the limit message.
     */
    private static SendMessage sm = new SendMessage();

    /**
     * With ignoreCancelled, pickups already cancelled by an earlier listener never reach onPickup.
     */
    @EventHandler(priority = EventPriority.NORMAL, ignoreCancelled = true)
    public void playerPickup(PlayerPickupItemEvent e) {
        Player p = e.getPlayer();
        // The event is passed twice: as Cancellable so it can be cancelled, and as Event for the
        // event info and the item-enter hook.
        onPickup(p, e.getItem(), e, e);
    }

    @EventHandler
    public void onplayerTransferInventory(InventoryClickEvent e) {
        onInvTransfer(e);
    }

    /**
     * Only clicks in an inventory that is not the player's own are checked. The clicked stack's
     * amount plus every executable item already in the player inventory must not exceed the limit.
     * For example, with a limit of 64, 60 held and a clicked stack of 5, the total is 65 and the
     * click is cancelled. The cursor is not counted here.
     */
    public static void onInvTransfer(InventoryClickEvent e) {
        Inventory inv = null;
        try {
            // If reading the clicked inventory throws, the method gives up and the click goes
            // through unchecked.
            inv = e.getClickedInventory();

        } catch (Exception ex) {
            return;
        }

        if (!(e.getWhoClicked() instanceof Player) || inv == null) {
            return;
        }
        Player p = (Player) e.getWhoClicked();

        // With a number-key click too, the item that enters the player inventory is the one in the
        // clicked slot.
        ItemStack itemP = e.getCurrentItem();

        ExecutableItemObject ei = new ExecutableItemObject(itemP);
        if (!ei.isValid()) {
            return;
        }

        if (inv.getType() != InventoryType.PLAYER) {
            int cpt = 0;
            int limit = GeneralConfig.getInstance().getPickupLimit();
            // With -1 nothing more happens, because the counting and cancelling live only in the
            // else branch.
            if (limit == -1) limit = 100000;
            else {
                for (ItemStack item : p.getInventory().getContents()) {
                    if (item != null && new ExecutableItemObject(item).isValid()) {
                        cpt = cpt + item.getAmount();
                    }
                }
                if (itemP == null) return;
                if ((cpt + itemP.getAmount()) > limit) {
                    e.setCancelled(true);
                    // The %limit% placeholder is filled with the configured limit, not with the
                    // current count.
                    sm.sendMessage(p, StringConverter.coloredString(MessageMain.getInstance().getMessage(ExecutableItems.plugin, Message.PICKUP_LIMIT_MESSAGE)).replaceAll("%limit%", "" + GeneralConfig.getInstance().getPickupLimit()));
                }

            }
        }

    }

    /**
     * Loops over the ItemStack amount, not over the WildStacker amount, handling one unit per
     * pass. A unit stays in quantity when it goes over the cap, when an activator cancels it, or
     * when the inventory is full, so it is dropped again later. A unit turned to AIR is counted in
     * quandtityDelete instead. If the stack is not a valid executable item, the method returns
     * without cancelling, so vanilla pickup goes ahead.
     */
    public static void onPickup(Player p, Item itemForm, Cancellable e, Event event) {
        if (CommandsHandler.getInstance().hasStopPickup(p)) {
            e.setCancelled(true);
            return;
        }

        ItemStack item = itemForm.getItemStack();
        PlayerInventory playerInventory = p.getInventory();
        boolean pickup = false;

        int quantity = item.getAmount();
        int initialQuantity = quantity;
        int quantityCanceled = 0;
        int quandtityDelete = 0;

        if (ExecutableItems.hasWildStacker) {
            // From here on, quantity holds the WildStacker stack size, while the loop still runs
            // initialQuantity times.
            quantity = WildStackerAPI.getItemAmount(itemForm);
        }
        SolvirenDev.testMsg("Quantity: " + quantity, true);
        for (int i = 0; i < initialQuantity; i++) {
            SolvirenDev.testMsg("i: " + i, true);
            ItemStack addItem = item.clone();
            addItem.setAmount(1);
            ExecutableItemObject ei = new ExecutableItemObject(addItem);
            if (!ei.isValid()) {
                return;
            }
            SolvirenDev.testMsg("Limit check", true);
            int cpt = 0;
            int limit = GeneralConfig.getInstance().getPickupLimit();
            // An executable item on the cursor adds exactly 1, whatever its amount.
            if (p.getItemOnCursor() != null && new ExecutableItemObject(p.getItemOnCursor()).isValid()) {
                cpt = 1;
            }

            if (limit != -1) {
                for (ItemStack it : playerInventory.getContents()) {
                    if (it != null && new ExecutableItemObject(it).isValid()) {
                        cpt = cpt + it.getAmount();
                    }
                }

                // The test is >=, so a player already at the limit takes nothing. For example, a
                // limit of 10 with 9 held lets one unit in; the next unit counts 10 and is
                // refused.
                if (cpt >= limit) {
                    quantityCanceled++;
                    continue;
                }
            }
            SolvirenDev.testMsg("Generate pickup event", true);
            //Generate event Option PLAYER_PICKUP_THE_EI
            EventInfo eInfo = new EventInfo((Event) e);
            eInfo.setPlayer(Optional.of(p));
            eInfo.setMainHand(true);
            eInfo.setForceMainHand(true);
            ExecutableItem infoItem = ei.getConfig();

            boolean canceledOrDeleted = false;
            boolean deleted = false;
            // Every activator with the pickup option runs for every unit. The same eInfo source
            // event e is checked for cancellation after each run.
            for (NewSActivator activator : infoItem.getActivators().getActivators().values()) {
                if (activator.getOption().equals(Option.PLAYER_PICKUP_THE_EI)) {
                    activator.run(ei, eInfo);
                    // An activator can consume the unit by setting its type to AIR. The deleted
                    // flag makes sure the unit is counted once, even when several activators run.
                    if (addItem.getType() == Material.AIR) {
                        SolvirenDev.testMsg("1) Deleted with usage", true);
                        if (!deleted) quandtityDelete++;
                        deleted = true;
                        canceledOrDeleted = true;
                    } else if (((Cancellable) eInfo.getEventSource()).isCancelled()) {
                        SolvirenDev.testMsg("Canceled with usage", true);
                        quantityCanceled++;
                        canceledOrDeleted = true;
                    }
                }
            }

            if(canceledOrDeleted) continue;

            SolvirenDev.testMsg("Generate enter event", true);
            // The slot given to the enter hook is the first empty slot, unless the map holds a
            // similar stack with room left. addItem would merge the unit into that stack. Because
            // the map is a HashMap, the stack picked among several is not guaranteed to be the
            // lowest slot.
            int firstEmpty = playerInventory.firstEmpty();
            Map<Integer, ItemStack> map = allQtyNotCheck(playerInventory, addItem);
            for (Map.Entry<Integer, ? extends ItemStack> entry : map.entrySet()) {
                if (entry.getValue().getAmount() < addItem.getMaxStackSize()) {
                    firstEmpty = entry.getKey();
                    break;
                }
            }

            // The enter hook can also turn the unit into AIR, which is checked right after.
            ItemEnterInventoryListener.getInstance().activeItemEnterInventory(addItem, firstEmpty, p, event);

            if (addItem.getType() == Material.AIR) {
                quandtityDelete++;
                SolvirenDev.testMsg("2) Deleted with usage", true);
                continue;
            }

            // A non-empty leftover means the inventory is full. The unit is not logged or counted
            // as taken, so it stays in quantity and is re-dropped.
            if (!playerInventory.addItem(addItem).isEmpty()) continue;

            if (SCore.hasCoreProtect) {
                new MyCoreProtectAPI().addPickup(itemForm.getLocation(), addItem, p);
            }
            SolvirenDev.testMsg("add item to inventory", true);
            pickup = true;
            quantity--;

        }
        SolvirenDev.testMsg("Pickup ? " + pickup + " drop on the floor > " + quantity + " quantity deleted > " + quandtityDelete, true);

        if (pickup) {
            Sound sound;
            // The sound is looked up by name because the constant is named differently on servers
            // at 1.11 or older.
            if (SCore.is1v11Less()) sound = Sound.valueOf("ITEM_PICKUP");
            else sound = Sound.valueOf("ENTITY_ITEM_PICKUP");

            p.getLocation().getWorld().playSound(p.getLocation(), sound, 0.3f, 1);
        }
        // Vanilla pickup is always cancelled, since units are added by hand. The ground entity is
        // removed and any remainder is spawned at the player's location. For example, a stack of 3
        // with room for one under the cap gives quantity 2 and drops 2.
        e.setCancelled(true);
        int finalQuantityDrop = quantity - quandtityDelete;

        if (finalQuantityDrop == 0) {
            itemForm.remove();
        }
        else {
            itemForm.remove();
            item.setAmount(finalQuantityDrop);
            p.getWorld().dropItem(p.getLocation(), item);
        }
    }

    /**
     * Maps slot index to stack for every slot whose item isSimilar to checkItem, which compares
     * type and meta but ignores amount. The counter i tracks the index, because the for-each loop
     * gives none.
     */
    public static Map<Integer, ItemStack> allQtyNotCheck(PlayerInventory inventory, ItemStack checkItem) {
        Map<Integer, ItemStack> result = new HashMap<>();
        ItemStack[] inventoryContents = inventory.getContents();
        ItemStack itemStack;
        int i = 0;

        for (ItemStack inventoryContent : inventoryContents) {
            if (inventoryContent != null) {
                itemStack = inventoryContents[i];
                if (itemStack.isSimilar(checkItem)) {
                    result.put(i, itemStack);
                }
            }
            i++;
        }
        return result;
    }


    /**
     * Checks the cap once, before anything is taken. If it is already reached, the whole pickup is
     * cancelled. If the item is not a valid executable item, the method returns and leaves the
     * event alone.
     */
    public static void onPickup2(Player p, Item itemForm, Cancellable e, Event event) {
        if (CommandsHandler.getInstance().hasStopPickup(p)) {
            e.setCancelled(true);
            return;
        }

        int cpt = 0;
        int limit = GeneralConfig.getInstance().getPickupLimit();

        ItemStack item = itemForm.getItemStack();
        ExecutableItemObject ei = new ExecutableItemObject(item);
        if (!ei.isValid()) {
            return;
        }
        Inventory inv = p.getInventory();

        if (p.getItemOnCursor() != null && new ExecutableItemObject(p.getItemOnCursor()).isValid()) {
            cpt = 1;
        }

        if (limit == -1) {
            // A value of 100000 stands in for no cap, so the cpt < limit loop guards still work.
            limit = 100000;
        } else {
            for (ItemStack i : inv.getContents()) {
                if (i != null && new ExecutableItemObject(i).isValid()) {
                    cpt = cpt + i.getAmount();
                }
            }

            if (cpt >= limit) {
                e.setCancelled(true);
                return;
            }
        }

        int defaultQuantity = item.getAmount();
        int quantity = item.getAmount();

        if (ExecutableItems.hasWildStacker) {
            defaultQuantity = WildStackerAPI.getItemAmount(itemForm);
            quantity = WildStackerAPI.getItemAmount(itemForm);
        }
        ei.loadExecutableItemInfos();
        ExecutableItem infoItem = ei.getConfig();

        boolean pickup = false;

        EventInfo eInfo = new EventInfo((Event) e);
        eInfo.setPlayer(Optional.of(p));
        eInfo.setMainHand(true);
        eInfo.setForceMainHand(true);

        PlayerInventory playerInventory = p.getInventory();
        // With disable-stack, each unit takes its own empty storage slot, as long as units remain
        // and the cap is not reached. The edited array is written back only after the loop, so
        // firstEmpty passed to the enter hook still reflects the inventory as it was before these
        // placements.
        if (infoItem.getDisableStack().getValue()) {
            ItemStack[] contents = playerInventory.getStorageContents();
            for (int j = 0; j < contents.length && quantity != 0 && cpt < limit; j++) {
                if (contents[j] == null) {
                    pickup = true;
                    contents[j] = item;
                    quantity--;
                    cpt++;

                    //Generate event Option PLAYER_PICKUP_THE_EI
                    boolean activatorCancelled = false;
                    for (NewSActivator activator : infoItem.getActivators().getActivators().values()) {
                        if (activator.getOption().equals(Option.PLAYER_PICKUP_THE_EI)) {
                            activator.run(ei, eInfo);
                            // A cancelling activator empties the slot again, returns the unit to
                            // quantity and ends the placing.
                            if (((Cancellable) eInfo.getEventSource()).isCancelled()) {
                                contents[j] = null;
                                activatorCancelled = true;
                                quantity++;
                                pickup = false;
                            }
                        }
                    }

                    if (activatorCancelled) break;
                    ItemEnterInventoryListener.getInstance().activeItemEnterInventory(item, playerInventory.firstEmpty(), p, event);
                    contents[j] = item;
                }
            }
            playerInventory.setStorageContents(contents);
        } else {
            // In the stacking path, one unit is added per pass. A full inventory ends the loop
            // before any activator runs for that unit.
            for (int j = 0; j < defaultQuantity && cpt < limit; j++) {

                pickup = true;
                int firstEmpty = playerInventory.firstEmpty();
                ItemStack unit = item.clone();
                unit.setAmount(1);


                if (playerInventory.addItem(unit.clone()).isEmpty()) {
                    quantity--;
                    cpt++;
                } else {
                    break;
                }


                //Generate event Option PLAYER_PICKUP_THE_EI
                boolean activatorCancelled = false;
                for (NewSActivator activator : infoItem.getActivators().getActivators().values()) {
                    if (activator.getOption().equals(Option.PLAYER_PICKUP_THE_EI)) {
                        activator.run(ei, eInfo);
                        if (((Cancellable) eInfo.getEventSource()).isCancelled()) {
                            // When a cancelling activator did not turn the item into AIR, one unit
                            // is removed from the inventory and counted back.
                            if (item.getType() != Material.AIR) {
                                // The unit was already added above, so a cancelling activator
                                // takes it back out unless the item was turned to AIR.
                                playerInventory.removeItem(unit);
                                quantity++;
                            }
                            activatorCancelled = true;
                            pickup = false;
                        }
                    }
                }
                if (activatorCancelled) break;


                ItemEnterInventoryListener.getInstance().activeItemEnterInventory(item, firstEmpty, p, event);


                // For a single-item ground stack, the slot that was empty before the add is set to
                // item itself, which is the object given to the enter hook, in place of the added
                // clone.
                if (defaultQuantity == 1 && firstEmpty != -1 && playerInventory.getItem(firstEmpty) != null) {
                    playerInventory.setItem(firstEmpty, item);


                }
            }
        }

        // Logs only the amount actually taken, defaultQuantity minus quantity, to CoreProtect.
        if (defaultQuantity != quantity) {
            ItemStack register = item.clone();
            register.setAmount(defaultQuantity - quantity);

            if (SCore.hasCoreProtect) {
                new MyCoreProtectAPI().addPickup(itemForm.getLocation(), register, p);
            }
        }

        // After a partial pickup, the entity is removed and the remainder is dropped at the
        // player's feet. When all is taken, the entity is simply removed. When nothing is taken,
        // the entity is left where it lies.
        if (quantity != 0 && defaultQuantity != quantity) {
            itemForm.remove();
            item.setAmount(quantity);
            p.getWorld().dropItem(p.getLocation(), item);
        } else if (quantity == 0) {
            itemForm.remove();
        }

        // The event is cancelled only when at least one unit was taken. Otherwise it is left as it
        // came in.
        if (pickup) {
            e.setCancelled(true);
            Sound sound;
            if (SCore.is1v11Less()) sound = Sound.valueOf("ITEM_PICKUP");
            else sound = Sound.valueOf("ENTITY_ITEM_PICKUP");

            p.getLocation().getWorld().playSound(p.getLocation(), sound, 0.3f, 1);
        }
        return;
    }
}

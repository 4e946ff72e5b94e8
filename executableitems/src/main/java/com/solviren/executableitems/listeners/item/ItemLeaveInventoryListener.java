/*
 * Reports items leaving a player's inventory. The cases covered are placement into an empty item
 * frame, inventory clicks, tracked drops, death without keepInventory, tool breakage and the
 * custom remove-item event. Each handler resolves the slot being vacated and passes the item to
 * activeItemLeaveInventory. That method builds an EventInfo tagged EI_LEAVE_THE_PLAYER_INVENTORY
 * and hands it to EventsManager for the player, item and slot. Drops go through dropFixMap, keyed
 * by player UUID. A stored DropFix is consumed only when the dropped stack is similar to it.
 */
package com.solviren.executableitems.listeners.item;

import com.solviren.executableitems.executableitems.ExecutableItem;
import com.solviren.executableitems.executableitems.ExecutableItemObject;
import com.solviren.executableitems.executableitems.activators.Option;
import com.solviren.executableitems.listeners.EventsManager;
import com.solviren.score.SCore;
import com.solviren.score.SolvirenDev;
import com.solviren.score.api.executableitems.events.RemoveItemInPlayerInventoryEvent;
import com.solviren.score.sobject.sactivator.EventInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import lombok.Getter;

import org.bukkit.Material;
import org.bukkit.entity.ItemFrame;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerItemBreakEvent;
import org.bukkit.inventory.ItemStack;

/**
 * Registered listener that turns item-leaving situations into slot-specific calls of
 * activeItemLeaveInventory.
 */
public class ItemLeaveInventoryListener implements Listener {

    public static ItemLeaveInventoryListener instance;

    /**
     * Per-player DropFix entries, each holding an item stack and its slot. An entry is removed
     * once a matching drop has been reported.
     */
    private @Getter Map<UUID, DropFix> dropFixMap;

    public ItemLeaveInventoryListener() {
        instance = this;
        dropFixMap = new HashMap<>();
    }

    @EventHandler
    public void onPlayerInteractEntityEvent(PlayerInteractEntityEvent e) {
        Player p = e.getPlayer();
        ItemStack itemHand = null;

        // Reads the hand item according to server version. On 1.12+ the event's hand is used, on
        // 1.8 the single hand, and on versions in between the main hand.
        if (!SCore.is1v12Less())
            itemHand = p.getInventory().getItem(e.getHand());
        else if (SCore.is1v8())
            itemHand = p.getInventory().getItemInHand();
        else
            itemHand = p.getInventory().getItemInMainHand();

        ExecutableItemObject ei = new ExecutableItemObject(itemHand);
        if (!ei.isValid()) return;


        // Only right-clicks on an empty item frame count, because then the hand item is placed
        // into the frame and leaves the inventory.
        if (e.getRightClicked() instanceof ItemFrame) {
            ItemFrame itemFrame = (ItemFrame) e.getRightClicked();
            if (itemFrame.getItem().getType() != Material.AIR) return;

            // The hand ordinal is 1 for the off hand, which maps to slot 40. Every other value,
            // including the fixed 0 on 1.8, maps to the currently held hotbar slot.
            int slot = SCore.is1v8() ? 0 : e.getHand().ordinal();
            //MAIN_HAND, OFF_HAND;
            if (slot == 1)
                slot = 40;
            else
                slot = p.getInventory().getHeldItemSlot();

            activeItemLeaveInventory(itemHand, slot, p, e);
        }
    }

    /**
     * Runs at HIGHEST so the leave is reported before MONITOR handlers, such as the enter
     * listener, see the same click.
     */
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onInventoryClickEvent(InventoryClickEvent e) {
        InventoryAction action = e.getAction();
        ClickType clickType = e.getClick();

        if (!(e.getWhoClicked() instanceof Player)) return;

        Player p = (Player) e.getWhoClicked();
        if (e.getInventory().getHolder() instanceof Player)
            p = (Player) e.getInventory().getHolder();
        if (e.getClickedInventory() == null) return;

        // In the player's own inventory, picking up, shift-moving or swapping with the cursor
        // removes the clicked slot's item.
        if (e.getClickedInventory().getType().equals(InventoryType.PLAYER)) {
            List<InventoryAction> actionList = new ArrayList<>();
            actionList.add(InventoryAction.PICKUP_ALL);
            actionList.add(InventoryAction.PICKUP_ONE);
            actionList.add(InventoryAction.PICKUP_HALF);
            actionList.add(InventoryAction.MOVE_TO_OTHER_INVENTORY);
            actionList.add(InventoryAction.SWAP_WITH_CURSOR);
            if (actionList.contains(action)) {
                activeItemLeaveInventory(e.getCurrentItem(), e.getSlot(), p, e);
            } else if (action.equals(InventoryAction.HOTBAR_SWAP) || action.equals(InventoryAction.HOTBAR_MOVE_AND_READD)) {
                // A number key swap takes items out of both the clicked slot and hotbar slot n, so
                // both are reported.
                if (clickType.equals(ClickType.NUMBER_KEY)) {
                    int n = e.getHotbarButton();
                    activeItemLeaveInventory(e.getCurrentItem(), e.getSlot(), p, e);
                    activeItemLeaveInventory(p.getInventory().getItem(n), n, p, e);
                }
            } else if (action.equals(InventoryAction.DROP_ALL_SLOT) || action.equals(InventoryAction.DROP_ONE_SLOT))
                activeItemLeaveInventory(e.getCurrentItem(), e.getSlot(), p, e);
        } else {
            // Clicking a container slot with a number key only removes the item in hotbar slot n
            // from the player inventory.
            if (action.equals(InventoryAction.HOTBAR_SWAP) || action.equals(InventoryAction.HOTBAR_MOVE_AND_READD)) {
                if (clickType.equals(ClickType.NUMBER_KEY)) {
                    int n = e.getHotbarButton();
                    activeItemLeaveInventory(p.getInventory().getItem(n), n, p, e);
                }
            }
        }

        // The off-hand item always leaves slot 40. The clicked item is reported only when the
        // clicked slot is in the player's inventory.
        if (SCore.is1v16Plus() && clickType.equals(ClickType.SWAP_OFFHAND)) {
            ItemStack offHandItem = p.getInventory().getItemInOffHand();
            if (e.getClickedInventory().getType().equals(InventoryType.PLAYER))
                activeItemLeaveInventory(e.getCurrentItem(), e.getSlot(), p, e);
            activeItemLeaveInventory(offHandItem, 40, p, e);

        }
    }


    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onPlayerDropEventCustom(PlayerDropItemEvent e) {
        // A drop is reported only when a DropFix exists for the player and its stack is similar to
        // the dropped one; other drops are ignored here.
        if (dropFixMap.containsKey(e.getPlayer().getUniqueId())) {
            DropFix dropFix = dropFixMap.get(e.getPlayer().getUniqueId());
            if (dropFix.getItemStack().isSimilar(e.getItemDrop().getItemStack())) {
                activeItemLeaveInventory(dropFix.getItemStack(), dropFix.getSlot(), e.getPlayer(), e);
                dropFixMap.remove(e.getPlayer().getUniqueId());
            }
        }
    }

    @EventHandler(priority = EventPriority.LOW, ignoreCancelled = true)
    public void onPlayerDeathEvent(PlayerDeathEvent e) {
        // With keepInventory nothing leaves the inventory, so no item is reported.
        if (e.getKeepInventory())
            return;
        Player p = e.getEntity();
        ItemStack[] inv = p.getInventory().getContents().clone();
        // Walks every slot by index. An item is reported only if it is a valid executable item
        // whose keepItemOnDeath setting is false.
        for (int size = 0; size < p.getInventory().getContents().length; size++) {
            ItemStack item = p.getInventory().getItem(size);
            if (item != null) {
                ExecutableItemObject ei = new ExecutableItemObject(item);
                ExecutableItem infoItem = null;
                if (ei.isValid()) {
                    ei.loadExecutableItemInfos();
                    infoItem = ei.getConfig();
                }
                if (infoItem != null)
                    if (!infoItem.getKeepItemOnDeath().getValue())
                        activeItemLeaveInventory(item, size, p, e);
            }
        }
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onPlayerItemBreakEvent(PlayerItemBreakEvent e) {
        // The broken item's slot is taken as the first slot holding an equal stack.
        activeItemLeaveInventory(e.getBrokenItem(), e.getPlayer().getInventory().first(e.getBrokenItem()), e.getPlayer(), e);
    }

    @EventHandler
    public void onRemoveItemInPlayerInventoryEvent(RemoveItemInPlayerInventoryEvent e) {
        activeItemLeaveInventory(e.getItem(), e.getSlot(), e.getPlayer(), e);
    }

    /**
     * Null or AIR items are skipped. Otherwise the event is wrapped in an EventInfo for the player
     * and dispatched for the given slot.
     */
    public static void activeItemLeaveInventory(ItemStack item, int slot, Player player, Event e) {
        if (item != null && !item.getType().equals(Material.AIR)) {
            SolvirenDev.testMsg("ITEM NOT NULL", true);
            
            EventInfo eInfo = new EventInfo(e);
            eInfo.setPlayer(Optional.of(player));
            // Marks the main hand when the slot is the held hotbar slot. For example, with held
            // slot 3, an item leaving slot 3 forces main-hand handling, while slot 40 does not.
            if (slot == player.getInventory().getHeldItemSlot())
                eInfo.setForceMainHand(true);

            eInfo.setOption(Option.EI_LEAVE_THE_PLAYER_INVENTORY);
            EventsManager.getInstance().activeOptionForPlayerForItemStack(player, item, slot, eInfo);
            SolvirenDev.testMsg("LEAVE INVENTORY > slot: " + slot + " item: " + item.getType(), true);
        } else {
            SolvirenDev.testMsg("ITEM NULL", true);
        }
    }

    /**
     * Lazily creates the shared instance when none exists yet; otherwise returns the one set by
     * the constructor.
     */
    public static ItemLeaveInventoryListener getInstance() {
        if (instance == null) {
            instance = new ItemLeaveInventoryListener();
        }
        return instance;
    }
}

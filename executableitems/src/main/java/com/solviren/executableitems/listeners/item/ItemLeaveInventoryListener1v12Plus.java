/*
 * Reports each way an item can leave a player's inventory to
 * ItemLeaveInventoryListener.activeItemLeaveInventory, passing the item, its player-inventory slot
 * index, the player and the triggering event. The cases covered are placing an item into an empty
 * item frame or giving it to an empty-handed allay, placing a block, inventory clicks, matched
 * drops, death, breaking, hand swaps and a custom remove event. Slot indices follow the player
 * inventory numbering, with 40 standing for the off hand. The single instance is kept in a static
 * field shared by the constructor and getInstance.
 */
package com.solviren.executableitems.listeners.item;

import com.solviren.executableitems.executableitems.ExecutableItem;
import com.solviren.executableitems.executableitems.ExecutableItemObject;
import com.solviren.score.SCore;
import com.solviren.score.SolvirenDev;
import com.solviren.score.api.executableitems.events.RemoveItemInPlayerInventoryEvent;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.Allay;
import org.bukkit.entity.ItemFrame;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerItemBreakEvent;
import org.bukkit.event.player.PlayerSwapHandItemsEvent;
import org.bukkit.inventory.ItemStack;

public class ItemLeaveInventoryListener1v12Plus implements Listener{

    /**
     * Set by the constructor and by getInstance, so the most recently constructed listener is the
     * one returned.
     */
    public static ItemLeaveInventoryListener1v12Plus instance;

    /**
     * Gates the debug test messages in the interact and click handlers.
     */
    public static boolean DEBUG = false;

    public ItemLeaveInventoryListener1v12Plus() {
        instance = this;
    }

    @EventHandler
    public void onPlayerInteractEntityEvent(PlayerInteractEntityEvent e) {
        Player p = e.getPlayer();
        // Reads from whichever hand fired the event, because the interaction can come from either
        // hand.
        ItemStack itemHand = p.getInventory().getItem(e.getHand());
        ExecutableItemObject ei = new ExecutableItemObject(itemHand);
        if (ei.isValid()) {
            if (e.getRightClicked() instanceof ItemFrame) {
                ItemFrame itemFrame = (ItemFrame) e.getRightClicked();
                // Only an empty frame takes the item, so a frame that already shows something does
                // not fire the leave action.
                if (itemFrame.getItem().getType() == Material.AIR) {
                    // EquipmentSlot ordinal 1 is OFF_HAND, mapped to inventory index 40. Any other
                    // hand falls back to the currently held hotbar slot, for example slot 3 when
                    // the fourth hotbar slot is selected.
                    int slot = e.getHand().ordinal();
                    if (slot == 1) {
                        slot = 40;
                    } else {
                        slot = p.getInventory().getHeldItemSlot();
                    }
                    SolvirenDev.testMsg("Ordinal: " + slot, DEBUG);
                    ItemLeaveInventoryListener.activeItemLeaveInventory(itemHand, slot, p, e);
                }
            } else if (SCore.is1v20Plus() && e.getRightClicked() instanceof Allay) {
                Allay allay = (Allay) e.getRightClicked();
                // The allay takes the item only when its main hand is empty, mirroring the empty
                // item frame check.
                if (allay.getEquipment().getItemInMainHand().getType() == Material.AIR) {
                    int slot = e.getHand().ordinal();
                    if (slot == 1) {
                        slot = 40;
                    } else {
                        slot = p.getInventory().getHeldItemSlot();
                    }
                    SolvirenDev.testMsg("Ordinal: " + slot, DEBUG);
                    ItemLeaveInventoryListener.activeItemLeaveInventory(itemHand, slot, p, e);
                }
            }
        }
    }

    /**
     * Running at HIGHEST with ignoreCancelled means the item is reported only for placements that
     * no other listener has cancelled.
     */
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onBlockPlaceEvent(BlockPlaceEvent e) {
        Player p = e.getPlayer();
        ItemStack itemHand = e.getItemInHand();
        SolvirenDev.testMsg("Item: " + itemHand.getType(), true);
        SolvirenDev.testMsg("canbuild: " + e.canBuild(), true);
        SolvirenDev.testMsg("block: " + e.getBlockAgainst(), true);
        // When canBuild is false the block is not placed, so the item is not reported.
        if (e.canBuild()) {
            ExecutableItemObject ei = new ExecutableItemObject(itemHand);
            if (ei.isValid()) {
                int slot = p.getInventory().getHeldItemSlot();
                ItemLeaveInventoryListener.activeItemLeaveInventory(itemHand, slot, p, e);
            }
        }
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onInventoryClickEvent(InventoryClickEvent e) {
        InventoryAction action = e.getAction();
        ClickType clickType = e.getClick();
        if (!(e.getWhoClicked() instanceof Player)) return;
        SolvirenDev.testMsg("Action >> " + e.getAction(), DEBUG);
        Player p = (Player) e.getWhoClicked();
        // When the open inventory belongs to a player, that holder is reported instead of the
        // clicker.
        if (e.getInventory().getHolder() instanceof Player) {
            p = (Player) e.getInventory().getHolder();
        }
        // Clicks outside any inventory window have no clicked inventory and are ignored.
        if (e.getClickedInventory() == null) return;
        if (e.getClickedInventory().getType().equals(InventoryType.PLAYER)) {
            // Each of these actions lifts or moves the clicked stack out of its slot.
            List<InventoryAction> actionList = new ArrayList<>();
            actionList.add(InventoryAction.PICKUP_ALL);
            actionList.add(InventoryAction.PICKUP_ONE);
            actionList.add(InventoryAction.PICKUP_HALF);
            actionList.add(InventoryAction.MOVE_TO_OTHER_INVENTORY);
            actionList.add(InventoryAction.SWAP_WITH_CURSOR);
            if (actionList.contains(action)) {
                ItemLeaveInventoryListener.activeItemLeaveInventory(e.getCurrentItem(), e.getSlot(), p, e);
            } else if (action.equals(InventoryAction.HOTBAR_SWAP) || action.equals(InventoryAction.HOTBAR_MOVE_AND_READD)) {
                // A number-key swap exchanges the clicked slot with hotbar slot n, so both items
                // are reported as leaving. For example, key 2 gives n = 1.
                if (clickType.equals(ClickType.NUMBER_KEY)) {
                    int n = e.getHotbarButton();
                    ItemLeaveInventoryListener.activeItemLeaveInventory(e.getCurrentItem(), e.getSlot(), p, e);
                    ItemLeaveInventoryListener.activeItemLeaveInventory(p.getInventory().getItem(n), n, p, e);
                }
            } else if (action.equals(InventoryAction.DROP_ALL_SLOT) || action.equals(InventoryAction.DROP_ONE_SLOT)) {
                ItemLeaveInventoryListener.activeItemLeaveInventory(e.getCurrentItem(), e.getSlot(), p, e);
            }
        }
        else if (action.equals(InventoryAction.HOTBAR_SWAP) || action.equals(InventoryAction.HOTBAR_MOVE_AND_READD)) {
            if (clickType.equals(ClickType.NUMBER_KEY)) {
                int n = e.getHotbarButton();
                ItemLeaveInventoryListener.activeItemLeaveInventory(p.getInventory().getItem(n), n, p, e);
            }
        }

        //if higher than 1,12 (included) => call the event with the offhand
        if (SCore.is1v16Plus() && clickType.equals(ClickType.SWAP_OFFHAND)) {
            // The off-hand item is read before the swap is applied, so the item reported for slot
            // 40 is the one about to move out.
            ItemStack offHandItem = p.getInventory().getItemInOffHand();
            ItemLeaveInventoryListener.activeItemLeaveInventory(e.getCurrentItem(), e.getSlot(), p, e);
            ItemLeaveInventoryListener.activeItemLeaveInventory(offHandItem, 40, p, e);
        }
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onPlayerDropEventCustom(PlayerDropItemEvent e){
        // The leave action fires only when a DropFix entry exists for this player and its stored
        // stack is similar to the dropped one. The entry is then removed, so a later similar drop
        // does not fire it again.
        if(ItemLeaveInventoryListener.getInstance().getDropFixMap().containsKey(e.getPlayer().getUniqueId())){
            DropFix dropFix = ItemLeaveInventoryListener.getInstance().getDropFixMap().get(e.getPlayer().getUniqueId());
            if(dropFix.getItemStack().isSimilar(e.getItemDrop().getItemStack())){
                ItemLeaveInventoryListener.activeItemLeaveInventory(dropFix.getItemStack(), dropFix.getSlot(), e.getPlayer(), e);
                ItemLeaveInventoryListener.getInstance().getDropFixMap().remove(e.getPlayer().getUniqueId());
                return;
            }
        }
    }
    
    /**
     * LOW priority lets this run before higher-priority death handlers. Nothing is reported when
     * the inventory is kept.
     */
    @EventHandler(priority = EventPriority.LOW, ignoreCancelled = true)
    public void onPlayerDeathEvent(PlayerDeathEvent e) {
        if (!e.getKeepInventory()) {
            Player p = e.getEntity();
            ItemStack[] inv = p.getInventory().getContents().clone();
            // Items are read by index so the reported slot matches the item. Only valid executable
            // items whose keepItemOnDeath is false are reported.
            for (int size = 0; size < p.getInventory().getContents().length; size++) {
            	ItemStack item = p.getInventory().getItem(size);
                if (item != null) {
                    ExecutableItemObject ei = new ExecutableItemObject(item);
                    ExecutableItem infoItem = null;
                    if (ei.isValid()) {
                    	ei.loadExecutableItemInfos();
                    	infoItem = ei.getConfig();
                    }
                    if (infoItem != null) {
                        if (!infoItem.getKeepItemOnDeath().getValue())
                            ItemLeaveInventoryListener.activeItemLeaveInventory(item, size, p, e);
                    }
                }
            }
        }
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onPlayerItemBreakEvent(PlayerItemBreakEvent e) {
        // first returns the lowest slot holding an equal stack, or -1 when none is found, and that
        // value is passed on as the slot.
        ItemLeaveInventoryListener.activeItemLeaveInventory(e.getBrokenItem(), e.getPlayer().getInventory().first(e.getBrokenItem()), e.getPlayer(), e);
    }

    @EventHandler
    public void onRemoveItemInPlayerInventoryEvent(RemoveItemInPlayerInventoryEvent e) {
        ItemLeaveInventoryListener.activeItemLeaveInventory(e.getItem(), e.getSlot(), e.getPlayer(), e);
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onPlayerSwapHandItemsEvent(PlayerSwapHandItemsEvent e) {
        Player p = e.getPlayer();
        ItemStack offHandItem = p.getInventory().getItemInOffHand();
        // The main-hand item in the held slot and the off-hand item in slot 40 are both reported,
        // because a swap moves each out of its slot.
        ItemLeaveInventoryListener.activeItemLeaveInventory(p.getInventory().getItem(p.getInventory().getHeldItemSlot()), p.getInventory().getHeldItemSlot(), p, e);
        ItemLeaveInventoryListener.activeItemLeaveInventory(offHandItem, 40, p, e);
    }

    /**
     * Creates the listener lazily. The constructor also assigns instance, so an instance built
     * elsewhere is reused here.
     */
    public static ItemLeaveInventoryListener1v12Plus getInstance() {
        if (instance == null) {
            instance = new ItemLeaveInventoryListener1v12Plus();
        }
        return instance;
    }
}

/*
 * Turns inventory drags, clicks, hand swaps and AddItemInPlayerInventoryEvent calls into pairs of
 * an item stack and the player-inventory index it ends up in. Each pair goes, with the player and
 * the source event, to ItemEnterInventoryListener.activeItemEnterInventory. Every handler runs at
 * HIGHEST priority and skips cancelled events. For shift-clicks the index is not read from the
 * event but predicted, by scanning the player's inventory for an empty slot in a fixed order that
 * depends on the clicked container type. One instance is kept in a static field that the
 * constructor sets and getInstance creates on demand.
 */
package com.solviren.executableitems.events.item;

import com.solviren.score.SCore;
import com.solviren.score.SolvirenDev;
import com.solviren.score.api.executableitems.events.AddItemInPlayerInventoryEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerSwapHandItemsEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class ItemEnterInventoryListener1v12Plus implements Listener {


    /**
     * Shared instance returned by getInstance; every construction overwrites it, so it points at
     * the last listener made.
     */
    public static ItemEnterInventoryListener1v12Plus instance;
    /**
     * Passed as the flag argument to the testMsg calls in the drag handler and the click-action
     * logs; the other testMsg calls use fixed true or false flags.
     */
    public static boolean DEBUG = false;
    public ItemEnterInventoryListener1v12Plus() {
        instance = this;
    }


    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onItemDragInventory(InventoryDragEvent e){

        if(!(e.getWhoClicked() instanceof Player)){return;}
        Player p = (Player) e.getWhoClicked();
        SolvirenDev.testMsg(">>> Action : "+1, DEBUG);

        // getNewItems maps raw view slots to the stacks the drag leaves there, so each dragged-to
        // slot is reported once with its new stack.
        Map<Integer, ItemStack> itemStackMap = e.getNewItems();
        for(Map.Entry<Integer, ItemStack> entry : itemStackMap.entrySet()){
            ItemStack item = entry.getValue();
            SolvirenDev.testMsg(">>> Action : "+2+" "+entry.getKey()+" "+entry.getValue(), DEBUG);
            int slot = entry.getKey();

            // Converts raw slots of the player's own inventory view into PlayerInventory indexes:
            // raw 45 is the off-hand, index 40, and raw 36 to 44 are the hotbar, so raw 38 becomes
            // 2; raw 9 to 35 already equal their indexes and pass unchanged.
            switch(entry.getKey()){
                case 45:
                    slot = 40;
                    break;
                case 36: case 37: case 38: case 39: case 40: case 41: case 42: case 43: case 44:
                    slot = slot - 36;
                    break;
            }

            ItemEnterInventoryListener.activeItemEnterInventory(item, slot, p, e);
        }
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onInventoryClickEvent(InventoryClickEvent e){

        InventoryAction action = e.getAction();
        ClickType clickType = e.getClick();

        if(!(e.getWhoClicked() instanceof Player)){return;}
        SolvirenDev.testMsg("Action >> "+e.getAction(), DEBUG);
        Player p= (Player) e.getWhoClicked();

        // If the top inventory is held by a player, that holder replaces the clicker as the
        // target, so items are reported for the owner of the open inventory.
        if (e.getInventory().getHolder() instanceof Player) {
            p= (Player) e.getInventory().getHolder();
        }

        // Clicks outside any inventory have no clicked inventory and end here, before the off-hand
        // check at the end is reached.
        if(e.getClickedInventory() == null){
            return;
        }
        SolvirenDev.testMsg("InventoryClickEvent >> "+e.getClickedInventory().getType(), DEBUG);
        SolvirenDev.testMsg("INVENTORY: "+e.getInventory().getType(), DEBUG);

        // click dans l'iventaire du joueur
        if(e.getClickedInventory().getType().equals(InventoryType.PLAYER)) {
            List<InventoryAction> actionList = new ArrayList<>();
            actionList.add(InventoryAction.PLACE_ONE);
            actionList.add(InventoryAction.PLACE_SOME);
            actionList.add(InventoryAction.PLACE_ALL);
            actionList.add(InventoryAction.SWAP_WITH_CURSOR);
            // For cursor placements the cursor stack is the one that lands in the clicked slot.
            if(actionList.contains(action)) {
                ItemEnterInventoryListener.activeItemEnterInventory(e.getCursor(), e.getSlot(), p, e);
            } else if (action.equals(InventoryAction.HOTBAR_SWAP) || action.equals(InventoryAction.HOTBAR_MOVE_AND_READD)){
                SolvirenDev.testMsg("HOTBAR_SWAP > click: "+clickType, false);
                // Only number-key presses are handled: the clicked item goes to hotbar index n and
                // the item from n goes to the clicked slot. Example: key 3 on slot 20 gives n = 2,
                // so the clicked item is reported at 2 and the old hotbar item at 20.
                if(clickType.equals(ClickType.NUMBER_KEY)){
                    int n = e.getHotbarButton();
                    ItemEnterInventoryListener.activeItemEnterInventory(e.getCurrentItem(), n, p, e);
                    ItemEnterInventoryListener.activeItemEnterInventory(p.getInventory().getItem(n), e.getSlot(), p, e);
                }
            }
        } else {
            // Number-key swap from a container: only the container item enters the player's
            // inventory, at hotbar index n.
            if(action.equals(InventoryAction.HOTBAR_SWAP) || action.equals(InventoryAction.HOTBAR_MOVE_AND_READD)){
                if (clickType.equals(ClickType.NUMBER_KEY)) {
                    int n = e.getHotbarButton();
                    ItemEnterInventoryListener.activeItemEnterInventory(e.getCurrentItem(), n, p, e);
                }
            } else{
                if (e.getClickedInventory().getType().equals(InventoryType.DISPENSER)) {
                    if(action.equals(InventoryAction.MOVE_TO_OTHER_INVENTORY)) {
                        // Predicts where a shift-clicked dispenser item lands: hotbar 8 down to 1
                        // first, then the storage rows from the bottom, each scanned right to
                        // left.
                        int emptySlot = -1;
                        PlayerInventory inv = p.getInventory();
                        for (int j = 8; j > 0; j--) {
                            SolvirenDev.testMsg("j: "+j, true);
                            if (inv.getItem(j) == null) {
                                emptySlot = j;
                                break;
                            }
                        }
                        if (emptySlot == -1) {
                            for (int i = 3; i >= 1; i--) {
                                // For row i the range runs from 9*(i+1)-1 down to 9*i, so i = 3
                                // scans 35 to 27, i = 2 scans 26 to 18 and i = 1 scans 17 to 9.
                                for (int j = (9*(i+1))-1; j > (9*i)-1; j--) {
                                    SolvirenDev.testMsg("j: "+j, true);
                                    if (inv.getItem(j) == null) {
                                        emptySlot = j;
                                        break;
                                    }
                                }
                                if(emptySlot != -1) break;
                            }
                        }
                        // With no empty slot found the handler returns, which also skips the
                        // off-hand check below.
                        if (emptySlot == -1) {
                            return;
                        }
                        ItemEnterInventoryListener.activeItemEnterInventory(e.getCurrentItem(), emptySlot, p, e);
                    }
                } else {
                    if (e.getClickedInventory().getType().equals(InventoryType.ANVIL) || e.getClickedInventory().getType().equals(InventoryType.CRAFTING)) {
                        if(action.equals(InventoryAction.MOVE_TO_OTHER_INVENTORY)) {
                            int emptySlot = -1;
                            PlayerInventory inv = p.getInventory();
                            // Anvil and crafting shift-clicks search main storage 9 to 35 in
                            // ascending order, then hotbar 0 to 8.
                            for (int j = 9; j < 36; j++) {
                                SolvirenDev.testMsg("j: "+j, true);
                                if (inv.getItem(j) == null) {
                                    emptySlot = j;
                                    break;
                                }
                            }
                            if (emptySlot == -1) {
                                for (int j = 0; j < 9; j++) {
                                    SolvirenDev.testMsg("j: "+j, true);
                                    if (inv.getItem(j) == null) {
                                        emptySlot = j;
                                        break;
                                    }
                                }
                            }
                            if (emptySlot == -1) {
                                return;
                            }
                            ItemEnterInventoryListener.activeItemEnterInventory(e.getCurrentItem(), emptySlot, p, e);
                        }
                    }else {
                        if (action.equals(InventoryAction.MOVE_TO_OTHER_INVENTORY)) {
                            // firstEmpty returns -1 when the inventory has no empty slot, and that
                            // value is passed on unchanged.
                            ItemEnterInventoryListener.activeItemEnterInventory(e.getCurrentItem(), p.getInventory().firstEmpty(), p, e);
                        }
                    }
                }
            }
        }

        // Off-hand swap key on 1.16 and later: the clicked item goes to index 40 and the off-hand
        // item to the clicked slot; the off-hand stack is read before either call.
        if(SCore.is1v16Plus()){
            if (clickType.equals(ClickType.SWAP_OFFHAND)) {
                ItemStack offHandItem = p.getInventory().getItemInOffHand();
                ItemEnterInventoryListener.activeItemEnterInventory(e.getCurrentItem(), 40, p, e);
                ItemEnterInventoryListener.activeItemEnterInventory(offHandItem, e.getSlot(), p, e);
            }
        }

    }

    @EventHandler (priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onPlayerSwapHandItemsEvent(PlayerSwapHandItemsEvent e){
        Player p = e.getPlayer();
        // The off-hand stack is captured before the calls; the main-hand item is reported at 40
        // and the off-hand item at the held hotbar slot.
        ItemStack offHandItem = p.getInventory().getItemInOffHand();
        ItemEnterInventoryListener.activeItemEnterInventory(p.getInventory().getItem(p.getInventory().getHeldItemSlot()), 40, p, e);
        ItemEnterInventoryListener.activeItemEnterInventory(offHandItem, p.getInventory().getHeldItemSlot(), p, e);

    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onAddItemInPlayerInventoryEvent(AddItemInPlayerInventoryEvent e){
        // Items added through AddItemInPlayerInventoryEvent already carry their slot, so they are
        // forwarded without mapping.
        ItemEnterInventoryListener.activeItemEnterInventory(e.getItem(), e.getSlot(), e.getPlayer(), e);
    }


    /**
     * Creates the listener on first call; because the constructor stores it, later calls return
     * the same object unless another one is constructed.
     */
    public static ItemEnterInventoryListener1v12Plus getInstance() {
        if(instance == null){
            instance = new ItemEnterInventoryListener1v12Plus();
        }
        return instance;
    }
}

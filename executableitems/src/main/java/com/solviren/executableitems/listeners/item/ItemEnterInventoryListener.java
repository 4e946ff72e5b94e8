/*
 * Detects item stacks entering a player's inventory and triggers the
 * EI_ENTER_IN_THE_PLAYER_INVENTORY option for them. The drag, click and
 * AddItemInPlayerInventoryEvent handlers each work out which stack lands at which PlayerInventory
 * index, predicting the index for shift-clicks, and then call activeItemEnterInventory. That
 * method drops empty input, wraps the source event in an EventInfo and hands the player, item,
 * slot and info to EventsManager. Handlers run at HIGHEST priority and ignore cancelled events; a
 * static instance backs getInstance.
 */
package com.solviren.executableitems.listeners.item;

import com.solviren.executableitems.listeners.EventsManager;
import com.solviren.executableitems.executableitems.activators.Option;
import com.solviren.score.SCore;
import com.solviren.score.SolvirenDev;
import com.solviren.score.api.executableitems.events.AddItemInPlayerInventoryEvent;
import com.solviren.score.sobject.sactivator.EventInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class ItemEnterInventoryListener implements Listener {


    /**
     * Set by every constructor call and lazily by getInstance; holds the most recently created
     * listener.
     */
    public static ItemEnterInventoryListener instance;

    public  ItemEnterInventoryListener() {
        instance = this;
    }


    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onItemDragInventory(InventoryDragEvent e){

        if(!(e.getWhoClicked() instanceof Player)){return;}
        Player p = (Player) e.getWhoClicked();

        // Keys are raw slots of the whole view; values are the stacks the drag leaves in them.
        Map<Integer, ItemStack> itemStackMap = e.getNewItems();
        for(Map.Entry<Integer, ItemStack> entry : itemStackMap.entrySet()){
            ItemStack item = entry.getValue();
            int slot = entry.getKey();

            // With a container open, its raw slots are skipped and the rest are converted to
            // PlayerInventory indexes by the view.
            if (e.getView().getTopInventory().getType() != InventoryType.CRAFTING) {
                // Example: with a 27-slot chest open, raw slots 0 to 26 are skipped and raw 27
                // onward are converted by the view.
                if (slot < e.getView().getTopInventory().getSize()) continue;
                activeItemEnterInventory(item, e.getView().convertSlot(slot), p, e);
                continue;
            }

            // Only the player's own view reaches here: raw 45 is the off-hand, index 40; raw 36 to
            // 44 are the hotbar, so 36 becomes 0 and 44 becomes 8; raw 9 to 35 already match their
            // indexes.
            switch(entry.getKey()){
                case 45:
                    slot = 40;
                    break;
                case 36: case 37: case 38: case 39: case 40: case 41: case 42: case 43: case 44:
                    slot = slot - 36;
                    break;
            }

            activeItemEnterInventory(item, slot, p, e);
        }
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onInventoryClickEvent(InventoryClickEvent e){
        SolvirenDev.testMsg("InventoryClickEvent", false);

        InventoryAction action = e.getAction();
        ClickType clickType = e.getClick();

        if(!(e.getWhoClicked() instanceof Player)){return;}
        SolvirenDev.testMsg("Action >> "+e.getAction(), false);
        Player p= (Player) e.getWhoClicked();

        // A player-held top inventory makes its holder the target player in place of the clicker.
        if (e.getInventory().getHolder() instanceof Player) {
            p= (Player) e.getInventory().getHolder();
            SolvirenDev.testMsg("HOLDER: "+p.getName(), false);
        }

        // Clicks outside any inventory stop here, so they never reach the off-hand check.
        if(e.getClickedInventory() == null){
            SolvirenDev.testMsg("ClickedInventory is null", false);
            return;
        }
        SolvirenDev.testMsg("InventoryClickEvent >> "+e.getClickedInventory().getType(), false);
        SolvirenDev.testMsg("INVENTORY: "+e.getInventory().getType(), false);

        // click dans l'iventaire du joueur
        if(e.getClickedInventory().getType().equals(InventoryType.PLAYER)) {
            List<InventoryAction> actionList = new ArrayList<>();
            actionList.add(InventoryAction.PLACE_ONE);
            actionList.add(InventoryAction.PLACE_SOME);
            actionList.add(InventoryAction.PLACE_ALL);
            actionList.add(InventoryAction.SWAP_WITH_CURSOR);
            // The cursor stack is the one placed into the clicked slot.
            if(actionList.contains(action)) {
                activeItemEnterInventory(e.getCursor(), e.getSlot(), p, e);
            } else if (action.equals(InventoryAction.HOTBAR_SWAP) || action.equals(InventoryAction.HOTBAR_MOVE_AND_READD)){
                SolvirenDev.testMsg("HOTBAR_SWAP > click: "+clickType, false);
                // A number-key swap inside the player's inventory moves two stacks: the clicked
                // one to hotbar index n and the hotbar one to the clicked slot. Example: key 1 on
                // slot 15 gives n = 0, reporting the clicked item at 0 and the old slot-0 item at
                // 15.
                if(clickType.equals(ClickType.NUMBER_KEY)){
                    int n = e.getHotbarButton();
                    activeItemEnterInventory(e.getCurrentItem(), n, p, e);
                    activeItemEnterInventory(p.getInventory().getItem(n), e.getSlot(), p, e);
                }
            }
        } else {
            if(action.equals(InventoryAction.HOTBAR_SWAP) || action.equals(InventoryAction.HOTBAR_MOVE_AND_READD)){
                if (clickType.equals(ClickType.NUMBER_KEY)) {
                    int n = e.getHotbarButton();
                    // Only the container stack enters the player's inventory here, at hotbar index
                    // n.
                    activeItemEnterInventory(e.getCurrentItem(), n, p, e);
                }
            } else{
                if (e.getClickedInventory().getType().equals(InventoryType.DISPENSER)) {
                    if(action.equals(InventoryAction.MOVE_TO_OTHER_INVENTORY)) {
                        // Shift-click out of a dispenser: the landing slot is predicted by
                        // scanning hotbar 8 down to 1, then each storage row from the bottom up.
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
                                // i = 3 covers 35 down to 27, i = 2 covers 26 down to 18, and i =
                                // 1 covers 17 down to 9.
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
                        // A full inventory ends the handler, skipping the off-hand check as well.
                        if (emptySlot == -1) {
                            return;
                        }
                        activeItemEnterInventory(e.getCurrentItem(), emptySlot, p, e);
                    }
                } else {
                    if (e.getClickedInventory().getType().equals(InventoryType.ANVIL) || e.getClickedInventory().getType().equals(InventoryType.CRAFTING)) {
                        if(action.equals(InventoryAction.MOVE_TO_OTHER_INVENTORY)) {
                            int emptySlot = -1;
                            PlayerInventory inv = p.getInventory();
                            // Anvil or crafting-grid shift-click: storage 9 to 35 is searched
                            // before hotbar 0 to 8.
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
                            activeItemEnterInventory(e.getCurrentItem(), emptySlot, p, e);
                        }

                    }else {
                        if (action.equals(InventoryAction.MOVE_TO_OTHER_INVENTORY)) {
                            // For other containers firstEmpty picks the slot; it yields -1 when
                            // nothing is empty, and that value is passed on as is.
                            activeItemEnterInventory(e.getCurrentItem(), p.getInventory().firstEmpty(), p, e);
                        }
                    }
                }
            }
        }

        // Off-hand swap clicks exist and are handled only from 1.16 on. The clicked item
        // enters slot 40 and the off-hand item enters the clicked slot.
        if(SCore.is1v16Plus()){
            if (clickType.equals(ClickType.SWAP_OFFHAND)) {
                ItemStack offHandItem = p.getInventory().getItemInOffHand();
                activeItemEnterInventory(e.getCurrentItem(), 40, p, e);
                activeItemEnterInventory(offHandItem, e.getSlot(), p, e);
            }
        }

    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onAddItemInPlayerInventoryEvent(AddItemInPlayerInventoryEvent e){
        // The event supplies the slot directly, so no mapping is needed.
        activeItemEnterInventory(e.getItem(), e.getSlot(), e.getPlayer(), e);
    }

    /**
     * Static, so it needs no listener instance. Null and AIR stacks are ignored, so empty slots
     * reported by swaps trigger nothing. Otherwise the source event is wrapped in an EventInfo
     * carrying the player and tagged EI_ENTER_IN_THE_PLAYER_INVENTORY. That info is forced to the
     * main hand when the slot is the held hotbar slot, before EventsManager handles the item at
     * that slot.
     */
    public static void activeItemEnterInventory(ItemStack item, int slot, Player player, Event e){
        if(item == null || item.getType().equals(Material.AIR)) return;

        EventInfo eInfo = new EventInfo(e);
        eInfo.setPlayer(Optional.of(player));
        // Example: while holding hotbar slot 2, an item reported at slot 2 sets forceMainHand, but
        // one reported at slot 40 does not.
        if(slot == player.getInventory().getHeldItemSlot()) eInfo.setForceMainHand(true);

        eInfo.setOption(Option.EI_ENTER_IN_THE_PLAYER_INVENTORY);
        EventsManager.getInstance().activeOptionForPlayerForItemStack(player, item, slot, eInfo);
        SolvirenDev.testMsg("ENTER INVENTORY > slot: "+slot+" item: "+ item.getType(),  true);
    }


    /**
     * Lazy accessor that returns the stored instance and creates one only when none exists yet.
     */
    public static ItemEnterInventoryListener getInstance() {
        if(instance == null){
            instance = new ItemEnterInventoryListener();
        }
        return instance;
    }
}

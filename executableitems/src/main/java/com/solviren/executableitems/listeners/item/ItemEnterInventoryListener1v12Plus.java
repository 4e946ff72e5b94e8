/*
 * Reports items entering a player's inventory to the item-enter logic in
 * ItemEnterInventoryListener. It does this for drags, clicks, hand swaps and the custom add-item
 * event. Each handler works out the player inventory slot the item ends up in and calls
 * ItemEnterInventoryListener.activeItemEnterInventory with the item, that slot, the player and the
 * event. A single shared instance is kept in the static field, set by the constructor or created
 * on demand by getInstance. On 1.19.4+ servers the constructor also fills a set of interactable
 * block materials from Bukkit tags.
 */
package com.solviren.executableitems.listeners.item;

import com.solviren.score.SCore;
import com.solviren.score.SolvirenDev;
import com.solviren.score.api.executableitems.events.AddItemInPlayerInventoryEvent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.Tag;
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

/**
 * Registered listener that turns inventory events into slot-specific item-enter calls for servers
 * on 1.12 or later.
 */
public class ItemEnterInventoryListener1v12Plus implements Listener {

    /**
     * Holds the most recently built listener, since the constructor overwrites it each time it
     * runs.
     */
    public static ItemEnterInventoryListener1v12Plus instance;

    /**
     * Materials gathered from block tags such as signs, doors, buttons and beds; it stays empty on
     * servers older than 1.19.4.
     */
    Set<Material> interactBlocks;

    /**
     * Passed to every SolvirenDev.testMsg call in this class, so while true each handler step is
     * logged.
     */
    public static boolean DEBUG = true;

    public ItemEnterInventoryListener1v12Plus() {
        instance = this;
        interactBlocks = new HashSet<>();
        // Several of these tags, such as ALL_HANGING_SIGNS and CANDLE_CAKES, are only read on
        // 1.19.4+ servers; on older versions the set is left empty.
        if (SCore.is1v19v4Plus()) {
            addInteractBlocks(interactBlocks, Tag.ALL_SIGNS);
            addInteractBlocks(interactBlocks, Tag.ALL_HANGING_SIGNS);
            addInteractBlocks(interactBlocks, Tag.DOORS);
            addInteractBlocks(interactBlocks, Tag.TRAPDOORS);
            addInteractBlocks(interactBlocks, Tag.BUTTONS);
            addInteractBlocks(interactBlocks, Tag.FENCE_GATES);
            addInteractBlocks(interactBlocks, Tag.BEDS);
            addInteractBlocks(interactBlocks, Tag.FLOWER_POTS);
            addInteractBlocks(interactBlocks, Tag.ANVIL);
            addInteractBlocks(interactBlocks, Tag.CANDLE_CAKES);
        }
    }

    /**
     * Adds all materials of one tag to the set. Any exception is caught per tag, so one failing
     * tag is logged and the remaining tags in the constructor still get added.
     */
    public static void addInteractBlocks(Set<Material> interactBlocks, Tag<Material> tag) {
        try {
            interactBlocks.addAll(tag.getValues());
        } catch (Exception e) {
            SolvirenDev.testMsg("Error while adding interact blocks: " + tag, true);
        }
    }

    /**
     * Runs at HIGHEST rather than MONITOR and skips drags already cancelled by earlier handlers.
     */
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onItemDragInventory(InventoryDragEvent e) {
        if (!(e.getWhoClicked() instanceof Player)) return;
        Player p = (Player) e.getWhoClicked();

        SolvirenDev.testMsg(">>> Action : 0 " + e.getInventory().getType(), DEBUG);
        SolvirenDev.testMsg(">>> Action : 1", DEBUG);

        // Bukkit keys these entries by raw slot. Top-inventory slots are skipped, and the rest are
        // converted to player inventory slots.
        Map<Integer, ItemStack> itemStackMap = e.getNewItems();
        for (Map.Entry<Integer, ItemStack> entry : itemStackMap.entrySet()) {
            ItemStack item = entry.getValue();
            SolvirenDev.testMsg(">>> Action : 2 " + entry.getKey() + " " + entry.getValue(), DEBUG);
            // Raw slots below the top inventory's size belong to the opened container. For
            // example, with a 27-slot chest open, raw slot 30 passes this check and is converted
            // to a player inventory slot.
            if (entry.getKey() < e.getView().getTopInventory().getSize()) continue;
            int slot = e.getView().convertSlot(entry.getKey());
            ItemEnterInventoryListener.activeItemEnterInventory(item, slot, p, e);
        }

    }

    /**
     * Runs at MONITOR so it only sees clicks that no other plugin cancelled; the outcome is final
     * at this point.
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onInventoryClickEvent(InventoryClickEvent e) {

        InventoryAction action = e.getAction();
        ClickType clickType = e.getClick();

        if (!(e.getWhoClicked() instanceof Player)) return;
        SolvirenDev.testMsg("Action >> " + e.getAction() + " invaction > " + action, DEBUG);

        Player p = (Player) e.getWhoClicked();
        // When the top inventory is held by a player, that holder is used as the receiver instead
        // of the clicker.
        if (e.getInventory().getHolder() instanceof Player)
            p = (Player) e.getInventory().getHolder();
        // Clicks outside any inventory have no clicked inventory, so nothing can enter and the
        // handler stops.
        if (e.getClickedInventory() == null) return;
        SolvirenDev.testMsg("InventoryClickEvent >> " + e.getClickedInventory().getType(), DEBUG);
        SolvirenDev.testMsg("INVENTORY: " + e.getInventory().getType().toString(), DEBUG);
        //PLACE
        if (e.getClickedInventory().getType().equals(InventoryType.PLAYER)) {
            List<InventoryAction> actionList = new ArrayList<>();
            actionList.add(InventoryAction.PLACE_ONE);
            actionList.add(InventoryAction.PLACE_SOME);
            actionList.add(InventoryAction.PLACE_ALL);
            actionList.add(InventoryAction.SWAP_WITH_CURSOR);


            // Placing or swapping with the cursor puts the cursor stack into the clicked player
            // slot.
            if (actionList.contains(action)) {
                ItemEnterInventoryListener.activeItemEnterInventory(e.getCursor(), e.getSlot(), p, e);
            } else if (action.equals(InventoryAction.HOTBAR_SWAP) || action.equals(InventoryAction.HOTBAR_MOVE_AND_READD)) {
                SolvirenDev.testMsg("HOTBAR_SWAP > click: " + clickType, DEBUG);
                // A number key swap moves items both ways. The clicked item goes to hotbar slot n,
                // and the item currently in hotbar slot n goes to the clicked slot, so two calls
                // are made.
                if (clickType.equals(ClickType.NUMBER_KEY)) {
                    int n = e.getHotbarButton();
                    ItemEnterInventoryListener.activeItemEnterInventory(e.getCurrentItem(), n, p, e);
                    ItemEnterInventoryListener.activeItemEnterInventory(p.getInventory().getItem(n), e.getSlot(), p, e);
                }
            }
        } else {
            // When a container slot is clicked with a number key, only the container's item enters
            // the player inventory, at hotbar slot n.
            if (action.equals(InventoryAction.HOTBAR_SWAP) || action.equals(InventoryAction.HOTBAR_MOVE_AND_READD)) {
                if (clickType.equals(ClickType.NUMBER_KEY)) {
                    int n = e.getHotbarButton();
                    ItemEnterInventoryListener.activeItemEnterInventory(e.getCurrentItem(), n, p, e);
                }
            } else {
                // A shift-click out of a dispenser is traced by searching for the slot the item is
                // expected to land in. The search checks the hotbar from slot 8 down to 0, then
                // the storage rows from the bottom up.
                if (e.getClickedInventory().getType().equals(InventoryType.DISPENSER)) {
                    if (action.equals(InventoryAction.MOVE_TO_OTHER_INVENTORY)) {
                        int j;
                        int emptySlot = -1;
                        // Hotbar from right to left, then the inventory rows from bottom to top
                        PlayerInventory inv = p.getInventory();
                        for (j = 8; j >= 0; j--) {
                            SolvirenDev.testMsg("j: " + j, DEBUG);
                            if (inv.getItem(j) == null) {
                                emptySlot = j;
                                break;
                            }
                        }
                        // Scans each storage row from right to left. For i = 3 it checks slots 35
                        // down to 27, for i = 2 slots 26 to 18, and for i = 1 slots 17 to 9.
                        if (emptySlot == -1)
                            for (int i = 3; i >= 1; i--) {
                                for (j = 9 * (i + 1) - 1; j > 9 * i - 1; j--) {
                                    SolvirenDev.testMsg("j: " + j, DEBUG);
                                    if (inv.getItem(j) == null) {
                                        emptySlot = j;
                                        break;
                                    }
                                }
                                if (emptySlot != -1)
                                    break;
                            }
                        // With no empty slot the item cannot enter, so no enter call is made.
                        if (emptySlot == -1) {
                            return;
                        }
                        ItemEnterInventoryListener.activeItemEnterInventory(e.getCurrentItem(), emptySlot, p, e);
                    }
                } else if (e.getClickedInventory().getType().equals(InventoryType.ANVIL) || e.getClickedInventory().getType().equals(InventoryType.CRAFTING)) {
                    if (action.equals(InventoryAction.MOVE_TO_OTHER_INVENTORY)) {
                        int j;
                        int emptySlot = -1;
                        PlayerInventory inv = p.getInventory();//9 and after
                        for (j = 9; j < 36; j++) {
                            SolvirenDev.testMsg("j: " + j, DEBUG);
                            if (inv.getItem(j) == null) {
                                emptySlot = j;
                                break;
                            }
                        }
                        if (emptySlot == -1)
                            for (j = 0; j < 9; j++) {
                                SolvirenDev.testMsg("j: " + j, DEBUG);
                                if (inv.getItem(j) == null) {
                                    emptySlot = j;
                                    break;
                                }
                            }
                        if (emptySlot == -1) {
                            return;
                        }
                        ItemEnterInventoryListener.activeItemEnterInventory(e.getCurrentItem(), emptySlot, p, e);
                    }

                } else {
                    // For every other container the hotbar is searched right to left first, then
                    // the whole inventory's first empty slot is used.
                    if (action.equals(InventoryAction.MOVE_TO_OTHER_INVENTORY)) {
                        int j;
                        PlayerInventory inv = p.getInventory();
                        int emptySlot = -1;
                        for (j = 8; j >= 0; j--) {
                            SolvirenDev.testMsg("j: " + j, DEBUG);
                            if (inv.getItem(j) == null) {
                                emptySlot = j;
                                break;
                            }
                        }
                        if (emptySlot == -1)
                            emptySlot = inv.firstEmpty();
                        ItemEnterInventoryListener.activeItemEnterInventory(e.getCurrentItem(), emptySlot, p, e);
                    }

                }
            }
        }


        // Pressing the off-hand key over a slot exchanges it with the off-hand. The clicked item
        // goes to slot 40, the off-hand slot, and the off-hand item is read first so it can be
        // reported entering the clicked slot.
        if (SCore.is1v16Plus() && clickType.equals(ClickType.SWAP_OFFHAND)) {
            ItemStack offHandItem = p.getInventory().getItemInOffHand();
            ItemEnterInventoryListener.activeItemEnterInventory(e.getCurrentItem(), 40, p, e);
            ItemEnterInventoryListener.activeItemEnterInventory(offHandItem, e.getSlot(), p, e);
        }
    }


    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onPlayerSwapHandItemsEvent(PlayerSwapHandItemsEvent e) {
        Player p = e.getPlayer();
        ItemStack offHandItem = p.getInventory().getItemInOffHand();
        // Main hand and off-hand trade items. The held item is reported entering slot 40, and the
        // off-hand item entering the held hotbar slot.
        ItemEnterInventoryListener.activeItemEnterInventory(p.getInventory().getItem(p.getInventory().getHeldItemSlot()), 40, p, e);
        ItemEnterInventoryListener.activeItemEnterInventory(offHandItem, p.getInventory().getHeldItemSlot(), p, e);
    }

    /**
     * Forwards the custom add-item event unchanged, trusting the slot it carries.
     */
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onAddItemInPlayerInventoryEvent(AddItemInPlayerInventoryEvent e) {
        ItemEnterInventoryListener.activeItemEnterInventory(e.getItem(), e.getSlot(), e.getPlayer(), e);
    }


    /**
     * Lazily creates the shared instance when none exists yet; otherwise returns the one set by
     * the constructor.
     */
    public static ItemEnterInventoryListener1v12Plus getInstance() {
        if (instance == null)
            instance = new ItemEnterInventoryListener1v12Plus();
        return instance;
    }

}

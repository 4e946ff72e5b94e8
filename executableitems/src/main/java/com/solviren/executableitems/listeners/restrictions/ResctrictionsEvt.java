/*
 * Enforces per-item restrictions on executable items for many Bukkit events. Each handler wraps
 * the event's item stack in an ExecutableItemObject, stops when it is not valid, and otherwise
 * reads the restriction flags from its config, cancelling the event when the matching
 * RestrictionEnum flag is set. Inventory clicks, drags and hopper transfers all pass into
 * doCancel, which picks the restriction from the type of inventory involved and stops at the first
 * one that cancels. Several handlers let creative-mode players through, and many branches depend
 * on SCore server-version checks.
 */
package com.solviren.executableitems.listeners.restrictions;

import com.solviren.executableitems.ExecutableItems;
import com.solviren.executableitems.configs.Message;
import com.solviren.executableitems.listeners.player.custom.PlayerInventoryClickEvent;
import com.solviren.executableitems.executableitems.ExecutableItem;
import com.solviren.executableitems.executableitems.ExecutableItemObject;
import com.solviren.executableitems.executableitems.manager.ExecutableItemsManager;
import com.solviren.executableitems.usedapi.CustomCraftingHook;
import com.solviren.executableitems.usedapi.ExecutableCraftingHook;
import com.solviren.score.SCore;
import com.solviren.score.SolvirenDev;
import com.solviren.score.configs.messages.MessageMain;
import com.solviren.score.features.custom.restrictions.RestrictionEnum;
import com.solviren.score.utils.messages.SendMessage;
import com.solviren.score.utils.strings.StringConverter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.entity.Horse;
import org.bukkit.entity.ItemFrame;
import org.bukkit.entity.Llama;
import org.bukkit.entity.Mule;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.inventory.InventoryMoveItemEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerArmorStandManipulateEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.inventory.AbstractHorseInventory;
import org.bukkit.inventory.AnvilInventory;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.Nullable;

public class ResctrictionsEvt implements Listener {

    /**
     * Used only by onPrepareCraft, to send the cancel-craft message.
     */
    public SendMessage sm = new SendMessage();
    /**
     * Passed as the flag argument to every SolvirenDev.testMsg call in this class.
     */
    private boolean debug = false;

    /**
     * LOWEST priority makes this run before listeners at higher priorities, so they see the
     * cancellation.
     */
    @EventHandler(priority = EventPriority.LOWEST)
    public void onPlayerArmorStandManipulateEvent(PlayerArmorStandManipulateEvent e) {

        ItemStack item = e.getPlayerItem();
        Player p = e.getPlayer();

        // Creative players may use restricted items on armor stands.
        if (p.getGameMode() == GameMode.CREATIVE) return;


        ExecutableItemObject ei = new ExecutableItemObject(item);
        if (!ei.isValid()) return;

        ExecutableItem infoItem = ei.getConfig();

        if (infoItem.getRestrictions().is(RestrictionEnum.CANCEL_ARMORSTAND)) e.setCancelled(true);

    }

    /**
     * Checks the stack inside the dropped item entity, so Q-key drops and drops from the inventory
     * screen both reach this.
     */
    @EventHandler(priority = EventPriority.LOWEST)
    public void onPlayerDropItemEvent(PlayerDropItemEvent e) {

        ItemStack item = e.getItemDrop().getItemStack();

        ExecutableItemObject ei = new ExecutableItemObject(item);
        if (!ei.isValid())
            return;

        if (ei.getConfig().getRestrictions().is(RestrictionEnum.CANCEL_DROP)) {
            e.setCancelled(true);
        }
    }

    /**
     * Covers inventory actions that can throw the item out without a PlayerDropItemEvent for it.
     * ignoreCancelled skips clicks that an earlier listener has already cancelled.
     */
    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onPlayerTryToDropItemEvent(InventoryClickEvent e) {
        if (!(e.getWhoClicked() instanceof Player)) return;
        Player p = (Player) e.getWhoClicked();
        ExecutableItemsManager iM = ExecutableItemsManager.getInstance();

        ExecutableItem infoItem;

        InventoryType iType = e.getView().getType();
        InventoryAction iAction = e.getAction();
        ClickType cType = e.getClick();

        // Checks the clicked slot's item, and cancels only when the player's inventory has no
        // empty slot; one empty slot is enough to return early.
        if (iAction.equals(InventoryAction.SWAP_WITH_CURSOR)) {
            ItemStack itemS = e.getCurrentItem();
            if (itemS == null) return;

            ExecutableItemObject ei = new ExecutableItemObject(itemS);
            if (!ei.isValid()) return;

            infoItem = ei.getConfig();

            // Older servers read getContents, newer ones getStorageContents; either way a single
            // null slot ends the check.
            if (SCore.is1v11Less()) {
                for (ItemStack i : p.getInventory().getContents()) if (i == null) return;
            } else {
                for (ItemStack i : p.getInventory().getStorageContents()) if (i == null) return;
            }
            if (infoItem.getRestrictions().is(RestrictionEnum.CANCEL_DROP)) {
                e.setCancelled(true);
            }
        } else if (iAction.equals(InventoryAction.MOVE_TO_OTHER_INVENTORY)) {
            ItemStack itemS = e.getCursor();
            if (itemS == null) return;

            ExecutableItemObject ei = new ExecutableItemObject(itemS);
            if (!ei.isValid()) return;

            infoItem = ei.getConfig();
            boolean moreThanOneSlotEmpty = false;
            for (ItemStack i : p.getInventory().getStorageContents()) if (i == null) {
                if (moreThanOneSlotEmpty) return;
                else moreThanOneSlotEmpty = true;
            }
            if (infoItem.getRestrictions().is(RestrictionEnum.CANCEL_DROP)) {
                e.setCancelled(true);
            }
        } else if (iAction.equals(InventoryAction.DROP_ONE_SLOT)) {
            ItemStack itemS = e.getCurrentItem();
            if (itemS == null) return;

            ExecutableItemObject ei = new ExecutableItemObject(itemS);
            if (!ei.isValid()) return;

            infoItem = ei.getConfig();
            if (infoItem.getRestrictions().is(RestrictionEnum.CANCEL_DROP)) {
                e.setCancelled(true);
            }
        }

    }


    //When a player left or right click with in air or on a block
    @EventHandler
    public void onPlayerInteractEvent(PlayerInteractEvent e) {

        ItemStack item = e.getItem();
        Player p = e.getPlayer();


        // The item is null when the player interacts with an empty hand; only a valid executable
        // item gets past the next line.
        ExecutableItemObject ei = new ExecutableItemObject(item);
        if (!ei.isValid()) return;

        ExecutableItem infoItem = ei.getConfig();

        if (e.hasBlock()) {
            // CANCEL_PLACE also stops the item from being put into a flower pot.
            if (e.getClickedBlock().getType().equals(Material.FLOWER_POT) && infoItem.getRestrictions().is(RestrictionEnum.CANCEL_PLACE)) {
                e.setCancelled(true);
                //Cannot do that in 1.13-
            } else if (!SCore.is1v13Less() && !e.useInteractedBlock().equals(Event.Result.DENY)
                    && e.getClickedBlock().getType().equals(Material.COMPOSTER) && infoItem.getRestrictions().is(RestrictionEnum.CANCEL_COMPOSTER)) {
                e.setCancelled(true);
            }
        }
        // A restricted goat horn is cancelled on 1.19+; playing sounds are stopped and the horn's
        // cooldown is set to 0, so the cancelled use leaves no wait.
        if (SCore.is1v19Plus() && item.getType() == Material.GOAT_HORN && infoItem.getRestrictions().is(RestrictionEnum.CANCEL_HORN)) {
            e.setCancelled(true);
            p.stopAllSounds();
            p.setCooldown(Material.GOAT_HORN, 0);
        }
    }

    //When a player place a block
    @EventHandler
    public void onBlockPlace(BlockPlaceEvent e) {
        ItemStack item = e.getItemInHand();

        ExecutableItemObject ei = new ExecutableItemObject(item);
        if (!ei.isValid()) return;

        ExecutableItem infoItem = ei.getConfig();


        // Tools are recognised by material name; such tools follow CANCEL_TOOL_INTERACTIONS
        // instead of CANCEL_PLACE.
        boolean haveInteraction = false;

        String itemType = item.getType().toString();
        if (item.getType().toString().contains("SHOVEL")) {
            haveInteraction = true;
        } else if (itemType.contains("WOODEN_AXE") || itemType.contains("STONE_AXE") || itemType.contains("IRON_AXE")
                || itemType.contains("GOLDEN_AXE") || itemType.contains("DIAMOND_AXE") || itemType.contains("NETHERITE_AXE")) {
            haveInteraction = true;
        } else if (itemType.contains("HOE")) {
            haveInteraction = true;
        } else if (itemType.contains("FLINT_AND_STEEL")) {
            haveInteraction = true;
        }

        boolean cancelInteractions = infoItem.getRestrictions().is(RestrictionEnum.CANCEL_TOOL_INTERACTIONS);

        // A tool with CANCEL_TOOL_INTERACTIONS is cancelled, and a tool without it returns at
        // once, so CANCEL_PLACE is only decided for non-tool items.
        if (cancelInteractions && haveInteraction) {
            e.setCancelled(true);
        } else if (!cancelInteractions && haveInteraction) {
            return;
        }


        if (infoItem.getRestrictions().is(RestrictionEnum.CANCEL_PLACE)) {
            e.setCancelled(true);
        }


    }

    /**
     * Fires when a crafted result is taken; every item in the crafting matrix is checked, and
     * slots without an executable item are skipped.
     */
    @EventHandler(priority = EventPriority.HIGH)
    public void onPrepareCraft(CraftItemEvent e) {
        boolean cancel = false;
        for (ItemStack item : e.getInventory().getMatrix()) {
            // Stops scanning once one item has asked to cancel.
            if(cancel) break;
            ExecutableItemObject ei = new ExecutableItemObject(item);
            if (!ei.isValid()) continue;

            ExecutableItem config = ei.getConfig();
            boolean cancelCraft = config.getRestrictions().is(RestrictionEnum.CANCEL_CRAFT);
            boolean cancelAllCraft = config.getRestrictions().is(RestrictionEnum.CANCEL_ALL_CRAFT);

            if (cancelCraft || cancelAllCraft) {
                // CANCEL_CRAFT alone still allows recipes that CustomCraftingHook recognises.
                // CANCEL_ALL_CRAFT blocks every recipe. The loop stops at the first item that
                // cancels, so the message is sent once.
                // ExecutableCrafting recipes are recognised the same way; its hook was never called.
                if (cancelCraft && !cancelAllCraft && (CustomCraftingHook.isCustomCraft(e) || ExecutableCraftingHook.isCustomCraft(e))) {
                    // The recognised custom recipe lets this item through, but the loop goes on,
                    // so another item in the grid can still cancel the craft.
                    continue;
                }
                cancel = true;
            }
        }
        if (cancel) {
            e.setCancelled(true);
            // The message goes to the player who owns the crafting view.
            sm.sendMessage(e.getView().getPlayer(), MessageMain.getInstance().getMessage(ExecutableItems.plugin, Message.CANCEL_CRAFT));
        }
    }

    @EventHandler(priority = EventPriority.NORMAL)
    public void onItemDragInventory(InventoryDragEvent e) {
        if (!(e.getWhoClicked() instanceof Player)) return;
        Player p = (Player) e.getWhoClicked();
        ExecutableItemsManager iM = ExecutableItemsManager.getInstance();

        InventoryType iType = e.getView().getType();


        ExecutableItem infoItem;
        SolvirenDev.testMsg(">>> Action : " + 1, debug);

        // Creative players may drag restricted items anywhere.
        if (p.getGameMode() == GameMode.CREATIVE) return;

        // Maps each raw slot the drag fills to the stack placed there; each executable stack is
        // checked against its own raw slot.
        Map<Integer, ItemStack> itemStackMap = e.getNewItems();
        for (Map.Entry<Integer, ItemStack> entry : itemStackMap.entrySet()) {
            ItemStack item = entry.getValue();
            ExecutableItemObject ei = new ExecutableItemObject(item);
            if (!ei.isValid()) continue;
            infoItem = ei.getConfig();

            SolvirenDev.testMsg(">>> Action : " + 2 + " " + entry.getKey() + " " + entry.getValue(), debug);
            // No action is passed, since a drag has no InventoryAction; if any slot's item
            // cancels, the whole drag is cancelled.
            if (infoItem != null) doCancel(e, e, iType, null, ei, p, entry.getKey());
        }

    }


    /**
     * ignoreCancelled skips clicks that were already cancelled, including ones cancelled by
     * onPlayerTryToDropItemEvent at HIGH priority.
     */
    @EventHandler(priority = EventPriority.NORMAL, ignoreCancelled = true)
    public void onItemMoveInventory(InventoryClickEvent e) {

        SolvirenDev.testMsg(" >>>>> " + e.getInventory().getType() + " slot " + e.getSlot() + " raw slot " + e.getRawSlot(), debug);

        if (!(e.getWhoClicked() instanceof Player)) return;
        Player p = (Player) e.getWhoClicked();
        ExecutableItemsManager iM = ExecutableItemsManager.getInstance();

        InventoryType iType = e.getView().getType();

        ItemStack item = null;
        InventoryAction iAction = e.getAction();
        ClickType clickType = e.getClick();


        ExecutableItem infoItem = null;
        SolvirenDev.testMsg(">>> Action : " + iAction, debug);

        // Double-click collect gathers matching stacks onto the cursor; it is blocked when the
        // cursor item has stack-joining disabled, and it never reaches the restriction checks.
        if (iAction.equals(InventoryAction.COLLECT_TO_CURSOR)) {
            ItemStack itemC = e.getCursor();
            if (itemC == null) return;
            ExecutableItemObject ei = new ExecutableItemObject(itemC);
            if (!ei.isValid()) return;
            infoItem = ei.getConfig();
            if (infoItem.getDisableStack().getValue()) {
                e.setCancelled(true);
            }
            return;
        } else SolvirenDev.testMsg(">>> Action : " + 2, debug);


        // In anvil and enchanting views, a number-key press moves the hotbar item, so that item is
        // checked instead of the clicked slot's.
        if (iType.equals(InventoryType.ANVIL) || iType.equals(InventoryType.ENCHANTING)) {
            item = clickType.equals(ClickType.NUMBER_KEY) ? p.getInventory().getItem(e.getHotbarButton()) : e.getCurrentItem();
        } else if (iAction.equals(InventoryAction.PLACE_ALL)
                || iAction.equals(InventoryAction.PLACE_ONE) || iAction.equals(InventoryAction.PLACE_SOME)) {
            item = e.getCursor();

        } else item = e.getCurrentItem();

        ExecutableItem infoItem2 = null;
        ExecutableItemObject ei2 = null;

        // Only a valid executable item sets infoItem; otherwise infoItem stays null.
        ExecutableItemObject ei = new ExecutableItemObject(item);
        if (ei.isValid()) infoItem = ei.getConfig();

        // Check if the click type is NUMBER_KEY
        if (clickType.equals(ClickType.NUMBER_KEY)) {
            // Get the number the user pressed (NUMBER_KEY)
            int n = e.getHotbarButton();

            // Get the item from player's inventory at the position specified by the number key (1-9)
            ItemStack item2 = p.getInventory().getItem(n);
            ei2 = new ExecutableItemObject(item2);
            if (ei2.isValid()) infoItem2 = ei2.getConfig();

        } else if (SCore.is1v16Plus() && clickType.equals(ClickType.SWAP_OFFHAND)) {
            ItemStack item2 = p.getInventory().getItemInOffHand();
            ei2 = new ExecutableItemObject(item2);
            if (ei2.isValid()) infoItem2 = ei2.getConfig();
        }

        SolvirenDev.testMsg(">>> Action : " + 3, debug);

        // Nothing is checked when neither the main candidate nor the swapped-in item is an
        // executable item.
        if (infoItem == null && infoItem2 == null) return;

        if (p.getGameMode() == GameMode.CREATIVE) {
            return;
        }

        SolvirenDev.testMsg(">>> Action : " + 4, debug);

        // The swapped-in item is checked first; both calls can run, and each may cancel the click
        // on its own.
        if ((clickType.equals(ClickType.NUMBER_KEY) || (SCore.is1v16Plus() && (clickType.equals(ClickType.SWAP_OFFHAND)))) && infoItem2 != null) {
            doCancel(e, e, iType, iAction, ei2, p, e.getRawSlot());
        }
        if (infoItem != null) {
            doCancel(e, e, iType, iAction, ei, p, e.getRawSlot());
        }

    }

    /**
     * eventSource and e are the same event in every call in this class. p is null and rawslot is
     * -1 when called for a hopper transfer; only the anvil branch uses p, and that branch is
     * reached only for clicks.
     */
    public void doCancel(Event eventSource, Cancellable e, InventoryType iType, @Nullable InventoryAction action, ExecutableItemObject ei, @Nullable Player p, int rawslot) {

        ExecutableItem item = ei.getConfig();


        // Chest-like types are gathered with version checks, so types missing on older servers are
        // never named there.
        List<InventoryType> cancelChest = new ArrayList<>();
        cancelChest.add(InventoryType.CHEST);
        if (!SCore.is1v13Less()) cancelChest.add(InventoryType.BARREL);
        if (!SCore.is1v11Less()) cancelChest.add(InventoryType.SHULKER_BOX);
        cancelChest.add(InventoryType.ENDER_CHEST);

        SolvirenDev.testMsg(">>> Action : " + 3.5, debug);

        List<InventoryType> cancelFurnace = new ArrayList<>();
        cancelFurnace.add(InventoryType.FURNACE);
        if (!SCore.is1v13Less()) {
            cancelFurnace.add(InventoryType.BLAST_FURNACE);
            cancelFurnace.add(InventoryType.SMOKER);
        }
        // LOCKED_INVENTORY cancels in every inventory type and hands click events to
        // PlayerInventoryClickEvent.runInventoryClick; no other restriction is checked after it.
        if (item.getRestrictions().is(RestrictionEnum.LOCKED_INVENTORY)) {

            SolvirenDev.testMsg(">>> Action : " + 5, debug);

            e.setCancelled(true);
            if (e instanceof InventoryClickEvent) PlayerInventoryClickEvent.runInventoryClick((InventoryClickEvent) e);
            return;
        } else if (iType.equals(InventoryType.CHEST) && eventSource instanceof InventoryClickEvent) {
            InventoryClickEvent event = (InventoryClickEvent) eventSource;
            if (!SCore.is1v11Less() && event.getClickedInventory() != null && event.getInventory() instanceof AbstractHorseInventory) {
                if (item.getRestrictions().is(RestrictionEnum.CANCEL_HORSE)) {
                    e.setCancelled(true);
                    return;
                }
            }
        }
        // Only one branch of this chain matches a given type, and its restriction is the one
        // applied.
        if (cancelChest.contains(iType)) {
            if (item.getRestrictions().is(RestrictionEnum.CANCEL_DEPOSIT_IN_CHEST)) {
                e.setCancelled(true);
                return;
            }
        } else if (cancelFurnace.contains(iType)) {
            if (item.getRestrictions().is(RestrictionEnum.CANCEL_DEPOSIT_IN_FURNACE)) {
                e.setCancelled(true);
                return;
            }
        } else if (iType.equals(InventoryType.ANVIL)) {
            if (item.getRestrictions().is(RestrictionEnum.CANCEL_ANVIL)) {
                e.setCancelled(true);
                return;
            } else if (e instanceof InventoryClickEvent) {
                InventoryClickEvent event = (InventoryClickEvent) e;
                if (((InventoryClickEvent) e).getClickedInventory() instanceof AnvilInventory) {
                    AnvilInventory anvilInventory = (AnvilInventory) ((InventoryClickEvent) e).getClickedInventory();
                    if (event.getSlotType() == InventoryType.SlotType.RESULT) {
                        ItemStack result = event.getCurrentItem();
                        ItemStack input = event.getClickedInventory().getItem(0);
                        if (item.getRestrictions().is(RestrictionEnum.CANCEL_ACTION_RENAME_IN_ANVIL)) {
                            // Names are compared after StringConverter.decoloredString on both
                            // sides; a result whose name differs after that is denied.
                            if (!StringConverter.decoloredString(result.getItemMeta().getDisplayName()).equals(StringConverter.decoloredString(input.getItemMeta().getDisplayName()))) {
                                event.setResult(Event.Result.DENY);
                                p.setLevel(p.getLevel());
                                return;
                            }
                        }
                        if (item.getRestrictions().is(RestrictionEnum.CANCEL_ACTION_ENCHANT_IN_ANVIL)) {
                            // Only enchantment counts are compared: input with one enchantment and
                            // a result with a different single enchantment gives 1 == 1 and is
                            // allowed, while adding a second one gives 2 != 1 and is denied.
                            if (result.getItemMeta().getEnchants().size() != input.getItemMeta().getEnchants().size()) {
                                event.setResult(Event.Result.DENY);
                                p.setLevel(p.getLevel());
                                return;
                            }
                        }
                    }
                }

            }
        } else if (iType.equals(InventoryType.BREWING)) {
            if (item.getRestrictions().is(RestrictionEnum.CANCEL_BREWING)) {
                e.setCancelled(true);
                return;
            }
        } else if (iType.equals(InventoryType.WORKBENCH) || (iType.equals(InventoryType.CRAFTING) && rawslot <= 4)) {
            if (item.getRestrictions().is(RestrictionEnum.CANCEL_ALL_CRAFT)) {
                e.setCancelled(true);
                return;
            }
        } else if (iType.equals(InventoryType.ENCHANTING)) {
            if (item.getRestrictions().is(RestrictionEnum.CANCEL_ENCHANT)) {
                e.setCancelled(true);
                return;
            }
        } else if (iType.equals(InventoryType.BEACON)) {
            if (item.getRestrictions().is(RestrictionEnum.CANCEL_BEACON)) {
                e.setCancelled(true);
                return;
            }
        } else if (iType.equals(InventoryType.DISPENSER)) {
            if (item.getRestrictions().is(RestrictionEnum.CANCEL_DISPENSER)) {
                e.setCancelled(true);
                return;
            }
        } else if (iType.equals(InventoryType.DROPPER)) {
            if (item.getRestrictions().is(RestrictionEnum.CANCEL_DROPPER)) {
                e.setCancelled(true);
                return;
            }
        } else if (iType.equals(InventoryType.HOPPER)) {
            if (item.getRestrictions().is(RestrictionEnum.CANCEL_HOPPER)) {
                e.setCancelled(true);
                return;
            }
        } else if (iType.equals(InventoryType.MERCHANT)) {
            if (item.getRestrictions().is(RestrictionEnum.CANCEL_MERCHANT)) {
                e.setCancelled(true);
                return;
            }
        } else if (!SCore.is1v13Less() && !SCore.is1v14() && iType.equals(InventoryType.SMITHING)) {
            if (item.getRestrictions().is(RestrictionEnum.CANCEL_SMITHING_TABLE)) {
                e.setCancelled(true);
                return;
            }
        }

        // A separate chain for 1.14+ types, reached only when no earlier branch returned.
        if (!SCore.is1v13Less()) {
            if (iType.equals(InventoryType.GRINDSTONE)) {
                if (item.getRestrictions().is(RestrictionEnum.CANCEL_GRIND_STONE)) {
                    e.setCancelled(true);
                    return;
                }
            } else if (iType.equals(InventoryType.STONECUTTER)) {
                if (item.getRestrictions().is(RestrictionEnum.CANCEL_STONE_CUTTER)) {
                    e.setCancelled(true);
                    return;
                }
            } else if (iType.equals(InventoryType.CARTOGRAPHY)) {
                if (item.getRestrictions().is(RestrictionEnum.CANCEL_CARTOGRAPHY)) {
                    e.setCancelled(true);
                    return;
                }
            } else if (iType.equals(InventoryType.LECTERN)) {
                if (item.getRestrictions().is(RestrictionEnum.CANCEL_LECTERN)) {
                    e.setCancelled(true);
                    return;
                }
            } else if (iType.equals(InventoryType.LOOM)) {
                if (item.getRestrictions().is(RestrictionEnum.CANCEL_LOOM)) {
                    e.setCancelled(true);
                    return;
                }
            }
        }
        // Composter inventories are checked on 1.17+.
        if (SCore.is1v17Plus() && iType.equals(InventoryType.COMPOSTER)) {
            if (item.getRestrictions().is(RestrictionEnum.CANCEL_COMPOSTER)) {
                e.setCancelled(true);
                return;
            }
        }
        SolvirenDev.testMsg(">>> Action : " + 10, debug);

    }

    /**
     * Only transfers that start from a hopper are checked; the restriction is chosen by the
     * destination's type, so a hopper feeding a furnace uses CANCEL_DEPOSIT_IN_FURNACE.
     */
    @EventHandler(priority = EventPriority.NORMAL, ignoreCancelled = true)
    public void onIInventoryMoveItemEvent(InventoryMoveItemEvent e) {
        InventoryType type = e.getSource().getType();
        if (type.equals(InventoryType.HOPPER)) {
            ItemStack item = e.getItem();
            ExecutableItemObject ei = new ExecutableItemObject(item);
            if (ei.isValid()) doCancel(e, e, e.getDestination().getType(), null, ei, null, -1);
        }
    }

    @EventHandler
    public void onPlayerItemConsumeEvent(PlayerItemConsumeEvent event) {
        ItemStack item = event.getItem();

        ExecutableItemObject ei = new ExecutableItemObject(item);
        if (!ei.isValid()) return;

        ExecutableItem infoItem = ei.getConfig();

        // Cancelling keeps a restricted food or potion from being consumed.
        if (infoItem.getRestrictions().is(RestrictionEnum.CANCEL_CONSUMPTION)) {
            event.setCancelled(true);
        }
    }


    @EventHandler
    public void onPlayerInteractEntityEvent(PlayerInteractEntityEvent event) {
        ExecutableItemsManager iM = ExecutableItemsManager.getInstance();
        Player p = event.getPlayer();
        // Held executable items are keyed by config, so if both hands hold the same config, the
        // off-hand entry replaces the main-hand one.
        Map<ExecutableItem, Map<ItemStack, Integer>> validItems = new HashMap<>();

        ItemStack itemHand;
        // Servers older than 1.11 read the single hand with getItemInHand; newer ones use the main
        // hand.
        if (SCore.is1v11Less()) {
            itemHand = p.getItemInHand();
        } else {
            itemHand = p.getInventory().getItemInMainHand();
        }
        ExecutableItemObject ei = new ExecutableItemObject(itemHand);
        if (ei.isValid()) {
            Map<ItemStack, Integer> slot = new HashMap<>();
            slot.put(itemHand, p.getInventory().getHeldItemSlot());
            validItems.put(ei.getConfig(), slot);
        }

        // The off hand is only read on 1.11+ and only when the manager knows its item.
        if (!SCore.is1v11Less() && iM.getExecutableItem(p.getInventory().getItemInOffHand()) != null) {
            ItemStack item = p.getInventory().getItemInOffHand();

            ExecutableItemObject ei2 = new ExecutableItemObject(item);
            if (ei2.isValid()) {
                Map<ItemStack, Integer> slot = new HashMap<>();
                // 40 is the player inventory index of the off-hand slot.
                slot.put(item, 40);
                validItems.put(ei2.getConfig(), slot);
            }
        }

        // The entity interaction is cancelled if any held executable item has the restriction that
        // matches the clicked entity.
        for (ExecutableItem item : validItems.keySet()) {

            if (event.getRightClicked() instanceof ItemFrame && item.getRestrictions().is(RestrictionEnum.CANCEL_ITEM_FRAME)) {
                event.setCancelled(true);
            } else if (event.getRightClicked() instanceof Horse && item.getRestrictions().is(RestrictionEnum.CANCEL_HORSE)) {
                event.setCancelled(true);

            } else if (!SCore.is1v11Less() && (event.getRightClicked() instanceof Llama || event.getRightClicked() instanceof Mule) && item.getRestrictions().is(RestrictionEnum.CANCEL_HORSE)) {
                event.setCancelled(true);
            }
        }
    }
}

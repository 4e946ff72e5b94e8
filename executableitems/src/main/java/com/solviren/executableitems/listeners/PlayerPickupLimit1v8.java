/*
 * Caps how many executable items a player can hold and runs pickup activators one unit at a time.
 * A ground pickup goes through onPickup, which splits the stack into single units and checks each
 * against the cap. Each unit then fires PLAYER_PICKUP_THE_EI activators and the
 * item-enter-inventory hook, and the method adds surviving units to the inventory itself. It then
 * cancels the vanilla pickup, removes the ground entity and drops what is left at the player. A
 * click on a stack in a non-player inventory goes through onInvTransfer, which cancels the click
 * when the player's executable-item count plus that stack would pass the cap. Both read the
 * pickupLimit setting, where -1 turns the check off.
 */
package com.solviren.executableitems.listeners;

import com.bgsoftware.wildstacker.api.WildStackerAPI;
import com.solviren.executableitems.ExecutableItems;
import com.solviren.executableitems.configs.GeneralConfig;
import com.solviren.executableitems.configs.Message;
import com.solviren.executableitems.executableitems.ExecutableItem;
import com.solviren.executableitems.executableitems.ExecutableItemObject;
import com.solviren.executableitems.executableitems.activators.Option;
import com.solviren.executableitems.listeners.item.ItemEnterInventoryListener;
import com.solviren.score.SCore;
import com.solviren.score.SolvirenDev;
import com.solviren.score.commands.runnable.CommandsHandler;
import com.solviren.score.configs.messages.MessageMain;
import com.solviren.score.features.custom.activators.activator.SActivator;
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


    private static SendMessage sm = new SendMessage();

    @EventHandler (priority= EventPriority.NORMAL, ignoreCancelled = true)
    public void playerPickup(PlayerPickupItemEvent e){
        Player p = e.getPlayer();
        // The same event is passed twice: as the Cancellable that onPickup cancels, and as the
        // Event given to the enter-inventory hook.
        onPickup(p, e.getItem(), e, e);
    }

    @EventHandler
    public void onplayerTransferInventory(InventoryClickEvent e){
        onInvTransfer(e);
    }

    public static void onInvTransfer(InventoryClickEvent e){
        Inventory inv = null;
        // Any exception from getClickedInventory ends the check without cancelling the click.
        try{
            inv = e.getClickedInventory();
        }catch(Exception ex) {
            return;
        }

        if(! (e.getWhoClicked() instanceof Player)) return;
        if(inv == null) return;

        final Player p =  (Player) e.getWhoClicked();

        final ItemStack itemP = e.getCurrentItem();

        ExecutableItemObject ei = new ExecutableItemObject(itemP);

        if(!ei.isValid()) return;

        if(inv.getType() == InventoryType.PLAYER) ; //If the inventory is the player inventory no pickup limit
        else
        {
            int cpt =0;
            int limit = GeneralConfig.getInstance().getIntSetting(GeneralConfig.Setting.pickupLimit.name(), 100000);
            // With -1 the counting branch is skipped entirely, so the click is never cancelled.
            if(limit == -1) limit = 100000;
            else
            {
                for(ItemStack item : p.getInventory().getContents())
                {
                    if(item != null){
                        ExecutableItemObject eio= new ExecutableItemObject(item);
                        if(eio.isValid()) cpt += item.getAmount();
                    }
                }

                if(itemP == null)
                {
                    return;
                }

                // Example: limit 10, 8 executable items already carried and a clicked stack of 3
                // gives 11 > 10, so the click is cancelled.
                if(cpt+itemP.getAmount() > limit){
                    e.setCancelled(true);
                    // %limit% is filled from the setting read again here, not from the local
                    // limit.
                    sm.sendMessage(p, StringConverter.coloredString(MessageMain.getInstance().getMessage(ExecutableItems.plugin, Message.PICKUP_LIMIT_MESSAGE)).replaceAll("%limit%", ""+GeneralConfig.getInstance().getIntSetting(GeneralConfig.Setting.pickupLimit.name(), 100000)));
                    return;
                }
            }
        }
    }

    public static void onPickup(Player p, Item itemForm, final Cancellable e, final Event event){

        // A player flagged by the commands handler picks nothing up, and the item stays on the
        // ground.
        if(CommandsHandler.getInstance().hasStopPickup(p)){
            e.setCancelled(true);
            return;
        }

        final ItemStack item = itemForm.getItemStack();
        PlayerInventory playerInventory = p.getInventory();
        boolean pickup = false;

        // quantity counts units still to be dropped again, quantityCanceled counts units blocked
        // by the cap or an activator, and quandtityDelete counts units turned to AIR by activators
        // or the enter hook.
        int quantity = item.getAmount();
        int initialQuantity = quantity;
        int quantityCanceled = 0;
        int quandtityDelete = 0;

        //If WildStacker is loaded we check the amount
        if(SCore.hasWildStacker){
            // The WildStacker amount only changes what is left to drop; the loop below still runs
            // once per unit of the visible stack.
            quantity = WildStackerAPI.getItemAmount(itemForm);
        }
        SolvirenDev.testMsg("Quantity: "+quantity, true);

        for(int i=0; i<initialQuantity; i++){
            SolvirenDev.testMsg("i: "+i, true);

            ItemStack addItem = item.clone();

            addItem.setAmount(1);

            ExecutableItemObject ei = new ExecutableItemObject(addItem);
            // Every unit is a clone of the same stack, so a non-executable item leaves on the
            // first pass before the event is cancelled, and the vanilla pickup goes ahead.
            if(!ei.isValid()) return;

            SolvirenDev.testMsg("Limit check", true);
            //check for limits
            int cpt =0;
            int limit = GeneralConfig.getInstance().getIntSetting(GeneralConfig.Setting.pickupLimit.name(), 100000);

            // An executable item on the cursor counts as one regardless of its amount.
            if(p.getItemOnCursor() != null){
                final ExecutableItemObject eic = new ExecutableItemObject(p.getItemOnCursor());
                if(eic.isValid()) {
                    cpt = 1;
                }
            }
            if(limit != -1)
            {
                for(ItemStack it : playerInventory.getContents())
                {
                    if(it != null){
                        final ExecutableItemObject eic = new ExecutableItemObject(it);
                        if(eic.isValid()) cpt += it.getAmount();
                    }

                }

                // Example: limit 3, two executable items in the inventory and one on the cursor
                // gives cpt 3, so this unit is blocked and stays in quantity to be dropped again.
                if(cpt >= limit){
                    quantityCanceled +=1;
                    continue;
                }
            }

            // firstEmpty is the slot reported to activators. In Bukkit it is -1 when the inventory
            // has no empty slot.
            int firstEmpty = playerInventory.firstEmpty();

            Map<Integer, ItemStack> map = allQtyNotCheck(playerInventory, addItem);

            // A similar stack with room overrides the empty slot. The map comes from a HashMap, so
            // when several stacks have room, the one chosen follows the map's iteration order.
            for (Map.Entry<Integer, ? extends ItemStack> entry : map.entrySet()) {
                if(entry.getValue().getAmount() <addItem.getMaxStackSize()){
                    firstEmpty=entry.getKey();
                    break;
                }
            }

            SolvirenDev.testMsg("Generate pickup event", true);


            final EventInfo eInfo = new EventInfo( (Event) e);
            eInfo.setPlayer(Optional.of(p));
            eInfo.setMainHand(true);
            // The slot is given to the activators as the slot the unit will land in.
            eInfo.setSlot(Optional.of(firstEmpty));

            ExecutableItem infoItem = ei.getConfig();

            boolean canceledOrDeleted = false;
            for(SActivator activator : infoItem.getActivators().getActivators().values()){
                if(activator.getOption().equals(Option.PLAYER_PICKUP_THE_EI)) {
                    activator.runWithException(ei, eInfo);
                    // Activators may change addItem in place. Only the first AIR or cancelled
                    // outcome is counted for this unit, so later activators cannot count it twice.
                    if(!canceledOrDeleted && addItem.getType() == Material.AIR){
                        SolvirenDev.testMsg("1) Deleted with usage", true);
                        quandtityDelete +=1;
                        canceledOrDeleted = true;
                    }
                    else if(!canceledOrDeleted && ((Cancellable)eInfo.getEventSource()).isCancelled()) {
                        SolvirenDev.testMsg("Canceled with usage",true);
                        quantityCanceled +=1;
                        canceledOrDeleted = true;
                    }
                }
            }

            if(!canceledOrDeleted){

                SolvirenDev.testMsg("Generate enter event", true);

                // The enter hook may also turn the unit into AIR, which is checked right after.
                ItemEnterInventoryListener.getInstance().activeItemEnterInventory(addItem, firstEmpty, p , event);

                if(addItem.getType() == Material.AIR) {
                    quandtityDelete += 1;
                    SolvirenDev.testMsg("2) Deleted with usage", true);
                }
                else{

                    // A unit that does not fit stays in quantity and is dropped again at the end.
                    if(!playerInventory.addItem(addItem).isEmpty()) continue;
                    if(SCore.hasCoreProtect){
                        MyCoreProtectAPI myCoreProtectAPI = new MyCoreProtectAPI();
                        myCoreProtectAPI.addPickup(itemForm.getLocation(), addItem, p);
                    }

                    SolvirenDev.testMsg("add item to inventory", true);
                    pickup = true;
                    quantity -=1;
                }
            }
        }

        SolvirenDev.testMsg("Pickup ? "+pickup+" drop on the floor > "+quantity+" quantity deleted > "+quandtityDelete, true);

        if(pickup)
        {
            Sound sound;
            // The sound is looked up by name, so the enum constant for either server version
            // resolves at runtime.
            if(SCore.is1v11Less()) sound = Sound.valueOf("ITEM_PICKUP");
            else sound = Sound.valueOf("ENTITY_ITEM_PICKUP");
            p.getLocation().getWorld().playSound(p.getLocation(), sound, 0.3f, 1.0f);
        }
        // The vanilla pickup is always cancelled here, because units were added to the inventory
        // by hand above.
        e.setCancelled(true);

        // Example: a stack of 5 with 2 units added, 1 deleted and 2 blocked leaves quantity 3, so
        // 3 - 1 = 2 units are dropped at the player.
        int finalQuantityDrop = quantity - quandtityDelete;

        if(finalQuantityDrop == 0)
        {
            itemForm.remove();
        }
        else{
            itemForm.remove();
            item.setAmount(finalQuantityDrop);
            p.getWorld().dropItem(p.getLocation(), item);
        }
    }

    /**
     * Maps each slot index, in getContents order, to the stack in that slot when it is similar to
     * checkItem. isSimilar ignores amount, so full stacks are included too.
     */
    public static Map<Integer, ItemStack> allQtyNotCheck(PlayerInventory inventory, ItemStack checkItem) {

        Map<Integer, ItemStack> result = new HashMap<Integer, ItemStack>();
        int i = 0;
        for (ItemStack itemStack : inventory.getContents()) {
            if (itemStack != null)
                if (itemStack.isSimilar(checkItem)) {
                    result.put(i, itemStack);
                }
            i++;
        }

        return result;
    }
}

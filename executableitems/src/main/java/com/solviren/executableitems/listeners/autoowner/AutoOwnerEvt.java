/*
 * Sets the clicking player as owner of executable items touched by an inventory click. Clicks from
 * non-players, clicks in plugin GUIs and clicks in creative mode are ignored. Each candidate item
 * is wrapped, checked with isValid, and only then has loadExecutableItemInfos and reloadOwner
 * called, in that order. Collect-to-cursor clicks handle only the cursor and return early. Place
 * and pickup clicks update both the cursor and the clicked slot. Every other click falls through
 * to update the clicked slot and, for number-key clicks, the targeted hotbar slot.
 */
package com.solviren.executableitems.listeners.autoowner;

import com.solviren.executableitems.executableitems.ExecutableItemObject;
import com.solviren.score.menu.GUI;

import org.bukkit.GameMode;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.ItemStack;

public class AutoOwnerEvt implements Listener {

    @EventHandler
    public void onItemClickInventory(final InventoryClickEvent e) {
        if(!(e.getWhoClicked() instanceof Player)) return;

        if(e.getInventory().getHolder() instanceof GUI) return;

        final Player p =  (Player) e.getWhoClicked();
        if(p.getGameMode().equals(GameMode.CREATIVE)) return;

        InventoryAction action = e.getAction();

        InventoryType invType = e.getInventory().getType();

        // Only the cursor stack is handled here, because the collected items merge into it.
        if(action.equals(InventoryAction.COLLECT_TO_CURSOR)){
            ItemStack itemC = e.getCursor();
            if(itemC == null) return;
            ExecutableItemObject ei = new ExecutableItemObject(itemC);
            if(ei.isValid()) {
                ei.loadExecutableItemInfos();
                ei.reloadOwner(p);
            }
            return;
        }

        // These actions move items between the cursor and the slot, so both sides are updated. The
        // code then falls through, and the clicked slot is processed again below.
        if(action.equals(InventoryAction.PLACE_ALL) || action.equals(InventoryAction.PLACE_ONE) || action.equals(InventoryAction.PLACE_SOME) || action.equals(InventoryAction.PICKUP_ALL)) {
            ItemStack itemC = e.getCursor();
            ExecutableItemObject ei = new ExecutableItemObject(itemC);
            if (ei.isValid()) {
                ei.loadExecutableItemInfos();
                ei.reloadOwner(p);
            }
            ItemStack itemS = e.getCurrentItem();
            ExecutableItemObject ei2 = new ExecutableItemObject(itemS);
            if (ei2.isValid()) {
                ei2.loadExecutableItemInfos();
                ei2.reloadOwner(p);
            }
        }

        ItemStack item;
        // In anvils and enchanting tables a number-key click takes the item from the pressed
        // hotbar slot instead of the clicked slot.
        if(!invType.equals(InventoryType.ANVIL) && !invType.equals(InventoryType.ENCHANTING)) item = e.getCurrentItem();
        else item = (e.getClick() == ClickType.NUMBER_KEY) ? p.getInventory().getItem(e.getHotbarButton()) : e.getCurrentItem();

        ExecutableItemObject ei = new ExecutableItemObject(item);
        if(ei.isValid()) {
            ei.loadExecutableItemInfos();
            ei.reloadOwner(p);
        }

        //Hotbar item
        if(e.getClick() == ClickType.NUMBER_KEY){

            // getHotbarButton gives the hotbar index 0 to 8, which is used directly as the
            // player-inventory slot.
            int n = e.getHotbarButton();

            ItemStack item2 = p.getInventory().getItem(n);
            ExecutableItemObject ei2 = new ExecutableItemObject(item2);
            if (ei2.isValid()){
                ei2.loadExecutableItemInfos();
                ei2.reloadOwner(p);
            }

        }
    }
}

/*
 * Turns left and right clicks, plain or with shift, in any inventory not held by a GUI into
 * INVENTORY_CLICK activations. The item used is the clicked one, or the cursor item when the
 * clicked slot is null. runInventoryClick is public and static and can be called with any
 * InventoryClickEvent; the listener only delegates to it.
 */
package com.solviren.executableitems.events.player.custom;

import com.solviren.executableitems.events.EventsManager;
import com.solviren.executableitems.executableitems.activators.Option;
import com.solviren.score.menu.GUI;
import com.solviren.score.sobject.sactivator.EventInfo;
import com.solviren.score.utils.emums.DetailedClick;

import java.util.ArrayList;
import java.util.Optional;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

public class PlayerInventoryClickEvent implements Listener {


    public static void runInventoryClick(InventoryClickEvent e) {
        // Inventories held by a GUI are skipped, so menu clicks never trigger item activators.
        if(e.getInventory().getHolder() instanceof GUI) return;
        ItemStack itemStack = e.getCurrentItem();

        // No clicked item: use the cursor item
        if(itemStack == null) itemStack = e.getCursor();
        // The cast assumes the clicker is a Player.
        Player p = (Player) e.getWhoClicked();
        // getSlot is the index inside the clicked inventory, not the raw view slot.
        int slot = e.getSlot();

        ClickType cT = e.getClick();

        EventInfo eInfo = new EventInfo(e);
        eInfo.setPlayer(Optional.of(p));
        // Shift clicks are reported as plain LEFT or RIGHT clicks.
        if (cT.equals(ClickType.LEFT) || cT.equals(ClickType.SHIFT_LEFT)) eInfo.setDetailedClick(Optional.of(DetailedClick.LEFT));
        else if (cT.equals(ClickType.RIGHT) || cT.equals(ClickType.SHIFT_RIGHT)) eInfo.setDetailedClick(Optional.of(DetailedClick.RIGHT));
        else return;

        EventsManager.getInstance().activeOptionForPlayerForItemStack(Option.INVENTORY_CLICK, p, itemStack, slot, eInfo, new ArrayList<>());
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onInventoryClickEvent(InventoryClickEvent e) {
        runInventoryClick(e);
    }
}

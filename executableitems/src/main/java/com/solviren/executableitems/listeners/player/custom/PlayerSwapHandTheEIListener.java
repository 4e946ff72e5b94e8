package com.solviren.executableitems.listeners.player.custom;

import com.solviren.executableitems.executableitems.activators.Option;
import com.solviren.executableitems.listeners.EventsManager;
import com.solviren.score.sobject.sactivator.EventInfo;

import java.util.Optional;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerSwapHandItemsEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/**
 * Fires PLAYER_SWAPHAND_THE_EI for each hand item being swapped, with the slot it leaves: the held
 * hotbar slot for the main hand, 40 for the off hand.
 */
public class PlayerSwapHandTheEIListener implements Listener {

    public PlayerSwapHandTheEIListener() {
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onPlayerSwapHandItemsEvent(PlayerSwapHandItemsEvent e) {
        Player p = e.getPlayer();
        PlayerInventory inv = p.getInventory();
        // The swap has not happened yet, so each hand still holds its old item.
        ItemStack mainHandItem = inv.getItemInMainHand();
        ItemStack offHandItem = inv.getItemInOffHand();

        // The main hand goes first. An air hand is skipped in run, so swapping one item with an
        // empty hand fires only once.
        run(e, p, mainHandItem, inv.getHeldItemSlot());
        // 40 is the off-hand slot index in a player inventory.
        run(e, p, offHandItem, 40);
    }

    /**
     * Fires the option for one stack. A null or air stack is ignored, and the slot is where the
     * item sits before the swap.
     */
    private void run(PlayerSwapHandItemsEvent e, Player p, ItemStack item, int slot) {
        if (item == null || item.getType() == Material.AIR) return;

        EventInfo eInfo = new EventInfo(e);
        eInfo.setPlayer(Optional.of(p));
        eInfo.setOption(Option.PLAYER_SWAPHAND_THE_EI);

        EventsManager.getInstance().activeOptionForPlayerForItemStack(p, item, slot, eInfo);
    }
}

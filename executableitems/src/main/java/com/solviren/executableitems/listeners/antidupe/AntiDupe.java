package com.solviren.executableitems.listeners.antidupe;

import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerItemHeldEvent;
import org.bukkit.event.player.PlayerSwapHandItemsEvent;

/**
 * Blocks hand swaps and hotbar slot changes for players that AntiDupeManager has flagged.
 */
public class AntiDupe implements Listener {

    @EventHandler
    public void onPlayerSwapHandItemsEvent(PlayerSwapHandItemsEvent e) {
        Player p = e.getPlayer();
        UUID uuid = p.getUniqueId();
        if(AntiDupeManager.getInstance().isCancelSwapHand(uuid)){
            e.setCancelled(true);
        }
    }

    /**
     * Despite the shared method name, this one handles hotbar slot changes.
     */
    @EventHandler
    public void onPlayerSwapHandItemsEvent(PlayerItemHeldEvent e) {
        Player p = e.getPlayer();
        UUID uuid = p.getUniqueId();
        if(AntiDupeManager.getInstance().isCancelSwapHand(uuid)){
            e.setCancelled(true);
        }
    }

    /**
     * ActivatorEIFeature.fishingRodException flags the player with addCancelInventoryClick so that
     * inventory clicks are blocked until the rod is removed, but no listener read that flag: this
     * handler does.
     */
    @EventHandler
    public void onInventoryClickEvent(InventoryClickEvent e) {
        if (AntiDupeManager.getInstance().isCancelInventoryClick(e.getWhoClicked().getUniqueId())) {
            e.setCancelled(true);
        }
    }
}

package com.solviren.executableitems.listeners.antidupe;

import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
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
}

/*
 * Forwards player pickups and inventory clicks to the static handlers of PlayerPickupLimit1v8.
 */
package com.solviren.executableitems.listeners;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityPickupItemEvent;
import org.bukkit.event.inventory.InventoryClickEvent;

/**
 * The 1.12+ form of PlayerPickupLimit1v8: pickups come through EntityPickupItemEvent, and only
 * players are handled.
 */
public class PlayerPickupLimit implements Listener {

    @EventHandler(priority = EventPriority.NORMAL, ignoreCancelled = true)
    public void playerPickup(EntityPickupItemEvent e) {
        // Mobs and other non-player entities can also pick up items; only players are passed on.
        if (!(e.getEntity() instanceof Player)) return;
        Player p = (Player) e.getEntity();
        PlayerPickupLimit1v8.onPickup(p, e.getItem(), e, e);
    }

    /**
     * ignoreCancelled is not set here, so cancelled inventory clicks are forwarded as well.
     */
    @EventHandler
    public void onplayerTransferInventory(InventoryClickEvent e) {
        PlayerPickupLimit1v8.onInvTransfer(e);
    }
}

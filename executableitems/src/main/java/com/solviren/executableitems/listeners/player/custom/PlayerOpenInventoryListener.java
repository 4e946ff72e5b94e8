/*
 * Turns inventory opens by real players into PLAYER_OPEN_INVENTORY activations. Opens of SCore GUI
 * menus are filtered out first, and the opened inventory's type is exposed as %inventory_type%.
 */
package com.solviren.executableitems.listeners.player.custom;

import com.solviren.executableitems.executableitems.activators.Option;
import com.solviren.executableitems.listeners.EventsManager;
import com.solviren.score.menu.GUI;
import com.solviren.score.sobject.sactivator.EventInfo;

import java.util.Optional;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryOpenEvent;

/**
 * Fires PLAYER_OPEN_INVENTORY when the player opens an inventory; its type is %inventory_type%.
 */
public class PlayerOpenInventoryListener implements Listener {

    public PlayerOpenInventoryListener() {
    }

    /**
     * HIGHEST priority with ignoreCancelled means the handler runs late and skips any open that an
     * earlier listener cancelled.
     */
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onInventoryOpenEvent(InventoryOpenEvent e) {
        // The viewer is a HumanEntity, so this check is what makes the Player cast below valid.
        if (!(e.getPlayer() instanceof Player)) return;
        // Exclude SCore GUIs
        if (e.getInventory().getHolder() instanceof GUI) return;
        Player p = (Player) e.getPlayer();

        EventInfo eInfo = new EventInfo(e);
        eInfo.setPlayer(Optional.of(p));
        // The placeholder holds the enum constant name of the inventory type, so opening a chest
        // gives CHEST.
        eInfo.getPlaceholders().put("%inventory_type%", e.getInventory().getType().name());
        eInfo.setOption(Option.PLAYER_OPEN_INVENTORY);

        EventsManager.getInstance().activeOption(eInfo);
    }
}

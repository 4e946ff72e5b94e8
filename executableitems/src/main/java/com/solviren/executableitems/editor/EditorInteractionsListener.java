package com.solviren.executableitems.editor;

import com.solviren.executableitems.ExecutableItems;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;

/**
 * Brings the clicks made in an editor screen and the values typed in the chat for it to the
 * editor. Nothing can be taken from or put into an editor screen.
 */
public class EditorInteractionsListener implements Listener {

    /**
     * LOWEST runs first, so later listeners already see the click cancelled.
     */
    @EventHandler(priority = EventPriority.LOWEST)
    public void onInventoryClick(InventoryClickEvent e) {
        Inventory top = e.getView().getTopInventory();
        if (!(top.getHolder() instanceof FeatureParentEditor)) return;
        // The click is cancelled before the slot check, so clicks in the player's own inventory
        // under an editor are blocked too.
        e.setCancelled(true);
        // Raw slots from 0 up to the top size belong to the editor. A negative slot is a click
        // outside the window.
        if (e.getRawSlot() < 0 || e.getRawSlot() >= top.getSize()) return;
        if (!(e.getWhoClicked() instanceof Player)) return;
        ((FeatureParentEditor) top.getHolder()).onClick(e.getRawSlot());
    }

    @EventHandler(priority = EventPriority.LOWEST)
    public void onInventoryDrag(InventoryDragEvent e) {
        if (e.getView().getTopInventory().getHolder() instanceof FeatureParentEditor) e.setCancelled(true);
    }

    /**
     * The line typed for an editor is not shown to the other players. The editor gets it on the
     * server thread, since chat events may come from another thread.
     */
    @EventHandler(priority = EventPriority.LOWEST)
    public void onChat(AsyncPlayerChatEvent e) {
        FeatureParentEditor editor = FeatureParentEditor.getAwaitingChat(e.getPlayer().getUniqueId());
        if (editor == null) return;
        e.setCancelled(true);
        String message = e.getMessage();
        // The message is read here, on the chat thread, and only the handling is moved to the
        // server thread.
        Bukkit.getScheduler().runTask(ExecutableItems.plugin, () -> editor.onChat(message));
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent e) {
        // A player who quits stops waiting, so the map no longer holds their editor.
        FeatureParentEditor.stopAwaitingChat(e.getPlayer().getUniqueId());
    }
}

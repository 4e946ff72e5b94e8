package com.solviren.executableitems.dialogs;

import io.papermc.paper.dialog.Dialog;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.event.ClickEvent;
import net.kyori.adventure.text.event.HoverEvent;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * Keeps dialogs behind one-use UUID tokens. The map is concurrent because the sweeper thread
 * clears it while the command handler removes from it.
 */
public final class ChatDialogLink {

    // Token -> Dialog, cleared periodically by the sweeper.
    private final Map<UUID, Dialog> pending = new ConcurrentHashMap<>();
    private final ScheduledExecutorService sweeper = Executors.newSingleThreadScheduledExecutor();

    public ChatDialogLink() {
        // Every 2 minutes, drop all tokens once too many have piled up.
        sweeper.scheduleAtFixedRate(() -> {
            // Above 5000 entries every token is dropped, including unused ones, and links for
            // those tokens then return false.
            if (pending.size() > 5000) pending.clear(); // simplistic safety valve
        }, 2, 2, TimeUnit.MINUTES);
    }

    /**
     * Sends a chat message showing what item was received, with a "Configure" button that opens a dialog.
     */
    public void sendItemAnnouncement(Player player, ItemStack stack, Dialog dialog) {
        Component itemName = Component.text("Test");
        Component base = Component.text("You received ")
                .append(itemName.colorIfAbsent(NamedTextColor.AQUA))
                .append(Component.space())
                .append(configureButton(player, dialog));

        player.sendMessage(base);
    }

    /**
     * This button opens the dialog directly on click and does not go through a token.
     */
    public Component configureButton(Player player, Dialog dialog) {

        // Button text that looks clickable.
        Component btn = Component.text("[Configure]", NamedTextColor.GOLD, TextDecoration.UNDERLINED)
                .hoverEvent(HoverEvent.showText(Component.text("Open item settings")));

        // Clicking opens the dialog for the clicker.
        return btn.clickEvent(ClickEvent.showDialog(dialog));
    }

    // Opens the pending dialog for the given token; each token works once.
    public boolean handleOpenDialogCommand(Player player, String tokenStr) {
        try {
            UUID token = UUID.fromString(tokenStr);
            // remove() makes each token single-use. A second call with the same token finds
            // nothing.
            Dialog dialog = pending.remove(token); // one-use
            if (dialog == null) return false;
            player.showDialog(dialog);
            return true;
        } catch (IllegalArgumentException ex) {
            return false;
        }
    }

    /**
     * Stops the sweeper so its thread does not outlive the plugin. After this, nothing clears
     * pending tokens.
     */
    public void shutdown() {
        sweeper.shutdown();
    }
}

// Stand-in for the Bukkit API (org.bukkit.event.player.PlayerQuitEvent): a player leaves the server.
package org.bukkit.event.player;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;

public class PlayerQuitEvent extends PlayerEvent {

    private static final HandlerList handlers = new HandlerList();
    private String quitMessage;
    private final QuitReason reason;

    public PlayerQuitEvent(Player who, String quitMessage) {
        this(who, quitMessage, QuitReason.DISCONNECTED);
    }

    public PlayerQuitEvent(Player who, String quitMessage, QuitReason reason) {
        super(who);
        this.quitMessage = quitMessage;
        this.reason = reason;
    }

    public String getQuitMessage() {
        return quitMessage;
    }

    public void setQuitMessage(String quitMessage) {
        this.quitMessage = quitMessage;
    }

    public Component quitMessage() {
        return quitMessage == null ? null : LegacyComponentSerializer.legacySection().deserialize(quitMessage);
    }

    public void quitMessage(Component quitMessage) {
        this.quitMessage = quitMessage == null ? null : LegacyComponentSerializer.legacySection().serialize(quitMessage);
    }

    public QuitReason getReason() {
        return reason;
    }

    public enum QuitReason {
        DISCONNECTED,
        KICKED,
        TIMED_OUT,
        ERRONEOUS_STATE
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }
}

package com.solviren.executableitems.commands;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/**
 * Who receives the activator traces: the players who turned debug on with /ei debug, and the
 * console when it did. Players are kept by UUID, so a player who logs out and back in keeps the
 * mode until it is turned off.
 */
public class DebugMode {

    private static DebugMode instance;

    /**
     * Holds at most one entry per UUID, since togglePlayer only adds after a failed remove.
     */
    private final List<UUID> playersInDebugMode = new ArrayList<>();
    private boolean enabledInConsole = false;

    public static DebugMode getInstance() {
        if (instance == null) instance = new DebugMode();
        return instance;
    }

    /**
     * The online players in debug mode.
     */
    public List<Player> getPlayersInDebugMode() {
        List<Player> players = new ArrayList<>();
        for (UUID uuid : playersInDebugMode) {
            // Offline players are skipped here but stay in the list.
            Player p = Bukkit.getServer().getPlayer(uuid);
            if (p != null) players.add(p);
        }
        return players;
    }

    /**
     * Returns true when the player is in debug mode after the call.
     */
    public boolean togglePlayer(Player player) {
        // remove returns true when the player was in the list, and that turns the mode off.
        if (playersInDebugMode.remove(player.getUniqueId())) return false;
        playersInDebugMode.add(player.getUniqueId());
        return true;
    }

    public boolean isEnabledInConsole() {
        return enabledInConsole;
    }

    /**
     * Returns true when the console receives the traces after the call.
     */
    public boolean toggleConsole() {
        enabledInConsole = !enabledInConsole;
        return enabledInConsole;
    }
}

// Stand-in for the Bukkit API (org.bukkit.GameMode).
package org.bukkit;

public enum GameMode {
    CREATIVE(1),
    SURVIVAL(0);

    /**
     * Unlike Bukkit, this stub drops the numeric value.
     */
    GameMode(int value) {
    }
}

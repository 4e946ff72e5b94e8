// Stand-in for the Bukkit API (org.bukkit.GameMode).
package org.bukkit;

public enum GameMode {
    CREATIVE(1),
    SURVIVAL(0),
    ADVENTURE(2),
    SPECTATOR(3);

    private final int value;

    GameMode(int value) {
        this.value = value;
    }
}

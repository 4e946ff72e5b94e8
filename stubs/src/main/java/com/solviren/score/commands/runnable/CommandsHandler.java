// Stand-in for the maker's library SCore (com.solviren.score.commands.runnable.CommandsHandler): only what ExecutableItems calls.
package com.solviren.score.commands.runnable;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class CommandsHandler {

    private static CommandsHandler instance;

    private final Map<UUID, Long> stopPickup = new HashMap<>();
    private long currentTick;
    private boolean ticking;

    public static CommandsHandler getInstance() {
        if (instance == null) instance = new CommandsHandler();
        return instance;
    }

    private void startTicking() {
        if (ticking) return;
        com.solviren.score.SCore core = com.solviren.score.SCore.plugin;
        if (core == null || !core.isEnabled()) return;
        ticking = true;
        Bukkit.getScheduler().runTaskTimer(core, () -> currentTick++, 1, 1);
    }

    public void addStopPickup(Player player, int ticks) {
        startTicking();
        stopPickup.put(player.getUniqueId(), currentTick + ticks);
    }

    public boolean hasStopPickup(Player player) {
        Long until = stopPickup.get(player.getUniqueId());
        if (until == null) return false;
        if (until <= currentTick) {
            stopPickup.remove(player.getUniqueId());
            return false;
        }
        return true;
    }
}

// Stand-in for the maker's library SCore (the type of SCore.schedulerHook): only what ExecutableItems calls.
package com.solviren.score.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.entity.Entity;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitTask;

public class SchedulerHook {

    private final Plugin plugin;

    public SchedulerHook(Plugin plugin) {
        this.plugin = plugin;
    }

    public BukkitTask runTask(Runnable runnable, long delay) {
        return Bukkit.getScheduler().runTaskLater(plugin, runnable, Math.max(0, delay));
    }

    public BukkitTask runRepeatingTask(Runnable runnable, long delay, long period) {
        return Bukkit.getScheduler().runTaskTimer(plugin, runnable, Math.max(0, delay), period);
    }

    public BukkitTask runEntityTask(Runnable runnable, Runnable retired, Entity entity, long delay) {
        return runTask(() -> {
            if (entity != null && !entity.isValid()) {
                if (retired != null) retired.run();
                return;
            }
            runnable.run();
        }, delay);
    }

    public BukkitTask runEntityTaskAsap(Runnable runnable, Runnable retired, Entity entity) {
        if (Bukkit.isPrimaryThread()) {
            runnable.run();
            return null;
        }
        return runEntityTask(runnable, retired, entity, 0);
    }
}

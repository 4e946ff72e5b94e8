// Stand-in for the Bukkit API (org.bukkit.scheduler.BukkitTask).
package org.bukkit.scheduler;

public interface BukkitTask {

    int getTaskId();

    void cancel();
}

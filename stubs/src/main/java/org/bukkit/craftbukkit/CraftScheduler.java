// Stand-in for CraftBukkit's scheduler (org.bukkit.craftbukkit.scheduler.CraftScheduler): tasks wait for their tick and run when the server is ticked; asynchronous tasks are run on the tick as well.
package org.bukkit.craftbukkit;

import org.bukkit.plugin.IllegalPluginAccessException;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CraftScheduler implements BukkitScheduler {

    private final Logger logger;
    private final Map<Integer, Task> tasks = new LinkedHashMap<>();
    private int nextId = 1;
    private long currentTick;
    private Task running;

    public CraftScheduler(Logger logger) {
        this.logger = logger;
    }

    public void tick() {
        List<Task> due = new ArrayList<>();
        synchronized (this) {
            currentTick++;
            for (Task task : tasks.values()) {
                if (!task.cancelled && task.nextRun <= currentTick && task.addedTick < currentTick) {
                    due.add(task);
                }
            }
        }
        due.sort(Comparator.comparingLong((Task task) -> task.nextRun).thenComparingInt(task -> task.id));
        for (Task task : due) {
            synchronized (this) {
                if (task.cancelled) {
                    continue;
                }
                running = task;
            }
            try {
                task.execute();
            } catch (Throwable ex) {
                logger.log(Level.WARNING, "Task #" + task.id + " for " + task.owner.getDescription().getFullName()
                        + " generated an exception", ex);
            } finally {
                synchronized (this) {
                    running = null;
                    if (task.period > 0 && !task.cancelled) {
                        task.nextRun = currentTick + task.period;
                    } else {
                        task.cancelled = true;
                        tasks.remove(task.id);
                    }
                }
            }
        }
    }

    private synchronized Task schedule(Plugin plugin, Object work, long delay, long period, boolean sync) {
        if (plugin == null) {
            throw new IllegalArgumentException("Plugin cannot be null");
        }
        if (work == null) {
            throw new IllegalArgumentException("Task cannot be null");
        }
        if (!plugin.isEnabled()) {
            throw new IllegalPluginAccessException("Plugin attempted to register task while disabled");
        }
        if (delay < 0L) {
            delay = 0L;
        }
        if (period == 0L) {
            period = 1L;
        } else if (period < -1L) {
            period = -1L;
        }
        Task task = new Task(nextId++, plugin, work, period, sync);
        task.addedTick = currentTick;
        task.nextRun = currentTick + Math.max(delay, 1L);
        tasks.put(task.id, task);
        return task;
    }

    @Override
    public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
        return scheduleSyncRepeatingTask(plugin, task, delay, -1L);
    }

    @Override
    public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
        return schedule(plugin, task, delay, period, true).getTaskId();
    }

    @Override
    public synchronized void cancelTask(int taskId) {
        Task task = tasks.remove(taskId);
        if (task != null) {
            task.cancelled = true;
        }
    }

    @Override
    public synchronized void cancelTasks(Plugin plugin) {
        tasks.values().removeIf(task -> {
            if (task.owner.equals(plugin)) {
                task.cancelled = true;
                return true;
            }
            return false;
        });
    }

    public synchronized void cancelAllTasks() {
        for (Task task : tasks.values()) {
            task.cancelled = true;
        }
        tasks.clear();
    }

    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task) {
        return runTaskLater(plugin, task, 0L);
    }

    @Override
    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        return runTaskTimer(plugin, task, delay, -1L);
    }

    @Override
    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        return schedule(plugin, task, delay, period, true);
    }

    @Override
    public BukkitTask runTaskTimerAsynchronously(Plugin plugin, Runnable task, long delay, long period) {
        // The sync flag reaches only the Task constructor, which drops it, so these tasks run on
        // the ticking thread while CraftServer holds its lock. Bukkit.isPrimaryThread() is then
        // true inside them, unlike CraftBukkit, which runs them on worker threads.
        return schedule(plugin, task, delay, period, false);
    }

    private final class Task implements BukkitTask {

        private final int id;
        private final Plugin owner;
        private final Object work;
        private long period;
        private long nextRun;
        private long addedTick;
        private volatile boolean cancelled;

        private Task(int id, Plugin owner, Object work, long period, boolean sync) {
            this.id = id;
            this.owner = owner;
            this.work = work;
            this.period = period;
        }

        @SuppressWarnings("unchecked")
        private void execute() {
            if (work instanceof Runnable) {
                ((Runnable) work).run();
            } else {
                ((Consumer<? super BukkitTask>) work).accept(this);
            }
        }

        @Override
        public int getTaskId() {
            return id;
        }

        @Override
        public void cancel() {
            cancelTask(id);
        }
    }
}

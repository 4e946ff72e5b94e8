/*
 * Refreshes the stored usage display of executable items held by online players, on a repeating
 * task. Each run checks the updateOldItems setting first, then goes through every inventory slot
 * of every online player. A stack is rebuilt only when it is a valid executable item and has meta.
 * The constructor schedules the loop, so getInstance creates and starts it once, but each direct
 * construction schedules another loop.
 */
package com.solviren.executableitems.events.loop;

import com.solviren.executableitems.configs.GeneralConfig;
import com.solviren.executableitems.executableitems.ExecutableItemObject;
import com.solviren.score.SCore;
import com.solviren.score.utils.DynamicMeta;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class LoopUpdater {

    /**
     * Passed as the last argument of runRepeatingTask, after the first argument of 2.
     */
    public static final int DELAY = 100;

    private static LoopUpdater instance;

    public LoopUpdater() {
        runLoop();
    }

    public static LoopUpdater getInstance() {
        if (instance == null) {
            instance = new LoopUpdater();
        }
        return instance;
    }

    public void runLoop() {

        Runnable runnable = new Runnable() {
            @Override
            public void run() {

                // The setting is read on every run, so turning it on or off takes effect at the
                // next run without restarting the task.
                if (GeneralConfig.getInstance().getBooleanSetting(GeneralConfig.Setting.updateOldItems.name())) {
                    ItemStack itemStack;

                    for (Player p : Bukkit.getServer().getOnlinePlayers()) {
                        for (ItemStack i : p.getInventory().getContents()) {
                            itemStack = i;
                            if (itemStack != null) {
                                ExecutableItemObject executableItemObject = new ExecutableItemObject(itemStack);
                                // hasItemMeta is checked first because the refreshed meta is built
                                // from getItemMeta.
                                if (executableItemObject.isValid() && itemStack.hasItemMeta()) {
                                    executableItemObject.loadExecutableItemInfos();
                                    DynamicMeta dynamicMeta = new DynamicMeta(itemStack.getItemMeta());

                                    executableItemObject.refreshUsage(dynamicMeta, false);

                                    // Bukkit's getItemMeta returns a copy, so the refreshed meta
                                    // only reaches the stack through this setItemMeta call.
                                    itemStack.setItemMeta(dynamicMeta.getMeta());
                                }
                            }
                        }
                    }
                }
            }
        };
        SCore.schedulerHook.runRepeatingTask(runnable, 2L, DELAY);
    }

}

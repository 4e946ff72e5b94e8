/*
 * Runs a repeating task that, while the updateOldItems setting is on, walks every online player's
 * inventory and refreshes the usage data of each executable item in place. getInstance creates the
 * single instance lazily. The constructor calls runLoop, so every construction schedules one more
 * copy of the task.
 */
package com.solviren.executableitems.listeners.loop;

import com.solviren.executableitems.configs.GeneralConfig;
import com.solviren.executableitems.executableitems.ExecutableItemObject;
import com.solviren.score.SCore;
import com.solviren.score.utils.DynamicMeta;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class LoopUpdater {

    /**
     * 5 * 20 = 100 ticks, five seconds at the standard 20 ticks per second, passed as the repeat
     * interval.
     */
    public static final int DELAY = 5* 20;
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
            public void run() {
                // The setting is read on every run, so switching it takes effect without
                // rescheduling.
                if (GeneralConfig.getInstance().getBooleanSetting(GeneralConfig.Setting.updateOldItems.name())) {
                    for (Player p : Bukkit.getServer().getOnlinePlayers()) {
                        for (ItemStack itemStack : p.getInventory().getContents()) {
                            if (itemStack != null) {
                                ExecutableItemObject executableItemObject = new ExecutableItemObject(itemStack);
                                // Stacks without item meta are skipped. loadExecutableItemInfos
                                // fills the object before refreshUsage(false) edits the
                                // DynamicMeta wrapper, and only setItemMeta writes the change back
                                // onto the stack.
                                if (executableItemObject.isValid() && itemStack.hasItemMeta()) {
                                    executableItemObject.loadExecutableItemInfos();
                                    DynamicMeta dynamicMeta = new DynamicMeta(itemStack.getItemMeta());
                                    executableItemObject.refreshUsage(dynamicMeta, false);
                                    itemStack.setItemMeta(dynamicMeta.getMeta());
                                }
                            }
                        }
                    }
                }
            }
        };
        SCore.schedulerHook.runRepeatingTask(runnable, 2, DELAY);
    }

}

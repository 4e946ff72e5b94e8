// Stand-in for the maker's library SCore (com.solviren.score.events.loop.LoopManager): only what ExecutableItems calls.
package com.solviren.score.events.loop;

import com.solviren.score.SCore;
import com.solviren.score.features.FeatureInterface;
import com.solviren.score.features.custom.activators.activator.SActivator;
import com.solviren.score.features.custom.loop.LoopFeatures;
import com.solviren.score.sobject.sactivator.EventInfo;
import com.solviren.score.splugin.SPlugin;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.bukkit.scheduler.BukkitTask;

public class LoopManager {

    private static LoopManager instance;

    private final Map<SActivator, Integer> loopActivators = new LinkedHashMap<>();
    private BukkitTask task;

    public static LoopManager getInstance() {
        if (instance == null) instance = new LoopManager();
        return instance;
    }

    public void addLoopActivator(SActivator activator) {
        loopActivators.put(activator, 0);
        if (task == null && SCore.plugin != null && SCore.plugin.isEnabled()) {
            task = SCore.schedulerHook.runRepeatingTask(this::tick, 1, 1);
        }
    }

    public void removeLoopActivator(SActivator activator) {
        loopActivators.remove(activator);
    }

    public void resetLoopActivators(SPlugin plugin) {
        loopActivators.keySet().removeIf(activator -> activator.getPlugin() == plugin);
    }

    public void resetLoopActivators() {
        loopActivators.clear();
    }

    private int periodInTicks(SActivator activator) {
        for (FeatureInterface feature : activator.getFeatures()) {
            if (feature instanceof LoopFeatures) {
                LoopFeatures loop = (LoopFeatures) feature;
                int delay = loop.getDelay().getValue().orElse(20);
                boolean inTicks = loop.getDelayInTick().getValue();
                return Math.max(1, inTicks ? delay : delay * 20);
            }
        }
        return 20;
    }

    private void tick() {
        List<SActivator> due = new ArrayList<>();
        for (Map.Entry<SActivator, Integer> entry : loopActivators.entrySet()) {
            int elapsed = entry.getValue() + 1;
            if (elapsed >= periodInTicks(entry.getKey())) {
                elapsed = 0;
                due.add(entry.getKey());
            }
            entry.setValue(elapsed);
        }
        for (SActivator activator : due) {
            EventInfo eInfo = new EventInfo(null);
            eInfo.setOption(activator.getOption());
            List<SActivator> whitelist = new ArrayList<>();
            whitelist.add(activator);
            eInfo.setWhitelistActivators(whitelist);
            activator.activateOptionGlobal(eInfo);
        }
    }
}

// Stand-in for the maker's library SCore (SActivator): only what ExecutableItems calls.
package com.solviren.score.features.custom.activators.activator;

import com.solviren.score.features.FeatureAbstract;
import com.solviren.score.features.FeatureParentInterface;
import com.solviren.score.features.FeatureSettingsSCore;
import com.solviren.score.sobject.sactivator.EventInfo;
import com.solviren.score.sobject.sactivator.SOption;
import com.solviren.score.splugin.SPlugin;

public abstract class SActivator<T extends SActivator<T, Y, Z>, Y, Z> extends FeatureAbstract<T, T> implements FeatureParentInterface {

    private final SPlugin plugin;
    private final String id;

    public SActivator(SPlugin plugin, FeatureParentInterface parent, String id) {
        super(parent, FeatureSettingsSCore.activator);
        this.plugin = plugin;
        this.id = id;
    }

    public SPlugin getPlugin() {
        return plugin;
    }

    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        return id;
    }

    public abstract String getParentObjectId();

    public abstract SOption getOption();

    public abstract void run(Object object, EventInfo eventInfo);

    public void runWithException(Object object, EventInfo eventInfo) {
        try {
            run(object, eventInfo);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    public abstract void activateOptionGlobal(EventInfo eventInfo);

    public abstract SActivator getBuilderInstance(FeatureParentInterface parent, String id);
}

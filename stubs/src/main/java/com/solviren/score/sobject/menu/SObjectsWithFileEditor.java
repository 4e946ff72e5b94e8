// Stand-in for the maker's library SCore (com.solviren.score.sobject.menu.SObjectsWithFileEditor): only what ExecutableItems calls.
package com.solviren.score.sobject.menu;

import com.solviren.score.features.FeatureSettingsInterface;
import com.solviren.score.sobject.NewSObjectLoader;
import com.solviren.score.sobject.SObject;
import com.solviren.score.sobject.SObjectWithFileManager;
import com.solviren.score.splugin.SPlugin;

public abstract class SObjectsWithFileEditor<T extends SObject> {

    private final SPlugin sPlugin;
    private final FeatureSettingsInterface settings;
    private final SObjectWithFileManager<T> manager;

    public SObjectsWithFileEditor(SPlugin sPlugin, FeatureSettingsInterface settings, String folder, SObjectWithFileManager<T> manager, NewSObjectLoader<T> loader) {
        this.sPlugin = sPlugin;
        this.settings = settings;
        this.manager = manager;
        initSettings();
    }

    public abstract void initSettings();

    public SPlugin getSPlugin() {
        return sPlugin;
    }

    public FeatureSettingsInterface getSettings() {
        return settings;
    }

    public SObjectWithFileManager<T> getManager() {
        return manager;
    }
}

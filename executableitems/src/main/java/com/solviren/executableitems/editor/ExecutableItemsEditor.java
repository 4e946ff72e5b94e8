/*
 * Connects the generic file-backed object editor to executable items. It passes the editor the
 * plugin, the executable-item feature settings, the /items folder, the manager singleton and the
 * loader singleton.
 */
package com.solviren.executableitems.editor;

import com.solviren.executableitems.ExecutableItems;
import com.solviren.executableitems.executableitems.ExecutableItem;
import com.solviren.executableitems.executableitems.ExecutableItemLoader;
import com.solviren.executableitems.executableitems.manager.ExecutableItemsManager;
import com.solviren.score.features.FeatureSettingsSCore;
import com.solviren.score.sobject.menu.SObjectsWithFileEditor;

public class ExecutableItemsEditor extends SObjectsWithFileEditor<ExecutableItem> {
    
    public ExecutableItemsEditor() {
        super(ExecutableItems.plugin, FeatureSettingsSCore.EXECUTABLEITEM, "/items", ExecutableItemsManager.getInstance(), ExecutableItemLoader.getInstance());
    }

    /**
     * Adds no settings of its own on top of the ones the inherited editor provides.
     */
    @Override
    public void initSettings() {

    }
}

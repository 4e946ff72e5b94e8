/*
 * Wires the shared object editor menu to this plugin with a bold title, the "/items" path, and the
 * singleton executable item manager and loader it works with.
 */
package com.solviren.executableitems.editor;

import com.solviren.executableitems.ExecutableItems;
import com.solviren.executableitems.executableitems.ExecutableItemLoader;
import com.solviren.executableitems.executableitems.manager.ExecutableItemsManager;
import com.solviren.score.sobject.menu.NewSObjectsEditorAbstract;

public class ExecutableItemsEditor extends NewSObjectsEditorAbstract {

    public ExecutableItemsEditor() {
        super(ExecutableItems.plugin, "&lExecutableItems", "/items", ExecutableItemsManager.getInstance(), ExecutableItemLoader.getInstance());
    }

}

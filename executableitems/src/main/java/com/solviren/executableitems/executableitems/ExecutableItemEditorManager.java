/*
 * A lazily created singleton. Each startEditing call builds a fresh editor for the player and item
 * and opens it, so nothing is kept between calls.
 */
package com.solviren.executableitems.executableitems;

import org.bukkit.entity.Player;

/**
 * Opens the editor of an executable item for a player.
 */
public class ExecutableItemEditorManager {

    private static ExecutableItemEditorManager instance;

    public static ExecutableItemEditorManager getInstance() {
        if (instance == null) instance = new ExecutableItemEditorManager();
        return instance;
    }

    public void startEditing(Player player, ExecutableItem executableItem) {
        new ExecutableItemEditor(player, executableItem).open();
    }
}

/*
 * A lazily created singleton. Every startEditing call builds a new editor screen for the given
 * player and activator and opens it at once, keeping no state between calls.
 */
package com.solviren.executableitems.executableitems.activators;

import org.bukkit.entity.Player;

/**
 * Opens the editor of an activator for a player.
 */
public class ActivatorEIFeatureEditorManager {

    private static ActivatorEIFeatureEditorManager instance;

    public static ActivatorEIFeatureEditorManager getInstance() {
        if (instance == null) instance = new ActivatorEIFeatureEditorManager();
        return instance;
    }

    public void startEditing(Player player, ActivatorEIFeature activator) {
        new ActivatorEIFeatureEditor(player, activator).open();
    }
}

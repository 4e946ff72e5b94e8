package com.solviren.executableitems.executableitems.activators;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.entity.Player;

/**
 * Opens the editor of an activator for a player and keeps the last one opened by each player.
 */
public class ActivatorEIFeatureEditorManager {

    private static ActivatorEIFeatureEditorManager instance;

    private final Map<UUID, ActivatorEIFeatureEditor> editors = new HashMap<>();

    public static ActivatorEIFeatureEditorManager getInstance() {
        if (instance == null) instance = new ActivatorEIFeatureEditorManager();
        return instance;
    }

    public void startEditing(Player player, ActivatorEIFeature activator) {
        ActivatorEIFeatureEditor editor = new ActivatorEIFeatureEditor(player, activator);
        editors.put(player.getUniqueId(), editor);
        editor.open();
    }

    public ActivatorEIFeatureEditor getEditor(Player player) {
        return editors.get(player.getUniqueId());
    }

    public void stopEditing(Player player) {
        editors.remove(player.getUniqueId());
    }
}

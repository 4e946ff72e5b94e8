package com.solviren.executableitems.executableitems;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.entity.Player;

/**
 * Opens the editor of an executable item for a player and keeps the last one opened by each
 * player.
 */
public class ExecutableItemEditorManager {

    private static ExecutableItemEditorManager instance;

    private final Map<UUID, ExecutableItemEditor> editors = new HashMap<>();

    public static ExecutableItemEditorManager getInstance() {
        if (instance == null) instance = new ExecutableItemEditorManager();
        return instance;
    }

    public void startEditing(Player player, ExecutableItem executableItem) {
        ExecutableItemEditor editor = new ExecutableItemEditor(player, executableItem);
        editors.put(player.getUniqueId(), editor);
        editor.open();
    }

    public ExecutableItemEditor getEditor(Player player) {
        return editors.get(player.getUniqueId());
    }

    public void stopEditing(Player player) {
        editors.remove(player.getUniqueId());
    }
}

// Stand-in for the maker's library SCore (com.solviren.score.sobject.menu.NewSObjectsManagerEditor): only what ExecutableItems calls.
package com.solviren.score.sobject.menu;

import com.solviren.score.menu.GUI;
import com.solviren.score.sobject.SObject;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import org.bukkit.Material;
import org.bukkit.entity.Player;

public class NewSObjectsManagerEditor {

    private static NewSObjectsManagerEditor instance;

    private final Map<UUID, SObjectsWithFileEditor<?>> editing = new HashMap<>();

    public static NewSObjectsManagerEditor getInstance() {
        if (instance == null) instance = new NewSObjectsManagerEditor();
        return instance;
    }

    public void startEditing(Player player, SObjectsWithFileEditor<?> editor) {
        editing.put(player.getUniqueId(), editor);
        List<? extends SObject> objects = editor.getManager().getLoadedObjects();
        GUI gui = new GUI(54, editor.getSPlugin().getNameDesign() + " &7" + editor.getSettings().getEditorName());
        int slot = 0;
        for (SObject object : objects) {
            if (slot >= 54) break;
            gui.createItem(Material.PAPER, 1, slot++, GUI.TITLE_COLOR + object.getId(), false, true, GUI.CLICK_HERE_TO_CHANGE);
        }
        player.openInventory(gui.getInventory());
    }
}

// Stand-in for the maker's library SCore (com.solviren.score.sobject.menu.NewSObjectsManagerEditor): only what ExecutableItems calls.
package com.solviren.score.sobject.menu;

import com.solviren.score.features.FeatureParentInterface;
import com.solviren.score.menu.GUI;
import com.solviren.score.sobject.SObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;

public class NewSObjectsManagerEditor implements Listener {

    private static NewSObjectsManagerEditor instance;

    private final Map<UUID, SObjectsWithFileEditor<?>> editing = new HashMap<>();
    private final Map<Inventory, List<SObject>> shown = new HashMap<>();

    public static NewSObjectsManagerEditor getInstance() {
        if (instance == null) instance = new NewSObjectsManagerEditor();
        return instance;
    }

    public void startEditing(Player player, SObjectsWithFileEditor<?> editor) {
        editing.put(player.getUniqueId(), editor);
        List<SObject> objects = new ArrayList<>(editor.getManager().getLoadedObjects());
        GUI gui = new GUI(54, editor.getSPlugin().getNameDesign() + " &7" + editor.getSettings().getEditorName());
        int slot = 0;
        for (SObject object : objects) {
            if (slot >= 54) break;
            gui.createItem(Material.PAPER, 1, slot++, GUI.TITLE_COLOR + object.getId(), false, true, GUI.CLICK_HERE_TO_CHANGE);
        }
        shown.put(gui.getInventory(), objects);
        player.openInventory(gui.getInventory());
    }

    @EventHandler
    public void onClick(InventoryClickEvent e) {
        List<SObject> objects = shown.get(e.getView().getTopInventory());
        if (objects == null) return;
        e.setCancelled(true);
        int slot = e.getRawSlot();
        if (slot < 0 || slot >= objects.size() || slot >= 54 || !(e.getWhoClicked() instanceof Player)) return;
        shown.remove(e.getView().getTopInventory());
        SObject object = objects.get(slot);
        if (object instanceof FeatureParentInterface) ((FeatureParentInterface) object).openEditor((Player) e.getWhoClicked());
    }
}

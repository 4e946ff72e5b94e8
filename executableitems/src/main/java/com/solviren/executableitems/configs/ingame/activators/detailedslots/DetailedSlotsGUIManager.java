package com.solviren.executableitems.configs.ingame.activators.detailedslots;

import com.solviren.executableitems.configs.ingame.GUI_EI;
import com.solviren.executableitems.configs.ingame.InteractGUI;
import com.solviren.executableitems.configs.ingame.activators.ActivatorGUIManager;
import com.solviren.executableitems.items.Item;
import com.solviren.executableitems.items.activators.ActivatorEI;
import com.solviren.score.menu.GUIManager;
import com.solviren.score.utils.strings.StringConverter;

import java.util.Optional;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * Handles clicks in the "Detailed Slots" screen of an activator: each "Slot" button switches
 * between True and False, Back returns to the activator editor.
 */
public class DetailedSlotsGUIManager extends GUIManager<GUI_EI> {

    /**
     * Created on first use by getInstance and shared afterwards.
     */
    private static DetailedSlotsGUIManager instance;

    public static DetailedSlotsGUIManager getInstance() {
        if (instance == null) instance = new DetailedSlotsGUIManager();
        return instance;
    }

    @Override
    public void clicked(Player p, ItemStack item) {
        if (item == null || !item.hasItemMeta()) return;
        // Buttons are recognized by words in the decolored display name.
        String name = StringConverter.decoloredString(item.getItemMeta().getDisplayName());
        // Without a cached screen the open one is used, so the values are read from what the
        // player sees.
        GUI_EI gui = cache.containsKey(p) ? cache.get(p) : new InteractGUI(p.getOpenInventory().getTopInventory());

        if (name.contains("Slot")) {
            // The whole display name is passed as the key, so each Slot button flips its own
            // value.
            gui.changeBoolean(name);
        } else if (name.contains("Back")) {
            p.closeInventory();
            Optional<Object> oItem = gui.getItem();
            // Both values are read from gui, which stays usable after its cache entry is removed
            // below.
            String actID = gui.getActivatorID();
            cache.remove(p);
            // Back reopens the activator editor only when the item, the activator id and the
            // activator all resolve. Otherwise the screen just closes.
            if (oItem.isPresent() && actID != null) {
                Item infoItem = (Item) oItem.get();
                ActivatorEI activator = infoItem.getActivatorEI(actID);
                if (activator != null) ActivatorGUIManager.getInstance().startEditing(p, activator, infoItem);
            }
        } else if (name.contains("Exit")) {
            p.closeInventory();
            // Exit drops the cached screen without reopening anything.
            cache.remove(p);
        }
    }
}

/*
 * Routes clicks and chat input for the single-modification editor, keeping one
 * VariableModificationGUI per player in the inherited cache. Clicking the Modification button
 * closes the inventory and records a pending chat request. receivedMessage then validates the
 * typed value, stores it on the cached GUI and reopens it. Saving reads the variable, type and
 * value back from that GUI and writes them through ConfigWriter. It then drops the player's cache
 * and request entries, reloads the item and opens page 1 of the modification list. Back keeps the
 * cache entry, which is what lets the list offer "Return to your last edit".
 */
package com.solviren.executableitems.configs.ingame.activators.variablesModification;

import com.solviren.executableitems.configs.ingame.ConfigWriter;
import com.solviren.executableitems.items.Item;
import com.solviren.executableitems.items.ItemLoader;
import com.solviren.executableitems.items.ItemManager;
import com.solviren.executableitems.items.activators.ActivatorEI;
import com.solviren.executableitems.items.variables.VariableConfig;
import com.solviren.executableitems.items.variables.VariableType;
import com.solviren.executableitems.items.variables.VariableUpdate;
import com.solviren.executableitems.items.variables.VariableUpdateType;
import com.solviren.score.menu.GUIManager;
import com.solviren.score.utils.StringConverter;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.ItemStack;

public class VariableModificationGUIManager extends GUIManager<VariableModificationGUI> {

    private static VariableModificationGUIManager instance;

    /**
     * Each startEditing replaces any editor the player already had in the cache before opening the
     * new one.
     */
    public void startEditing(Player p, Item item, ActivatorEI activator) {
        cache.put(p, new VariableModificationGUI(item, activator));
        cache.get(p).openGUISync(p);
    }

    public void startEditing(Player p, VariableUpdate var, Item item, ActivatorEI activator) {
        cache.put(p, new VariableModificationGUI(var, item, activator));
        cache.get(p).openGUISync(p);
    }

    /**
     * Buttons are told apart by substrings of their decolored names, so labels must stay distinct.
     * "Modification" with a capital M matches only the value button, because the Type, Back and
     * Create labels spell it in lower case.
     */
    public void clicked(Player p, ItemStack item, ClickType click, ActivatorEI activator) {

        if (item != null && item.hasItemMeta()) {
            String name = StringConverter.decoloredString(item.getItemMeta().getDisplayName());

            VariableModificationGUI gui = cache.get(p);

            if (name.contains(VariableModificationGUI.MODIFICATION)) {
                this.requestWriting.put(p, VariableModificationGUI.MODIFICATION);
                p.closeInventory();
                space(p);
                p.sendMessage(StringConverter.coloredString("&a&l[ExecutableItems] &aEnter the default value of this variable (DOUBLE, ex: 5.0, OR a valid placeholder):"));
                space(p);
            } else if (name.contains(VariableModificationGUI.TYPE)) {

                // Cycles the type lore in place without reopening the inventory.
                cache.get(p).updateType(cache.get(p).getType(), true);

            } else if (name.contains(VariableModificationGUI.ID)) {

                cache.get(p).updateVariable(cache.get(p).getList(), cache.get(p).getVariable(), true);

            } else if (name.contains("Reset")) {
                p.closeInventory();
                // Reset rebuilds the editor through the new-modification constructor. Variable,
                // type and value go back to the first variable, MODIFICATION and "0".
                Item infoItem = ItemLoader.getInstance().getObjectById(gui.getItemID(), false).get();

                cache.replace(p, new VariableModificationGUI(infoItem, activator));
                cache.get(p).openGUISync(p);

            } else if (name.contains("Save") || name.contains("Create this variable modification")) {

                Item infoItem = ItemLoader.getInstance().getObjectById(gui.getItemID(), false).get();
                this.saveTheConfiguration(p);

                // After saving, the item is fetched again and the activator is looked up on that
                // fresh copy before the list opens.
                infoItem = ItemLoader.getInstance().getObjectById(infoItem.getIdentification(), false).get();
                ActivatorEI activatorEI = infoItem.getActivatorEI(activator.getID());

                new VariablesModificationGUI(1, p, infoItem, activatorEI).openGUISync(p);

            } else if (name.contains("Exit")) {
                p.closeInventory();
            } else if (name.contains("Back")) {
                p.closeInventory();
                Item infoItem = ItemLoader.getInstance().getObjectById(gui.getItemID(), false).get();

                new VariablesModificationGUI(1, p, infoItem, activator).openGUISync(p);
            }
        }
    }

    @Override
    public void receivedMessage(Player p, String message) {

        if (this.requestWriting.get(p).equals(VariableModificationGUI.MODIFICATION)) {

            boolean error = false;

            VariableConfig var = null;
            // Resolves the selected id to its VariableConfig; with duplicate ids the last match
            // wins.
            for (VariableConfig check : this.cache.get(p).getList()) {
                if (check.getId().equals(this.cache.get(p).getVariable())) {
                    var = check;
                }
            }

            if (var.getVariableType().equals(VariableType.STRING)) {
                this.cache.get(p).updateActually(VariableModificationGUI.MODIFICATION, message, true);
                this.cache.get(p).openGUISync(p);
                requestWriting.remove(p);
            } else if (var.getVariableType().equals(VariableType.NUMBER)) {
                // Number input containing "%" counts as a placeholder and is not parsed. Otherwise
                // the decolored text must parse as a double: "5.0" passes, while "five" prints the
                // error and leaves the request pending for the next message.
                if (!message.contains("%")) {
                    try {
                        Double.valueOf(StringConverter.decoloredString(message));
                    } catch (NumberFormatException e) {
                        error = true;
                    }
                }

                if (error) {
                    p.sendMessage(StringConverter.coloredString("\n &c&l[ExecutableItems] &cError invalid default value: " + message + "\n&cPlease enter valid value: (DOUBLE, ex: 5.0)"));
                } else {
                    this.cache.get(p).updateActually(VariableModificationGUI.MODIFICATION, StringConverter.decoloredString(message));
                    this.cache.get(p).openGUISync(p);
                    requestWriting.remove(p);
                }
            }
        }
    }

    /**
     * Lazily creates the shared manager on first use.
     */
    public static VariableModificationGUIManager getInstance() {
        if (instance == null)
            instance = new VariableModificationGUIManager();
        return instance;
    }

    /**
     * Needs a cached editor for the player, since the item id, activator id, variable, type and
     * value are all read from it.
     */
    public void saveTheConfiguration(Player p) {
        p.closeInventory();
        Item item = ItemLoader.getInstance().getObjectById(cache.get(p).getItemID(), false).get();
        String actID = cache.get(p).getActivatorID();

        ActivatorEI activatorEI = item.getActivatorEI(actID);

        VariableConfig var = null;
        for(VariableConfig check : this.cache.get(p).getList()){
            if(check.getId().equals(this.cache.get(p).getVariable())) var = check;
        }

        this.cache.get(p).getVariable();
        VariableUpdateType type = this.cache.get(p).getType();

        String modification;
        if(var.getVariableType().equals(VariableType.STRING)) modification = this.cache.get(p).getActuallyWithColor(VariableModificationGUI.MODIFICATION);
        else modification = this.cache.get(p).getActually(VariableModificationGUI.MODIFICATION);

        VariableUpdate variableUpdate = new VariableUpdate(var, modification, type);

        ConfigWriter.saveVariablesModification(item, activatorEI, variableUpdate);
        // Once the cache entry is removed, the list page stops offering a return to this edit.
        cache.remove(p);
        requestWriting.remove(p);

        ItemManager.getInstance().reloadObject(item.getIdentification());
    }
}

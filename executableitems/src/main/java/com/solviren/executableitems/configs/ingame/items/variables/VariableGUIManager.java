/*
 * Drives the variable editor for each player: it keeps that player's open VariableGUI in the
 * inherited cache, turns inventory clicks into edits, and collects typed chat input for the ID and
 * the default value. Clicking the ID or the default value stores a pending field in requestWriting
 * and closes the inventory; receivedMessage then fills that field and reopens the cached GUI.
 * Saving builds a number or text variable from the GUI state, writes it to the item's config,
 * clears both per-player entries and reloads the item. Leaving with Back keeps the cache entry,
 * which lets the variables list offer a return to the last edit.
 */
package com.solviren.executableitems.configs.ingame.items.variables;

import com.solviren.executableitems.configs.ingame.ConfigWriter;
import com.solviren.executableitems.items.Item;
import com.solviren.executableitems.items.ItemLoader;
import com.solviren.executableitems.items.ItemManager;
import com.solviren.executableitems.items.variables.VariableConfig;
import com.solviren.executableitems.items.variables.VariableConfigDouble;
import com.solviren.executableitems.items.variables.VariableConfigString;
import com.solviren.executableitems.items.variables.VariableType;
import com.solviren.score.menu.GUIManager;
import com.solviren.score.utils.StringConverter;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.ItemStack;

public class VariableGUIManager extends GUIManager<VariableGUI>{

	private static VariableGUIManager instance;

	/**
	 * Replaces any edit in progress for this player with a new-variable editor before opening it.
	 */
	public void startEditing(Player p, Item item) {
		cache.put(p, new VariableGUI( item));
        cache.get(p).openGUISync(p);	
	}

	public void startEditing(Player p, VariableConfig var, Item item) {
		cache.put(p, new VariableGUI(var, item));
        cache.get(p).openGUISync(p);	
	}

	public void clicked(Player p, ItemStack item, ClickType click) {
		if (item != null) {
			if (item.hasItemMeta()) {
				String name = StringConverter.decoloredString(item.getItemMeta().getDisplayName());
				VariableGUI gui = cache.get(p);
				// The branches test substrings of the decoloured display name in order, so the
				// first matching label wins.
				if (name.contains(VariableGUI.ID)) {
					// Records which field the next chat line fills; the inventory is closed so the
					// player can type.
					requestWriting.put(p, VariableGUI.ID);
					p.closeInventory();
					space(p);
					TextComponent message = new TextComponent(StringConverter.coloredString("&a&l[ExecutableItems] &aEnter a new ID for this variable or &aedit &athe &aID: "));
					TextComponent edit = new TextComponent( StringConverter.coloredString("&e&l[EDIT]"));
					// [EDIT] fills the chat box with the current ID, colour codes included, while
					// [NEW] fills it with placeholder text.
					edit.setClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, gui.getActuallyWithColor(item)));
					edit.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(StringConverter.coloredString("&eClick here to edit the current ID")).create()));
					TextComponent newName= new TextComponent(StringConverter.coloredString("&a&l[NEW]"));
					newName.setClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, "Type the new name here.."));
					newName.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(StringConverter.coloredString("&aClick here to set new ID")).create()));

					message.addExtra(new TextComponent(" "));
					message.addExtra(edit);
					message.addExtra(new TextComponent(" "));
					message.addExtra(newName);
					p.spigot().sendMessage(message);
					space(p);
				} else if (name.contains(VariableGUI.VALUE)){
                    requestWriting.put(p, VariableGUI.VALUE);
                    p.closeInventory();
                    space(p);
                    p.sendMessage(StringConverter.coloredString("&a&l[ExecutableItems] &aEnter the default value of this variable:"));
                    space(p);
                } else if (name.contains(VariableGUI.VARIABLE_TYPE)) {
                	// Moves to the next type and rewrites the button lore in place, without
                	// reopening the inventory.
                	cache.get(p).updateVariableType(cache.get(p).getVariableType().getNext());
                } else if (name.contains("Reset")) {
                	p.closeInventory();
                	// Rebuilds the editor with the new-variable constructor, so the ID is derived
                	// again, the type and value go back to a double of 0.0, and unsaved input is
                	// discarded.
                	Item infoItem = ItemLoader.getInstance().getObjectById(gui.getItemID(), false).get();
                    cache.replace(p, new VariableGUI(infoItem));
                    cache.get(p).openGUISync(p);
                } else if (name.contains("Save") || name.contains("Create this variable")) {
                	Item infoItem = ItemLoader.getInstance().getObjectById(gui.getItemID(), false).get();
                    saveTheConfiguration(p);
                    // The item is fetched again after saving, because saveTheConfiguration reloads
                    // it and the list must show the written variable.
                    new VariablesGUI(1, p, ItemLoader.getInstance().getObjectById(infoItem.getIdentification(), false).get()).openGUISync(p);
                } else if (name.contains("Exit")) {
                    p.closeInventory();
                } else if (name.contains("Back")) {                    
                    // Leaves the cache entry in place, so the list page can offer to resume this
                    // edit.
                    p.closeInventory();
                    Item infoItem = ItemLoader.getInstance().getObjectById(gui.getItemID(), false).get();
                    new VariablesGUI(1, p, infoItem).openGUISync(p);
                }
			}
		}
	}
	
	public void receivedMessage(Player p, String message) {
		if(requestWriting.get(p).equals(VariableGUI.ID)){
			String id = StringConverter.decoloredString(message);
			// Spaces become underscores, so "my var" is stored as "my_var".
			id = id.replace(" ", "_");
            cache.get(p).updateActually(VariableGUI.ID, id);
            cache.get(p).openGUISync(p);
            requestWriting.remove(p);
		}
		else if(requestWriting.get(p).equals(VariableGUI.VALUE)){
			boolean error = false;
			// A number must parse as a double, so "5" is stored as 5.0; on failure the pending
			// request stays, and the next chat line is treated as another attempt.
			if(cache.get(p).getVariableType().equals(VariableType.NUMBER)) {
	            try {
	            	Double.valueOf(StringConverter.decoloredString(message));
	            }
	            catch (NumberFormatException e) {
	                error = true;
	            }
	            if(error) {
	                p.sendMessage(StringConverter.coloredString("\n &c&l[ExecutableItems] &cError invalid default value: "+message+"\n&cPlease enter valid value: (DOUBLE, ex: 5.0)"));
	            } else {
	                cache.get(p).updateDouble(VariableGUI.VALUE, Double.valueOf(StringConverter.decoloredString(message)));
		            cache.get(p).openGUISync(p);
		            requestWriting.remove(p);
	            }
			} else if(cache.get(p).getVariableType().equals(VariableType.STRING)) {
				// Text is stored without parsing, and saveTheConfiguration reads it back through
				// getActuallyWithColor.
				cache.get(p).updateActually(VariableGUI.VALUE, message, true);
	            cache.get(p).openGUISync(p);
	            requestWriting.remove(p);
			}
        } 		
	}
	
	public static VariableGUIManager getInstance() {
		// Created on the first call and shared by every later caller.
		if(instance == null) instance = new VariableGUIManager();
		return instance;
	}

	public void saveTheConfiguration(Player p) {
		p.closeInventory();
		
		Item item = ItemLoader.getInstance().getObjectById(cache.get(p).getItemID(), false).get();
        
        VariableConfig var = null;
        
        String id = cache.get(p).getActually(VariableGUI.ID);
        // The type shown on the button decides the variable class; with a type other than NUMBER
        // or STRING nothing is written, but the editor state is still cleared.
        if(cache.get(p).getVariableType().equals(VariableType.NUMBER)) {
        	double value = cache.get(p).getDouble(VariableGUI.VALUE);
        	var = new VariableConfigDouble(id, value);
        } else if(cache.get(p).getVariableType().equals(VariableType.STRING)) {
        	String value = cache.get(p).getActuallyWithColor(VariableGUI.VALUE);
        	var = new VariableConfigString(id, value);
        }
        
        if(var != null) ConfigWriter.saveVariable(item, var);
		// Clearing the cache removes the "Return to your last edit" button from the list, and the
		// reload makes the saved variable take effect.
		cache.remove(p);
		requestWriting.remove(p);
		ItemManager.getInstance().reloadObject(item.getIdentification());
		
	}


}

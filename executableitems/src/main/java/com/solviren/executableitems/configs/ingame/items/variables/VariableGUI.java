/*
 * Builds the 54-slot editor inventory for one item variable, showing its ID, its type and its
 * default value along with back, reset, item-ID and save or create buttons. The constructor that
 * takes only an item derives an unused ID and starts from a double of 0.0, while the other
 * constructor shows an existing variable; both lay out the slots through fillTheGUI. The type is
 * held only in the lore of the type button: updateVariableType writes it and getVariableType reads
 * it back, so that button must exist before either is called.
 */
package com.solviren.executableitems.configs.ingame.items.variables;

import com.solviren.executableitems.configs.ingame.GUI_EI;
import com.solviren.executableitems.items.Item;
import com.solviren.executableitems.executableitems.activators.Option;
import com.solviren.executableitems.items.variables.VariableConfig;
import com.solviren.executableitems.items.variables.VariableConfigDouble;
import com.solviren.executableitems.items.variables.VariableType;
import com.solviren.score.utils.StringConverter;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class VariableGUI extends GUI_EI{

	/**
	 * Set to true only by the constructor that creates a fresh variable, and reported by
	 * isNewVariable.
	 */
	private boolean newVariable = false;

	public static final String ID = "ID";
	public static final String VALUE = "Default value";
	public static final String VARIABLE_TYPE = "Variable Type";
	private Option actualOption;

    public VariableGUI(Item item) {
        super("&8&lEI Editor - Variable", 54);
        newVariable = true;


        // Searches for the first free "varN" ID, repeating the scan once per variable so that IDs
        // listed out of order are still skipped; for example, existing var2 then var1 reach var2
        // after the first pass and var3 after the second.
        int id = 1;
        List<VariableConfig> variables = item.getVariables();
        for(int i =0; i<variables.size(); i++) {
        	for(VariableConfig var : item.getVariables()) {
            	if(var.getId().equals("var"+id)) id++;
            }	
        }

        String idStr = "var"+id;

        VariableConfig var = new VariableConfigDouble(idStr, 0.0);

        fillTheGUI(item, var, true);
    }

    public VariableGUI(VariableConfig var, Item item) {
        super("&8&lEI Editor - Variable", 54);
        fillTheGUI(item, var, false);
    }

    public void fillTheGUI(Item item, VariableConfig var, boolean newActivator) {

    	createItem(Material.NAME_TAG, 1, 0, "&e&lID", false, false, new String[] {"", "&a✎ Click here to change", "&7actually: "+ var.getId()});

    	createItem(CLOCK, 1, 1, "&e&lVariable Type", false, false, 
    			new String[] {"", "&a✎ Click here to change"});
    		// Must come after the slot-1 button is created, since updateVariableType finds that
    		// button by its name.
    		updateVariableType(var.getVariableType());

    	createItem(CLOCK, 1, 2, "&e&lDefault value", false, false, 
    			new String[] {"", "&a✎ Click here to change", "&7actually: "+ var.getDefaultValue()});
 
        // BACK, RESET, ITEM ID & save
        createItem(RED, 1, 45, "&4&l▶&c Back to variables", false, false, new String[] {});
        createItem(ORANGE, 1, 46, "&4&l✘ &cReset", false, false, new String[]{"", "&c&oClick here to reset","&c&oall options of this variable"});
        createItem(Material.BOOK, 1, 51, "&e&l✚ ITEM ID:", false, false, new String[]{"", "&7actually: &e"+ item.getIdentification()});

        if(newActivator) createItem(GREEN, 1, 53, "&2&l✔ &aCreate this variable", false, false, new String[]{"", "&a&oClick here to create this", "&a&ovariable"});
        else createItem(GREEN, 1, 53, "&2&l✔ &aSave this variable", false, false, new String[]{"", "&a&oClick here to save this", "&a&ovariable"});

    }
    
    public void updateVariableType(VariableType vT) {
		ItemStack item = getByName(VARIABLE_TYPE);
		ItemMeta meta = item.getItemMeta();		
		// Keeps the two fixed lore lines, then adds the selected type with an arrow and the type
		// after it in enum order, wrapping to the first constant when the selected one is last, so
		// the lore stops at four lines.
		List<String> lore = meta.getLore().subList(0, 2);
		boolean find = false;
		for(VariableType opt : VariableType.values()) {
			if(vT.equals(opt)) {
				lore.add( StringConverter.coloredString("&2➤ &a"+vT));
				find = true;
				
			}else if(find) {
				if(lore.size() == 4) break;
				lore.add( StringConverter.coloredString("&6✦ &e" + opt));	
			}
		}
		for(VariableType opt : VariableType.values()) {
			if(lore.size() == 4) break;
			lore.add( StringConverter.coloredString("&6✦ &e" + opt));	
		}
		
		meta.setLore(lore);
		item.setItemMeta(meta);
	    // Pushes the changed lore to each player viewing the inventory, so a type change shows
	    // without reopening it.
	    for(HumanEntity e : this.getInv().getViewers()) {
	    	if(e instanceof Player) {
		        Player p = (Player) e;
		        p.updateInventory();	    		
	    	}
	    }
	}
	
	public VariableType getVariableType() {
		ItemStack item = getByName(VARIABLE_TYPE);
		ItemMeta meta = item.getItemMeta();		
		for(String str : meta.getLore()) {
			// Turns the text after the arrow marker written by updateVariableType back into a
			// constant; the method returns null when no lore line carries the marker.
			if(str.contains("➤ ")) return VariableType.valueOf(StringConverter.decoloredString(str.split("➤ ")[1]));
		}
		return null;
	}

	public boolean isNewVariable() {
		return newVariable;
	}

}

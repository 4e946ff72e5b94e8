/*
 * Lists an item's variables in a 45-slot inventory, 36 per page in slots 0 to 35, with page arrows
 * and back, new-variable, item-ID and resume buttons on the bottom row. Each entry shows the
 * variable's key, its placeholder forms and its default value. The click handlers read the page
 * number from the title and the variable ID from the entry name, then open another page, the item
 * editor, or the single-variable editor owned by VariableGUIManager. A shift-left-click deletes
 * the variable, reloads the plugin and redraws page 1. The page number is a static field, so every
 * instance reads and writes the same value.
 */
package com.solviren.executableitems.configs.ingame.items.variables;

import com.solviren.executableitems.ExecutableItems;
import com.solviren.executableitems.configs.ingame.ConfigWriter;
import com.solviren.executableitems.configs.ingame.GUI_EI;
import com.solviren.executableitems.configs.ingame.items.ItemGUIManager;
import com.solviren.executableitems.items.Item;
import com.solviren.executableitems.items.ItemLoader;
import com.solviren.executableitems.items.variables.VariableConfig;
import com.solviren.executableitems.items.variables.VariableConfigDouble;
import com.solviren.executableitems.items.variables.VariableConfigString;
import com.solviren.score.SCore;
import com.solviren.score.utils.StringConverter;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class VariablesGUI extends GUI_EI {

    /**
     * Static, so one page number is shared by every player's list; loadItems reads it right after
     * a constructor sets it.
     */
    static int index;
    
    public VariablesGUI(Player p, Item item) {
        super("&8&lEI Editor - Variables - Page 1", 45);
    	setIndex(1);
        loadItems(p, item);
    }
    
    public VariablesGUI(int index,Player p, Item item) {
        super("&8&lEI Editor - Variables - Page "+index, 45);
    	VariablesGUI.setIndex(index);
    	loadItems(p, item);
    }
    
    public void loadItems(Player p, Item item) {
    	List<VariableConfig> variables = item.getVariables();
        int i = 0;
        int total = 0;
        for (VariableConfig variable : variables) {
            // Shows only the variables whose position falls in this page's range, so page 2 covers
            // positions 36 to 71; slot i counts only the entries shown, so each page starts at
            // slot 0.
            if((getIndex()-1)*36 <= total && total < getIndex()*(36)) {
            	ItemStack itemS = new ItemStack(item.getMaterial());
            	
            	List<String> desc = new ArrayList<>();
            	
            	desc.add("");
            	desc.add("&4(shift + left click to delete)");
            	desc.add("&7(click to edit)");
            	desc.add("&7• Key: &e"+ variable.getKey());
            	// A double variable gets both a plain and an "_int" placeholder, while a text
            	// variable gets only the plain one.
            	if(variable instanceof VariableConfigDouble) {
            		desc.add("&7• Placeholder (double):");
            		desc.add("  &e%var_"+variable.getId()+"%");	
            		desc.add("&7• Placeholder (integer):");
            		desc.add("  &e%var_"+variable.getId()+"_int%");	
            	} else if(variable instanceof VariableConfigString) {
            		desc.add("&7• Placeholder (string/text):");
            		desc.add("  &e%var_"+variable.getId()+"%");		
            	}
            	desc.add("&7• Value: &e"+ variable.getDefaultValue());
            	
            	String[] descArray = new String[desc.size()];
            	for(int j = 0; j < desc.size(); j++) {
                	// Lines over 40 characters, colour codes included, are cut to their first 39
                	// characters and end with "...".
                	if(desc.get(j).length() > 40) descArray[j] = desc.get(j).substring(0, 39)+"...";
                	else descArray[j] = desc.get(j);
                }
            	
                createItem(itemS, 1, i, "&2&l✦ ID: &a" + variable.getId(), true, false, descArray);
                i ++;
            }
            total ++;
        }
  
        // Next page
        if(total>36 && getIndex()*(36) < total) {
            createItem(NEXT_PAGE_MAT, 1, 44, "&5&l▶ &dNext page ", false, false, new String[]{});
        }

        // Previous page
        if(getIndex()>1) {
            createItem(PREVIOUS_PAGE_MAT, 1, 37, "&dPrevious page &5&l◀", false, false, new String[]{});
        }

        // When SCore.is1v12Less() is true, older materials replace the stained glass panes for
        // this button and the ones below.
        if(!SCore.is1v12Less()) createItem(Material.RED_STAINED_GLASS_PANE, 1, 36, "&4&l▶ &cBack to item config", false, false, new String[]{});
        else createItem(Material.REDSTONE_BLOCK, 1, 36, "&4&l▶ &cBack to item config", false, false, new String[]{});
        
        if(!SCore.is1v12Less()) createItem(Material.LIME_STAINED_GLASS_PANE, 1, 40, "&2&l✚ &aNew Variable", false, false, new String[]{});
        else createItem(Material.EMERALD, 1, 40, "&2&l✚ &aNew Variable", false, false, new String[]{});
        
        createItem(Material.BOOK, 1, 42, "&2&l✚ &aITEM ID:", false, false, new String[]{"", "&7actually: &e"+ item.getIdentification()});
         
        // The resume button appears only while VariableGUIManager still holds an editor for this
        // player; saving clears that entry, while Back keeps it.
        if(VariableGUIManager.getInstance().getCache().containsKey(p)){
        	if(!SCore.is1v12Less()) createItem(Material.BLUE_STAINED_GLASS_PANE, 1, 39, "&3&l✦ &bReturn to your last edit", false, false, new String[]{"", "&7&oClick here to continue", "&7&oyour last edit"});
        	else createItem(Material.ANVIL, 1, 39, "&3&l✦ &bReturn to your last edit", false, false, new String[]{"", "&7&oClick here to continue", "&7&oyour last edit"});    
        }
    }

    public void clicked(Player p, String itemName, String currentPage, Item item) {
        
        currentPage = StringConverter.decoloredString(currentPage);
        itemName = StringConverter.decoloredString(itemName);
            // next page
            if (itemName.contains("Next page")) {
                p.closeInventory();
                // The page number is read from the title after "Page ", so a title ending in "Page
                // 2" opens page 3.
                new VariablesGUI(Integer.valueOf(currentPage.split("Page ")[1]) + 1, p, item).openGUISync(p);
            }
            // previous page
            else if (itemName.contains("Previous page")) {
                p.closeInventory();                
                new VariablesGUI(Integer.valueOf(currentPage.split("Page ")[1]) - 1, p, item).openGUISync(p);
            }
            // Back to item config
            else if (itemName.contains("Back")) {
                p.closeInventory();
                ItemGUIManager.getInstance().startEditing(p, item);
            }
            // Return to the cached variable editor
            else if (itemName.contains("Return")) {
                p.closeInventory();
                VariableGUIManager.getInstance().getCache().get(p).openGUISync(p);
            }
            
            //CREATE NEW CONFIG
            else if (itemName.contains("New Variable")) {
                p.closeInventory();
                VariableGUIManager.getInstance().startEditing(p, item);
            }
            
            else {                
            	// Any other name is taken as a variable entry: the ID after "✦ ID: " is matched
            	// against the item's variables, the last match wins, and with no match a
            	// new-variable editor opens instead.
            	VariableConfig var = null;
            	for(VariableConfig act : item.getVariables()) {
            		if(act.getId().equals(StringConverter.decoloredString(itemName).split("✦ ID: ")[1])) var = act;
            	}
            	if(var != null) VariableGUIManager.getInstance().startEditing(p, var, item);
                else {
                	p.sendMessage(StringConverter.coloredString("&4&l[ExecutableItems] &cCan't load this variable, pls contact the developper on discord if you see this message"));
                    VariableGUIManager.getInstance().startEditing(p, item);
                }
            }
    }

    public void shiftLeftClicked(Player p, String itemName, Item item) {
        String name = StringConverter.decoloredString(itemName);
        
        p.closeInventory();

        // The ID is taken from after "ID: " in the entry name, and the plugin reload makes the
        // deletion visible before page 1 is redrawn from the freshly loaded item.
        ConfigWriter.deleteVariable(item, StringConverter.decoloredString(name).split("ID: ")[1]);
        ExecutableItems.getPluginSt().onReload(false);
        new VariablesGUI(1, p, ItemLoader.getInstance().getObjectById(item.getIdentification(), false).get()).openGUISync(p);
    }

	public static int getIndex() {
		return index;
	}

	public static void setIndex(int index) {
		VariablesGUI.index = index;
	}
}

/*
 * Handles the cooldown editor for each player through the inherited cache (player to open
 * CooldownGUI) and requestWriting (player to the field awaiting chat input) maps. startEditing
 * caches a new CooldownGUI and opens it. clicked either toggles a boolean in the cached GUI or
 * records a pending field in requestWriting, closes the menu and prompts in chat. receivedMessage
 * writes the typed value into that field and reopens the menu. On save, saveTheConfiguration
 * builds a CooldownFeature from the GUI's values and writes it with ConfigWriter. It then clears
 * both maps for the player and reloads the item, so anything read afterwards must be fetched
 * again.
 */
package com.solviren.executableitems.configs.ingame.activators.cooldown;

import com.solviren.executableitems.ExecutableItems;
import com.solviren.executableitems.configs.GeneralConfig;
import com.solviren.executableitems.configs.ingame.ConfigWriter;
import com.solviren.executableitems.configs.ingame.activators.ActivatorGUIManager;
import com.solviren.executableitems.items.Item;
import com.solviren.executableitems.items.ItemLoader;
import com.solviren.executableitems.items.ItemManager;
import com.solviren.executableitems.items.activators.ActivatorEI;
import com.solviren.score.menu.GUIManager;
import com.solviren.score.sobject.sactivator.features.CooldownFeature;
import com.solviren.score.utils.StringConverter;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.ItemStack;

public class CooldownGUIManager extends GUIManager<CooldownGUI>{

	/**
	 * Created lazily by getInstance; all callers share one instance.
	 */
	private static CooldownGUIManager instance = null;
	
    public void startEditing(Player p, Item item, ActivatorEI activator) {
        // Replaces any editor already cached for this player, dropping its unsaved values.
        cache.put(p, new CooldownGUI(item, activator));
        cache.get(p).openGUISync(p);
    }
    
    public void clicked(Player p, ItemStack item, ClickType click, ActivatorEI activator) {
    	
    	if(item != null && item.hasItemMeta()){
        	String name = StringConverter.decoloredString(item.getItemMeta().getDisplayName());
        	
        	CooldownGUI gui = cache.get(p);
        	
        	// "Cooldown delay" is tested first, and each later branch runs only if every earlier
        	// contains test failed.
        	if(name.contains(CooldownGUI.COOLDOWN)){

                // The next chat message is routed by this recorded field; the menu closes so the
                // player can type.
                requestWriting.put(p, CooldownGUI.COOLDOWN);
                p.closeInventory();
                space(p);
                p.sendMessage(StringConverter.coloredString("&a&l[ExecutableItems] &aEnter a value for the coolodwn (INTEGER, ex: 5)" ));
                space(p);

        	} else if(name.contains(CooldownGUI.DISPLAY_COOLDOWN_MSG)){
        		
        		// The toggle changes only the cached GUI; nothing is written until Save.
        		cache.get(p).changeBoolean(CooldownGUI.DISPLAY_COOLDOWN_MSG);
                
        	}  else if(name.contains(CooldownGUI.COOLDOWN_IN_TICKS)){
        		
        		cache.get(p).changeBoolean(CooldownGUI.COOLDOWN_IN_TICKS);
                
        	} else if(name.contains(CooldownGUI.CANCEL_EVENT_IF_IN_COOLDOWN)){
        		
        		cache.get(p).changeBoolean(CooldownGUI.CANCEL_EVENT_IF_IN_COOLDOWN);
                
        	} else if(name.contains(CooldownGUI.COOLDOWN_MSG)){
                
	       		requestWriting.put(p, CooldownGUI.COOLDOWN_MSG);
	       		p.closeInventory();
	       		space(p);
	       		
		       	//// EDIT MESSAGE ////
				TextComponent message = new TextComponent(StringConverter.coloredString("&a&l[ExecutableItems] &aEnter a new cooldown message or &aedit &athe &amessage: &7&o(type 'DEFAULT MESSAGE' to choose the default message of the locale.yml)" ));
				TextComponent edit = new TextComponent(StringConverter.coloredString("&e&l[EDIT]" ) );
				// EDIT puts the clicked button's current value into the chat box, so the player
				// can change it rather than retype it.
				edit.setClickEvent( new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, gui.getActuallyWithColor(item) ) );
				edit.setHoverEvent( new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(StringConverter.coloredString("&eClick here to edit the current name")).create()));
				
				TextComponent newName = new TextComponent(StringConverter.coloredString("&a&l[NEW]" ) );
				newName.setClickEvent( new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, "Type the new name here.." ) );
				newName.setHoverEvent( new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(StringConverter.coloredString("&aClick here to set new name")).create()));
				
				message.addExtra( new TextComponent(" ") );
				message.addExtra( edit );
				message.addExtra( new TextComponent(" ") );
				message.addExtra( newName );
				
				p.spigot().sendMessage(message);
		       	space(p);
        	} else if(name.contains("Save")){  
    			// The item is read before saving, because saveTheConfiguration removes the cached
    			// GUI that holds the item id.
    			Item infoItem = ItemLoader.getInstance().getObjectById(gui.getItemID(), false).get();

        		saveTheConfiguration(p);
        		
        		
        		Item updateItem = ItemLoader.getInstance().getObjectById(infoItem.getIdentification(), false).get();
        		
        		// The activator is taken from the item loaded after the save, so the activator
        		// editor shows the saved cooldown.
        		ActivatorEI activatorEI = updateItem.getActivatorEI(activator.getID());

        		ActivatorGUIManager.getInstance().startEditing(p, activatorEI, infoItem);
            } else if(name.contains("Exit")){    	     	
            	p.closeInventory();
            } else if(name.contains("Back")){
            	p.closeInventory();
            	Item infoItem = ItemLoader.getInstance().getObjectById(gui.getItemID(), false).get();            	
        		// Back writes nothing; the edited values stay only in the cached GUI.
        		ActivatorGUIManager.getInstance().startEditing(p, activator, infoItem);
            }
        }
    }
    
    /**
     * Expects a pending request for p in requestWriting.
     */
    public void receivedMessage(Player p, String message) {
        if(requestWriting.get(p).equals(CooldownGUI.COOLDOWN)){
        	
        	boolean error = false;
        	
        	// The parse only sets error; "abc" sets it, while "-3" parses and is rejected by the
        	// sign check below.
        	try {
        		Integer.valueOf(StringConverter.decoloredString(message));
			} catch(NumberFormatException e) {
				error = true;
			}

        	// The short-circuit skips the second parse when the first failed; on error the request
        	// stays pending, so the player's next message is tried again.
        	if(error || Integer.valueOf(StringConverter.decoloredString(message)) < 0){
				p.sendMessage(StringConverter.coloredString("\n &c&l[ExecutableItems] &cError invalid cooldown: " + message + "\n&cPlease enter valid cooldown: (null = 0)" ));		
        	} else {
        		cache.get(p).updateInt(CooldownGUI.COOLDOWN, Integer.valueOf(StringConverter.decoloredString(message)));
                cache.get(p).openGUISync(p);
                requestWriting.remove(p);
        	}
		
        } else if(requestWriting.get(p).equals(CooldownGUI.COOLDOWN_MSG)){
        	// Any reply containing DEFAULT MESSAGE becomes the same placeholder text that
        	// fillTheGUI shows for an empty message.
        	if(message.contains("DEFAULT MESSAGE")) message = "&cDEFAULT MESSAGE (locale.yml)";
        	cache.get(p).updateActually(CooldownGUI.COOLDOWN_MSG, StringConverter.coloredString(message));
            cache.get(p).openGUISync(p);
            requestWriting.remove(p);
        }
    }

    public static CooldownGUIManager getInstance(){
        if(instance == null){
        	instance = new CooldownGUIManager();
        }
        return instance;
    }

    public void saveTheConfiguration(Player p){
    	p.closeInventory();
		Item item = ItemLoader.getInstance().getObjectById(cache.get(p).getItemID(), false).get();
		String actID = cache.get(p).getActivatorID();
		ActivatorEI activatorEI = item.getActivatorEI(actID);
		
		// The premiumEnableCooldownForOp setting from GeneralConfig is passed to the new
		// CooldownFeature.
		CooldownFeature cooldown = new CooldownFeature(ExecutableItems.plugin, item, activatorEI, GeneralConfig.getInstance().getBooleanSetting(GeneralConfig.Setting.premiumEnableCooldownForOp.name()));
		cooldown.setCooldown(cache.get(p).getInt(CooldownGUI.COOLDOWN));
		
		cooldown.setCooldownInTicks(cache.get(p).getBoolean(CooldownGUI.COOLDOWN_IN_TICKS));
		
		cooldown.setDisplayCooldownMessage(cache.get(p).getBoolean(CooldownGUI.DISPLAY_COOLDOWN_MSG));
		
		String message = cache.get(p).getActuallyWithColor(CooldownGUI.COOLDOWN_MSG);
		// The placeholder is stored as an empty message, which the editor later shows as the
		// default again.
		if (!message.contains("DEFAULT MESSAGE")) cooldown.setCooldownMessage(cache.get(p).getActuallyWithColor(CooldownGUI.COOLDOWN_MSG));
		else cooldown.setCooldownMessage("");
		
		cooldown.setCancelEventIfInCooldown(cache.get(p).getBoolean(CooldownGUI.CANCEL_EVENT_IF_IN_COOLDOWN));
		
		ConfigWriter.saveCooldown(item, activatorEI, cooldown);

		// Both maps are cleared only after writing, since every value above is read from the
		// cached GUI.
		cache.remove(p);
        requestWriting.remove(p);
		
		// Reloading makes the written cooldown part of the item that ItemLoader returns from now
		// on.
		ItemManager.getInstance().reloadObject(item.getIdentification());
    }
}

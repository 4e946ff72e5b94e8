/*
 * Routes a player's clicks and chat replies for the attribute editor, keeping one AttributeGUI per
 * player in cache between inventory openings. A click on the Name or Amount button closes the
 * inventory and records in requestWriting which value the next chat message should fill;
 * receivedMessage applies that message and reopens the cached GUI. Saving reads every value from
 * the cached GUI, writes a modifier through ConfigWriter, drops the cache entry and reloads the
 * plugin. A single shared instance is kept in a static field set by the constructor.
 */
package com.solviren.executableitems.configs.ingame.attributes;

import com.solviren.executableitems.ExecutableItems;
import com.solviren.executableitems.configs.ConfigMain;
import com.solviren.executableitems.configs.ingame.ConfigWriter;
import com.solviren.executableitems.configs.ingame.GUIManager;
import com.solviren.executableitems.items.Item;
import com.solviren.executableitems.items.SAttribute;
import com.solviren.executableitems.util.StringConverter;

import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.attribute.AttributeModifier;
import org.bukkit.entity.Player;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;

public class AttributeGUIManager extends GUIManager{

	private static AttributeGUIManager instance;
	private ExecutableItems main;
	/**
	 * Player to open editor; entries are created by startEditing and Reset, and removed by
	 * saveAttribute.
	 */
	private HashMap<Player, AttributeGUI> cache;
	/**
	 * Player to pending chat input, either "NAME" or "AMOUNT". An entry stays until a valid reply
	 * arrives.
	 */
	private HashMap<Player, String> requestWriting;
	/**
	 * Player to editable line list, used only by deleteLine and editLine.
	 */
	private HashMap<Player, List<String>> currentWriting;
	private static StringConverter sc = new StringConverter();
	
	public AttributeGUIManager() {
		this.cache = new HashMap<Player, AttributeGUI>();
		this.requestWriting = new HashMap<Player, String>();
		this.currentWriting = new HashMap<Player, List<String>>();
		instance= this;
	}
	
	public void setup(ExecutableItems main) {
		this.setMain(main);
	}
	
	/**
	 * Replaces all three maps, discarding every player's open editor and pending input.
	 */
	public void reload() {
		this.cache = new HashMap<Player, AttributeGUI>();
		this.requestWriting = new HashMap<Player, String>();
		this.currentWriting = new HashMap<Player, List<String>>();
	}

	/**
	 * Replaces any previous editor for this player before opening it, so each player edits one
	 * attribute at a time.
	 */
	public void startEditing(Player player, Item item) {
		this.cache.put(player,  new AttributeGUI(item));
		this.cache.get(player).openGUISync(player);
	}
	
	public void startEditing(Player player, SAttribute sAttribute, Item item) {
		this.cache.put(player,  new AttributeGUI(sAttribute, item));
		this.cache.get(player).openGUISync(player);
	}
	
	public void clicked(Player player, ItemStack itemStack) {

		if(itemStack == null) return;
		
		this.resetAllRequestWriting(player);
		if(itemStack.hasItemMeta()) {
			String displayName = sc.decoloredString(itemStack.getItemMeta().getDisplayName());
			
			// Buttons are told apart by a substring of their colour-stripped display name, and the
			// first matching branch wins. The ANVIL's "Attribute" is tested first, which the
			// lowercase "attribute(s)" in the Back, Save and Create labels does not match.
			if(displayName.contains("Attribute")) this.cache.get(player).changeAttribute();
			else if(displayName.contains("Name")) {
				this.requestWriting.put(player, "NAME");
				player.closeInventory();
				this.space(player);
         	   
				TextComponent title = new TextComponent(sc.coloredString("&a&l[ExecutableItems] &aEnter a new name of this attribute or &aedit &athe &aname: "));
         	   TextComponent edit = new TextComponent(sc.coloredString("&e&l[EDIT]"));
         	   // The [EDIT] link pre-fills the chat box with the current name in '&' codes, so
         	   // existing colours can be kept while editing.
         	   edit.setClickEvent( new ClickEvent( ClickEvent.Action.SUGGEST_COMMAND, this.cache.get(player).getActuallyWithColor(itemStack)) );
         	   edit.setHoverEvent( new HoverEvent( HoverEvent.Action.SHOW_TEXT,
         	                                       new ComponentBuilder(sc.coloredString("&eClick here to edit the current name")).create() ) );
         	   
         	   TextComponent new_ = new TextComponent(sc.coloredString("&a&l[NEW]"));
         	   new_.setClickEvent( new ClickEvent( ClickEvent.Action.SUGGEST_COMMAND, "Type the new name here.." ) );
         	   new_.setHoverEvent( new HoverEvent( HoverEvent.Action.SHOW_TEXT,
         	                                       new ComponentBuilder(sc.coloredString("&aClick here to set new name")).create() ) );
         	   
         	   title.addExtra(new TextComponent(" "));
         	   title.addExtra(edit);
         	   title.addExtra(new TextComponent(" "));
         	   title.addExtra(new_);
         	   player.spigot().sendMessage(title);
				this.space(player);
			}
			else if(displayName.contains("UUID")) this.cache.get(player).changeUUID();
			else if(displayName.contains("Operation")) this.cache.get(player).changeOperation();
			else if(displayName.contains("Amount")) {
				this.requestWriting.put(player, "AMOUNT");
				player.closeInventory();
				this.space(player);
				player.sendMessage(sc.coloredString("&a&l[ExecutableItems] &aEnter a new amount:"));
				this.space(player);
			}
			else if(displayName.contains("Slot")) this.cache.get(player).changeSlot();
			else if(displayName.contains("Reset")) {
				player.closeInventory();
				// Reset always rebuilds a create-mode GUI for the same item, even when an existing
				// attribute was being edited.
				Item targetItem = ConfigMain.getInstance().getItemByID(this.cache.get(player).getItemID(), false);
				this.cache.replace(player, new AttributeGUI(targetItem));
				this.cache.get(player).openGUISync(player);
			}
			else if(displayName.contains("Save") || displayName.contains("Create this attribute")) {
				// The item is looked up before saving because saveAttribute removes the cache
				// entry that getItemID depends on.
				Item targetItem = ConfigMain.getInstance().getItemByID(this.cache.get(player).getItemID(), false);
				
				this.saveAttribute(player);
				player.closeInventory();
				// After the reload triggered by saveAttribute, the item is looked up again by its
				// ID so the attributes list shows fresh data.
				new AttributesGUI(1, player, ConfigMain.getInstance().getItemByID(targetItem.getIdentification(), false)).openGUISync(player);
			}

			else if(displayName.contains("Exit")) player.closeInventory();
			else if(displayName.contains("Back")) {
				player.closeInventory();
				Item targetItem = ConfigMain.getInstance().getItemByID(this.cache.get(player).getItemID(), false);
				new AttributesGUI(1, player, targetItem).openGUISync(player);
			}
			
		}
	}
	
	/**
	 * Precondition: the player must have a requestWriting entry, since its value is compared
	 * without a null check.
	 */
	public void receivedMessage(Player player, String message) {
		if(this.requestWriting.get(player).equals("NAME")) {
			this.cache.get(player).updateName(sc.coloredString(message));
			this.cache.get(player).openGUISync(player);
			this.requestWriting.remove(player);
		}
		else if(this.requestWriting.get(player).equals("AMOUNT")) {
			
			boolean bad = false;
			try{ Double.valueOf(sc.decoloredString(message));}
	        catch(final NumberFormatException e){bad=true;}
			
			// Accepts any number of at least -1. For example, "-0.5" is stored, while "-2" or
			// "abc" sends an error and keeps the request open so the next message is tried again.
			if(bad || Double.valueOf(sc.decoloredString(message))<-1) {
				player.sendMessage(sc.coloredString("\n &c&l[ExecutableItems] &cError invalid amount: "+message+"\n&cPlease enter valid amount: "));
			}
			else {
				this.cache.get(player).updateAmount(Double.valueOf(sc.decoloredString(message)));
				this.cache.get(player).openGUISync(player);
				this.requestWriting.remove(player);
			}
		}
	}
	
	/**
	 * Removes by index from the player's list and does nothing when the player has none.
	 */
	public void deleteLine(Player player, int line) {
		if(this.currentWriting.containsKey(player)){
			List<String> listLine = this.currentWriting.get(player);
			listLine.remove(line);
		}
	}
	
	public void editLine(Player player, int line, String newLine) {
		if(this.currentWriting.containsKey(player)){
			List<String> listLine = this.currentWriting.get(player);
			listLine.set(line, newLine);
		}
	}
	
	/**
	 * Returns the characters before the first ',' or '}', so "abc,def" gives "abc". It returns ""
	 * when neither character occurs.
	 */
	public String getStringBeforeEnd(String s) {
		StringBuilder sb = new StringBuilder("");
		for (char c : s.toCharArray()) {
			if(c == ',' || c == '}') return sb.toString();
			sb.append(c);
		}
		return "";
	}

	public void space(Player player) {
		player.sendMessage("");
	}

	/**
	 * Reads every value from the cached GUI before removing it. A missing slot or UUID makes
	 * valueOf or fromString throw before anything is written.
	 */
	public void saveAttribute(Player player) {
		player.closeInventory();
		Item item = ConfigMain.getInstance().getItemByID(this.cache.get(player).getItemID(), false);
		SAttribute sAttribute = new SAttribute(this.cache.get(player).getAttribute(), this.cache.get(player).getIdentification());
		UUID uuid = UUID.fromString(this.cache.get(player).getUUID());
		String name = this.cache.get(player).getName();
		Double amount = this.cache.get(player).getAmount();
		AttributeModifier.Operation operation = this.cache.get(player).getOperation();
		EquipmentSlot equipmentSlot = EquipmentSlot.valueOf(this.cache.get(player).getSlot());
		AttributeModifier attributeModifier = new AttributeModifier(uuid, name, amount, operation, equipmentSlot);
		ConfigWriter.saveAttribute(item, sAttribute, attributeModifier);
		this.cache.remove(player);
		// The reload makes the saved attribute take effect and happens after the cache entry is
		// dropped.
		main.onReload(false);
		this.requestWriting.remove(player);
	}
	
	public HashMap<Player, String> getRequestWriting() {
		return requestWriting;
	}

	public void setRequestWriting(HashMap<Player, String> requestWriting) {
		this.requestWriting = requestWriting;
	}

	public static AttributeGUIManager getInstance() {
		// On first use the new manager's constructor stores itself in instance, so later calls get
		// that same object.
		if(instance == null) return new AttributeGUIManager();
		return instance;
	}

	public HashMap<Player, AttributeGUI> getCache() {
		return cache;
	}

	public void setCache(HashMap<Player, AttributeGUI> cache) {
		this.cache = cache;
	}

	public ExecutableItems getMain() {
		return main;
	}

	public void setMain(ExecutableItems main) {
		this.main = main;
	}

}

/*
 * Builds and reads back a 27-slot editor inventory for one item attribute, with buttons for
 * attribute type, UUID, name, operation, amount and equipment slot, plus an attribute ID and the
 * owning item's ID. The state is kept in the buttons' lore rather than in fields: cycling values
 * are lists with one line marked "➤", and free values sit on a single "actually:" line. The
 * change* methods advance a cycling value, the update* methods rewrite lore and the get* methods
 * parse it back, so a button must be created before it is updated or read. One constructor
 * prepares a new attribute with defaults and the other loads an existing modifier from the item.
 */
package com.solviren.executableitems.configs.ingame.attributes;

import com.solviren.executableitems.configs.ingame.GUI;
import com.solviren.executableitems.items.Item;
import com.solviren.score.sobject.attributes.SAttribute;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeModifier;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class AttributeGUI extends GUI{

	/**
	 * True only when the GUI was built by the create-mode constructor; the edit-mode constructor
	 * leaves it false.
	 */
	private boolean newActivator = false;
	
    /**
     * Create mode: fills every button with defaults (ARMOR, a random UUID, "Default name",
     * ADD_NUMBER, amount 1, HAND) and picks an unused attribute ID.
     */
    public AttributeGUI(Item item) {
		super("&8&lEI Editor - Attribute", 27);
		this.newActivator =true;
		
		// find the first free "attributeN" id
		int i = 1; 
		List<SAttribute> attributes = new ArrayList<>(item.getAttributes().keySet());
		// The outer loop repeats the scan once per existing attribute, so IDs found out of order
		// still push i upward. For example, with [attribute2, attribute1], the first pass moves i
		// from 1 to 2 and the second pass moves it to 3, giving "attribute3".
		for(int y = 0; y< attributes.size(); y++) {
			for(SAttribute sa: attributes) {
				if(sa.getId().equals("attribute"+i)) i++;
			}
		}
		String id="attribute"+i;
		
		createItem(Material.ANVIL, 1, 0,"&e&lAttribute", false,false, "","&a✎ Click here to change");
		
		// The random UUID is shown on the "actually:" line, where getUUID later reads it back.
		createItem(Material.COMPASS, 1, 1,"&e&lUUID", false,false, "","&a✎ Click here to change","&7actually: &e"+UUID.randomUUID().toString());
		
		// Must run after the ANVIL button is created, because updateAttribute looks it up by name
		// and appends the value list to its two base lore lines.
		updateAttribute(Attribute.ARMOR);
		createItem(Material.NAME_TAG, 1, 2,"&e&lName", false,false, "","&a✎ Click here to change", "&7actually: &eDefault name");
		
		createItem(Material.DISPENSER, 1, 3,"&e&lOperation", false,false, "","&a✎ Click here to change");
		updateOperation(AttributeModifier.Operation.ADD_NUMBER);
		
		createItem(Material.HOPPER, 1, 4,"&e&lAmount", false,false, "","&a✎ Click here to change", "&7actually: &e1");
		
		
		createItem(Material.ARMOR_STAND, 1, 5,"&e&lSlot", false,false, "","&a✎ Click here to change");
        updateSlot("HAND");
		
        // Slot 6 holds this attribute's own ID, which getIdentification reads back.
        createItem(Material.BOOK, 1, 6,"&a&lID:", false,false,"", "&7actually: &e"+id);
		
		// Slot 24 holds the owning item's ID, which getItemID reads so the manager can look the
		// item up again.
		createItem(Material.BOOK, 1, 24,"&2&l✚ &aITEM ID:", false,false,"", "&7actually: &e"+item.getIdentification());
		
		// When the server version string contains "1.12", BARRIER, REDSTONE_BLOCK and EMERALD are
		// used in place of the stained glass panes.
		if(!Bukkit.getServer().getVersion().contains("1.12"))createItem(Material.RED_STAINED_GLASS_PANE, 1, 19,"&4&l✘ &cReset", false,false,
				"" ,"&c&oClick here to reset", "&c&oall options of this enchantment");
		else createItem(Material.BARRIER, 1, 19,"&4&l✘ &cReset", false,false, "","&c&oClick here to reset", "&c&oall options of this enchantment");

		if(!Bukkit.getServer().getVersion().contains("1.12"))createItem(Material.ORANGE_STAINED_GLASS_PANE, 1, 18,"&4&l▶&c Back to attributes", false,false);
        else createItem(Material.REDSTONE_BLOCK, 1, 18,"&4&l▶&c Back to attributes", false,false);

		if(!Bukkit.getServer().getVersion().contains("1.12"))createItem(Material.LIME_STAINED_GLASS_PANE, 1, 26,"&2&l✔ &aCreate this attribute", false,false,
				"" ,"&a&oClick here to create this", "&a&oenchantment");
		else createItem(Material.EMERALD, 1, 26,"&2&l✔ &aCreate this attribute", false,false, "","&a&oClick here to create this", "&a&oattribute");
	}
    
    /**
     * Edit mode: each button is created with placeholder lore and then overwritten from the
     * modifier stored for sAttribute in the item's attribute map. The map must contain that key,
     * or the getters below fail on a null modifier.
     */
    public AttributeGUI(SAttribute sAttribute, Item item) {
		super("&8&lEI Editor - Attribute", 27);
		
		AttributeModifier attributeModifier = item.getAttributes().get(sAttribute);
		
		createItem(Material.ANVIL, 1, 0,"&e&lAttribute", false,false, "","&a✎ Click here to change");
		updateAttribute(sAttribute.getAttribute());
		
		createItem(Material.COMPASS, 1, 1,"&e&lUUID", false,false, "","&a✎ Click here to change", "&7actually: ");
		updateUUID(attributeModifier.getUniqueId().toString());
		
		createItem(Material.NAME_TAG, 1, 2,"&e&lName", false,false, "","&a✎ Click here to change", "&7actually: Default name");
		updateName(attributeModifier.getName());
		
		createItem(Material.DISPENSER, 1, 3,"&e&lOperation", false,false, "","&a✎ Click here to change");
		updateOperation(attributeModifier.getOperation());
		
		createItem(Material.HOPPER, 1, 4,"&e&lAmount", false,false, "","&a✎ Click here to change", "&7actually: &e1");
		updateAmount(attributeModifier.getAmount());


		
		createItem(Material.ARMOR_STAND, 1, 5,"&e&lSlot", false,false, "","&a✎ Click here to change");
		// A modifier without a slot is shown as HAND.
		if(attributeModifier.getSlot() != null) {
			updateSlot(attributeModifier.getSlot().toString());
		}
		else updateSlot("HAND");
		
		createItem(Material.BOOK, 1, 6,"&a&lID:", false,false,"", "&7actually: &e"+sAttribute.getId());
		
		createItem(Material.BOOK, 1, 24,"&2&l✚ &aITEM ID:", false,false,"", "&7actually: &e"+item.getIdentification());
		
		if(!Bukkit.getServer().getVersion().contains("1.12"))createItem(Material.RED_STAINED_GLASS_PANE, 1, 19,"&4&l✘ &cReset", false,false,
				"" ,"&c&oClick here to reset", "&c&oall options of this enchantment");
		else createItem(Material.BARRIER, 1, 19,"&4&l✘ &cReset", false,false, "","&c&oClick here to reset", "&c&oall options of this enchantment");

		if(!Bukkit.getServer().getVersion().contains("1.12"))createItem(Material.ORANGE_STAINED_GLASS_PANE, 1, 18,"&4&l▶&c Back to attributes", false,false);
        else createItem(Material.REDSTONE_BLOCK, 1, 18,"&4&l▶&c Back to attributes", false,false);

		if(!Bukkit.getServer().getVersion().contains("1.12"))createItem(Material.LIME_STAINED_GLASS_PANE, 1, 26,"&2&l✔ &aSave this attribute", false,false,
				"" ,"&a&oClick here to save this", "&a&oenchantment");
		else createItem(Material.EMERALD, 1, 26,"&2&l✔ &aSave this attribute", false,false, "","&a&oClick here to save this", "&a&oattribute");
	}

    /*
     * Return the ITEM ID:
     */
    
    @Override
	public String getItemID() {
		return this.getActually(this.getByName("✚ ITEM ID:"));
	}
    
    /*
	 * ATTRIBUTE
	 */
    
    public void changeAttribute() {
    	// Finds the marked "➤" line, decodes its value and selects the next attribute. If no line
    	// is marked, ARMOR is selected.
    	ItemStack is = getByName("Attribute");
    	ItemMeta itemMeta = is.getItemMeta();
		List<String> lore = itemMeta.getLore();
		
		Attribute newAttrib = Attribute.ARMOR;
		for(String s : lore) {
			String l = sc.decoloredString(s);
			if(l.contains("➤")) {
				newAttrib = this.nextAttribute(Attribute.valueOf(l.split("➤ ")[1]));
				break;
			}
		}
		
		this.updateAttribute(newAttrib);
    }
    
    /**
     * Returns the constant after current in declaration order. The last constant, or a value not
     * found, wraps to the first.
     */
    public Attribute nextAttribute(Attribute current) {
    	boolean next = false;
		for(Attribute a: Attribute.values()) {
			if(next) return a;
			if(a ==current) next=true;
		}
		return Attribute.values()[0];
    }
    
    /**
     * Keeps the first two lore lines (the blank line and the click hint), then appends one line
     * per Attribute constant, marking only the chosen one with "➤".
     */
    public void updateAttribute(Attribute attribute) {
    	ItemStack is = getByName("Attribute");
    	ItemMeta itemMeta = is.getItemMeta();
		List<String> lore = itemMeta.getLore();
		
		lore = lore.subList(0, 2);
		
		for(Attribute a : Attribute.values()) {
			if(attribute == a) lore.add(sc.coloredString("&2➤ &a"+attribute));
			else lore.add(sc.coloredString("&6● &e"+a));
		}
		
		itemMeta.setLore(lore);
		is.setItemMeta(itemMeta);
    }
    
    /**
     * Parses the marked line back into an Attribute. Returns null if no line is marked.
     */
    public Attribute getAttribute() {
    	ItemStack is = getByName("Attribute");
		List<String> lore = is.getItemMeta().getLore();
		
		for(String s : lore) {
			if(s.contains("➤ ")) {
				return Attribute.valueOf(sc.decoloredString(s).split("➤ ")[1]);
			}
		}
		return null;
    }
    
    
    /*
	 * UUID
	 */
    
    public void changeUUID() {
    	// Each click replaces the UUID with a freshly generated random one; there is no way to
    	// type one in.
    	this.updateUUID(UUID.randomUUID().toString());
    }
    
    public void updateUUID(String uuid) {
		ItemStack is = getByName("UUID");
		this.updateActually(is, uuid);
    }
    
    public String getUUID() {
		ItemStack is = getByName("UUID");
		return this.getActually(is);
    }
    
    /*
	 * NAME
	 */
    
    public void updateName(String name) {
		ItemStack is = getByName("Name");
		this.updateActually(is, sc.coloredString(name));
    }
    
    /**
     * Unlike getActually, this skips the first two lore lines, searches the raw coloured text and
     * passes the remainder through sc.deconvertColor instead of stripping colours.
     */
    public String getName() {
		ItemStack is = getByName("Name");
		ItemMeta itemMeta = is.getItemMeta();
		List<String> lore = itemMeta.getLore().subList(2, itemMeta.getLore().size());
		
		for(String s : lore) {
			if(s.contains("actually: ")) {
				return sc.deconvertColor(s.split("actually: ")[1]);
			}
		}
		return null;
    }
    
    /*
     * OPERATION
     */
    
    public void changeOperation() {
    	// Same pattern as changeAttribute. With no marked line, the result is ADD_NUMBER.
    	ItemStack is = getByName("Operation");
    	ItemMeta itemMeta = is.getItemMeta();
		List<String> lore = itemMeta.getLore();
		
		AttributeModifier.Operation newOp = AttributeModifier.Operation.ADD_NUMBER;
		for(String s : lore) {
			String l = sc.decoloredString(s);
			if(l.contains("➤")) {
				newOp = this.nextOperation(AttributeModifier.Operation.valueOf(l.split("➤ ")[1]));
				break;
			}
		}
		
		this.updateOperation(newOp);
    }
    
    /**
     * Cycles ADD_NUMBER → ADD_SCALAR → MULTIPLY_SCALAR_1 → ADD_NUMBER. Any other constant also
     * yields ADD_NUMBER.
     */
    public AttributeModifier.Operation nextOperation(AttributeModifier.Operation current) {
    	switch (current) {
		case ADD_NUMBER:
			return AttributeModifier.Operation.ADD_SCALAR;
		case ADD_SCALAR:
			return AttributeModifier.Operation.MULTIPLY_SCALAR_1;
		case MULTIPLY_SCALAR_1:
			return AttributeModifier.Operation.ADD_NUMBER;
		default:
			break;
		}
    	return AttributeModifier.Operation.ADD_NUMBER;
    }
    
    /**
     * Rebuilds the Operation lore from its two base lines, with one entry per Operation constant
     * and the chosen one marked "➤".
     */
    public void updateOperation(AttributeModifier.Operation op) {
    	ItemStack is = getByName("Operation");
    	ItemMeta itemMeta = is.getItemMeta();
		List<String> lore = itemMeta.getLore();
		
		lore = lore.subList(0, 2);
		
		for(AttributeModifier.Operation o : AttributeModifier.Operation.values()) {
			if(op == o) lore.add(sc.coloredString("&2➤ &a"+op));
			else lore.add(sc.coloredString("&6● &e"+o));
		}
		
		itemMeta.setLore(lore);
		is.setItemMeta(itemMeta);
    }
    
    public AttributeModifier.Operation getOperation() {
    	ItemStack is = getByName("Operation");
		List<String> lore = is.getItemMeta().getLore();
		
		for(String s : lore) {
			if(s.contains("➤ ")) {
				return AttributeModifier.Operation.valueOf(sc.decoloredString(s).split("➤ ")[1]);
			}
		}
		return null;
    }
    
    /*
	 * Amount
	 */
    
    public void updateAmount(double amount) {
		ItemStack is = getByName("Amount");
		this.updateActually(is, String.valueOf(amount));
    }
    
    /**
     * Relies on the "actually:" line holding a number. updateAmount writes it with String.valueOf,
     * so 1.5 is stored as "1.5" and parses back to 1.5.
     */
    public double getAmount(){
		ItemStack is = getByName("Amount");
		return Double.valueOf(this.getActually(is));
    }
    
    /*
     * SLOT
     */
    
    public void changeSlot() {
    	// With no marked line, the next slot defaults to CHEST.
    	ItemStack is = getByName("Slot");
    	ItemMeta itemMeta = is.getItemMeta();
		List<String> lore = itemMeta.getLore();
		
		String newType = EquipmentSlot.CHEST.toString();
		for(String s : lore) {
			String l = sc.decoloredString(s);
			if(l.contains("➤")) {
				newType = this.nextSlot(l.split("➤ ")[1]);
				break;
			}
		}
		
		this.updateSlot(newType);
    }
    
    /**
     * Cycles HAND → OFF_HAND → FEET → LEGS → CHEST → HEAD → HAND. An unrecognised name yields
     * HAND.
     */
    public String nextSlot(String current) {
    	switch (current) {
		case "HAND":
			return EquipmentSlot.OFF_HAND.toString();
		case "OFF_HAND":
			return EquipmentSlot.FEET.toString();
		case "FEET":
			return EquipmentSlot.LEGS.toString();
		case "LEGS":
			return EquipmentSlot.CHEST.toString();
		case "CHEST":
			return EquipmentSlot.HEAD.toString();
		case "HEAD":
			return EquipmentSlot.HAND.toString();
		default:
			break;
		}
    	return EquipmentSlot.HAND.toString();
    }
    
    /**
     * Matches by the constant's name string. A slot string matching no EquipmentSlot leaves no
     * line marked, and getSlot then returns null.
     */
    public void updateSlot(String slot) {
    	ItemStack is = getByName("Slot");
    	ItemMeta itemMeta = is.getItemMeta();
		List<String> lore = itemMeta.getLore();
		
		lore = lore.subList(0, 2);
		
		for(EquipmentSlot t : EquipmentSlot.values()) {
			if(slot.equals(t.toString())) lore.add(sc.coloredString("&2➤ &a"+slot));
			else lore.add(sc.coloredString("&6● &e"+t));
		}
		
		itemMeta.setLore(lore);
		is.setItemMeta(itemMeta);
    }
    
    public String getSlot() {
    	ItemStack is = getByName("Slot");
		List<String> lore = is.getItemMeta().getLore();
		
		for(String s : lore) {
			if(s.contains("➤ ")) {
				return sc.decoloredString(s).split("➤ ")[1];
			}
		}
		return null;
    }
    
    /*
	 *  HELPFUL FUNCTION
	 */
    
    @Override
	public String getActually(ItemStack is) {
		List<String> lore = is.getItemMeta().getLore();
		
		for(String s : lore) {
			if(sc.decoloredString(s).contains("actually: ")) {
				return sc.decoloredString(s).split("actually: ")[1];
			}
		}
		return null;
	}
    
    @Override
	public String getActuallyWithColor(ItemStack is) {
		List<String> lore = is.getItemMeta().getLore();
		
		for(String s : lore) {
			if(sc.decoloredString(s).contains("actually: ")) {
				return s.replaceAll("§", "&").split("actually: ")[1];
			}
		}
		return null;
	}
    
    @Override
	public void updateActually(ItemStack is, String text) {
		ItemMeta itemMeta = is.getItemMeta();
		List<String> lore = itemMeta.getLore();
		
		int i = 0;
		for(String s: lore) {
			if(sc.decoloredString(s).contains("actually:")) break;
			i++;
		}
		lore.set(i, sc.coloredString("&7actually: &e"+text));
		
		itemMeta.setLore(lore);
		is.setItemMeta(itemMeta);
	}

	/**
	 * Reads the attribute ID from the slot 6 book, distinct from getItemID, which reads the owning
	 * item's ID.
	 */
	public String getIdentification() {
		return this.getActually(this.getByName("ID:"));
	}

	public boolean isNewActivator() {
		return newActivator;
	}

	public void setNewActivator(boolean newActivator) {
		this.newActivator = newActivator;
	}
    
    
}

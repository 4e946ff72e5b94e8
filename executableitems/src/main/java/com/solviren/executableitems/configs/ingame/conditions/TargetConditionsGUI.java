/*
 * Builds a 27-slot inventory editor for the four target conditions of one item activator, and
 * keeps each condition's text in the lore of its own anvil item. The constructor places the four
 * anvils in the top row and fills each with its current value through the matching update method.
 * The bottom row holds the back, reset and save buttons and two books showing the item and
 * activator IDs. Each update/get pair converts between two forms: in storage an empty string means
 * no condition, and on screen that case appears as the NO CONDITION placeholder.
 */
package com.solviren.executableitems.configs.ingame.conditions;

import com.solviren.executableitems.configs.ingame.GUI;
import com.solviren.executableitems.items.Activator;
import com.solviren.executableitems.items.Item;
import com.solviren.executableitems.items.conditions.TargetConditions;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class TargetConditionsGUI extends GUI{

	public TargetConditionsGUI(Item item, Activator activator, TargetConditions targetCdt) {
		super("&8&lEI Editor - Target Conditions",27);

		// actualSlot goes up after each anvil, so the conditions land in slots 0, 1, 2 and 3 in
		// this order. Each update call finds its anvil by name, so the anvil must be created
		// before its update call.
		int actualSlot = 0;

		createItem(Material.ANVIL, 1, actualSlot, "&e&lifTargetHealth",false, false,"&7&oThe target health must be..", "&a\u270E Click here to change", "&7actually:");
		actualSlot++;
		updateIfTargetHealth(targetCdt.getIfTargetHealth());

		createItem(Material.ANVIL, 1, actualSlot, "&e&lifTargetFoodLevel",false, false,"&7&oThe target food level must be..", "&a\u270E Click here to change", "&7actually:");
		actualSlot++;
		updateIfTargetFoodLevel(targetCdt.getIfTargetFoodLevel());

		createItem(Material.ANVIL, 1, actualSlot, "&e&lifTargetEXP",false, false,"&7&oThe target EXP must be..", "&a\u270E Click here to change", "&7actually:");
		actualSlot++;
		updateIfTargetEXP(targetCdt.getIfTargetEXP());

		createItem(Material.ANVIL, 1, actualSlot, "&e&lifTargetLevel",false, false,"&7&oThe target level must be..", "&a\u270E Click here to change", "&7actually:");
		actualSlot++;
		updateIfTargetLevel(targetCdt.getIfTargetLevel());

		// If the server version string contains 1.12, the redstone block, barrier and emerald are
		// used instead of coloured glass panes. The manager dispatches clicks by display name, so
		// both variants keep the same names.
		if(!Bukkit.getServer().getVersion().contains("1.12")) {
			createItem(Material.RED_STAINED_GLASS_PANE, 1, 18, "&4&l\u25B6 &cBack to conditions config",false, false);
		}
		else {
			createItem(Material.REDSTONE_BLOCK, 1, 18, "&4&l\u25B6 &cBack to conditions config",false, false);
		}

		if(!Bukkit.getServer().getVersion().contains("1.12")) {
			createItem(Material.ORANGE_STAINED_GLASS_PANE, 1, 19, "&4&l\u2718 &cReset",false, false,"","&c&oClick here to reset","&c&oall options of Target conditions");
		}
		else {
			createItem(Material.BARRIER, 1, 19, "&4&l\u2718 &cReset",false, false,"","&c&oClick here to reset","&c&oall options of Target conditions");
		}


		if(!Bukkit.getServer().getVersion().contains("1.12")) {
			createItem(Material.LIME_STAINED_GLASS_PANE, 1, 26, "&2&l\u2714 &aSave",false, false,"","&a&oClick here to save","&a&oyour modification of Target conditions");
		}
		else {
			createItem(Material.EMERALD, 1, 26, "&2&l\u2714 &aSave",false, false,"","&a&oClick here to save","&a&oyour modification of Target conditions");
		}


		// Slots 24 and 25 show the item and activator IDs next to the save button in slot 26.
		createItem(Material.BOOK, 1, 24, "&2&l\u271A &aITEM ID:",false, false,"","&7actually: &e"+item.getIdentification());
		createItem(Material.BOOK, 1, 25, "&2&l\u271A &aACTIVATOR ID:",false, false,"","&7actually: &e"+activator.getId());

	}


	// ifTargetHealth
	public void updateIfTargetHealth(String command) {
		ItemStack item = this.getByName("ifTargetHealth");
		// An empty condition is shown as the red NO CONDITION placeholder. For example,
		// updateIfTargetHealth("") shows the placeholder, and getIfTargetHealth then returns ""
		// again.
		if(command.equals(""))updateActually(item,"&cNO CONDITION");
		else updateActually(item,command);
	}

	public String getIfTargetHealth() {
		// A displayed value containing NO CONDITION maps back to the empty string, the stored form
		// of "unset". Any other value is returned as getActually reads it from the anvil.
		if(this.getActually(getByName("ifTargetHealth")).contains("NO CONDITION"))return "";
		else return this.getActually(getByName("ifTargetHealth"));
	}

	// ifTargetFoodLevel
	public void updateIfTargetFoodLevel(String command) {
		ItemStack item = this.getByName("ifTargetFoodLevel");
		// Same placeholder handling as the health pair, for the anvil named ifTargetFoodLevel.
		if(command.equals(""))updateActually(item,"&cNO CONDITION");
		else updateActually(item,command);
	}

	public String getIfTargetFoodLevel() {
		if(this.getActually(getByName("ifTargetFoodLevel")).contains("NO CONDITION"))return "";
		else return this.getActually(getByName("ifTargetFoodLevel"));
	}

	// ifTargetEXP
	public void updateIfTargetEXP(String command) {
		ItemStack item = this.getByName("ifTargetEXP");
		// Same placeholder handling as the health pair, for the anvil named ifTargetEXP.
		if(command.equals(""))updateActually(item,"&cNO CONDITION");
		else updateActually(item,command);
	}

	public String getIfTargetEXP() {
		if(this.getActually(getByName("ifTargetEXP")).contains("NO CONDITION"))return "";
		else return this.getActually(getByName("ifTargetEXP"));
	}

	// ifTargetLevel
	public void updateIfTargetLevel(String command) {
		ItemStack item = this.getByName("ifTargetLevel");
		// Same placeholder handling as the health pair, for the anvil named ifTargetLevel.
		if(command.equals(""))updateActually(item,"&cNO CONDITION");
		else updateActually(item,command);
	}

	public String getIfTargetLevel() {
		if(this.getActually(getByName("ifTargetLevel")).contains("NO CONDITION"))return "";
		else return this.getActually(getByName("ifTargetLevel"));
	}

}

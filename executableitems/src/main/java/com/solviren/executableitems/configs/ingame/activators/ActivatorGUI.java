/*
 * Builds the 36-slot in-game editor for one activator of an Item and keeps every edited value in
 * the lore of the slot items, not in fields. The first constructor lays out defaults for a new
 * activator with a generated id. The second fills the same slots from an existing Activator.
 * updateOption redraws the option-dependent slots (7, 10 to 17 and 19) when the option changes,
 * and each constructor calls it right after creating the Option slot so later createItem calls can
 * replace its defaults. Each value has an update or change method that writes lore lines and a
 * getter that parses them back, so both must agree on header lengths and on the "actually: " and
 * "➤ " markers.
 */
package com.solviren.executableitems.configs.ingame.activators;

import com.solviren.executableitems.configs.SolvirenDev;
import com.solviren.executableitems.configs.ingame.GUI;
import com.solviren.executableitems.items.Activator;
import com.solviren.executableitems.items.Item;
import com.solviren.executableitems.items.Option;
import com.solviren.executableitems.items.RequiredEI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.EntityType;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Besides newActivator, no activator data is kept in fields; every getter reads the current lore
 * back through getByName, so a value is only as current as the last update call for its slot.
 */
public class ActivatorGUI extends GUI{

	/**
	 * Set true only by the one-argument constructor; setNewActivator lets the caller change it
	 * afterwards.
	 */
	private boolean newActivator = false;
	
	/**
	 * Lays out a blank activator for item: default values, Option set to RIGHT_CLICK, a fresh id
	 * in slot 9, and slot 35 labeled to create rather than save.
	 */
	public ActivatorGUI(Item item) {
		super("&8&lEI Editor - Activator", 36);
		this.newActivator = true;

		// Find the first free "activatorN" id
		int i = 1;
		// The counter i only goes up when some activator already holds "activator"+i, so it ends
		// at a number no activator uses; with an empty list no pass runs and the id is activator1.
		List<Activator> activators = item.getActivators();
		// The outer loop repeats the inner scan once per activator, which handles ids stored out
		// of order: with activator2 then activator1, the first pass raises i to 2 on activator1,
		// the second raises it to 3 on activator2, giving activator3.
		for(int n = 0; n < activators.size(); n++) {
			for(Activator a : item.getActivators()) {
				if(a.getId().equals("activator"+i)) i++;
			}
		}
		String id = "activator"+i;
		
		
		createItem(Material.NAME_TAG, 1, 0, "&e&lDisplay name", false, false, "", "&7&o(Appear in the message timeLeft in the locale)", "&a✎ Click here to change", "&7actually: &ean activator");
		
		createItem(Material.COMPASS, 1, 1, "&e&lOption", false, false, "", "&a✎ Click here to change");
		// Needs the Option slot created on the line above, because updateOption ends by rewriting
		// that slot's lore; it also draws default type-target, requirement and cancel slots that
		// the following lines redraw.
		updateOption(Option.RIGHT_CLICK);
		
		// A new activator starts with the cooldown message shown, so getDisplayCooldownMessage
		// returns true until it is toggled.
		createItem(Material.STONE_BUTTON, 1,  2, "&e&lDisplay cooldown message", false, false, "", "&a✎ Click here to change", "&7actually: &aTrue");
		
		// AntiBlo becomes the first lore line of the Usage modification slot: empty text normally,
		// "&7&oPremium" when SolvirenDev.isLotOfWork() returns true.
		String AntiBlo = "";
		if(SolvirenDev.isLotOfWork()) AntiBlo = "&7&oPremium";
		
		createItem(Material.REDSTONE, 1, 3, "&e&lUsage modification", false, false, AntiBlo, "&7&oModification of the current usage", "&a✎ Click here to change","&7actually: &e0");
		
		// A server whose version string contains "1.12" gets BRICK instead of CLOCK; the same test
		// picks the material for every version-dependent slot below.
		if(!Bukkit.getServer().getVersion().contains("1.12"))
			createItem(Material.CLOCK, 1,  4, "&e&lCooldown", false, false, "", "&a✎ Click here to change", "&7actually: &e0");
		else createItem(Material.BRICK, 1,  4, "&e&lCooldown", false, false, "", "&a✎ Click here to change", "&7actually: &e0");
		
		createItem(Material.ANVIL, 1,  5, "&e&lConditions", false, false, "", "&a✎ Click here to change");
		
		if(!Bukkit.getServer().getVersion().contains("1.12"))
			createItem(Material.CLOCK, 1,  6, "&e&lOther items cooldown", false, false, "", "&a✎ Click here to change", "&7actually: ", "&cEMPTY");
		else createItem(Material.BRICK, 1,  6, "&e&lOther items cooldown", false, false, "", "&a✎ Click here to change", "&7actually: ", "&cEMPTY");
		
		if(!Bukkit.getServer().getVersion().contains("1.12"))
			createItem(Material.WRITABLE_BOOK, 1,  8, "&e&lCommands", false, false, "", "&a✎ Click here to change", "&7actually: ", "&cEMPTY");
		else createItem(Material.valueOf("BOOK_AND_QUILL"), 1,  8, "&e&lCommands", false, false, "", "&a✎ Click here to change", "&7actually: ", "&cEMPTY");
		
		createItem(Material.COMPASS, 1,  10, "&e&lType target", false, false, "", "&a✎ Click here to change");
		// Slot 10 is rebuilt after updateOption, so its choice lines are set again; the NO TYPE
		// TARGET branch also puts panes on slots 16 and 17, or removes them on 1.12.
		updateTypeTarget("NO TYPE TARGET");
		
		if(!Bukkit.getServer().getVersion().contains("1.12"))
			createItem(Material.WRITABLE_BOOK, 1,  12, "&e&lRequired Level", false, false, "&7&oLevel necessary to run the activator" ,"&a✎ Click here to change", "&7actually: &cEMPTY");
		else createItem(Material.valueOf("BOOK_AND_QUILL"), 1,  12, "&e&lRequired Level", false, false,  "&7&oLevel necessary to run the activator", "&a✎ Click here to change", "&7actually: &cEMPTY");
		
		if(!Bukkit.getServer().getVersion().contains("1.12"))
			createItem(Material.WRITABLE_BOOK, 1,  13, "&e&lRequired ExecutableItems", false, false, "&7&oEI necessary to run the activator", "&a✎ Click here to change");
		else createItem(Material.valueOf("BOOK_AND_QUILL"), 1,  13, "&e&lRequired ExecutableItems", false, false, "&7&oEI necessary to run the activator", "&a✎ Click here to change");
		
		if(!Bukkit.getServer().getVersion().contains("1.12"))
			createItem(Material.WRITABLE_BOOK, 1,  14, "&e&lRequired money", false, false, "&7&oMoney necessary to run the activator", "&a✎ Click here to change", "&7actually: &cEMPTY");
		else createItem(Material.valueOf("BOOK_AND_QUILL"), 1,  14, "&e&lRequired money", false, false, "&7&oMoney necessary to run the activator", "&a✎ Click here to change", "&7actually: &cEMPTY");
		
		if(!Bukkit.getServer().getVersion().contains("1.12"))
			createItem(Material.WRITABLE_BOOK, 1,  15, "&e&lRequired items", false, false, "&7&oItems necessary to run the activator", "&a✎ Click here to change", "&7actually: ", "&cEMPTY");
		else createItem(Material.valueOf("BOOK_AND_QUILL"), 1,  15, "&e&lRequired items", false, false, "&7&oItems necessary to run the activator", "&a✎ Click here to change", "&7actually: ", "&cEMPTY");
		
		// Cancel event and Silence output both start as False; getCancelEvent and getSilenceOutput
		// later test the text for True.
		createItem(Material.LEVER, 1,  19, "&e&lCancel event", false, false, "&7&oCancel the vanilla event", "&a✎ Click here to change", "&7actually: &cFalse");
		
		createItem(Material.LEVER, 1,  26, "&e&lSilence output", false, false, "", "&a✎ Click here to change",  "&7actually: &cFalse");
		
		// Shows the id computed above; getIdentification reads it back from this slot's "actually:
		// " line.
		createItem(Material.BOOK, 1,  9, "&a&lID:", false, false, "", "&7actually: &e"+id);
		// getItemID reads the parent item's identification back from this slot.
		createItem(Material.BOOK, 1,  33, "&2&l✚ &aITEM ID:", false, false, "", "&7actually: &e"+item.getIdentification());
		
		if(!Bukkit.getServer().getVersion().contains("1.12")) {
			// Slot 28 is the reset button, slot 27 the back button and slot 35 the create button;
			// only their materials depend on the server version.
			createItem(Material.RED_STAINED_GLASS_PANE, 1,  28, "&4&l✘ &cReset", false, false, "", "&c&oClick here to reset", "&c&oall options of this activator");
		} else {
			createItem(Material.BARRIER, 1,  28, "&4&l✘ &cReset", false, false, "", "&c&oClick here to reset", "&c&oall options of this activator");
		}

		if(!Bukkit.getServer().getVersion().contains("1.12"))
			createItem(Material.ORANGE_STAINED_GLASS_PANE, 1,  27, "&4&l▶&c Back to activators", false, false);
		else createItem(Material.REDSTONE_BLOCK, 1,  27, "&4&l▶&c Back to activators", false, false);

		
		if(!Bukkit.getServer().getVersion().contains("1.12"))
			createItem(Material.LIME_STAINED_GLASS_PANE, 1,  35, "&2&l✔ &aCreate this activator", false, false, "", "&a&oClick here to create this", "&a&oactivator");
		else createItem(Material.EMERALD, 1,  35, "&2&l✔ &aCreate this activator", false, false, "", "&a&oClick here to create this", "&a&oactivator");	
	
	}
	
	/**
	 * Builds the editor for an existing activator: updateOption first draws the defaults for act's
	 * option, then each later block overwrites the slots that apply to that option with act's
	 * stored values, and slots that don't apply keep what updateOption drew.
	 */
	public ActivatorGUI(Activator act, Item item) {
		super("&8&lEI Editor - Activator", 36);
		
		createItem(Material.NAME_TAG, 1, 0, "&e&lDisplay name", false, false, "", "&7&o(Appear in the message timeLeft in the locale)", "&a✎ Click here to change", "&7actually: "+act.getName());
		
		createItem(Material.COMPASS, 1, 1, "&e&lOption", false, false, "", "&a✎ Click here to change");
		updateOption(act.getOption());
		
		// getDisplayCooldownMessage later tests this label for the word True, so "&aTrue" and
		// "&cFalse" must keep those words.
		if(act.isDisplayCooldownMessage())
			createItem(Material.STONE_BUTTON, 1,  2, "&e&lDisplay cooldown message", false, false, "", "&a✎ Click here to change", "&7actually: &aTrue");
		else
			createItem(Material.STONE_BUTTON, 1,  2, "&e&lDisplay cooldown message", false, false, "", "&a✎ Click here to change", "&7actually: &cFalse");
		
		String AntiBlo = "";
		if(SolvirenDev.isLotOfWork()) AntiBlo = "&7&oPremium";
		
		createItem(Material.REDSTONE, 1, 3, "&e&lUsage modification", false, false, AntiBlo, "&7&oModification of the current usage", "&a✎ Click here to change","&7actually: &e"+act.getUsageModification());
		
		if(!Bukkit.getServer().getVersion().contains("1.12"))
			createItem(Material.CLOCK, 1,  4, "&e&lCooldown", false, false, "", "&a✎ Click here to change", "&7actually: &e"+act.getCooldown());
		else createItem(Material.BRICK, 1,  4, "&e&lCooldown", false, false, "", "&a✎ Click here to change", "&7actually: &e"+act.getCooldown());
		
		createItem(Material.ANVIL, 1,  5, "&e&lConditions", false, false, "", "&a✎ Click here to change");
		
		if(!Bukkit.getServer().getVersion().contains("1.12"))
			createItem(Material.CLOCK, 1,  6, "&e&lOther items cooldown", false, false, "", "&a✎ Click here to change", "&7actually: ");	
		else createItem(Material.BRICK, 1,  6, "&e&lOther items cooldown", false, false, "", "&a✎ Click here to change", "&7actually: ");
		
		// Called after slot 6 is rebuilt with three header lines, since updateOtherCooldown keeps
		// exactly those three and appends one "➤ id:value" line per entry or "&cEMPTY".
		updateOtherCooldown(act.getOtherCooldown());
		
		// Only the two loop options get Delay in slot 7 and the In tick toggle in slot 16; these
		// replace the defaults updateOption drew, a delay of 30 and in tick False.
		if(act.getOption() == Option.EQUIP_LOOP || act.getOption() == Option.IN_INVENTORY_LOOP) {
			if(!Bukkit.getServer().getVersion().contains("1.12")) {
				createItem(Material.CLOCK, 1,  7, "&e&lDelay", false, false, "", "&a✎ Click here to change", "&7actually: &e"+act.getDelay());
			} else createItem(Material.BRICK, 1,  7, "&e&lDelay", false, false, "", "&a✎ Click here to change", "&7actually: &e"+act.getDelay());
			
			if(act.isDelayInTick()) {
				if(!Bukkit.getServer().getVersion().contains("1.12")) {
					createItem(Material.CLOCK, 1,  16, "&e&lIn tick (delay)", false, false, "", "&a✎ Click here to change", "&7actually: &aTrue");
				} else createItem(Material.BRICK, 1,  16, "&e&lIn tick (delay)", false, false, "", "&a✎ Click here to change", "&7actually: &aTrue");	
			} else {
				if(!Bukkit.getServer().getVersion().contains("1.12")) {
					createItem(Material.CLOCK, 1,  16, "&e&lIn tick (delay)", false, false, "", "&a✎ Click here to change", "&7actually: &cFalse");
				} else createItem(Material.BRICK, 1,  16, "&e&lIn tick (delay)", false, false, "", "&a✎ Click here to change", "&7actually: &cFalse");	
			}
		}
		
		if(!Bukkit.getServer().getVersion().contains("1.12"))
			createItem(Material.WRITABLE_BOOK, 1,  8, "&e&lCommands", false, false, "", "&aClick here to change", "&7actually: ");
		else createItem(Material.valueOf("BOOK_AND_QUILL"), 1,  8, "&e&lCommands", false, false, "", "&aClick here to change", "&7actually: ");
		
	
		// Slot 10 holds a different setting by option: a three-way detailed click for entity,
		// player and inventory clicks, and a type target for the plain click options.
		if(act.getOption() == Option.ENTITY_CLICK || act.getOption() == Option.PLAYER_CLICK || act.getOption() == Option.INVENTORY_CLICK ) {
			createItem(Material.COMPASS, 1,  10, "&e&lDetailed click", false, false, "", "&a✎ Click here to change");
			updateDetailedClick(act.getDetailedClick());
		} else if(act.getOption() == Option.LEFT_CLICK || act.getOption() == Option.RIGHT_CLICK || act.getOption() == Option.ALL_CLICK){
			createItem(Material.COMPASS, 1,  10, "&e&lType target", false, false, "", "&a✎ Click here to change");
			// For a stored ONLYBLOCK target this draws an empty Detailed blocks slot 16 and an
			// empty Block commands slot 17; the block-command and detailed-block sections further
			// down then fill them from act, so this call must stay before them.
			updateTypeTarget(act.getTypeTarget());
		}
		
		// The same eleven options that updateOption gives slots 12 to 15; each slot is rebuilt
		// with its header lines and then filled by its update method.
		if(act.getOption() == Option.IN_INVENTORY_LOOP || act.getOption() == Option.EQUIP_LOOP || act.getOption() == Option.PLAYER_RECEIVE_HIT_BY_PLAYER || act.getOption() == Option.PLAYER_RECEIVE_HIT_BY_ENTITY
				 || act.getOption() == Option.MINE || act.getOption() == Option.LEFT_CLICK || act.getOption() == Option.RIGHT_CLICK || act.getOption() == Option.ALL_CLICK
					|| act.getOption() == Option.ENTITY_CLICK || act.getOption() == Option.PLAYER_CLICK || act.getOption() == Option.INVENTORY_CLICK) {
			if(!Bukkit.getServer().getVersion().contains("1.12")) {
				createItem(Material.WRITABLE_BOOK, 1,  12, "&e&lRequired Level", false, false, "&7&oLevel necessary to run the activator", "&a✎ Click here to change", "&7actually: &cEMPTY");
			} else createItem(Material.valueOf("BOOK_AND_QUILL"), 1,  12, "&e&lRequired Level", false, false, "&7&oLevel necessary to run the activator", "&a✎ Click here to change", "&7actually: &cEMPTY");
			// updateRequiredLevel replaces the EMPTY default on the actually line with act's
			// level, or keeps EMPTY when the level is 0 or below.
			updateRequiredLevel(act.getRequiredLevel());
			
			if(!Bukkit.getServer().getVersion().contains("1.12")) {
				createItem(Material.WRITABLE_BOOK, 1,  13, "&e&lRequired ExecutableItems", false, false, "&7&oEI necessary to run the activator", "&a✎ Click here to change");
			} else createItem(Material.valueOf("BOOK_AND_QUILL"), 1,  13, "&e&lRequired ExecutableItems", false, false, "&7&oEI necessary to run the activator", "&a✎ Click here to change");
			// Slot 13 has only two header lines, which updateRequiredExecutableItems relies on
			// with subList(0, 2).
			updateRequiredExecutableItems(act.getRequiredExecutableItems());

			if(!Bukkit.getServer().getVersion().contains("1.12")) {
				createItem(Material.WRITABLE_BOOK, 1,  14, "&e&lRequired money", false, false, "&7&oMoney necessary to run the activator", "&a✎ Click here to change",  "&7actually: ");
			} else createItem(Material.valueOf("BOOK_AND_QUILL"), 1,  14, "&e&lRequired money", false, false, "&7&oItems necessary to run the activator", "&a✎ Click here to change",  "&7actually: ");
			// A non-positive amount is shown as EMPTY, just as in the default drawn by
			// updateOption.
			updateRequiredMoney(act.getRequiredMoney());
			
			if(!Bukkit.getServer().getVersion().contains("1.12")) {
				createItem(Material.WRITABLE_BOOK, 1,  15, "&e&lRequired items", false, false, "&7&oItems necessary to run the activator", "&a✎ Click here to change", "&7actually: ");
			} else createItem(Material.valueOf("BOOK_AND_QUILL"), 1,  15, "&e&lRequired items", false, false, "&7&oItems necessary to run the activator", "&a✎ Click here to change", "&7actually: ");
			updateRequiredItems(act.getRequiredItems());

		}
		// Desactive drops in slot 11 applies only to MINE and KILL; updateOption drew a False
		// default that this replaces with act's value.
		if(act.getOption() == Option.MINE || act.getOption() == Option.KILL) {
			if(act.isDesactiveDrops())
				createItem(Material.HOPPER, 1,  11, "&e&lDesactive drops", false, false, "", "&a✎ Click here to change", "&7actually: &aTrue");
			else createItem(Material.HOPPER, 1,  11, "&e&lDesactive drops", false, false, "", "&a✎ Click here to change", "&7actually: &cFalse");
		}
		
		// Slot 17 carries one of three command lists by option: target commands for the player
		// cases, entity commands for the entity cases, block commands for MINE or block-only
		// clicks.
		if(act.getOption() == Option.PLAYER_RECEIVE_HIT_BY_PLAYER || act.getOption() == Option.PLAYER_CLICK || act.getOption() == Option.PLAYER_PROJECTILE) {
		
			if(!Bukkit.getServer().getVersion().contains("1.12")) {
				createItem(Material.WRITABLE_BOOK, 1,  17, "&e&lTarget commands", false, false, "", "&a✎ Click here to change", "&7actually: ");
			} else createItem(Material.valueOf("BOOK_AND_QUILL"), 1,  17, "&e&lTarget commands", false, false, "", "&a✎ Click here to change", "&7actually: ");
			updateTargetCommands(act.getTargetCommands());
		} 
		if(act.getOption() ==  Option.PLAYER_RECEIVE_HIT_BY_ENTITY  || act.getOption() == Option.ENTITY_CLICK || act.getOption() == Option.ENTITY_PROJECTILE) {
			
			if(!Bukkit.getServer().getVersion().contains("1.12")) {
				createItem(Material.WRITABLE_BOOK, 1,  17, "&e&lEntity commands", false, false, "", "&a✎ Click here to change", "&7actually: ");
			} else createItem(Material.valueOf("BOOK_AND_QUILL"), 1,  17, "&e&lEntity commands", false, false, "", "&a✎ Click here to change", "&7actually: ");
			updateEntityCommands(act.getMonsterCommands());
		} 
		// MINE always gets the block commands slot, while the three plain click options get it
		// only when isOnlyBlockClick() is true.
		if(act.getOption() == Option.MINE || 
				((act.getOption() == Option.LEFT_CLICK || act.getOption() == Option.RIGHT_CLICK || act.getOption() == Option.ALL_CLICK) && act.isOnlyBlockClick())) {

			if(!Bukkit.getServer().getVersion().contains("1.12")) {
				createItem(Material.WRITABLE_BOOK, 1,  17, "&e&lBlock commands", false, false, "", "&a✎ Click here to change", "&7actually: ");	
			} else createItem(Material.valueOf("BOOK_AND_QUILL"), 1,  17, "&e&lBlock commands", false, false, "", "&a✎ Click here to change", "&7actually: ");	
			updateBlockCommands(act.getBlockCommands());
			
		} 
		
		// Slot 16 lists entities for entity-related options and blocks for MINE or block-only
		// clicks; loop options are in neither list, so their In tick toggle drawn above stays.
		if(act.getOption() == Option.PLAYER_RECEIVE_HIT_BY_ENTITY || act.getOption() == Option.ENTITY_CLICK || act.getOption() == Option.KILL || act.getOption() == Option.ENTITY_PROJECTILE) {
			createItem(Material.DIAMOND_SWORD, 1,  16, "&e&lDetailed entities", false, false, "", "&7&oChoose wich entities are affected", "&a✎ Click here to change", "&7actually: ");
			updateDetailedEntities(act.getDetailedEntities());
		} else if(act.getOption() == Option.MINE || 
				((act.getOption() == Option.LEFT_CLICK || act.getOption() == Option.RIGHT_CLICK || act.getOption() == Option.ALL_CLICK) && act.isOnlyBlockClick())) {
			createItem(Material.DIAMOND_PICKAXE, 1,  16, "&e&lDetailed blocks", false, false, "", "&7&oChoose wich blocks are affected", "&a✎ Click here to change", "&7actually: ");
			updateDetailedBlocks(act.getDetailedBlocks());
		} 
		
		// The Commands slot built earlier has three header lines; updateCommands rewrites the list
		// it is given in place before copying it into the lore.
		updateCommands(act.getCommands());
		
		// Cancel event applies only to options outside this list; for the listed ones slot 19
		// keeps what updateOption drew.
		if(!(act.getOption() == Option.KILL || act.getOption() == Option.ENTITY_PROJECTILE || act.getOption() == Option.PLAYER_PROJECTILE ||
				act.getOption() == Option.EQUIP_LOOP || act.getOption() == Option.IN_INVENTORY_LOOP || act.getOption() == Option.PLAYER_CONNECTION)) {
			if(act.isCancelEvent())
				createItem(Material.LEVER, 1,  19, "&e&lCancel event", false, false, "&7&oCancel the vanilla event", "&a✎ Click here to change", "&7actually: &aTrue");
			else createItem(Material.LEVER, 1,  19, "&e&lCancel event", false, false, "&7&oCancel the vanilla event", "&a✎ Click here to change", "&7actually: &cFalse");
		}

		
		if(act.isSilenceOutput())
			createItem(Material.LEVER, 1,  26, "&e&lSilence output", false, false, "", "&a✎ Click here to change", "&7actually: &aTrue");
		else createItem(Material.LEVER, 1,  26, "&e&lSilence output", false, false, "", "&a✎ Click here to change", "&7actually: &cFalse");
		
		// Unlike the new-activator path, the id comes from act and slot 35 is labeled to save
		// instead of create.
		createItem(Material.BOOK, 1,  9, "&a&lID:", false, false, "", "&7actually: &e"+act.getId());
		createItem(Material.BOOK, 1,  33, "&2&l✚ &aITEM ID:", false, false, "", "&7actually: &e"+item.getIdentification());
		
		if(!Bukkit.getServer().getVersion().contains("1.12")) {
			createItem(Material.RED_STAINED_GLASS_PANE, 1,  28, "&4&l✘ &cReset", false, false, "", "&c&oClick here to reset", "&c&oall options of this enchantment");
		} else {
			createItem(Material.BARRIER, 1,  28, "&4&l✘ &cReset", false, false, "", "&c&oClick here to reset", "&c&oall options of this enchantment");
		}

		if(!Bukkit.getServer().getVersion().contains("1.12"))
			createItem(Material.ORANGE_STAINED_GLASS_PANE, 1,  27, "&4&l▶&c Back to activators", false, false);
		else createItem(Material.REDSTONE_BLOCK, 1,  27, "&4&l▶&c Back to activators", false, false);

		
		if(!Bukkit.getServer().getVersion().contains("1.12"))
			createItem(Material.LIME_STAINED_GLASS_PANE, 1,  35, "&2&l✔ &aSave this activator", false, false, "", "&a&oClick here to save this", "&a&oactivator");
		else createItem(Material.EMERALD, 1,  35, "&2&l✔ &aSave this activator", false, false, "", "&a&oClick here to save this", "&a&oactivator");	
	
	
	}

	/**
	 * Reads the parent item id from the "✚ ITEM ID:" slot through getActually.
	 */
	@Override
	public String getItemID() {
		return getActually(getByName("✚ ITEM ID:"));
	}

	/**
	 * Rewrites the "actually: " line of the Display name slot; getName reads it back.
	 */
	public void updateName(String s) {
		updateActually(getByName("Display name"), s);
	}
		
	/**
	 * Moves to the option after the one marked with "➤" in the Option lore, via Option.getNext();
	 * if no line carries the marker, RIGHT_CLICK itself is applied, not its successor.
	 */
	public void changeOption() {
		
		List<String> loreOption = getByName("Option").getItemMeta().getLore();
		Option option = Option.RIGHT_CLICK;
		for(String line : loreOption) {
			line = sc.decoloredString(line);
			if(line.contains("➤")) {
				// The text after "➤ " is passed to Option.valueOf, which throws
				// IllegalArgumentException unless it is an exact constant name.
				option = Option.valueOf(line.split("➤ ")[1]).getNext();
				break;
			}
		}
		updateOption(option);
	}
	
	/**
	 * Redraws every option-dependent slot for option and then rebuilds the Option choice list;
	 * because it resets those slots to defaults, any stored values must be applied after this
	 * call.
	 */
	public void updateOption(Option option) {
		
		// When SolvirenDev.isLotOfWork() is true, options in Option.getPremiumOption() are skipped
		// by recursing on getNext(); the recursion ends at the first option reached that is not in
		// that set.
		if(SolvirenDev.isLotOfWork() && Option.getPremiumOption().contains(option)) {
			updateOption(option.getNext());
			return;
		}
		
		// Slot 17 gets the command list matching the option's target kind, or otherwise a pane; on
		// a 1.12 server the pane branch is not taken and slot 17 gets no createItem call.
		if(option == Option.PLAYER_RECEIVE_HIT_BY_PLAYER || option == Option.PLAYER_CLICK || option == Option.PLAYER_PROJECTILE) {
			if(!Bukkit.getServer().getVersion().contains("1.12")) {
				createItem(Material.WRITABLE_BOOK, 1,  17, "&e&lTarget commands", false, false, "", "&a✎ Click here to change", "&7actually: ", "&cEMPTY");
			} else createItem(Material.valueOf("BOOK_AND_QUILL"), 1,  17, "&e&lTarget commands", false, false, "", "&a✎ Click here to change", "&7actually: ", "&cEMPTY");
		} else if(option == Option.PLAYER_RECEIVE_HIT_BY_ENTITY  || option == Option.ENTITY_CLICK || option == Option.ENTITY_PROJECTILE) {
			if(!Bukkit.getServer().getVersion().contains("1.12")) {
				createItem(Material.WRITABLE_BOOK, 1,  17, "&e&lEntity commands", false, false, "", "&a✎ Click here to change", "&7actually: ", "&cEMPTY");
			} else createItem(Material.valueOf("BOOK_AND_QUILL"), 1,  17, "&e&lEntity commands", false, false, "", "&a✎ Click here to change", "&7actually: ", "&cEMPTY");
		} else if (option == Option.MINE) {
			if(!Bukkit.getServer().getVersion().contains("1.12")) {
				createItem(Material.WRITABLE_BOOK, 1,  17, "&e&lBlock commands", false, false, "", "&a✎ Click here to change", "&7actually: ", "&cEMPTY");	
			} else createItem(Material.valueOf("BOOK_AND_QUILL"), 1,  17, "&e&lBlock commands", false, false, "", "&a✎ Click here to change", "&7actually: ", "&cEMPTY");	
		} else if(!Bukkit.getServer().getVersion().contains("1.12")) {
			createItem(Material.LIGHT_BLUE_STAINED_GLASS_PANE, 1,  17, "&7", true, false);
		}
		
		// These eleven options get the four requirement slots 12 to 15 with EMPTY defaults; any
		// other option gets panes there, except on 1.12 where nothing is drawn.
		if(option == Option.MINE || option == Option.IN_INVENTORY_LOOP || option == Option.EQUIP_LOOP || option == Option.PLAYER_RECEIVE_HIT_BY_PLAYER || option == Option.PLAYER_RECEIVE_HIT_BY_ENTITY || 
				option == Option.LEFT_CLICK || option == Option.RIGHT_CLICK || option == Option.ALL_CLICK || option == Option.ENTITY_CLICK || option == Option.PLAYER_CLICK || option == Option.INVENTORY_CLICK) {
			if(!Bukkit.getServer().getVersion().contains("1.12")) {
				createItem(Material.WRITABLE_BOOK, 1,  12, "&e&lRequired Level", false, false, "&7&oLevel necessary to run the activator", "&a✎ Click here to change", "&7actually: &cEMPTY");
			} else createItem(Material.valueOf("BOOK_AND_QUILL"), 1,  12, "&e&lRequired Level", false, false, "&7&oLevel necessary to run the activator", "&a✎ Click here to change", "&7actually: &cEMPTY");
			
			if(!Bukkit.getServer().getVersion().contains("1.12")) {
				createItem(Material.WRITABLE_BOOK, 1,  13, "&e&lRequired ExecutableItems", false, false, "&7&oEI necessary to run the activator", "&a✎ Click here to change");
			} else createItem(Material.valueOf("BOOK_AND_QUILL"), 1,  13, "&e&lRequired ExecutableItems", false, false, "&7&oEI necessary to run the activator", "&a✎ Click here to change");

			if(!Bukkit.getServer().getVersion().contains("1.12")) {
				createItem(Material.WRITABLE_BOOK, 1,  14, "&e&lRequired money", false, false, "&7&oItems necessary to run the activator", "&a✎ Click here to change",  "&7actually: &cEMPTY");
			} else createItem(Material.valueOf("BOOK_AND_QUILL"), 1,  14, "&e&lRequired money", false, false, "&7&oItems necessary to run the activator", "&a✎ Click here to change",  "&7actually: &cEMPTY");

			if(!Bukkit.getServer().getVersion().contains("1.12")) {
				createItem(Material.WRITABLE_BOOK, 1,  15, "&e&lRequired items", false, false, "&7&oItems necessary to run the activator", "&a✎ Click here to change", "&7actually: ", "&cEMPTY");
			} else createItem(Material.valueOf("BOOK_AND_QUILL"), 1,  15, "&e&lRequired items", false, false, "&7&oItems necessary to run the activator", "&a✎ Click here to change", "&7actually: ", "&cEMPTY");
		
		} else {
			if(!Bukkit.getServer().getVersion().contains("1.12")) {
				createItem(Material.LIGHT_BLUE_STAINED_GLASS_PANE, 1,  12, "&7", true, false);
				createItem(Material.LIGHT_BLUE_STAINED_GLASS_PANE, 1,  13, "&7", true, false);
				createItem(Material.LIGHT_BLUE_STAINED_GLASS_PANE, 1,  14, "&7", true, false);
				createItem(Material.LIGHT_BLUE_STAINED_GLASS_PANE, 1,  15, "&7", true, false);
			} 
		}
		
		// Detailed entities and Detailed blocks start with four header lines before EMPTY,
		// matching the subList(0, 4) and subList(4, ...) split of their update and get methods.
		if(option == Option.PLAYER_RECEIVE_HIT_BY_ENTITY || option == Option.ENTITY_CLICK || option == Option.KILL || option == Option.ENTITY_PROJECTILE) {
			createItem(Material.DIAMOND_SWORD, 1,  16, "&e&lDetailed entities", false, false, "", "&7&oChoose wich entities are affected", "&a✎ Click here to change", "&7actually: ", "&cEMPTY");
		} else if(option == Option.MINE) {
			createItem(Material.DIAMOND_PICKAXE, 1,  16, "&e&lDetailed blocks", false, false, "", "&7&oChoose wich blocks are affected", "&a✎ Click here to change", "&7actually: ", "&cEMPTY");
		} else if(option == Option.IN_INVENTORY_LOOP || option == Option.EQUIP_LOOP) {
			if(!Bukkit.getServer().getVersion().contains("1.12")) {
				createItem(Material.CLOCK, 1,  16, "&e&lIn tick (delay)", false, false, "", "&a✎ Click here to change", "&7actually: &cFalse");
			} else createItem(Material.BRICK, 1,  16, "&e&lIn tick (delay)", false, false, "", "&a✎ Click here to change", "&7actually: &cFalse");	
		} else if(!Bukkit.getServer().getVersion().contains("1.12")) {
			createItem(Material.LIGHT_BLUE_STAINED_GLASS_PANE, 1,  16, "&7", true, false);
		}
		
		if(option == Option.MINE || option == Option.KILL) {
			createItem(Material.HOPPER, 1,  11, "&e&lDesactive drops", false, false, "", "&a✎ Click here to change", "&7actually: &cFalse");
		} else if(!Bukkit.getServer().getVersion().contains("1.12")) {
			createItem(Material.LIGHT_BLUE_STAINED_GLASS_PANE, 1,  11, "&7", true, false);
		}
		
		// Slot 10 comes after slots 16 and 17 because updateTypeTarget("NO TYPE TARGET") for the
		// plain click options puts panes on 16 and 17, or removes them on 1.12, after they were
		// drawn above.
		if(option == Option.ENTITY_CLICK ||  option == Option.PLAYER_CLICK || option == Option.INVENTORY_CLICK) {
			createItem(Material.COMPASS, 1,  10, "&e&lDetailed click", false, false, "", "&a✎ Click here to change");
			updateDetailedClick("RIGHT");
		} else if(option == Option.LEFT_CLICK || option == Option.RIGHT_CLICK || option == Option.ALL_CLICK) {
			createItem(Material.COMPASS, 1,  10, "&e&lType target", false, false, "", "&a✎ Click here to change");
			updateTypeTarget("NO TYPE TARGET");
		} else if(!Bukkit.getServer().getVersion().contains("1.12")) {
			createItem(Material.LIGHT_BLUE_STAINED_GLASS_PANE, 1,  10, "&7", true, false);
		}
		
		
		// Loop options get a Delay slot starting at 30, which getDelay parses back.
		if(option == Option.EQUIP_LOOP || option == Option.IN_INVENTORY_LOOP) {
			if(!Bukkit.getServer().getVersion().contains("1.12")) {
				createItem(Material.CLOCK, 1,  7, "&e&lDelay", false, false, "", "&a✎ Click here to change", "&7actually: &e30");
			} else createItem(Material.BRICK, 1,  7, "&e&lDelay", false, false, "", "&a✎ Click here to change", "&7actually: &e30");	
		} else if(!Bukkit.getServer().getVersion().contains("1.12")) {
			createItem(Material.LIGHT_BLUE_STAINED_GLASS_PANE, 1,  7, "&7", true, false);
		}
		
		// Same option list as the Cancel event test in the edit constructor; for the listed
		// options slot 19 becomes a pane, or is left untouched on 1.12.
		if(!(option == Option.KILL || option == Option.ENTITY_PROJECTILE || option == Option.PLAYER_PROJECTILE ||
				option == Option.EQUIP_LOOP || option == Option.IN_INVENTORY_LOOP || option == Option.PLAYER_CONNECTION)) {
			createItem(Material.LEVER, 1,  19, "&e&lCancel event", false, false, "&7&oCancel the vanilla event", "&a✎ Click here to change", "&7actually: &cFalse");
		} else if(!Bukkit.getServer().getVersion().contains("1.12")) {
			createItem(Material.LIGHT_BLUE_STAINED_GLASS_PANE, 1,  19, "&7", true, false);
		}
	
		//Update actually option----------------------------------------------------
		ItemStack item = getByName("Option");
		ItemMeta im = item.getItemMeta();
		// Keeps the two header lines of the Option lore and appends one line per Option constant
		// in declaration order, marking the current one with "➤" and the rest with "●"; the lore
		// must have at least two lines or subList throws.
		List<String> newLore = im.getLore().subList(0, 2);
		
		for(Option opt : Option.values()) {
			if(option == opt)  newLore.add(sc.coloredString("&2➤ &a"+option));
			else { 
				// Only unselected premium options get the " Premium" suffix, and only when
				// SolvirenDev.isLotOfWork() is true; the "➤" line never has it.
				if(SolvirenDev.isLotOfWork() && Option.getPremiumOption().contains(opt)) newLore.add(sc.coloredString("&6● &e"+opt+" &7Premium"));
				else newLore.add(sc.coloredString("&6● &e"+opt));
			}
		}
	
		im.setLore(newLore);
		item.setItemMeta(im);
	}

	/**
	 * Returns the Option named on the first line containing "➤ ", with " Premium" removed, or null
	 * when no line carries the marker.
	 */
	public Option getOption() {
		ItemStack item = getByName("Option");
		for(String line : item.getItemMeta().getLore()) {
			if(!line.contains("➤ ")) continue;
			return Option.valueOf(sc.decoloredString(line).replaceAll(" Premium", "").split("➤ ")[1]);
		}
		return null;
	}
	
	/**
	 * Cycles the type target from ONLYAIR to ONLYBLOCK to NO TYPE TARGET and back to ONLYAIR;
	 * without a marked line it starts from NO TYPE TARGET and so moves to ONLYAIR.
	 */
	public void changeTypeTarget() {
		List<String> loreOption = getByName("Type target").getItemMeta().getLore();
		String typeTarget = "NO TYPE TARGET";
		for(String line : loreOption) {
			line = sc.decoloredString(line);
			if(line.contains("➤")) {
				typeTarget = sc.decoloredString(line.split("➤ ")[1]);
				break;
			}
		}
		if(typeTarget.contains("ONLYAIR")) updateTypeTarget("ONLYBLOCK");
		else if (typeTarget.contains("ONLYBLOCK")) updateTypeTarget("NO TYPE TARGET");
		else updateTypeTarget("ONLYAIR");
	}
	
	/**
	 * Cycles the detailed click from RIGHT to LEFT to RIGHTORLEFT and back to RIGHT; without a
	 * marked line it starts from RIGHTORLEFT and so moves to RIGHT.
	 */
	public void changeDetailedClick() {
		List<String> loreOption = getByName("Detailed click").getItemMeta().getLore();
		String typeTarget = "RIGHTORLEFT";
		for(String line : loreOption) {
			line = sc.decoloredString(line);
			if(line.contains("➤")) {
				typeTarget = sc.decoloredString(line.split("➤ ")[1]);
				break;
			}
		}
		// RIGHTORLEFT is tested before LEFT because it also contains LEFT; in the other order
		// RIGHTORLEFT would map to RIGHTORLEFT again and never advance.
		if(typeTarget.contains("RIGHTORLEFT")) updateDetailedClick("RIGHT");
		else if (typeTarget.contains("LEFT")) updateDetailedClick("RIGHTORLEFT");
		else updateDetailedClick("LEFT");
	}
	
	/**
	 * Rewrites the Type target lore as two header lines plus three choice lines and reshapes slots
	 * 16 and 17 to match: ONLYBLOCK gets Detailed blocks reset to EMPTY and an empty Block
	 * commands slot, while ONLYAIR and any other value get panes, or have both slots removed on
	 * 1.12.
	 */
	public void updateTypeTarget(String typeTarget) {
		ItemStack item = getByName("Type target");
		ItemMeta im = item.getItemMeta();
		List<String> newLore = im.getLore().subList(0, 2);
		if(typeTarget.equalsIgnoreCase("ONLYAIR")) {
			newLore.add(sc.coloredString("&2➤ &aONLYAIR"));
			newLore.add(sc.coloredString("&6● &eONLYBLOCK"));
			newLore.add(sc.coloredString("&6● &eNO TYPE TARGET"));

			if(!Bukkit.getServer().getVersion().contains("1.12")) {
				createItem(Material.LIGHT_BLUE_STAINED_GLASS_PANE, 1,  16, "&7", true, false);
				createItem(Material.LIGHT_BLUE_STAINED_GLASS_PANE, 1,  17, "&7", true, false);
			} else {
				this.removeItem(16);
				this.removeItem(17);
			}
		}
		else { 
			if(typeTarget.equalsIgnoreCase("ONLYBLOCK")) {
				newLore.add(sc.coloredString("&6● &eONLYAIR"));
				newLore.add(sc.coloredString("&2➤ &aONLYBLOCK"));
				newLore.add(sc.coloredString("&6● &eNO TYPE TARGET"));

				createItem(Material.DIAMOND_PICKAXE, 1,  16, "&e&lDetailed blocks", false, false, "", "&7&oChoose wich blocks are affected", "&a✎ Click here to change", "&7actually: ");	
				// Any blocks listed before are dropped, because the list passed is empty and the
				// lore becomes the four headers plus EMPTY.
				updateDetailedBlocks(new ArrayList<>());

				if(!Bukkit.getServer().getVersion().contains("1.12")) {
					// Block commands gets its three header lines but no EMPTY line;
					// getBlockCommands still returns an empty list, since nothing follows the
					// header.
					createItem(Material.WRITABLE_BOOK, 1,  17, "&e&lBlock commands", false, false, "", "&a✎ Click here to change", "&7actually: ");
				} else createItem(Material.valueOf("BOOK_AND_QUILL"), 1,  17, "&e&lBlock commands", false, false, "", "&a✎ Click here to change", "&7actually: ");
			}
			else {
				newLore.add(sc.coloredString("&6● &eONLYAIR"));
				newLore.add(sc.coloredString("&6● &eONLYBLOCK"));
				newLore.add(sc.coloredString("&2➤ &aNO TYPE TARGET"));
				if(!Bukkit.getServer().getVersion().contains("1.12")) {
					createItem(Material.LIGHT_BLUE_STAINED_GLASS_PANE, 1,  16, "&7", true, false);
					createItem(Material.LIGHT_BLUE_STAINED_GLASS_PANE, 1,  17, "&7", true, false);
				} else {
					this.removeItem(16);
					this.removeItem(17);
				}
			}
		}
		im.setLore(newLore);
		item.setItemMeta(im);
	}
	
	/**
	 * Same layout as updateTypeTarget for the Detailed click slot; any value other than RIGHT or
	 * LEFT, ignoring case, selects RIGHTORLEFT, and no other slot is touched.
	 */
	public void updateDetailedClick(String typeTarget) {
		ItemStack item = getByName("Detailed click");
		ItemMeta im = item.getItemMeta();
		List<String> newLore = im.getLore().subList(0, 2);
		if(typeTarget.equalsIgnoreCase("RIGHT")) {
			newLore.add(sc.coloredString("&2➤ &aRIGHT"));
			newLore.add(sc.coloredString("&6● &eLEFT"));
			newLore.add(sc.coloredString("&6● &eRIGHTORLEFT"));
		}
		else { 
			if(typeTarget.equalsIgnoreCase("LEFT")) {
				newLore.add(sc.coloredString("&6● &eRIGHT"));
				newLore.add(sc.coloredString("&2➤ &aLEFT"));
				newLore.add(sc.coloredString("&6● &eRIGHTORLEFT"));
			}
			else {
				newLore.add(sc.coloredString("&6● &eRIGHT"));
				newLore.add(sc.coloredString("&6● &eLEFT"));
				newLore.add(sc.coloredString("&2➤ &aRIGHTORLEFT"));
			}
		}
		im.setLore(newLore);
		item.setItemMeta(im);
	}
	
	/**
	 * Returns the text after "➤ " on the first marked line, or null when none is marked; only the
	 * part after the marker goes through sc.decoloredString.
	 */
	public String getTypeTarget() {
		ItemStack item = getByName("Type target");
		for(String line : item.getItemMeta().getLore()) {
			if(!line.contains("➤ ")) continue;
			return sc.decoloredString(line.split("➤ ")[1]);
		}
		return null;
	}
	
	public String getDetailedClick() {
		ItemStack item = getByName("Detailed click");
		for(String line : item.getItemMeta().getLore()) {
			if(!line.contains("➤ ")) continue;
			return sc.decoloredString(line.split("➤ ")[1]);
		}
		return null;
	}
	
	/**
	 * Keeps the four header lines of slot 16 and appends one "➤ NAME" line per entity type, or
	 * EMPTY for an empty list; getDetailedEntities parses the same shape.
	 */
	public void updateDetailedEntities(List<EntityType> possibilities) {
		
		ItemStack item = getByName("Detailed entities");
		ItemMeta im = item.getItemMeta();
		List<String> newLore = im.getLore().subList(0, 4);
		
		if(possibilities.isEmpty()) {
			newLore.add(sc.coloredString("&cEMPTY"));
		}
		else {
			for(EntityType entity : possibilities) {
				newLore.add(sc.coloredString("&6➤ &e"+entity.name()));
			}
		}
		
		im.setLore(newLore);
		item.setItemMeta(im);
	}
	
	/**
	 * Reads every line after the four-line header as an EntityType name; a line containing EMPTY
	 * returns an empty list, and an unknown name makes valueOf throw IllegalArgumentException.
	 */
	public List<EntityType> getDetailedEntities() {
		ItemStack item = getByName("Detailed entities");
		ItemMeta im = item.getItemMeta();
		List<String> loreEntities = im.getLore().subList(4, im.getLore().size());
		List<EntityType> entities = new ArrayList<>();
		for(String line : loreEntities) {
			if(line.contains("EMPTY")) return new ArrayList<>();
			entities.add(EntityType.valueOf(sc.decoloredString(line).split("➤ ")[1]));
		}
		return entities;
	}
	
	public void updateDetailedBlocks(List<Material> possibilities) {
		
		ItemStack item = getByName("Detailed blocks");
		ItemMeta im = item.getItemMeta();
		List<String> newLore = im.getLore().subList(0, 4);
		
		if(possibilities.isEmpty()) {
			newLore.add(sc.coloredString("&cEMPTY"));
		}
		else {
			for(Material mat : possibilities) {
				newLore.add(sc.coloredString("&6➤ &e"+mat.name()));
			}
		}
		
		im.setLore(newLore);
		item.setItemMeta(im);
	}
	
	/**
	 * Parses like getDetailedEntities but for Material names, and does not let exceptions escape
	 * to the caller.
	 */
	public List<Material> getDetailedBlocks() {
		List<Material> blocks = new ArrayList<>();
		try {
			ItemStack item = getByName("Detailed blocks");
			ItemMeta im = item.getItemMeta();
			List<String> loreBlocks = im.getLore().subList(4, im.getLore().size());
			for(String line : loreBlocks) {
				if(line.contains("EMPTY")) return new ArrayList<>();
				blocks.add(Material.valueOf(sc.decoloredString(line).split("➤ ")[1]));
			}
		}catch (Exception e) {
			// Missing item or unknown material: keep the blocks read so far
		}
		return blocks;
	}
	
	/**
	 * Flips the Desactive drops value by testing the current text for True; any text without True
	 * counts as false, so the toggle writes True.
	 */
	public void changeDesactiveDrops() {
		ItemStack item = getByName("Desactive drops");
		if(getActually(item).contains("True")) updateActually(item, "&cFalse");
		else updateActually(item, "&aTrue");
	}
	
	public boolean getDesactiveDrops() {
		ItemStack item = getByName("Desactive drops");
		return getActually(item).contains("True");
	}

	/**
	 * Same True and False toggle as changeDesactiveDrops, on the Silence output slot.
	 */
	public void changeSilenceOutput() {
		ItemStack item = getByName("Silence output");
		if(getActually(item).contains("True")) updateActually(item, "&cFalse");
		else updateActually(item, "&aTrue");
	}
	
	public boolean getSilenceOutput () {
		ItemStack item = getByName("Silence output");
		return getActually(item).contains("True");
	}
	
	
	/**
	 * Same toggle on the Cancel event slot, which exists only for options outside the list checked
	 * in updateOption.
	 */
	public void changeCancelEvent () {
		ItemStack item = getByName("Cancel event");
		if(getActually(item).contains("True")) updateActually(item, "&cFalse");
		else updateActually(item, "&aTrue");
	}
	
	public boolean getCancelEvent () {
		ItemStack item = getByName("Cancel event");
		return getActually(item).contains("True");
	}
	
	/**
	 * Only loop options draw the In tick (delay) slot, so for other options there is no item by
	 * that name to look up.
	 */
	public void changeDelayInTick() {
		ItemStack item = getByName("In tick (delay)");
		if(getActually(item).contains("True")) updateActually(item, "&cFalse");
		else updateActually(item, "&aTrue");
	}
	
	public boolean getDelayInTick() {
		ItemStack item = getByName("In tick (delay)");
		return getActually(item).contains("True");
	}
	
	/**
	 * Stores the number as plain text; updateActually adds the "&7actually: &e" prefix.
	 */
	public void updateUsageModification(int value) {
		ItemStack item = getByName("Usage modification");
		updateActually(item, value+"");
	}
	
	/**
	 * Parses the text after "actually: " with Integer.valueOf, which throws NumberFormatException
	 * if the slot holds anything but an integer.
	 */
	public int getUsageModification() {
		ItemStack item = getByName("Usage modification");
		return Integer.valueOf(getActually(item));
	}
	
	public void updateCooldown(int value) {
		ItemStack item = getByName("Cooldown");
		updateActually(item, value+"");
	}
	
	/**
	 * Same parse as getUsageModification; the new-activator constructor starts the value at 0.
	 */
	public int getCooldown() {
		ItemStack item = getByName("Cooldown");
		return Integer.valueOf(getActually(item));
	}
	
	public void updateDelay(int value) {
		ItemStack item = getByName("Delay");
		updateActually(item, value+"");
	}
	
	/**
	 * Reads slot 7, which holds 30 after updateOption for a loop option and act's delay in the
	 * edit constructor.
	 */
	public int getDelay() {
		ItemStack item = getByName("Delay");
		return Integer.valueOf(getActually(item));
	}
	
	/**
	 * Goes through updateDisplayCooldownMessage so the True and False labels are written in one
	 * place.
	 */
	public void changeDisplayCooldownMessage() {
		ItemStack item = getByName("Display cooldown message");
		String actually = getActually(item);
		if(actually.contains("True")) updateDisplayCooldownMessage(false);
		else updateDisplayCooldownMessage(true);
	}
	
	/**
	 * Takes a boxed Boolean, so a null value throws NullPointerException when the if unboxes it.
	 */
	public void updateDisplayCooldownMessage(Boolean value) {
		ItemStack item = getByName("Display cooldown message");
		if(value) updateActually(item, "&aTrue");
		else updateActually(item, "&cFalse");
	}
	
	public boolean getDisplayCooldownMessage() {
		ItemStack item = getByName("Display cooldown message");
		return getActually(item).contains("True");
	}
	
	/**
	 * Keeps three header lines and appends one "➤ id:value" line per map entry in the map's key
	 * order, or EMPTY for an empty map.
	 */
	public void updateOtherCooldown(Map<String, Integer> map) {
		ItemStack item = getByName("Other items cooldown");
		ItemMeta im = item.getItemMeta();
		List<String> newLore = im.getLore().subList(0, 3);
		
		if(map.isEmpty()) {
			newLore.add(sc.coloredString("&cEMPTY"));
		}
		else {
			for(String id : map.keySet()) {
				newLore.add(sc.coloredString("&6➤ &e"+id+":"+map.get(id)));
			}
		}
		im.setLore(newLore);
		item.setItemMeta(im);
	}
	
	/**
	 * Example: a line reading "➤ sword:5" yields key "sword" and value 5; any line containing
	 * EMPTY returns a new empty map.
	 */
	public Map<String, Integer> getOtherCooldown() {
		ItemStack item = getByName("Other items cooldown");
		ItemMeta im = item.getItemMeta();
		List<String> list = im.getLore().subList(3, im.getLore().size());
		Map<String, Integer> result = new HashMap<>();
		for(String line : list) {
			if(line.contains("EMPTY")) return new HashMap<>();
			line = sc.decoloredString(line).split("➤ ")[1];
			// Only the first two pieces of the split are used, so an id containing ':' would leave
			// its second part in args[1] and fail to parse as the value.
			String[] args = line.split(":");
			result.put(args[0], Integer.valueOf(args[1]));
		}
		return result;
	}
	
	/**
	 * Writes each entry as plain "MATERIAL:amount" with no color prefix after the three header
	 * lines, because getRequiredItems splits these raw lines on ':'.
	 */
	public void updateRequiredItems(Map<Material, Integer> list) {
		List<String> stringList = new ArrayList<>();
		for(Material mat : list.keySet()) {
			stringList.add(mat.toString()+":"+list.get(mat));
		}
		
		ItemStack item = getByName("Required items");
		ItemMeta im = item.getItemMeta();
		List<String> newLore = im.getLore().subList(0, 3);
		
		if(list.isEmpty()) newLore.add(sc.coloredString("&cEMPTY"));
		else newLore.addAll(stringList);
		
		im.setLore(newLore);
		item.setItemMeta(im);
		
	}
	
	public HashMap<Material, Integer> getRequiredItems() {
		ItemStack item = getByName("Required items");
		ItemMeta im = item.getItemMeta();
		List<String> list = im.getLore().subList(3, im.getLore().size());
		HashMap<Material, Integer> result = new HashMap<>();
		for(String line : list) {
			if(line.contains("EMPTY")) return new HashMap<>();
			// For a line "STONE:3" this puts STONE with 3; upper-casing lets lower-case names
			// resolve to Material constants.
			result.put(Material.valueOf(line.split(":")[0].toUpperCase()), Integer.valueOf(line.split(":")[1]));
		}
		return result;
	}

	/**
	 * Writes two lore lines per RequiredEI, one with id and quantity and one with consume flag and
	 * valid usages (ALL when that list is empty), after the slot's two header lines.
	 */
	public void updateRequiredExecutableItems(List<RequiredEI> requiredEIList) {
		List<String> listString = new ArrayList<>();
		for(RequiredEI ei : requiredEIList) {
			listString.add(sc.coloredString("&6➤ &eID: &a"+ei.getEI_ID()+" &eQty: &a"+ei.getAmount()));
			if(ei.getValidUsages().isEmpty()) listString.add(sc.coloredString("  &eConsume?:&a "+ ei.isConsume()+" &eValidUsages: &aALL"));
			else listString.add(sc.coloredString("  &eConsume?: &a"+ ei.isConsume()+" &eValidUsages: &a"+ ei.getValidUsages().toString()));
		}
		
		ItemStack item = getByName("Required ExecutableItems");
		ItemMeta im = item.getItemMeta();
		List<String> newLore = im.getLore().subList(0, 2);
		
		if(listString.isEmpty()) newLore.add(sc.coloredString("&cEMPTY"));
		else newLore.addAll(listString);
		
		im.setLore(newLore);
		item.setItemMeta(im);
		
	}
	
	/**
	 * Any amount of 0 or less is shown as EMPTY instead of a number.
	 */
	public void updateRequiredMoney(double amount) {
		ItemStack item = getByName("Required money");
		if(amount <= 0) {
			updateActually(item, "&cEMPTY");
		} else updateActually(item, "&e"+amount);
	}
	
	/**
	 * Same rule as updateRequiredMoney for the level: 0 or below shows EMPTY, otherwise the
	 * number.
	 */
	public void updateRequiredLevel(int amount) {
		ItemStack item = getByName("Required Level");
		if(amount <= 0) {
			updateActually(item, "&cEMPTY");
		} else updateActually(item, "&e"+amount);
	}
	
	/**
	 * The entries of commands are replaced in place with their sc.coloredString form, so the
	 * caller's list changes too; the lore then gets the three header lines plus these entries, or
	 * EMPTY.
	 */
	public void updateCommands(List<String> commands) {
		for(int i = 0; i < commands.size(); i++) {
			commands.set(i, sc.coloredString(commands.get(i)));
		}
		
		ItemStack item = getByName("Commands");
		ItemMeta im = item.getItemMeta();
		List<String> newLore = im.getLore().subList(0, 3);
		
		if(commands.isEmpty()) {
			newLore.add(sc.coloredString("&cEMPTY"));
		}
		else newLore.addAll(commands);
		
		im.setLore(newLore);
		item.setItemMeta(im);
	}
	/**
	 * Returns the lore lines after the three-line header as stored, with their color codes; any
	 * line containing EMPTY, even a command using that word, makes the result empty.
	 */
	public List<String> getCommands() {
		ItemStack item = getByName("Commands");
		ItemMeta im = item.getItemMeta();
		List<String> list = im.getLore().subList(3, im.getLore().size());
		List<String> listRetour = new ArrayList<>();
		for(String line : list) {
			if(line.contains("EMPTY")) return new ArrayList<>();
			listRetour.add(line);
		}
		return listRetour;
	}
	
	/**
	 * Same in-place coloring and layout as updateCommands, for the Target commands slot 17.
	 */
	public void updateTargetCommands(List<String> commands) {
		for(int i = 0; i < commands.size(); i++) {
			commands.set(i, sc.coloredString(commands.get(i)));
		}
		
		ItemStack item = getByName("Target commands");
		ItemMeta im = item.getItemMeta();
		List<String> newLore = im.getLore().subList(0, 3);
		
		if(commands.isEmpty()) newLore.add(sc.coloredString("&cEMPTY"));
		else newLore.addAll(commands);
		
		im.setLore(newLore);
		item.setItemMeta(im);
	}
	
	/**
	 * Same read as getCommands, on the Target commands slot.
	 */
	public List<String> getTargetCommands() {
		ItemStack item = getByName("Target commands");
		ItemMeta im = item.getItemMeta();
		List<String> list = im.getLore().subList(3, im.getLore().size());
		List<String> listRetour = new ArrayList<>();
		for(String line : list) {
			if(line.contains("EMPTY")) return new ArrayList<>();
			listRetour.add(line);
		}
		return listRetour;
	}

	/**
	 * Same in-place coloring and layout as updateCommands, for the Entity commands slot 17.
	 */
	public void updateEntityCommands(List<String> commands) {
		for(int i = 0; i < commands.size(); i++) {
			commands.set(i, sc.coloredString(commands.get(i)));
		}
		
		ItemStack item = getByName("Entity commands");
		ItemMeta im = item.getItemMeta();
		List<String> newLore = im.getLore().subList(0, 3);
		
		if(commands.isEmpty()) newLore.add(sc.coloredString("&cEMPTY"));
		else newLore.addAll(commands);
		
		im.setLore(newLore);
		item.setItemMeta(im);
	}
	
	/**
	 * Same in-place coloring and layout as updateCommands, for the Block commands slot 17.
	 */
	public void updateBlockCommands(List<String> commands) {
		for(int i = 0; i < commands.size(); i++) {
			commands.set(i, sc.coloredString(commands.get(i)));
		}
		
		ItemStack item = getByName("Block commands");
		ItemMeta im = item.getItemMeta();
		List<String> newLore = im.getLore().subList(0, 3);
		
		if(commands.isEmpty()) newLore.add(sc.coloredString("&cEMPTY"));
		else newLore.addAll(commands);
		
		im.setLore(newLore);
		item.setItemMeta(im);
	}
	
	/**
	 * Same read as getCommands, on the Entity commands slot.
	 */
	public List<String> getEntityCommands() {
		ItemStack item = getByName("Entity commands");
		ItemMeta im = item.getItemMeta();
		List<String> list = im.getLore().subList(3, im.getLore().size());
		List<String> listRetour = new ArrayList<>();
		for(String line : list) {
			if(line.contains("EMPTY")) return new ArrayList<>();
			listRetour.add(line);
		}
		return listRetour;
	}
	
	/**
	 * Same read as getCommands, on the Block commands slot; a slot drawn without an EMPTY line
	 * yields an empty list.
	 */
	public List<String> getBlockCommands() {
		ItemStack item = getByName("Block commands");
		ItemMeta im = item.getItemMeta();
		List<String> list = im.getLore().subList(3, im.getLore().size());
		List<String> listRetour = new ArrayList<>();
		for(String line : list) {
			if(line.contains("EMPTY")) return new ArrayList<>();
			listRetour.add(line);
		}
		return listRetour;
	}
	
	/**
	 * Skips the three header lines and returns the part after "actually: " of the first line that
	 * has it, passed through sc.deconvertColor, or null when no line does.
	 */
	public String getName() {
		ItemStack item = getByName("Display name");
		ItemMeta im = item.getItemMeta();
		List<String> list = im.getLore().subList(3, im.getLore().size());
		for(String l : list) {
			if(l.contains("actually: ")) return sc.deconvertColor(l.split("actually: ")[1]);
		}
		return null;
	}
	
	/**
	 * Returns the text after "actually: " from the sc.decoloredString form of the first lore line
	 * containing it, or null when no line matches.
	 */
	@Override
	public String getActually(ItemStack item) {
		for(String l : item.getItemMeta().getLore()) {
			if(sc.decoloredString(l).contains("actually: ")) return sc.decoloredString(l).split("actually: ")[1];
		}
		return null;
	}
	
	/**
	 * Like getActually, but splits the raw line after turning each § into &, so the value keeps
	 * its color codes in & form.
	 */
	@Override
	public String getActuallyWithColor(ItemStack item) {
		for(String l : item.getItemMeta().getLore()) {
			if(sc.decoloredString(l).contains("actually: ")) return l.replaceAll("§", "&").split("actually: ")[1];
		}
		return null;
	}
	
	/**
	 * Replaces the first line containing "actually:" with "&7actually: &e" plus newActually, so a
	 * value carrying its own code such as "&aTrue" follows the &e prefix; if no line matches, i
	 * ends equal to the lore size and set throws IndexOutOfBoundsException.
	 */
	@Override
	public void updateActually(ItemStack item, String newActually) {
		ItemMeta im = item.getItemMeta();
		List<String> lore = im.getLore();
		int i = 0;
		for(String line : lore) {
			if(sc.decoloredString(line).contains("actually:")) break;
			i++;
		}
		lore.set(i, sc.coloredString("&7actually: &e"+newActually));
		im.setLore(lore);
		item.setItemMeta(im);
	}
	
	
	/**
	 * Reads the activator id back from the "actually: " line of the ID slot.
	 */
	public String getIdentification() {
		ItemStack item = getByName("ID:");
		return getActually(item);
	}

	public boolean isNewActivator() {
		return newActivator;
	}

	public void setNewActivator(boolean newActivator) {
		this.newActivator = newActivator;
	}
	
	
}

/*
 * Builds a 45-slot in-game editor inventory for one item's restrictions, with one toggle button
 * per restriction, an ID display and reset, back and save buttons. The constructor places the
 * toggles in slots 0 onward through a running counter and sets each toggle from the item's
 * Restrictions through updateBoolean. The public label constants are both the visible button
 * names, behind a colour prefix, and the keys passed to updateBoolean. getIdentification reads the
 * ID back from the inventory's own ID button rather than from the Item.
 */
package com.solviren.executableitems.configs.ingame.items.restrictions;

import com.solviren.executableitems.configs.ingame.GUI_EI;
import com.solviren.executableitems.items.Item;
import com.solviren.executableitems.items.restrictions.RestrictionEnum;
import com.solviren.executableitems.items.restrictions.Restrictions;

import lombok.Getter;
import org.bukkit.Material;

@Getter
public class RestrictionsGUI extends GUI_EI {

	/**
	 * Copied from the item in the constructor; stays empty only if the constructor never ran that
	 * line.
	 */
	private String path = "";

	/**
	 * These two are declared first but placed last among the toggles, in slots 28 and 29, because
	 * slot order follows the constructor's call order, not declaration order.
	 */
	public static final String CANCEL_EVENT_IF_NO_PERM = "Cancel Event If No Perm";
	public static final String CANCEL_EVENT_IF_NOT_OWNER = "Cancel Event If Not Owner";

	/**
	 * Each label is shown after "&e&l" and also used as the key for updateBoolean, so editing a
	 * label's text also changes the key for that toggle.
	 */
	public static final String CANCEL_DROP = "Cancel the drop";
	public static final String CANCEL_PLACE = "Cancel place";
	public static final String CANCEL_CRAFT = "Cancel craft (only vanilla)";
	public static final String CANCEL_ALL_CRAFT = "Cancel craft (vanilla + custom crafts)";
	public static final String CANCEL_DEPOSIT_IN_CHEST = "Cancel deposit in chest";
	public static final String CANCEL_DEPOSIT_IN_FURNACE = "Cancel deposit in furnace";
	public static final String CANCEL_ITEM_BURN = "Cancel item burn (in fire/lava)";
	public static final String CANCEL_ENCHANT = "Cancel enchant";
	public static final String CANCEL_BREWING = "Cancel brewing";
	public static final String CANCEL_ANVIL = "Cancel anvil";
	public static final String CANCEL_ACTION_RENAME_IN_ANVIL = "Cancel action rename in anvil";
	public static final String CANCEL_ACTION_ENCHANT_IN_ANVIL = "Cancel action enchant in anvil";
	public static final String CANCEL_CONSUMPTION = "Cancel consumption";
	public static final String LOCKED_IN_INVENTORY = "Locked in inventory";
	public static final String CANCEL_TOOL_INTERACTIONS = "Cancel tool interactions";
	public static final String CANCEL_ITEM_FRAME = "Cancel item frame";
	public static final String CANCEL_SMITHING_TABLE = "Cancel smithing table";
	public static final String CANCEL_STONE_CUTTER = "Cancel stone cutter";
	public static final String CANCEL_GRIND_STONE = "Cancel grind stone";
	public static final String CANCEL_BEACON = "Cancel beacon";
	public static final String CANCEL_CARTOGRAPHY = "Cancel cartography";
	public static final String CANCEL_COMPOSTER = "Cancel composter";
	public static final String CANCEL_DISPENSER = "Cancel dispenser";
	public static final String CANCEL_DROPPER = "Cancel dropper";
	public static final String CANCEL_HOPPER = "Cancel hopper";
	public static final String CANCEL_LECTERN = "Cancel lectern";
	public static final String CANCEL_LOOM = "Cancel loom";
	public static final String CANCEL_MERCHANT = "Cancel merchant";


	/**
	 * The title ends with the item's identification. 45 slots give five rows of nine, numbered 0
	 * to 44, and the bottom row 36 to 44 holds the control buttons.
	 */
	public RestrictionsGUI(Item item) {
		super("&8&lEI Editor -" + " Restrictions - " + "ID: " + item.getIdentification(), 45);
		path = item.getPath();
		Restrictions restrictions = item.getRestrictions();

		// Post-incremented running slot number: the first toggle gets 0 and the 30 toggles take 0
		// to 29. The ID item then lands at 30. Adding n toggles moves the ID item to 30 + n, so up
		// to five more fit before it would reach slot 36, the back button.
		int i = 0;
		// The lore passed here is only a starting value, and its last line already reads
		// "actually: False". updateBoolean is called right after with the state stored for the
		// same label, so the display follows the item's saved restriction.
		createItem(Material.HOPPER, 1, (i++), "&e&l" + CANCEL_DROP, false, false, "", "&a✎ Click here to change", "&7actually: &cFalse");
		updateBoolean(CANCEL_DROP, restrictions.is(RestrictionEnum.CANCEL_DROP));

		// Its starting lore line reads True, unlike the other toggles. The updateBoolean call on
		// the next line still supplies the stored value.
		createItem(Material.HOPPER, 1, (i++), "&e&l" + CANCEL_PLACE, false, false, "", "&a✎ Click here to change", "&7actually: &aTrue");
		updateBoolean(CANCEL_PLACE, restrictions.is(RestrictionEnum.CANCEL_PLACE));

		createItem(Material.HOPPER, 1, (i++), "&e&l" + CANCEL_CRAFT, false, false, "", "&a✎ Click here to change", "&7actually: &cFalse");
		updateBoolean(CANCEL_CRAFT, restrictions.is(RestrictionEnum.CANCEL_CRAFT));

		createItem(Material.HOPPER, 1, (i++), "&e&l" + CANCEL_ALL_CRAFT, false, false, "", "&a✎ Click here to change", "&7actually: &cFalse");
		updateBoolean(CANCEL_ALL_CRAFT, restrictions.is(RestrictionEnum.CANCEL_ALL_CRAFT));

		createItem(Material.HOPPER, 1, (i++), "&e&l" + CANCEL_DEPOSIT_IN_CHEST, false, false, "", "&a✎ Click here to change", "&7actually: &cFalse");
		updateBoolean(CANCEL_DEPOSIT_IN_CHEST, restrictions.is(RestrictionEnum.CANCEL_DEPOSIT_IN_CHEST));

		createItem(Material.HOPPER, 1, (i++), "&e&l" + CANCEL_DEPOSIT_IN_FURNACE, false, false, "", "&a✎ Click here to change", "&7actually: &cFalse");
		updateBoolean(CANCEL_DEPOSIT_IN_FURNACE, restrictions.is(RestrictionEnum.CANCEL_DEPOSIT_IN_FURNACE));

		// A lava bucket rather than a hopper marks the fire/lava toggle. The icon only changes the
		// look, not the pairing of label and enum value.
		createItem(Material.LAVA_BUCKET, 1, (i++), "&e&l" + CANCEL_ITEM_BURN, false, false, "", "&a✎ Click here to change", "&7actually: &cFalse");
		updateBoolean(CANCEL_ITEM_BURN, restrictions.is(RestrictionEnum.CANCEL_ITEM_BURN));

		createItem(Material.HOPPER, 1, (i++), "&e&l" + CANCEL_ENCHANT, false, false, "", "&a✎ Click here to change", "&7actually: &cFalse");
		updateBoolean(CANCEL_ENCHANT, restrictions.is(RestrictionEnum.CANCEL_ENCHANT));

		createItem(Material.HOPPER, 1, (i++), "&e&l" + CANCEL_BREWING, false, false, "", "&a✎ Click here to change", "&7actually: &cFalse");
		updateBoolean(CANCEL_BREWING, restrictions.is(RestrictionEnum.CANCEL_BREWING));

		createItem(Material.HOPPER, 1, (i++), "&e&l" + CANCEL_ANVIL, false, false, "", "&a✎ Click here to change", "&7actually: &cFalse");
		updateBoolean(CANCEL_ANVIL, restrictions.is(RestrictionEnum.CANCEL_ANVIL));

		createItem(Material.HOPPER, 1, (i++), "&e&l" + CANCEL_ACTION_RENAME_IN_ANVIL, false, false, "", "&a✎ Click here to change", "&7actually: &cFalse");
		updateBoolean(CANCEL_ACTION_RENAME_IN_ANVIL, restrictions.is(RestrictionEnum.CANCEL_ACTION_RENAME_IN_ANVIL));

		createItem(Material.HOPPER, 1, (i++), "&e&l" + CANCEL_ACTION_ENCHANT_IN_ANVIL, false, false, "", "&a✎ Click here to change", "&7actually: &cFalse");
		updateBoolean(CANCEL_ACTION_ENCHANT_IN_ANVIL, restrictions.is(RestrictionEnum.CANCEL_ACTION_ENCHANT_IN_ANVIL));

		createItem(Material.HOPPER, 1, (i++), "&e&l" + CANCEL_CONSUMPTION, false, false, "", "&a✎ Click here to change", "&7actually: &cFalse");
		updateBoolean(CANCEL_CONSUMPTION, restrictions.is(RestrictionEnum.CANCEL_CONSUMPTION));

		// The label constant LOCKED_IN_INVENTORY pairs with RestrictionEnum.LOCKED_INVENTORY. The
		// two names differ, so a search by one name will not find the other.
		createItem(Material.CHEST, 1, (i++), "&e&l" + LOCKED_IN_INVENTORY, false, false, "", "&a✎ Click here to change", "&7actually: &cFalse");
		updateBoolean(LOCKED_IN_INVENTORY, restrictions.is(RestrictionEnum.LOCKED_INVENTORY));

		createItem(Material.HOPPER, 1, (i++), "&e&l" + CANCEL_TOOL_INTERACTIONS, false, false, "", "&a✎ Click here to change", "&7actually: &cFalse");
		updateBoolean(CANCEL_TOOL_INTERACTIONS, restrictions.is(RestrictionEnum.CANCEL_TOOL_INTERACTIONS));

		createItem(Material.HOPPER, 1, (i++), "&e&l" + CANCEL_ITEM_FRAME, false, false, "", "&a✎ Click here to change", "&7actually: &cFalse");
		updateBoolean(CANCEL_ITEM_FRAME, restrictions.is(RestrictionEnum.CANCEL_ITEM_FRAME));

		createItem(Material.HOPPER, 1, (i++), "&e&l" + CANCEL_SMITHING_TABLE, false, false, "", "&a✎ Click here to change", "&7actually: &cFalse");
		updateBoolean(CANCEL_SMITHING_TABLE, restrictions.is(RestrictionEnum.CANCEL_SMITHING_TABLE));

		// Grind stone goes to slot 17 and stone cutter to slot 18, the reverse of their constant
		// order. Any code that depends on slots rather than names must follow this order.
		createItem(Material.HOPPER, 1, (i++), "&e&l" + CANCEL_GRIND_STONE, false, false, "", "&a✎ Click here to change", "&7actually: &cFalse");
		updateBoolean(CANCEL_GRIND_STONE, restrictions.is(RestrictionEnum.CANCEL_GRIND_STONE));

		createItem(Material.HOPPER, 1, (i++), "&e&l" + CANCEL_STONE_CUTTER, false, false, "", "&a✎ Click here to change", "&7actually: &cFalse");
		updateBoolean(CANCEL_STONE_CUTTER, restrictions.is(RestrictionEnum.CANCEL_STONE_CUTTER));

		createItem(Material.HOPPER, 1, (i++), "&e&l" + CANCEL_BEACON, false, false, "", "&a✎ Click here to change", "&7actually: &cFalse");
		updateBoolean(CANCEL_BEACON, restrictions.is(RestrictionEnum.CANCEL_BEACON));

		createItem(Material.HOPPER, 1, (i++), "&e&l" + CANCEL_CARTOGRAPHY, false, false, "", "&a✎ Click here to change", "&7actually: &cFalse");
		updateBoolean(CANCEL_CARTOGRAPHY, restrictions.is(RestrictionEnum.CANCEL_CARTOGRAPHY));

		createItem(Material.HOPPER, 1, (i++), "&e&l" + CANCEL_COMPOSTER, false, false, "", "&a✎ Click here to change", "&7actually: &cFalse");
		updateBoolean(CANCEL_COMPOSTER, restrictions.is(RestrictionEnum.CANCEL_COMPOSTER));

		createItem(Material.HOPPER, 1, (i++), "&e&l" + CANCEL_DISPENSER, false, false, "", "&a✎ Click here to change", "&7actually: &cFalse");
		updateBoolean(CANCEL_DISPENSER, restrictions.is(RestrictionEnum.CANCEL_DISPENSER));

		createItem(Material.HOPPER, 1, (i++), "&e&l" + CANCEL_DROPPER, false, false, "", "&a✎ Click here to change", "&7actually: &cFalse");
		updateBoolean(CANCEL_DROPPER, restrictions.is(RestrictionEnum.CANCEL_DROPPER));

		createItem(Material.HOPPER, 1, (i++), "&e&l" + CANCEL_HOPPER, false, false, "", "&a✎ Click here to change", "&7actually: &cFalse");
		updateBoolean(CANCEL_HOPPER, restrictions.is(RestrictionEnum.CANCEL_HOPPER));

		createItem(Material.HOPPER, 1, (i++), "&e&l" + CANCEL_LECTERN, false, false, "", "&a✎ Click here to change", "&7actually: &cFalse");
		updateBoolean(CANCEL_LECTERN, restrictions.is(RestrictionEnum.CANCEL_LECTERN));

		createItem(Material.HOPPER, 1, (i++), "&e&l" + CANCEL_LOOM, false, false, "", "&a✎ Click here to change", "&7actually: &cFalse");
		updateBoolean(CANCEL_LOOM, restrictions.is(RestrictionEnum.CANCEL_LOOM));

		createItem(Material.HOPPER, 1, (i++), "&e&l" + CANCEL_MERCHANT, false, false, "", "&a✎ Click here to change", "&7actually: &cFalse");
		updateBoolean(CANCEL_MERCHANT, restrictions.is(RestrictionEnum.CANCEL_MERCHANT));

		// The label CANCEL_EVENT_IF_NO_PERM pairs with the enum value CANCEL_EVENT_IF_NOT_PERM, at
		// slot 28.
		createItem(Material.HOPPER, 1, (i++), "&e&l" + CANCEL_EVENT_IF_NO_PERM, false, false, "", "&a✎ Click here to change", "&7actually: &cFalse");
		updateBoolean(CANCEL_EVENT_IF_NO_PERM, restrictions.is(RestrictionEnum.CANCEL_EVENT_IF_NOT_PERM));

		createItem(Material.HOPPER, 1, (i++), "&e&l" + CANCEL_EVENT_IF_NOT_OWNER, false, false, "", "&a✎ Click here to change", "&7actually: &cFalse");
		updateBoolean(CANCEL_EVENT_IF_NOT_OWNER, restrictions.is(RestrictionEnum.CANCEL_EVENT_IF_NOT_OWNER));

		// Has no "Click here to change" line, only the identification in its lore, and is named
		// "ID", which getIdentification relies on to find it again.
		createItem(Material.ANVIL, 1, (i++), "&e&lID", false, false, "", "&7actually: &a" + item.getIdentification());
		// Reset
		createItem(ORANGE, 1, 37, "&4&l✘ &cReset", false, false, "", "&c&oClick here to reset", "&c&oall options of this item");

		// Previous
		createItem(RED, 1, 36, "&4&l▶&c Back to show menu", false, false, new String[0]);

		// Save
		createItem(GREEN, 1, 44, "&2&l✔ &aSave", false, false, "", "&a&oClick here to save this", "&a&orestrictions in the config");
	}

	/**
	 * Looks the ID button up by the name "ID" and returns its "actually" value. If the ID item's
	 * name or lore layout in the constructor changes, this lookup must change with it.
	 */
	public String getIdentification() {
		return getActually(getByName("ID"));
	}

}

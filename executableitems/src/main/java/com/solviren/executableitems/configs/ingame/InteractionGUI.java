/*
 * Routes clicks and chat messages from the in-game item editor menus to the handler for each menu.
 * onInvClick identifies the open menu by its colored title and cancels the click. It then either
 * passes the click to manage, which picks a singleton manager by a string key, or builds a list
 * GUI for an item whose ID it reads from a marker item's lore through getActually. Menus that need
 * an item or activator keep those IDs in the lore of items at fixed slots: 42 for the item and 41
 * for the activator, or 38 in the Show menu. onChatEvent answers text prompts by giving the
 * message to the first manager that has the player in its request-writing map.
 */
package com.solviren.executableitems.configs.ingame;

import com.solviren.executableitems.configs.ingame.activators.ActivatorGUIManager;
import com.solviren.executableitems.configs.ingame.activators.ActivatorsGUI;
import com.solviren.executableitems.configs.ingame.activators.cooldown.CooldownGUIManager;
import com.solviren.executableitems.configs.ingame.activators.detailedslots.DetailedSlotsGUIManager;
import com.solviren.executableitems.configs.ingame.activators.variablesModification.VariableModificationGUIManager;
import com.solviren.executableitems.configs.ingame.activators.variablesModification.VariablesModificationGUI;
import com.solviren.executableitems.configs.ingame.armorcolor.ArmorColorsGUI;
import com.solviren.executableitems.configs.ingame.attributes.AttributeGUIManager;
import com.solviren.executableitems.configs.ingame.attributes.AttributesGUI;
import com.solviren.executableitems.configs.ingame.enchantments.EnchantmentGUIManager;
import com.solviren.executableitems.configs.ingame.enchantments.EnchantmentsGUI;
import com.solviren.executableitems.configs.ingame.items.DefaultItemsGUI;
import com.solviren.executableitems.configs.ingame.items.ItemGUIManager;
import com.solviren.executableitems.configs.ingame.items.ShowGUI;
import com.solviren.executableitems.configs.ingame.items.hiders.HidersGUIManager;
import com.solviren.executableitems.configs.ingame.items.restrictions.RestrictionsGUIManager;
import com.solviren.executableitems.configs.ingame.items.variables.VariableGUIManager;
import com.solviren.executableitems.configs.ingame.items.variables.VariablesGUI;
import com.solviren.executableitems.items.Item;
import com.solviren.executableitems.items.ItemLoader;
import com.solviren.executableitems.items.activators.ActivatorEI;
import com.solviren.score.utils.StringConverter;

import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.inventory.ItemStack;

/**
 * Has no fields, so each call works only from the event, the menu title and the item stacks in the
 * open view.
 */
public class InteractionGUI implements Listener {

	/**
	 * Title checks run in a fixed order and the first match returns, so order matters where one
	 * title contains another. The Variables Modification list must be tested before the Variables
	 * list, because its title contains that text. The exact-title checks for Activator, Attribute
	 * and Enchantment cannot match the plural list titles, which are tested with contains.
	 */
	@EventHandler
	public void onInvClick(InventoryClickEvent e) {

		// Clicks by any HumanEntity that is not a Player are ignored and left uncancelled.
		if (!(e.getWhoClicked() instanceof Player)) {
			return;
		}

		String title = e.getView().getTitle();


		Player player = (Player) e.getWhoClicked();

		try {
			// Clicks in the player's own inventory are left uncancelled, so the player can still
			// move their own items while a menu is open. Shift and double clicks there would reach
			// the menu, so they are cancelled while a plugin menu is open.
			if (e.getClickedInventory().getType().equals(InventoryType.PLAYER)) {
				if ((e.isShiftClick() || e.getClick() == ClickType.DOUBLE_CLICK) && title.contains(StringConverter.coloredString("&8&lEI "))) {
					e.setCancelled(true);
				}
				return;
			}
		} catch (NullPointerException error) {
			// getClickedInventory() is null when the click lands outside the window, so the
			// resulting NullPointerException ends here and the click passes through untouched.
			return;
		}


		int slot = e.getSlot();
		// The stack is read from the view at the clicked slot and may be null for an empty slot.
		// The list branches test this through notNullItem, while manage checks for null itself.
		ItemStack itemS = e.getView().getItem(slot);
		boolean notNullItem = itemS != null;


		// Wraps the clicked inventory so manage can read the item and activator IDs that the
		// inventory carries.
		InteractGUI gui = new InteractGUI(e.getClickedInventory());

		try {

			if (title.contains(StringConverter.coloredString("&8&lEI Editor - ID:"))) {
				manage(player, itemS, title, "ItemGUIManager", e, gui);
				return;
			}
			if (title.contains(StringConverter.coloredString("&8&lEI Editor - Restrictions - ID:"))) {
				manage(player, itemS, title, "RestrictionsGUIManager", e, gui);
				return;
			}

			if (title.contains(StringConverter.coloredString("&8&lEI Editor - Hiders - ID:"))) {
				manage(player, itemS, title, "HidersGUIManager", e, gui);
				return;
			}

			// Show
			if (title.contains(StringConverter.coloredString("&8&lEI Show"))) { // Normal show
				e.setCancelled(true);
				if (notNullItem) {

					// A stack without meta has no display name to route on, so it is ignored and
					// the click stays cancelled.
					if (!itemS.hasItemMeta()) return;
					if (e.getClick() == ClickType.SHIFT_LEFT) {
						// Only buttons whose name is still non-empty after color codes are
						// stripped do anything.
						if (!StringConverter.decoloredString(itemS.getItemMeta().getDisplayName()).isEmpty()) {
							new ShowGUI(player).shiftLeftClicked(player, itemS.getItemMeta().getDisplayName());
						}
						return;
					}

					if (e.getClick() == ClickType.SHIFT_RIGHT) {
						if (!StringConverter.decoloredString(itemS.getItemMeta().getDisplayName()).isEmpty()) {
							new ShowGUI(player).shiftRightClicked(player, itemS.getItemMeta().getDisplayName());
						}
						return;
					}

					if (!StringConverter.decoloredString(itemS.getItemMeta().getDisplayName()).isEmpty()) {
						// Slot 38 holds the marker item whose "actually: " lore line gives the
						// path that is passed to the new ShowGUI.
						ItemStack itemID = e.getView().getItem(38);
						String path = getActually(itemID);

						String titlePage = e.getView().getTitle();
						// The page is parsed from the text after "Page " in the title and then
						// incremented. For example, a title ending in "Page 2" gives currentPage
						// 3.
						int currentPage = Integer.valueOf(titlePage.split("Page ")[1]) + 1;

						new ShowGUI(currentPage, player, path).clicked(player, itemS.getItemMeta().getDisplayName(), e.getView().getTitle());
					}
				}
				return;
			}

			// -----  Activators

			if (title.contains(StringConverter.coloredString("&8&lEI Editor - Activators"))) { // Normal activators in Editor GUI
				e.setCancelled(true);
				if (notNullItem) {

					if (!itemS.hasItemMeta()) return;
					if (e.getClick().equals(ClickType.SHIFT_LEFT)) {
						if (!StringConverter.decoloredString(itemS.getItemMeta().getDisplayName()).isEmpty()) {
							// Slot 42 holds the marker item whose lore names the edited item's ID.
							// The ID is looked up through ItemLoader, and the loaded Item is
							// handed to the GUI.
							ItemStack itemID = e.getView().getItem(42);
							String iID = getActually(itemID);
							Item item = ItemLoader.getInstance().getObjectById(iID, false).get();
							new ActivatorsGUI(player, item).shiftLeftClicked(player, itemS.getItemMeta().getDisplayName(), item);
						}
						return;
					}
					if (!StringConverter.decoloredString(itemS.getItemMeta().getDisplayName()).isEmpty()) {
						ItemStack itemID = e.getView().getItem(42);
						String iID = getActually(itemID);
						Item item = ItemLoader.getInstance().getObjectById(iID, false).get();
						new ActivatorsGUI(player, item).clicked(player, itemS.getItemMeta().getDisplayName(), e.getView().getTitle(), item);
					}
				}
				return;
			}

			// This uses an exact match, so the Activators list title above never reaches it, and
			// this single-activator menu goes through manage instead.
			if (title.equals(StringConverter.coloredString("&8&lEI Editor - Activator"))) { // Activator In Activator GUI
				manage(player, itemS, title, "ActivatorGUIManager", e, gui);
				return;
			}

			// Must stay before the Variables check below, because this title also contains "EI
			// Editor - Variables". If the two were swapped, these clicks would be routed to
			// VariablesGUI.
			if (title.contains(StringConverter.coloredString("&8&lEI Editor - Variables Modification"))) {
				e.setCancelled(true);

				if (notNullItem) {

					if (!itemS.hasItemMeta()) return;
					if (e.getClick().equals(ClickType.SHIFT_LEFT)) {
						if (!StringConverter.decoloredString(itemS.getItemMeta().getDisplayName()).isEmpty()) {
							ItemStack itemID = e.getView().getItem(42);
							String iID = getActually(itemID);
							// Slot 41 carries the activator ID in the same lore form, and the ID
							// is resolved against the loaded item's activators.
							ItemStack activatorID = e.getView().getItem(41);
							String aID = getActually(activatorID);
							Item item = ItemLoader.getInstance().getObjectById(iID, false).get();
							ActivatorEI activator = item.getActivatorEI(aID);
							new VariablesModificationGUI(player, item, activator).shiftLeftClicked(player, itemS.getItemMeta().getDisplayName(), item, activator);
						}
						return;
					}

					if (!StringConverter.decoloredString(itemS.getItemMeta().getDisplayName()).isEmpty()) {
						ItemStack itemID = e.getView().getItem(42);
						String iID = getActually(itemID);
						ItemStack activatorID = e.getView().getItem(41);
						String aID = getActually(activatorID);
						Item item = ItemLoader.getInstance().getObjectById(iID, false).get();
						ActivatorEI activator = item.getActivatorEI(aID);

						new VariablesModificationGUI(player, item, activator).clicked(player, itemS.getItemMeta().getDisplayName(), e.getView().getTitle(), item, activator);
					}
				}
				return;
			}

			// This exact title does not contain "Variables", so it cannot be caught by the list
			// check that follows.
			if (title.equals(StringConverter.coloredString("&8&lEI Editor - Variable Modification"))) {
				manage(player, itemS, title, "VariableModificationGUIManager", e, gui);
				return;
			}


			if (title.contains(StringConverter.coloredString("&8&lEI Editor - Variables"))) {
				e.setCancelled(true);

				if (notNullItem) {

					if (!itemS.hasItemMeta()) return;
					if (e.getClick().equals(ClickType.SHIFT_LEFT)) {
						if (!StringConverter.decoloredString(itemS.getItemMeta().getDisplayName()).isEmpty()) {
							ItemStack itemID = e.getView().getItem(42);
							String iID = getActually(itemID);
							Item item = ItemLoader.getInstance().getObjectById(iID, false).get();
							new VariablesGUI(player, item).shiftLeftClicked(player, itemS.getItemMeta().getDisplayName(), item);
						}
						return;
					}

					if (!StringConverter.decoloredString(itemS.getItemMeta().getDisplayName()).isEmpty()) {
						ItemStack itemID = e.getView().getItem(42);
						String iID = getActually(itemID);
						Item item = ItemLoader.getInstance().getObjectById(iID, false).get();

						new VariablesGUI(player, item).clicked(player, itemS.getItemMeta().getDisplayName(), e.getView().getTitle(), item);
					}
				}
				return;
			}

			if (title.equals(StringConverter.coloredString("&8&lEI Editor - Variable"))) {
				manage(player, itemS, title, "VariableGUIManager", e, gui);
				return;
			}


			// Cooldown clicks need the activator, which manage resolves from the InteractGUI
			// rather than from marker slots.
			if (title.equals(StringConverter.coloredString("&8&lEI Editor - Cooldown"))) {
				manage(player, itemS, title, "CooldownGUIManager", e, gui);
				return;
			}

			if (title.equals(StringConverter.coloredString("&8&lEI Editor - RequiredEI"))) {
				manage(player, itemS, title, "RequiredEIGUIManager", e, gui);
				return;
			}

			if (title.equals(StringConverter.coloredString("&8&lEI Editor - Detailed Slots"))) {
				manage(player, itemS, title, "DetailedSlotsGUIManager", e, gui);
				return;
			}


			if (title.contains(StringConverter.coloredString("&8&lEI Editor - Attributes"))) { // Attributes list in Editor GUI
				e.setCancelled(true);
				if (notNullItem) {

					if (!itemS.hasItemMeta()) return;
					if (e.getClick() == ClickType.SHIFT_LEFT) {
						if (!StringConverter.decoloredString(itemS.getItemMeta().getDisplayName()).isEmpty()) {
							ItemStack itemID = e.getView().getItem(42);
							String iID = getActually(itemID);
							Item item = ItemLoader.getInstance().getObjectById(iID, false).get();
							// Unlike the other list GUIs, the Attributes GUI receives the
							// decolored item name, and in a normal click also the decolored title.
							String itemName = StringConverter.decoloredString(itemS.getItemMeta().getDisplayName());
							new AttributesGUI(player, item).shiftLeftClicked(player, itemName, item);
						}
						return;
					} else {
						if (!StringConverter.decoloredString(itemS.getItemMeta().getDisplayName()).isEmpty()) {
							ItemStack itemID = e.getView().getItem(42);
							String iID = getActually(itemID);
							Item item = ItemLoader.getInstance().getObjectById(iID, false).get();
							String itemName = StringConverter.decoloredString(itemS.getItemMeta().getDisplayName());
							String unColorTitle = StringConverter.decoloredString(title);
							new AttributesGUI(player, item).clicked(player, itemName, unColorTitle, item);
						}
						return;
					}
				}
				return;
			}

			if (title.contains(StringConverter.coloredString("&8&lEI Editor - Enchantments"))) { // Enchantments list in Editor GUI
				e.setCancelled(true);
				if (notNullItem) {

					if (!itemS.hasItemMeta()) return;
					if (e.getClick() == ClickType.SHIFT_LEFT) {
						if (!StringConverter.decoloredString(itemS.getItemMeta().getDisplayName()).isEmpty()) {
							ItemStack itemID = e.getView().getItem(42);
							String iID = getActually(itemID);
							Item item = ItemLoader.getInstance().getObjectById(iID, false).get();
							new EnchantmentsGUI(player, item).shiftLeftClicked(player, itemS.getItemMeta().getDisplayName(), item);
						}
						return;
					} else {
						if (!StringConverter.decoloredString(itemS.getItemMeta().getDisplayName()).isEmpty()) {
							ItemStack itemID = e.getView().getItem(42);
							String iID = getActually(itemID);
							Item item = ItemLoader.getInstance().getObjectById(iID, false).get();
							// The name is read again from the view at the clicked slot, which is
							// the same stack as itemS.
							new EnchantmentsGUI(player, item).clicked(player, e.getView().getItem(e.getSlot()).getItemMeta().getDisplayName(), e.getView().getTitle(), item);
						}
						return;
					}
				}
				return;
			}
			
			// Armor Color has no shift-click branch, so every click on a named button goes to
			// clicked.
			if (title.contains(StringConverter.coloredString("&8&lEI Editor - Armor Color"))) { // Armor color in Editor GUI
				e.setCancelled(true);
				if (notNullItem) {

					if (!itemS.hasItemMeta()) return;
					if (!StringConverter.decoloredString(itemS.getItemMeta().getDisplayName()).isEmpty()) {
						ItemStack itemID = e.getView().getItem(42);
						String iID = getActually(itemID);
						Item item = ItemLoader.getInstance().getObjectById(iID, false).get();
						new ArmorColorsGUI(player, item).clicked(player, e.getView().getItem(e.getSlot()).getItemMeta().getDisplayName(), e.getView().getTitle(), item);
					}
					return;
				}
				return;
			}

			if (title.equals(StringConverter.coloredString("&8&lEI Editor - Attribute"))) {
				manage(player, itemS, title, "AttributeGUIManager", e, gui);
				return;
			}

			if (title.equals(StringConverter.coloredString("&8&lEI Editor - Enchantment"))) {
				manage(player, itemS, title, "EnchantmentGUIManager", e, gui);
				return;
			}

			// Default items GUI
			if (title.contains(StringConverter.coloredString("&8&lEI Default items"))) {
				// The default items menu needs no item ID, so it goes through manage, which builds
				// a DefaultItemsGUI for the player.
				manage(player, itemS, title, "DefaultItemsGUI", e, gui);
				return;
			}


		} catch (NullPointerException error) {
			// A NullPointerException anywhere in the routing is printed. Any cancel already set by
			// the branch stays in place.
			error.printStackTrace();
		}
	}

	/**
	 * Shared path for menus backed by singleton managers. It cancels the click first, so even
	 * empty or unnamed slots cannot be taken. It then drops stacks with no meta or an empty
	 * display name. Item and activator IDs come from the InteractGUI, and any exception while
	 * reading them is swallowed, leaving both null. guiType selects the manager, and a key with no
	 * matching case does nothing beyond the cancel.
	 */
	public void manage(Player player, ItemStack itemS, String title, String guiType, InventoryClickEvent e, InteractGUI gui) {
		e.setCancelled(true);
		if (itemS == null) return;
		if (!itemS.hasItemMeta()) return;
		// Unlike the list branches, this tests the raw name, so a name made only of color codes
		// still gets through.
		if (itemS.getItemMeta().getDisplayName().isEmpty()) return;
		String itemName = itemS.getItemMeta().getDisplayName();

		Item infoItem = null;
		String actId = null;
		ActivatorEI activator = null;
		try {
			infoItem = (Item) gui.getItem().get();
			actId = gui.getActivatorID();
		} catch (Exception ignored) {
		}
		// The activator is resolved only when both IDs were read. Otherwise null is what the
		// Variable Modification and Cooldown managers receive.
		if (infoItem != null && actId != null) activator = infoItem.getActivatorEI(actId);

		switch (guiType) {


			case "DefaultItemsGUI":
				new DefaultItemsGUI(player).clicked(player, itemName, title);
				break;

			case "EnchantmentGUIManager":
				EnchantmentGUIManager.getInstance().clicked(player, itemS);
				break;

			case "AttributeGUIManager":
				AttributeGUIManager.getInstance().clicked(player, itemS);
				break;

			case "ActivatorGUIManager":
				// The Activator, Variable Modification, Variable and Cooldown managers are also
				// given the click type from the event.
				ActivatorGUIManager.getInstance().clicked(player, itemS, e.getClick());
				break;

			case "VariableModificationGUIManager":
				VariableModificationGUIManager.getInstance().clicked(player, itemS, e.getClick(), activator);
				break;

			case "VariableGUIManager":
				VariableGUIManager.getInstance().clicked(player, itemS, e.getClick());
				break;

			case "CooldownGUIManager":
				CooldownGUIManager.getInstance().clicked(player, itemS, e.getClick(), activator);
				break;

			case "RestrictionsGUIManager":
				RestrictionsGUIManager.getInstance().clicked(player, itemS);
				break;

			case "HidersGUIManager":
				HidersGUIManager.getInstance().clicked(player, itemS);
				break;

			case "ItemGUIManager":
				ItemGUIManager.getInstance().clicked(player, itemS);
				break;

			case "DetailedSlotsGUIManager":
				DetailedSlotsGUIManager.getInstance().clicked(player, itemS);
		}
	}

	/**
	 * Returns the decolored text after the first "actually: " in the first lore line that contains
	 * it. For example, "&7actually: sword" yields "sword". If a line holds the marker twice, only
	 * the text between the two is returned. Returns null when no lore line matches.
	 */
	public String getActually(ItemStack item) {
		List<String> lore = item.getItemMeta().getLore();
		for (String s : lore) {
			if (StringConverter.decoloredString(s).contains("actually: ")) {
				return StringConverter.decoloredString(s).split("actually: ")[1];
			}
		}
		return null;
	}


	/**
	 * LOWEST priority runs this before other chat listeners, so they see the event already
	 * cancelled when a prompt is pending. The managers are checked in a fixed order, and only the
	 * first one holding the player in its request map receives the message. A player pending in
	 * two managers is therefore served by the earlier one in the chain.
	 */
	@EventHandler(priority = EventPriority.LOWEST)
	public void onChatEvent(AsyncPlayerChatEvent e) {
		Player p = e.getPlayer();
		if (ItemGUIManager.getInstance().getRequestWriting().containsKey(p)) {
			// Cancelling keeps the typed answer out of public chat. The message is then given
			// unchanged to that manager's receivedMessage.
			e.setCancelled(true);
			ItemGUIManager.getInstance().receivedMessage(p, e.getMessage());
		} else if (ActivatorGUIManager.getInstance().getRequestWriting().containsKey(p)) {
			e.setCancelled(true);
			ActivatorGUIManager.getInstance().receivedMessage(p, e.getMessage());
		} else if (VariableModificationGUIManager.getInstance().getRequestWriting().containsKey(p)) {
			e.setCancelled(true);
			VariableModificationGUIManager.getInstance().receivedMessage(p, e.getMessage());
		} else if (CooldownGUIManager.getInstance().getRequestWriting().containsKey(p)) {
			e.setCancelled(true);
			CooldownGUIManager.getInstance().receivedMessage(p, e.getMessage());
		} else if (VariableGUIManager.getInstance().getRequestWriting().containsKey(p)) {
			e.setCancelled(true);
			VariableGUIManager.getInstance().receivedMessage(p, e.getMessage());
		} else if (AttributeGUIManager.getInstance().getRequestWriting().containsKey(p)) {
			e.setCancelled(true);
			AttributeGUIManager.getInstance().receivedMessage(p, e.getMessage());
		} else if (EnchantmentGUIManager.getInstance().getRequestWriting().containsKey(p)) {
			e.setCancelled(true);
			EnchantmentGUIManager.getInstance().receivedMessage(p, e.getMessage());
		}
	}
}

/*
 * Runs the per-player editing session behind TargetConditionsGUI: it opens the editor, dispatches
 * inventory clicks by the clicked item's decoloured display name, and takes condition text from
 * chat. Clicking a condition anvil records in requestWriting which field awaits input and closes
 * the inventory. The next chat message goes through receivedMessage, which stores it in the cached
 * GUI if StringCalculation accepts it and reopens the editor. Nothing reaches the config until
 * Save, which copies the four GUI values into a new TargetConditions, writes them through
 * ConfigWriter and reloads the plugin.
 */
package com.solviren.executableitems.configs.ingame.conditions;

import com.solviren.executableitems.ExecutableItems;
import com.solviren.executableitems.configs.ConfigMain;
import com.solviren.executableitems.configs.ingame.ConfigWriter;
import com.solviren.executableitems.configs.ingame.GUIManager;
import com.solviren.executableitems.items.Activator;
import com.solviren.executableitems.items.Item;
import com.solviren.executableitems.items.conditions.TargetConditions;
import com.solviren.executableitems.util.StringCalculation;
import com.solviren.executableitems.util.StringConverter;

import java.util.HashMap;
import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class TargetConditionsGUIManager extends GUIManager {

	private static TargetConditionsGUIManager instance;
	private ExecutableItems main;
	/**
	 * The open editor for each player; it holds the unsaved values until Save or Reset replaces or
	 * removes it.
	 */
	private HashMap<Player, TargetConditionsGUI> cache = new HashMap<>();

	/**
	 * Which field the player's next chat message fills: TARGETHEALTH, TARGETFOODLEVEL, TARGETEXP
	 * or TARGETLEVEL.
	 */
	private HashMap<Player, String> requestWriting = new HashMap<>();
	/**
	 * Per-player lines changed by deleteLine and editLine and dropped when the player types exit.
	 */
	private HashMap<Player, List<String>> currentWriting = new HashMap<>();
	private static StringConverter sc = new StringConverter();

	// Every new instance becomes the shared instance
	public TargetConditionsGUIManager()  {
		instance = this;
	}

	public void setup(ExecutableItems main){
		this.setMain(main);
	}

	public void reload() {
		// Replacing the maps drops every open editing session and pending chat request at once.
		cache = new HashMap<>();
		requestWriting = new HashMap<>();
		currentWriting = new HashMap<>();
	}

	public void startEditing(Player player, Item item, Activator activator) {
		// HashMap.put replaces any earlier editor the player had, so starting again discards
		// unsaved values.
		cache.put(player, new TargetConditionsGUI(item, activator, activator.getTargetCdt()));
		cache.get(player).openGUISync(player);
	}

	public void clicked(Player player, ItemStack itemClicked) {
		if(itemClicked != null) {
			// Runs on every non-null click before dispatch, including clicks on items without
			// meta.
			resetAllRequestWriting(player);
			if(itemClicked.hasItemMeta()) {

				String name = sc.decoloredString(itemClicked.getItemMeta().getDisplayName());

				// Matching uses contains on the decoloured name, so only the first branch whose
				// text appears in the name runs. The prompt shows the field's current value; an
				// unset one comes back as "".
				if(name.contains("ifTargetHealth")){
					requestWriting.put(player,"TARGETHEALTH");
					player.closeInventory();
					space(player);
					player.sendMessage(sc.coloredString("&a&l[ExecutableItems] &2&lEDITION IF TARGET HEALTH:"));
					showCalculationGUI(player, "Health", cache.get(player).getIfTargetHealth());
					space(player);
				}

				else if(name.contains("ifTargetFoodLevel")){
					requestWriting.put(player,"TARGETFOODLEVEL");
					player.closeInventory();
					space(player);
					player.sendMessage(sc.coloredString("&a&l[ExecutableItems] &2&lEDITION IF TARGET FOOD LEVEL:"));
					showCalculationGUI(player, "Food level", cache.get(player).getIfTargetFoodLevel());
					space(player);
				}

				else if(name.contains("ifTargetEXP")){
					requestWriting.put(player,"TARGETEXP");
					player.closeInventory();
					space(player);
					player.sendMessage(sc.coloredString("&a&l[ExecutableItems] &2&lEDITION IF TARGET EXP:"));
					showCalculationGUI(player, "EXP", cache.get(player).getIfTargetEXP());
					space(player);
				}

				else if(name.contains("ifTargetLevel")){
					requestWriting.put(player,"TARGETLEVEL");
					player.closeInventory();
					space(player);
					player.sendMessage(sc.coloredString("&a&l[ExecutableItems] &2&lEDITION IF TARGET LEVEL:"));
					showCalculationGUI(player, "Level", cache.get(player).getIfTargetLevel());
					space(player);
				}




				else if(name.contains("Reset")){
					player.closeInventory();
					Item itemF = ConfigMain.getInstance().getItemByID(cache.get(player).getItemID(),false);
					cache.replace(player, new TargetConditionsGUI(itemF, itemF.getActivator(cache.get(player).getActivatorID()), new TargetConditions()));
					cache.get(player).openGUISync(player);
				}


				else if(name.contains("Save")){
					// The IDs are read before saving because saveTargetConditionsEI removes the
					// player's cache entry, after which cache.get would return null.
					String itemID = cache.get(player).getItemID();
					String activatorID = cache.get(player).getActivatorID();
					player.closeInventory();
					saveTargetConditionsEI(player);
					// The item is looked up after the save and reload, so the conditions menu is
					// built from the item as it stands then.
					Item itemF = ConfigMain.getInstance().getItemByID(itemID,false);
					new ConditionsGUI(itemF,itemF.getActivator(activatorID)).openGUISync(player);
				}

				else if(name.contains("Exit")){
					player.closeInventory();
				}

				else if(name.contains("Back")){
					player.closeInventory();
					Item itemF = ConfigMain.getInstance().getItemByID(cache.get(player).getItemID(),false);
					new ConditionsGUI(itemF,itemF.getActivator(cache.get(player).getActivatorID())).openGUISync(player);
				}
			}
		}
	}

	public void receivedMessage(Player player, String rawMessage) {
		boolean process = true;
		// Any message containing exit enters this block, but only the exact decoloured texts exit
		// and exit with delete end the session. A message such as "no exit" keeps process true and
		// is checked as a condition below.
		if(rawMessage.contains("exit")) {
			boolean exitWithDelete = false;
			// exit with delete first clears the pending field to "", which the GUI shows as NO
			// CONDITION, then falls into the plain exit path.
			if(sc.decoloredString(rawMessage).equals("exit with delete")) {
				if(requestWriting.get(player).equals("TARGETHEALTH")){
					cache.get(player).updateIfTargetHealth("");
					requestWriting.remove(player);
					cache.get(player).openGUISync(player);
				}else if(requestWriting.get(player).equals("TARGETFOODLEVEL")){
					cache.get(player).updateIfTargetFoodLevel("");
					requestWriting.remove(player);
					cache.get(player).openGUISync(player);
				}else if(requestWriting.get(player).equals("TARGETEXP")){
					cache.get(player).updateIfTargetEXP("");
					requestWriting.remove(player);
					cache.get(player).openGUISync(player);
				}else if(requestWriting.get(player).equals("TARGETLEVEL")){
					cache.get(player).updateIfTargetLevel("");
					requestWriting.remove(player);
					cache.get(player).openGUISync(player);
				}
				exitWithDelete = true;
			}

			// Both exits clear the player's pending request and lines, reopen the editor and skip
			// the condition checks.
			if(sc.decoloredString(rawMessage).equals("exit") || exitWithDelete) {
				currentWriting.remove(player);
				requestWriting.remove(player);
				cache.get(player).openGUISync(player);
				process = false;
			}
		}

		if(process) {

			if(rawMessage.contains("delete line <")) {
				space(player);
				space(player);
				// For "delete line <3>", splitting on "delete line <" leaves "3>", and splitting
				// that on ">" gives "3", which parses to 3. Processing then goes on to the field
				// checks below with the same message.
				String firstPart = rawMessage.split("delete line <")[1];
				String idStr = firstPart.split(">")[0];
				int deleteLine = Integer.valueOf(idStr);
				//remove the line
				deleteLine(player, deleteLine);
				player.sendMessage(sc.coloredString("&a&l[ExecutableItems] &2&lEDITION &aYou have delete the line: "+deleteLine+" !"));
				space(player);
				space(player);
			}

			// A valid calculation is stored and the request cleared. An invalid one shows an error
			// and the prompt again, but keeps the request, so the next message retries the same
			// field.
			if(requestWriting.get(player).equals("TARGETHEALTH")){
				if(StringCalculation.isStringCalculation(rawMessage)) {
					cache.get(player).updateIfTargetHealth(rawMessage);
					requestWriting.remove(player);
					cache.get(player).openGUISync(player);
				}else {
					player.sendMessage(sc.coloredString("&c&l[ExecutableItems] &4&lERROR &cEnter a valid condition for health please !"));
					showCalculationGUI(player, "Health", cache.get(player).getIfTargetHealth());
				}
			}
			else if(requestWriting.get(player).equals("TARGETFOODLEVEL")){
				if(StringCalculation.isStringCalculation(rawMessage)) {
					cache.get(player).updateIfTargetFoodLevel(rawMessage);
					requestWriting.remove(player);
					cache.get(player).openGUISync(player);
				}else {
					player.sendMessage(sc.coloredString("&c&l[ExecutableItems] &4&lERROR &cEnter a valid condition for food level please !"));
					showCalculationGUI(player, "Food level", cache.get(player).getIfTargetFoodLevel());
				}
			}else if(requestWriting.get(player).equals("TARGETEXP")){
				if(StringCalculation.isStringCalculation(rawMessage)) {
					cache.get(player).updateIfTargetEXP(rawMessage);
					requestWriting.remove(player);
					cache.get(player).openGUISync(player);
				}else {
					player.sendMessage(sc.coloredString("&c&l[ExecutableItems] &4&lERROR &cEnter a valid condition for EXP please !"));
					showCalculationGUI(player, "EXP", cache.get(player).getIfTargetEXP());
				}
			}else if(requestWriting.get(player).equals("TARGETLEVEL")){
				if(StringCalculation.isStringCalculation(rawMessage)) {
					cache.get(player).updateIfTargetLevel(rawMessage);
					requestWriting.remove(player);
					cache.get(player).openGUISync(player);
				}else {
					player.sendMessage(sc.coloredString("&c&l[ExecutableItems] &4&lERROR &cEnter a valid condition for level please !"));
					showCalculationGUI(player, "Level", cache.get(player).getIfTargetLevel());
				}
			}
		}
	}

	public void deleteLine(Player player, int deleteLine) {
		if(currentWriting.containsKey(player)) {
			// deleteLine is an int, so List.remove(int) removes by index, not by value; the index
			// must be within the list.
			currentWriting.get(player).remove(deleteLine);
		}
	}

	public void editLine(Player player, int deleteLine, String newLine) {
		if(currentWriting.containsKey(player)) {
			// Replaces the line at this index; like remove, set needs an index inside the list
			// bounds.
			currentWriting.get(player).set(deleteLine, newLine);
		}
	}

	/**
	 * Returns the characters before the first ',' or '}', or "" if neither occurs. For example,
	 * "abc,def" gives "abc", "x}" gives "x", and "abc" gives "".
	 */
	public String getStringBeforeEnd(String str) {
		StringBuilder newStr = new StringBuilder("");
		for(char c : str.toCharArray()) {
			if(c ==',' || c=='}')return newStr.toString();
			else newStr.append(c);
		}
		return "";
	}

	public void space(Player player) {
		// An empty chat message acts as a blank line around the editing prompts.
		player.sendMessage("");
	}

	public void saveTargetConditionsEI(Player player) {
		// The item and activator are looked up by the IDs held in the player's GUI, so the cache
		// entry must still exist here.
		Item item = ConfigMain.getInstance().getItemByID(cache.get(player).getItemID(),false);
		Activator activator = item.getActivator(cache.get(player).getActivatorID());

		//Save the targetconditions
		TargetConditions targetConditions = new TargetConditions();
		targetConditions.setIfTargetHealth(cache.get(player).getIfTargetHealth());
		targetConditions.setIfTargetFoodLevel(cache.get(player).getIfTargetFoodLevel());
		targetConditions.setIfTargetEXP(cache.get(player).getIfTargetEXP());
		targetConditions.setIfTargetLevel(cache.get(player).getIfTargetLevel());
		ConfigWriter.saveTargetConditions(item, activator, targetConditions);
		// The cache entry is removed only after every value has been read from it. The reload
		// follows the write so the new conditions are picked up.
		cache.remove(player);
		main.onReload(false);
		requestWriting.remove(player);
	}

	public HashMap<Player, String> getRequestWriting() {
		return requestWriting;
	}

	public void setRequestWriting(HashMap<Player, String> requestWriting) {
		this.requestWriting = requestWriting;
	}

	// ===================================================== METHODS + ASSESSOR ========================================================================================

	// Returns the shared instance, or a new one if none exists yet
	public static TargetConditionsGUIManager getInstance() {
		if(instance == null) {
			return new TargetConditionsGUIManager();
		}
		return instance;
	}

	public HashMap<Player, TargetConditionsGUI> getCache() {
		return cache;
	}

	public void setCache(HashMap<Player, TargetConditionsGUI> cache) {
		this.cache = cache;
	}

	public ExecutableItems getMain() {
		return main;
	}

	public void setMain(ExecutableItems main) {
		this.main = main;
	}

}

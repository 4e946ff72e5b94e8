/*
 * Runs the in-game editor for a single activator of an item. Each player gets an ActivatorGUI kept
 * in a per-player cache; inventory clicks go to clicked and chat lines go to receivedMessage.
 * Clicking a field either toggles it on the cached GUI at once, or closes the inventory and puts
 * the player into a writing mode stored in requestWriting. List fields are also copied into
 * currentWriting, where chat lines are added, edited, moved and deleted through clickable buttons
 * built by showEditor, and typing exit writes them back and reopens the GUI. saveActivator turns
 * the cached GUI into a new Activator, writes it with ConfigWriter, drops the player's cache entry
 * and writing mode, then calls onReload(false), so a player needs a cache entry before any handler
 * here runs for them.
 */
package com.solviren.executableitems.configs.ingame.activators;

import com.solviren.executableitems.ExecutableItems;
import com.solviren.executableitems.commands.runnable.BlockCommand;
import com.solviren.executableitems.commands.runnable.EntityCommand;
import com.solviren.executableitems.configs.ConfigMain;
import com.solviren.executableitems.items.ItemManager;
import com.solviren.executableitems.configs.SolvirenDev;
import com.solviren.executableitems.configs.ingame.ConfigWriter;
import com.solviren.executableitems.configs.ingame.GUIManager;
import com.solviren.executableitems.configs.ingame.conditions.ConditionsGUI;
import com.solviren.executableitems.configs.ingame.requiredEIs.RequiredEIsGUI;
import com.solviren.executableitems.items.Activator;
import com.solviren.executableitems.items.activators.ActivatorEI;
import com.solviren.executableitems.items.Item;
import com.solviren.executableitems.items.Option;
import com.solviren.executableitems.util.StringConverter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.ItemStack;

/**
 * Holds editor state for all players in three maps keyed by the Player object. An entry lives
 * until saveActivator, an exit message or reload removes it. The constructor records itself as the
 * shared instance returned by getInstance.
 */
public class ActivatorGUIManager extends GUIManager{

	/**
	 * Set by the constructor, so the most recently built manager is the one getInstance returns.
	 */
	private static ActivatorGUIManager instance;

	private ExecutableItems main;
	/**
	 * Editor per player. Nearly every handler calls cache.get(player) without a null check, so a
	 * startEditing call has to come first for that player.
	 */
	private HashMap<Player, ActivatorGUI> cache = new HashMap<>();
	/**
	 * Key of the field the player is currently typing into, such as COOLDOWN or COMMANDS.
	 * receivedMessage branches on these exact strings, so a key set in clicked must match one
	 * tested there.
	 */
	private HashMap<Player, String> requestWriting = new HashMap<>();
	/**
	 * Working copy of a list field while it is being edited in chat. It is seeded from the
	 * button's lore only when absent, so edits made before exit survive the player leaving and
	 * re-entering the list editor, and it is turned back into typed values when exit is typed.
	 */
	private HashMap<Player, List<String>> currentWriting = new HashMap<>();
	/**
	 * One converter shared by every instance, used to add and strip & colour codes.
	 */
	private static StringConverter sc = new StringConverter();
	
	public ActivatorGUIManager(){
		instance = this;
	}
	
	@Override
	public void setup(ExecutableItems main) {
		this.setMain(main);
	}
	
	@Override
	public void reload() {
		// Fresh maps drop every player's open editor and any half-typed list, so anyone mid-edit
		// has to start again after a reload.
		cache = new HashMap<>();
		requestWriting = new HashMap<>();
		currentWriting = new HashMap<>();
	}
	
	@Override
	public void startEditing(Player p, Item item) {
		// Replaces any earlier editor for this player with one built from the item alone, then
		// opens it.
		this.cache.put(p, new ActivatorGUI(item));
		cache.get(p).openGUISync(p);
	}
	
	//Edit the activator selected
	public void startEditing(Player p, Activator activator, Item item) {
		// Replaces any earlier editor with one loaded from the given activator, so unsaved changes
		// in a previous session for this player are lost.
		this.cache.put(p, new ActivatorGUI(activator, item));
		cache.get(p).openGUISync(p);
	}
	
	//Edit the activator of the newer model, found on the item by its id
	public void startEditing(Player p, ActivatorEI activatorEI, Item item) {
		// Looks the activator up on the item by its id. When nothing is found, the player is told
		// and the item-only editor opens instead.
		Activator activator = item.getActivator(activatorEI.getId());
		if(activator != null) startEditing(p, activator, item);
		else {
			p.sendMessage(sc.coloredString("&4&l[ExecutableItems] &cCan't load this activator, a new activator is opened"));
			startEditing(p, item);
		}
	}
	
	public void clicked(Player player, ItemStack item, ClickType click) {
		// The click type is ignored, so left, right and shift clicks all act the same.
		clicked(player, item);
	}
	
	@Override
	public void clicked(Player player, ItemStack item)
	{
		// Clicks on empty slots arrive with a null item and do nothing.
		if(item != null) {
			resetAllRequestWriting(player);
			if(item.hasItemMeta()) {
				// Buttons are recognised by a substring of their colour-stripped display name.
				// Renaming a button in ActivatorGUI therefore changes which branch runs.
				String name = sc.decoloredString(item.getItemMeta().getDisplayName());
				// These toggles are separate ifs, not part of the else-if chain below, so after a
				// toggle the same name is still tested against that chain.
				if(name.contains("Option")) this.cache.get(player).changeOption();
				if(name.contains("Desactive drops")) this.cache.get(player).changeDesactiveDrops();
				if(name.contains("Detailed click")) this.cache.get(player).changeDetailedClick();
				if(name.contains("Type target")) this.cache.get(player).changeTypeTarget();
				if(name.contains("In tick (delay)")) this.cache.get(player).changeDelayInTick();
				
				if(name.contains("Silence output")) this.cache.get(player).changeSilenceOutput();
				
				if(name.contains("Cancel event")) this.cache.get(player).changeCancelEvent();
				
				// From here a single else-if chain takes the first name that matches. The tests
				// are case-sensitive, so 'Delay' further down does not catch the lower-case 'In
				// tick (delay)' button above.
				if(name.contains("Required ExecutableItems")) {
					player.closeInventory();
					// The ids are read before saveActivator because saving removes this player's
					// cache entry. The item is then fetched again by id, so the sub-editor works
					// on the activator as it was just written.
					String itemID = this.cache.get(player).getItemID();
					String activatorId = this.cache.get(player).getIdentification();
					
					saveActivator(player);
					Item eiItem = ConfigMain.getInstance().getItemByID(itemID, false);
					new RequiredEIsGUI(player, eiItem, eiItem.getActivator(activatorId)).openGUISync(player);
					
				} else if(name.contains("Display name")) {
					// The mode is set before the prompt, so the next chat line from this player is
					// taken as the new name.
					requestWriting.put(player, "DISPLAYNAME");
					player.closeInventory();
					space(player);
						
					TextComponent msg = new TextComponent(sc.coloredString("&a&l[ExecutableItems] &aEnter a new name of this activator or &aedit &athe &aname: "));
					TextComponent edit = new TextComponent(sc.coloredString("&e&l[EDIT]"));
			        // SUGGEST_COMMAND places the current coloured name in the player's chat box
			        // for editing rather than sending it, while [NEW] below suggests placeholder
			        // text instead.
			        edit.setClickEvent( new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, this.cache.get(player).getActuallyWithColor(item)));
					edit.setHoverEvent( new HoverEvent(HoverEvent.Action.SHOW_TEXT,  new ComponentBuilder(sc.coloredString("&eClick here to edit the current name")).create() ) );
					
					TextComponent newName = new TextComponent(sc.coloredString("&a&l[NEW]"));
					newName.setClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, "Type the new name here.."));
					newName.setHoverEvent( new HoverEvent(HoverEvent.Action.SHOW_TEXT,  new ComponentBuilder(sc.coloredString("&aClick here to set new name")).create() ) );
					
					msg.addExtra(new TextComponent(" "));
					msg.addExtra(edit);
					msg.addExtra(new TextComponent(" "));
					msg.addExtra(newName);
					
					player.spigot().sendMessage(msg);
					space(player);
				}else if(name.contains("Detailed entities")) {
					requestWriting.put(player, "DETAILEDENTITIES");
					
					if(!currentWriting.containsKey(player)) {
						if(this.cache.get(player).getByName("Detailed entities").getItemMeta().hasLore() ) {
							List<String> oldLore = this.cache.get(player).getByName("Detailed entities").getItemMeta().getLore();
							if(oldLore.size()>4) {
								// subList returns a view backed by the lore list rather than a new
								// ArrayList.
								List<String> lore = oldLore.subList(4, oldLore.size());
								if(sc.decoloredString(lore.get(0)).contains("EMPTY")) {
									currentWriting.put(player, new ArrayList<String>());
								} else {
									currentWriting.put(player, lore);
								}
							}else {
								currentWriting.put(player, new ArrayList<String>());
							}
						}else {
							currentWriting.put(player, new ArrayList<String>());
						}
					}
					
					player.closeInventory();
					space(player);
					player.sendMessage(sc.coloredString("&a&l[ExecutableItems] &2&lEDITION DETAILED ENTITIES:"));
					showDetailedEntitiesEditor(player);
					
					space(player);
				}
				else if(name.contains("Detailed blocks")) {
					// Seeded the same way as detailed entities, but from the Detailed blocks
					// button and into the DETAILEDBLOCKS mode.
					requestWriting.put(player, "DETAILEDBLOCKS");
					
					if(!currentWriting.containsKey(player)) {
						if(this.cache.get(player).getByName("Detailed blocks").getItemMeta().hasLore() ) {
							List<String> oldLore = this.cache.get(player).getByName("Detailed blocks").getItemMeta().getLore();
							if(oldLore.size()>4) {
								List<String> lore = oldLore.subList(4, oldLore.size());
								if(sc.decoloredString(lore.get(0)).contains("EMPTY")) {
									currentWriting.put(player, new ArrayList<String>());
								} else {
									currentWriting.put(player, lore);
								}
							}else {
								currentWriting.put(player, new ArrayList<String>());
							}
						}else {
							currentWriting.put(player, new ArrayList<String>());
						}
					}
					
					player.closeInventory();
					space(player);
					player.sendMessage(sc.coloredString("&a&l[ExecutableItems] &2&lEDITION DETAILED BLOCKS:"));
					showDetailedBlocksEditor(player);
					
					space(player);
				}else if(name.contains("Usage modification")) {
					// When the isLotOfWork check is true, the field is refused with a message, no
					// writing mode is set and the inventory stays open.
					if(SolvirenDev.isLotOfWork()) {
						player.sendMessage(sc.coloredString("&4&l[ExecutableItems] &cREQUIRE PREMIUM: to edit usageModification you need the premium version"));
						return;
					}
					requestWriting.put(player, "USAGEMODIFICATION");
					
					player.closeInventory();		
					space(player);
					// The typed number is checked and stored by the USAGEMODIFICATION branch of
					// receivedMessage.
					player.sendMessage(sc.coloredString("&a&l[ExecutableItems] &aEnter the number of the usage modification of this activator:"));
					space(player);
				}else if(name.contains("Cooldown")) {
					requestWriting.put(player, "COOLDOWN");
					
					player.closeInventory();		
					space(player);
					player.sendMessage(sc.coloredString("&a&l[ExecutableItems] &aEnter a cooldown (min 0, in seconds):"));
					space(player);
				}else if(name.contains("Delay")) {
					// Accepted range is enforced later in receivedMessage: whole numbers of 1 or
					// more.
					requestWriting.put(player, "DELAY");
					
					player.closeInventory();
					space(player);
					player.sendMessage(sc.coloredString("&a&l[ExecutableItems] &aEnter a delay (min 1, in seconds):"));
					space(player);
				}else if(name.contains("Conditions")) {
					
					player.closeInventory();
					// Same ordering reason as the Required ExecutableItems branch: ids are read
					// before the save clears the cache. This branch also checks that the saved
					// activator can be found again before opening the conditions editor.
					String itemID = this.cache.get(player).getItemID();
					String activatorId = this.cache.get(player).getIdentification();
					
					saveActivator(player);
					Item eiItem = ConfigMain.getInstance().getItemByID(itemID, false);
					if(eiItem.getActivator(activatorId) == null) 
						player.sendMessage(sc.coloredString("&4&l[ExecutableItems] &cError when the plugin try to load this activator, TIPS: look the console!"));
					else 
						new ConditionsGUI(eiItem, eiItem.getActivator(activatorId)).openGUISync(player);
					
				}
				else if(name.contains("Other items cooldown")) {
					requestWriting.put(player, "OTHERCD");
					
					// Other-items-cooldown entries start at lore index 3. Each line up to the
					// first one containing EMPTY is stripped of colour and cut after the arrow, so
					// a lore line shown as '➤ heal:5' is stored as 'heal:5'.
					if(!currentWriting.containsKey(player)) {
						List<String> actually = this.cache.get(player).getByName("Other items cooldown").getItemMeta().getLore().subList(3, this.cache.get(player).getByName("Other items cooldown").getItemMeta().getLore().size());
						List<String> lines = new ArrayList<>();
						for(String s : actually) {
							if(s.contains("EMPTY")) break;
							lines.add(sc.decoloredString(s).split("➤ ")[1]);
						}
						currentWriting.put(player, lines);
						
					}
										
					player.closeInventory();
					
					space(player);
					player.sendMessage(sc.coloredString("&a&l[ExecutableItems] &2&lEDITION OTHER ITEMS COOLDOWN:"));
					showOtherCooldown(player);
					
					space(player);
				}else if(name.contains("Required items")) {
					if(SolvirenDev.isLotOfWork()) {
						player.sendMessage(sc.coloredString("&4&l[ExecutableItems] &cREQUIRE PREMIUM: to edit required Items you need the premium version"));
						return;
					}
					requestWriting.put(player, "REQUIREDITEMS");
					
					if(!currentWriting.containsKey(player)) {
						// Required-items lines are kept as the raw lore text, colour codes
						// included, from index 3 up to the first line containing EMPTY.
						List<String> actually = this.cache.get(player).getByName("Required items").getItemMeta().getLore().subList(3, this.cache.get(player).getByName("Required items").getItemMeta().getLore().size());
						List<String> lines = new ArrayList<>();
						for(String s : actually) {
							if(s.contains("EMPTY")) break;
							lines.add(s);
						}
						currentWriting.put(player, lines);
						
					}
										
					player.closeInventory();
					
					space(player);
					player.sendMessage(sc.coloredString("&a&l[ExecutableItems] &2&lEDITION REQUIRED ITEMS:"));
					showRequiredItems(player);
					
					space(player);
				}
				else if(name.contains("Required money")) {
					// The amount typed next is parsed as a double by the REQUIREDMONEY branch of
					// receivedMessage.
					if(SolvirenDev.isLotOfWork()) {
						player.sendMessage(sc.coloredString("&4&l[ExecutableItems] &cREQUIRE PREMIUM: to edit Required money you need the premium version"));
						return;
					}
					requestWriting.put(player, "REQUIREDMONEY");
					player.closeInventory();
					
					space(player);
					player.sendMessage(sc.coloredString("&a&l[ExecutableItems] &aEnter the number of required money to run this activator (min 1, NO MONEY REQUIRE = X<=0):"));
					space(player);
				}
				else if(name.contains("Required Level")) {
					if(SolvirenDev.isLotOfWork()) {
						player.sendMessage(sc.coloredString("&4&l[ExecutableItems] &cREQUIRE PREMIUM: to edit Required level you need the premium version"));
						return;
					}
					requestWriting.put(player, "REQUIREDLEVEL");
					player.closeInventory();
					
					space(player);
					player.sendMessage(sc.coloredString("&a&l[ExecutableItems] &aEnter the number of required level to run this activator (min 1, NO LEVEL REQUIRE = X<=0):"));
					space(player);
				}
				else if(name.contains("Display cooldown message")) {
					// A plain toggle: no chat input and no writing mode.
					this.cache.get(player).changeDisplayCooldownMessage();
				}
				else if(name.contains("Target commands")) {
					
					requestWriting.put(player, "TARGETCOMMANDS");
					
					// Command lists skip any line that reads exactly EMPTY once colour is
					// stripped, but keep scanning past it, unlike the loops above that stop at the
					// first EMPTY.
					if(!currentWriting.containsKey(player)) {
						List<String> oldLore = this.cache.get(player).getByName("Target commands").getItemMeta().getLore().subList(3, this.cache.get(player).getByName("Target commands").getItemMeta().getLore().size());
						List<String> lore = new ArrayList<>();
						for(String s : oldLore) {
							if(sc.decoloredString(s).equals("EMPTY")) continue;
							lore.add(s);
						}
						currentWriting.put(player, lore);
					}
					player.closeInventory();
					
					space(player);
					player.sendMessage(sc.coloredString("&a&l[ExecutableItems] &2&lEDITION TARGET COMMANDS:"));
					// Target commands reuse the general command editor and its command
					// suggestions.
					showCommandsEditor(player);
					
					space(player);
				}
				else if(name.contains("Entity commands")) {
					
					requestWriting.put(player, "ENTITYCOMMANDS");
					
					if(!currentWriting.containsKey(player)) {
						List<String> oldLore = this.cache.get(player).getByName("Entity commands").getItemMeta().getLore().subList(3, this.cache.get(player).getByName("Entity commands").getItemMeta().getLore().size());
						List<String> lore = new ArrayList<>();
						for(String s : oldLore) {
							if(sc.decoloredString(s).equals("EMPTY")) continue;
							lore.add(s);
						}
						currentWriting.put(player, lore);
					}
					player.closeInventory();
					
					space(player);
					// Stored under ENTITYCOMMANDS and shown with the entity command templates.
					player.sendMessage(sc.coloredString("&a&l[ExecutableItems] &2&lEDITION MONSTER COMMANDS:"));
					showEntityCommandsEditor(player);
					
					space(player);
				}
				else if(name.contains("Block commands")) {
					
					requestWriting.put(player, "BLOCKCOMMANDS");
					
					if(!currentWriting.containsKey(player)) {
						List<String> oldLore = this.cache.get(player).getByName("Block commands").getItemMeta().getLore().subList(3, this.cache.get(player).getByName("Block commands").getItemMeta().getLore().size());
						List<String> lore = new ArrayList<>();
						for(String s : oldLore) {
							if(sc.decoloredString(s).equals("EMPTY")) continue;
							lore.add(s);
						}
						currentWriting.put(player, lore);
					}
					player.closeInventory();
					
					space(player);
					player.sendMessage(sc.coloredString("&a&l[ExecutableItems] &2&lEDITION BLOCK COMMANDS:"));
					showBlockCommandsEditor(player);
					
					space(player);
				}
				else if(name.contains("Commands")) {
					
					requestWriting.put(player, "COMMANDS");
					
					if(!currentWriting.containsKey(player)) {
						List<String> oldLore = this.cache.get(player).getByName("Commands").getItemMeta().getLore().subList(3, this.cache.get(player).getByName("Commands").getItemMeta().getLore().size());
						List<String> lore = new ArrayList<>();
						for(String s : oldLore) {
							if(sc.decoloredString(s).equals("EMPTY")) continue;
							lore.add(s);
						}
						currentWriting.put(player, lore);
					}
					player.closeInventory();
					
					space(player);
					player.sendMessage(sc.coloredString("&a&l[ExecutableItems] &2&lEDITION COMMANDS:"));
					showCommandsEditor(player);
					
					space(player);
				}
				else if(name.contains("Reset")) {
					
					player.closeInventory();
					// Rebuilds the editor from the stored item using the item-only constructor,
					// discarding every field edited in this GUI.
					Item item2 = ConfigMain.getInstance().getItemByID(this.cache.get(player).getItemID(), false);
					this.cache.replace(player, new ActivatorGUI(item2));
					this.cache.get(player).openGUISync(player);
					
				}else if(name.contains("Save") || name.contains("Create this activator")) {
					
					Item eiItem = ConfigMain.getInstance().getItemByID(this.cache.get(player).getItemID(), false);
					Option option = this.cache.get(player).getOption();
					
					// A totem with the DEATH option may only have a use of 0 or 1. For example, a
					// use of 5 stops the save here and leaves the inventory open.
					if((eiItem.getMaterial().toString().toUpperCase().equals("TOTEM_OF_UNDYING")) && option == Option.DEATH && eiItem.getUse()!=0 && eiItem.getUse()!=1)
					{
						player.sendMessage(sc.coloredString("&4&l[ExecutableItems] &cThe TOTEM associate with click DEATH must have an use of 1 or 0"));
						return;
					}
					// On any server whose version string does not contain 1.12, a TRIDENT item
					// cannot be saved with either projectile option.
					if((!Bukkit.getServer().getVersion().contains("1.12") && eiItem.getMaterial().toString().toUpperCase().equals("TRIDENT")) && (option == Option.PLAYER_PROJECTILE || option == Option.ENTITY_PROJECTILE))
					{
						
						player.sendMessage(sc.coloredString("&4&l[ExecutableItems] &cThe TRIDENT associate with click PROJECTILE must have an use of -1"));
						return;
					}
					// Each allowed material is appended as ' NAME,' and then the final character
					// is cut. If the list held BOW and CROSSBOW, the message would end 'material:
					// BOW, CROSSBOW'.
					if((option == Option.PLAYER_PROJECTILE || option == Option.ENTITY_PROJECTILE) && !Item.hasValidMaterialForProjectile(eiItem)) {
						String msgError = "&4&l[ExecutableItems] &cInvalid click, projectile is ONLY compatible with material:";
						for(Material material : Item.getValidProjectile())
							msgError += " "+material.toString()+",";
						msgError = msgError.substring(0, msgError.length()-1);
						player.sendMessage(sc.coloredString(msgError));
						return;
					}
					
					
					// All checks passed. The activator is saved, then the activator list reopens
					// on page 1 for the item fetched again by id, because saving triggers a
					// reload.
					saveActivator(player);
					
					player.closeInventory();
					new ActivatorsGUI(1, player, ConfigMain.getInstance().getItemByID(eiItem.getIdentification(), false)).openGUISync(player);
				
				}else if(name.contains("Exit")) {
					player.closeInventory();
				}
				else if(name.contains("Back")) {
					player.closeInventory();
					Item eiItem = ConfigMain.getInstance().getItemByID(this.cache.get(player).getItemID(), false);
					// Back leaves without saving; this player's cache entry is kept.
					new ActivatorsGUI(1, player, eiItem).openGUISync(player);
				}
			}	
		}
		
		
	}
	
	
	/**
	 * Handles a chat line from a player in a writing mode. 'exit' ends list editing; 'delete line
	 * <i>', 'up line <i>', 'down line <i>' and 'edit line <i> ->text' come from showEditor's
	 * buttons; any other text is taken as a new value or a new list line for the current mode.
	 * Every branch reads requestWriting.get(player), so the player must be in a mode.
	 */
	@Override
	public void receivedMessage(Player player, String msg)
	{
		boolean shouldContinue = true;
		
		// The quick contains test runs first. The message only counts as exit when it is exactly
		// 'exit' after colour codes are removed.
		if(msg.contains("exit") &&  sc.decoloredString(msg).equals("exit")) {
			// Each list mode converts its working lines back into typed values and hands them to
			// the GUI. Entity lines are stored as coloured '➤ NAME', so stripping colour and
			// taking the text after '➤ ' yields, say, ZOMBIE for EntityType.valueOf.
			if(requestWriting.get(player).equals("DETAILEDENTITIES")) {
				List<EntityType> list = new ArrayList<>();
				for(String s : currentWriting.get(player)) {
					list.add(EntityType.valueOf(sc.decoloredString(s).split("➤ ")[1]));
				}
				
				this.cache.get(player).updateDetailedEntities(list);	
			}
			else if(requestWriting.get(player).equals("DETAILEDBLOCKS")) {
				List<Material> list = new ArrayList<>();
				for(String s : currentWriting.get(player)) {
					list.add(Material.valueOf(sc.decoloredString(s).split("➤ ")[1]));
				}
				
				this.cache.get(player).updateDetailedBlocks(list);	
			}
			else if(requestWriting.get(player).equals("OTHERCD")) {
				// Lines look like 'heal:5', giving key heal and cooldown 5. If the same id appears
				// twice, the later line wins.
				Map<String, Integer> map = new HashMap<>();
				for(String s : currentWriting.get(player)) {
					map.put(s.split(":")[0], Integer.valueOf(s.split(":")[1]));
				}
				this.cache.get(player).updateOtherCooldown(map);
			}
			else if(requestWriting.get(player).equals("REQUIREDITEMS")) {
				// 'diamond:5' becomes DIAMOND with amount 5, because the material part is
				// upper-cased. A repeated material keeps the last amount.
				Map<Material, Integer> map = new HashMap<>();
				for(String s : currentWriting.get(player)) {
					map.put(Material.valueOf(s.split(":")[0].toUpperCase()), Integer.valueOf(s.split(":")[1]));
				}
				this.cache.get(player).updateRequiredItems(map);
			}
			else if((requestWriting.get(player).equals("COMMANDS"))) {
				this.cache.get(player).updateCommands(currentWriting.get(player));
			}
			else if((requestWriting.get(player).equals("TARGETCOMMANDS"))) {
				this.cache.get(player).updateTargetCommands(currentWriting.get(player));
			}
			else if((requestWriting.get(player).equals("ENTITYCOMMANDS"))) {
				this.cache.get(player).updateEntityCommands(currentWriting.get(player));
			}
			else if((requestWriting.get(player).equals("BLOCKCOMMANDS"))) {
				this.cache.get(player).updateBlockCommands(currentWriting.get(player));			
			}
		
			// Both entries are cleared, so the next list editor for this player is seeded from the
			// GUI lore again, and the editor reopens showing the updated values.
			currentWriting.remove(player);
			requestWriting.remove(player);
			
			this.cache.get(player).openGUISync(player);
			shouldContinue = false;
		}
		if(shouldContinue) {
			// The index is the text between 'delete line <' and the next '>'. For example, 'delete
			// line <2>' removes the third line, matching the number showEditor printed.
			if(msg.contains("delete line <")) {
				space(player);
				space(player);
				
				msg = msg.split("delete line <")[1];
				msg = msg.split(">")[0];
				
				int index = Integer.valueOf(msg);
				
				deleteLine(player, index);
				
				player.sendMessage(sc.coloredString("&a&l[ExecutableItems] &2&lEDITION &aYou have delete the line: "+index+" !"));
				
				// The editor for the current mode is printed again so the player sees the
				// renumbered list.
				if(requestWriting.get(player).equals("DETAILEDENTITIES")) {
					showDetailedEntitiesEditor(player);
				}
				else if(requestWriting.get(player).equals("DETAILEDBLOCKS")) {
					showDetailedBlocksEditor(player);
				}
				else if(requestWriting.get(player).equals("OTHERCD")) {
					showOtherCooldown(player);
				}
				else if(requestWriting.get(player).equals("REQUIREDITEMS")) {
					showRequiredItems(player);
				}
				else if((requestWriting.get(player).equals("COMMANDS"))) {
					showCommandsEditor(player);
				}
				else if((requestWriting.get(player).equals("TARGETCOMMANDS"))) {
					showCommandsEditor(player);
				}
				else if((requestWriting.get(player).equals("ENTITYCOMMANDS"))) {
					showEntityCommandsEditor(player);
				}
				else if((requestWriting.get(player).equals("BLOCKCOMMANDS"))) {
					showBlockCommandsEditor(player);
				}
				space(player);
				space(player);
				
			}else if(msg.contains("up line <")){
				space(player);
				space(player);
				msg = msg.split("up line <")[1];
				msg = msg.split(">")[0];
				int index = Integer.valueOf(msg);
				// swap the line with the one above it
				if(index != 0) {
					String temp = currentWriting.get(player).get(index);
					currentWriting.get(player).set(index, currentWriting.get(player).get(index-1));
					currentWriting.get(player).set(index-1, temp);
				}
				if(requestWriting.get(player).equals("DETAILEDENTITIES")) {
					showDetailedEntitiesEditor(player);
				}
				else if(requestWriting.get(player).equals("DETAILEDBLOCKS")) {
					showDetailedBlocksEditor(player);
				}
				else if(requestWriting.get(player).equals("OTHERCD")) {
					showOtherCooldown(player);
				}
				else if(requestWriting.get(player).equals("REQUIREDITEMS")) {
					showRequiredItems(player);
				}
				else if((requestWriting.get(player).equals("COMMANDS"))) {
					showCommandsEditor(player);
				}
				else if((requestWriting.get(player).equals("TARGETCOMMANDS"))) {
					showCommandsEditor(player);
				}
				else if((requestWriting.get(player).equals("ENTITYCOMMANDS"))) {
					showEntityCommandsEditor(player);
				}
				else if((requestWriting.get(player).equals("BLOCKCOMMANDS"))) {
					showBlockCommandsEditor(player);
				}
				space(player);
				space(player);
			}else if(msg.contains("down line <")){
				space(player);
				space(player);
				msg = msg.split("down line <")[1];
				msg = msg.split(">")[0];
				int index = Integer.valueOf(msg);
				// swap the line with the one below it
				if(index != currentWriting.get(player).size()-1) {
					String temp = currentWriting.get(player).get(index);
					currentWriting.get(player).set(index, currentWriting.get(player).get(index+1));
					currentWriting.get(player).set(index+1, temp);
				}
				if(requestWriting.get(player).equals("DETAILEDENTITIES")) {
					showDetailedEntitiesEditor(player);
				}
				else if(requestWriting.get(player).equals("DETAILEDBLOCKS")) {
					showDetailedBlocksEditor(player);
				}
				else if(requestWriting.get(player).equals("OTHERCD")) {
					showOtherCooldown(player);
				}
				else if(requestWriting.get(player).equals("REQUIREDITEMS")) {
					showRequiredItems(player);
				}
				else if((requestWriting.get(player).equals("COMMANDS"))) {
					showCommandsEditor(player);
				}
				else if((requestWriting.get(player).equals("TARGETCOMMANDS"))) {
					showCommandsEditor(player);
				}
				else if((requestWriting.get(player).equals("ENTITYCOMMANDS"))) {
					showEntityCommandsEditor(player);
				}
				else if((requestWriting.get(player).equals("BLOCKCOMMANDS"))) {
					showBlockCommandsEditor(player);
				}
				space(player);
				space(player);
			}
			else if(msg.contains("edit line <")) {
				space(player);
				space(player);
				
				
				int line = 0;
				String content = "";
				boolean cantTransformInteger=false;
				
				try {
					// For 'edit line <2> ->SUDO' the number is 2 and the content is SUDO. If
					// nothing follows '->', the split yields one part and the line becomes '&7'.
					// Only the text up to any second '->' is kept, and it is stored with & codes
					// as typed.
					line = Integer.valueOf(msg.split("edit line <")[1].split(">")[0]);
					if(msg.split("edit line <")[1].split("->").length == 1) content = "&7"; 
					else content = msg.split("edit line <")[1].split("->")[1];
					editLine(player, line, content);
				}
				catch(NumberFormatException e) {
					player.sendMessage(sc.coloredString("&c&l[ExecutableItems] &cError incorrect number line, dont edit the message before the '->' !"));
					cantTransformInteger=true;
				}
				
				
				if(!cantTransformInteger) {
					
					player.sendMessage(sc.coloredString("&a&l[ExecutableItems] &2&lEDITION &aYou have edit the line: "+line+" !"));
					
					
					if(requestWriting.get(player).equals("DETAILEDENTITIES")) {
						showDetailedEntitiesEditor(player);
					}
					else if(requestWriting.get(player).equals("OTHERCD")) {
						showOtherCooldown(player);
					}
					else if(requestWriting.get(player).equals("REQUIREDITEMS")) {
						showRequiredItems(player);
					}
					else if((requestWriting.get(player).equals("COMMANDS"))) {
						showCommandsEditor(player);
					}
					else if((requestWriting.get(player).equals("TARGETCOMMANDS"))) {
						showCommandsEditor(player);
					}
					else if((requestWriting.get(player).equals("ENTITYCOMMANDS"))) {
						showEntityCommandsEditor(player);
					}
					else if((requestWriting.get(player).equals("BLOCKCOMMANDS"))) {
						showBlockCommandsEditor(player);
					}

				}
				space(player);
				space(player);
				
			}
			
			
			else if(requestWriting.get(player).equals("DETAILEDENTITIES")) {
				// A blank message becomes '&7'. In this mode it then fails EntityType.valueOf, so
				// the catch below reprints the editor with an error.
				if(msg.isEmpty() || msg.equals(" ")) msg = "&7";
				try {
					if( currentWriting.containsKey(player)) {
						// Input is upper-cased and checked against EntityType, so 'zombie' is
						// stored as the coloured line '&6➤ &eZOMBIE' that the exit branch parses
						// back.
						currentWriting.get(player).add(sc.coloredString("&6➤ &e"+EntityType.valueOf(msg.toUpperCase())));
					}
					else {
						// Reached only when no working list exists yet; the message itself,
						// coloured, becomes the first line.
						List<String> lore = new ArrayList<>();
						lore.add(sc.coloredString(msg));
						currentWriting.put(player, lore);
					}
					showDetailedEntitiesEditor(player);
					player.sendMessage(sc.coloredString("&a&l[ExecutableItems] &2&lEDITION &aYou have added new line !"));
				}catch(IllegalArgumentException e) {
					showDetailedEntitiesEditor(player);
					player.sendMessage(sc.coloredString("&4&l[ExecutableItems] &c&lEDITION Invalid EntityType, try again to enter a valid EntityType !"));
				}
			}
			else if(requestWriting.get(player).equals("DETAILEDBLOCKS")) {
				if(msg.isEmpty() || msg.equals(" ")) msg = "&7";
				try {
					if( currentWriting.containsKey(player)) {
						// Same format as entities, checked against Material instead, so 'stone'
						// becomes the coloured line '➤ STONE'.
						currentWriting.get(player).add(sc.coloredString("&6➤ &e"+Material.valueOf(msg.toUpperCase())));
					}
					else {
						List<String> lore = new ArrayList<>();
						lore.add(sc.coloredString(msg));
						currentWriting.put(player, lore);
					}
					showDetailedBlocksEditor(player);
					player.sendMessage(sc.coloredString("&a&l[ExecutableItems] &2&lEDITION &aYou have added new line !"));
				}catch(IllegalArgumentException e) {
					showDetailedBlocksEditor(player);
					player.sendMessage(sc.coloredString("&4&l[ExecutableItems] &c&lEDITION Invalid Material, try again to enter a valid Material !"));
				}
			}
			else if(requestWriting.get(player).equals("OTHERCD")){
				if(msg.isEmpty() || msg.equals(" ")) msg = "&7";
				// Input must be ID:COOLDOWN, with an id found in ConfigMain's item list and an
				// integer cooldown. Each failed check reprints the editor, names the problem and
				// adds nothing.
				if(!msg.contains(":")) {
					showOtherCooldown(player);
					player.sendMessage(sc.coloredString("&4&l[ExecutableItems] &c&lEDITION &aInvalid form: "+msg+" You need to enter ID:COOLDOWN  exemple(test:10)"));
					return;
				}
				if(!ConfigMain.getInstance().getAllItems().contains(msg.split(":")[0])) {
					showOtherCooldown(player);
					player.sendMessage(sc.coloredString("&4&l[ExecutableItems] &c&lEDITION &aInvalid id: "+msg+" You need to enter a valid id  exemple(test:10)"));
					return;
				}
				try {
					Integer.valueOf(msg.split(":")[1]);
				}catch(Exception e) {
					showOtherCooldown(player);
					player.sendMessage(sc.coloredString("&4&l[ExecutableItems] &c&lEDITION &aInvalid cooldown: "+msg+" You need to enter a valid cooldown  exemple(test:10)"));
					return;
				}
				
				if( currentWriting.containsKey(player)) {
					// Stored coloured but otherwise as typed, for example 'heal:5', which the exit
					// branch splits on ':'.
					currentWriting.get(player).add(sc.coloredString(msg));
				}
				else {
					List<String> lore = new ArrayList<>();
					lore.add(sc.coloredString(msg));
					currentWriting.put(player, lore);
				}
				
				player.sendMessage(sc.coloredString("&a&l[ExecutableItems] &2&lEDITION &aYou have added new line !"));
				showOtherCooldown(player);
			}
			else if(requestWriting.get(player).equals("REQUIREDITEMS")){
				if(msg.isEmpty() || msg.equals(" ")) msg = "&7";
				// Input must be MATERIAL:AMOUNT: the material part is upper-cased before the check
				// and the amount must parse as an integer. Any failure reprints the editor and
				// returns.
				if(!msg.contains(":")) {
					showRequiredItems(player);
					player.sendMessage(sc.coloredString("&4&l[ExecutableItems] &c&lEDITION &cInvalid form: "+msg+" You need to enter MATERIAL:AMOUNT  exemple(DIAMOND:5)"));
					return;
				}
				try {
					Material.valueOf(msg.split(":")[0].toUpperCase());
				}catch(Exception e) {
					showRequiredItems(player);
					player.sendMessage(sc.coloredString("&4&l[ExecutableItems] &c&lEDITION &cInvalid material: "+msg+" You need to enter a valid material  exemple(DIAMOND:5)"));
					return;
				}
				try {
					Integer.valueOf(msg.split(":")[1]);
				}catch(Exception e) {
					showRequiredItems(player);
					player.sendMessage(sc.coloredString("&4&l[ExecutableItems] &c&lEDITION &cInvalid amount: "+msg+" You need to enter a valid amount  exemple(DIAMOND:5)"));
					return;
				}
				
				if( currentWriting.containsKey(player)) {
					// Stored raw, without colouring, so the exit branch can split it on ':'
					// directly.
					currentWriting.get(player).add(msg);
				}
				else {
					List<String> lore = new ArrayList<>();
					lore.add(msg);
					currentWriting.put(player, lore);
				}
				
				player.sendMessage(sc.coloredString("&a&l[ExecutableItems] &2&lEDITION &aYou have added new required item !"));
				showRequiredItems(player);
			}
			else if(requestWriting.get(player).equals("OTHERCD") || requestWriting.get(player).equals("COMMANDS") || requestWriting.get(player).equals("TARGETCOMMANDS")) {
				if(msg.isEmpty() || msg.equals(" ")) msg = "&7";
				if( currentWriting.containsKey(player)) {
					currentWriting.get(player).add(sc.coloredString(msg));
				}
				else {
					List<String> lore = new ArrayList<>();
					lore.add(sc.coloredString(msg));
					currentWriting.put(player, lore);
				}
				player.sendMessage(sc.coloredString("&a&l[ExecutableItems] &2&lEDITION &aYou have added new line !"));
				if(requestWriting.get(player).equals("OTHERCD"))
					showOtherCooldown(player);
				else if(requestWriting.get(player).equals("COMMANDS")) {
					showCommandsEditor(player);
				}
				else if(requestWriting.get(player).equals("TARGETCOMMANDS")) {
					showCommandsEditor(player);
				}
			}
			else if(requestWriting.get(player).equals("DISPLAYNAME")) {
				// The name is applied from the first line typed, and writing mode ends at once,
				// unlike list modes that wait for exit.
				this.cache.get(player).updateName(sc.coloredString(msg));
				this.cache.get(player).openGUISync(player);
				requestWriting.remove(player);
			}
			else if(requestWriting.get(player).equals("USAGEMODIFICATION")) {
				// isNumber is set when parsing fails, so true means the input is rejected and the
				// player stays in this mode to try again.
				boolean isNumber = false;
				try {
				   Integer.valueOf(sc.decoloredString(msg));
				}catch(NumberFormatException e) {
					isNumber = true;
				}
				
				if(isNumber) {
					player.sendMessage(sc.coloredString("\n &c&l[ExecutableItems] &cError invalid usage modification: " + msg + "\n&cPlease enter valid usage modification: (null = 0)"));
				}
				else {
					
					this.cache.get(player).updateUsageModification( Integer.valueOf(sc.decoloredString(msg)));
					this.cache.get(player).openGUISync(player);
					requestWriting.remove(player);
				}
			}else if(requestWriting.get(player).equals("COOLDOWN")) {
				boolean isNumber = false;
				try {
				   Integer.valueOf(sc.decoloredString(msg));
				}catch(NumberFormatException e) {
					isNumber = true;
				}
				
				// Rejects non-integers and values below -1, so -1 and 0 are accepted while -2 is
				// refused. The short-circuit || stops the second parse from running on bad input.
				if(isNumber || Integer.valueOf(sc.decoloredString(msg))<-1) {
					player.sendMessage(sc.coloredString("\n &c&l[ExecutableItems] &cError invalid cooldown: " + msg + "\n&cPlease enter valid cooldown: (null = 0)"));
				}
				else {
					
					this.cache.get(player).updateCooldown( Integer.valueOf(sc.decoloredString(msg)));
					this.cache.get(player).openGUISync(player);
					requestWriting.remove(player);
				}
			}else if(requestWriting.get(player).equals("DELAY")) {
				boolean isNumber = false;
				try {
				   Integer.valueOf(sc.decoloredString(msg));
				}catch(NumberFormatException e) {
					isNumber = true;
				}
				
				// Accepts whole numbers from 1 upward. '0' or 'abc' keep the player in DELAY mode.
				if(isNumber || Integer.valueOf(sc.decoloredString(msg))<1) {
					player.sendMessage(sc.coloredString("\n &c&l[ExecutableItems] &cError invalid delay: " + msg + "\n&cPlease enter valid delay: (min = 1)"));
				}
				else {
					
					this.cache.get(player).updateDelay( Integer.valueOf(sc.decoloredString(msg)));
					this.cache.get(player).openGUISync(player);
					requestWriting.remove(player);
				}
			}else if(requestWriting.get(player).equals("REQUIREDMONEY")) {
				boolean isNumber = false;
				try {
				   // Parsed as a double with no range check, so '2.5' and '-1' are both stored.
				   Double.valueOf(sc.decoloredString(msg));
				}catch(Exception e) {
					isNumber = true;
				}
				if(isNumber ) {
					player.sendMessage(sc.coloredString("\n &c&l[ExecutableItems] &cError invalid amount of money: " + msg + "\n&cPlease enter valid number of money: (NO REQUIRE MONEY: X<=0)"));
				}
				
				else {
					this.cache.get(player).updateRequiredMoney(Double.valueOf(sc.decoloredString(msg)));
					this.cache.get(player).openGUISync(player);
					requestWriting.remove(player);
				}
			}else if(requestWriting.get(player).equals("REQUIREDLEVEL")) {
				boolean isNumber = false;
				try {
				   // Any integer is accepted, including zero and negatives.
				   Integer.valueOf(sc.decoloredString(msg));
				}catch(Exception e) {
					isNumber = true;
				}
				if(isNumber ) {
					player.sendMessage(sc.coloredString("\n &c&l[ExecutableItems] &cError invalid amount of level: " + msg + "\n&cPlease enter valid number of level: (NO REQUIRE LEVEL: X<=0)"));
				}
				
				else {
					this.cache.get(player).updateRequiredLevel(Integer.valueOf(sc.decoloredString(msg)));
					this.cache.get(player).openGUISync(player);
					requestWriting.remove(player);
				}
			}
			
			else if((requestWriting.get(player).equals("BLOCKCOMMANDS"))) {
				
				// Blank lines are refused outright here, rather than turned into '&7' as in other
				// modes.
				if(msg.isEmpty() || msg.equals(" ")) {
					player.sendMessage(sc.coloredString("&4&l[ExecutableItem] &cInvalid command, if you want exit type exit"));
					return;
				}
				
				// Only lines recognised as block commands have their arguments checked. verifArgs
				// returns an empty string when they are fine and an error text otherwise;
				// unrecognised lines are still appended below.
				if(BlockCommand.isValidBlockCommads(msg)) {
					String verif = "";
					verif = BlockCommand.verifArgs(BlockCommand.getBlockCommand(msg), BlockCommand.getBCArgs(msg));
					if(!verif.isEmpty()) {
						player.sendMessage(sc.coloredString("&4&l[ExecutableItem] &c"+verif));
						return;
					}
				}
				
				if( currentWriting.containsKey(player)) {
					currentWriting.get(player).add(sc.coloredString(msg));
				}
				else {
					List<String> lore = new ArrayList<>();
					lore.add(sc.coloredString(msg));
					currentWriting.put(player, lore);
				}
				showBlockCommandsEditor(player);
			}
			
			
			else if((requestWriting.get(player).equals("ENTITYCOMMANDS"))) {
				
				if(msg.isEmpty() || msg.equals(" ")) {
					player.sendMessage(sc.coloredString("&4&l[ExecutableItem] &cInvalid command, if you want exit type exit"));
					return;
				}
				
				// Same rule as block commands: recognised entity commands must pass verifArgs, and
				// any other text is appended as written.
				if(EntityCommand.isValidEntityCommads(msg)) {
					String verif = "";
					verif = EntityCommand.verifArgs(EntityCommand.getEntityCommand(msg), EntityCommand.getECArgs(msg));
					if(!verif.isEmpty()) {
						player.sendMessage(sc.coloredString("&4&l[ExecutableItem] &c"+verif));
						return;
					}
				}
				
				if( currentWriting.containsKey(player)) {
					currentWriting.get(player).add(sc.coloredString(msg));
				}
				else {
					List<String> lore = new ArrayList<>();
					lore.add(sc.coloredString(msg));
					currentWriting.put(player, lore);
				}
				showEntityCommandsEditor(player);
			}
			
		}
	}
	
	
	/**
	 * Removes by position, so later lines shift up by one and the numbers shown by the next
	 * showEditor change. Does nothing when the player has no working list.
	 */
	public void deleteLine(Player player, int line) {
		if(currentWriting.containsKey(player)) {
			currentWriting.get(player).remove(line);
		}
	}
	
	/**
	 * Replaces the line at that position, but only when the player has a working list.
	 */
	public void editLine(Player player, int line, String content) {
		if(currentWriting.containsKey(player)) {
			currentWriting.get(player).set(line, content);
		}
	}
	
	
	/**
	 * Returns the characters before the first ',' or '}', or an empty string when neither appears.
	 * 'abc,def' gives 'abc', while 'abc' gives ''.
	 */
	public String getStringBeforeEnd(String msg) {
		StringBuilder start = new StringBuilder("");
		
		for(char c : msg.toCharArray()) {
			if(c == ',' || c == '}')
				return  start.toString();
			
		start.append(c);
		}
		return "";
	}
	
	/**
	 * Sends an empty chat line as a visual spacer between blocks of editor output.
	 */
	public void space(Player player) {
		player.sendMessage("");
	}
	
	/**
	 * Each show method prints its hint lines, then calls showEditor with a key that decides which
	 * buttons and suggestion lists appear.
	 */
	public void showDetailedEntitiesEditor(Player player) {
		player.sendMessage(sc.coloredString("&7➤ EXEMPLE: ZOMBIE"));
		player.sendMessage(sc.coloredString("&7➤ Your detailed entities:"));
		space(player);
		space(player);
		showEditor(player, "entities");
	}
	
	public void showDetailedBlocksEditor(Player player) {
		player.sendMessage(sc.coloredString("&7➤ EXEMPLE: STONE"));
		player.sendMessage(sc.coloredString("&7➤ Your detailed blocks:"));
		space(player);
		space(player);
		showEditor(player, "blocks");
	}
	public void showOtherCooldown(Player player) {
		player.sendMessage(sc.coloredString("&7➤ EXEMPLE: heal:5 (ID:COOLDOWN)"));
		player.sendMessage(sc.coloredString("&7➤ Your other items cooldown:"));
		space(player);
		space(player);
		showEditor(player, "othercd");
	}
	
	public void showRequiredItems(Player player) {
		
		player.sendMessage(sc.coloredString("&7➤ EXEMPLE: DIAMOND:5 (MATERIAL:AMOUNT)"));
		player.sendMessage(sc.coloredString("&7➤ Items required:"));
		space(player);
		space(player);
		showEditor(player, "requiredItems");
	}
	
	public void showEntityCommandsEditor(Player player) {
		player.sendMessage(sc.coloredString("&7➤Variable: "+"player= NO VARIABLE HERE"));
		player.sendMessage(sc.coloredString("&7➤Wiki: https://docs.example/wiki/Commands"));
		player.sendMessage(sc.coloredString("&7➤ Your monster commands: (the '/' is useless)"));
		space(player);
		space(player);
		showEditor(player, "monstercommands");
	}
	
	public void showBlockCommandsEditor(Player player) {
		player.sendMessage(sc.coloredString("&7➤Variable: "+"player= NO VARIABLE HERE"));
		player.sendMessage(sc.coloredString("&7➤Wiki: if you see this I forgot to add the link "));
		player.sendMessage(sc.coloredString("&7➤ Your block commands: (the '/' is useless)"));
		space(player);
		space(player);
		showEditor(player, "blockcommands");
	}
	
	public void showCommandsEditor(Player player) {
		player.sendMessage(sc.coloredString("&7➤Variable: "+"player= %player%, target= %target%, entity= %entity%, slot= %slot%, item=%item%, x,y,z = %x% %y% %z%"));
		TextComponent wiki = new TextComponent(sc.coloredString("&7➤ WIKI: &8&l[CLICK HERE]"));
		wiki.setClickEvent(new ClickEvent(ClickEvent.Action.OPEN_URL, "https://docs.example/wiki/%E2%9E%A4-Commands"));
		wiki.setHoverEvent( new HoverEvent(HoverEvent.Action.SHOW_TEXT,  new ComponentBuilder(sc.coloredString("&7&oOpen the wiki")).create() ) );
		player.spigot().sendMessage(wiki);
		player.sendMessage(sc.coloredString("&7➤ Your commands: (the '/' is useless)"));
		space(player);
		space(player);
		showEditor(player, "commands");
	}
	
	
	/**
	 * Prints the working list as lines numbered from 0. That number is the index the buttons send
	 * back in 'delete line <i>', 'up line <i>' and the rest, so it has to equal the list position.
	 */
	public void showEditor(Player player, String variable) {
		int i = 0;

		if( currentWriting.containsKey(player) && currentWriting.get(player)!=null) {
			if(!currentWriting.get(player).isEmpty()) {
				for(String loreline : currentWriting.get(player)) {
					
					TextComponent msgLoreTextComponent;
					
					// The key 'lore' adds a &5 prefix to each line; every other key shows the line
					// with its own colours.
					if(variable.equals("lore")) msgLoreTextComponent = new TextComponent(sc.coloredString("&7"+i+"."+sc.coloredString("&5"+loreline)));
					else msgLoreTextComponent = new TextComponent(sc.coloredString("&7"+i+"."+sc.coloredString(loreline)));
					
					TextComponent edit = null;
					// [EDIT] is built for every key except entities, othercd and blocks. It
					// suggests 'edit line <i> ->' plus the current text, with § turned back into
					// &, so the player can edit the colour codes.
					if(!variable.equals("entities") && !variable.equals("othercd") && !variable.equals("blocks"))
						{
							edit = new TextComponent(sc.coloredString("&e&l[EDIT]"));
							edit.setClickEvent( new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, "edit line <"+i+"> ->"+loreline.replaceAll("§", "&")));
					        edit.setHoverEvent( new HoverEvent(HoverEvent.Action.SHOW_TEXT,  new ComponentBuilder(sc.coloredString("&eClick Here to edit line: "+i)).create() ) );
						}
					
					TextComponent del = new TextComponent(sc.coloredString("&c&l[X]"));
					// RUN_COMMAND sends these texts on click without a leading slash, and
					// receivedMessage matches these exact phrases.
					del.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "delete line <"+i+">"));
					del.setHoverEvent( new HoverEvent(HoverEvent.Action.SHOW_TEXT,  new ComponentBuilder(sc.coloredString("&cClick here to delete the line: "+i)).create() ) );
					
					
					
					TextComponent down = new TextComponent(sc.coloredString("&a&l[↓]"));
					down.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "down line <" + i + ">"));
					down.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT,
							new ComponentBuilder(sc.coloredString("&cClick here to go down the line: " + i)).create()));

					
					TextComponent up = new TextComponent(sc.coloredString("&a&l[↑]"));
					up.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND,"up line <" + i +">"));
					up.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT,
							new ComponentBuilder(sc.coloredString("&cClick here to go up the line: " + i)).create()));
					
					
					// requiredItems is also left out here, so required-item lines show only the
					// delete and move buttons.
					if(!variable.equals("entities") && !variable.equals("othercd") && !variable.equals("requiredItems") && !variable.equals("blocks")) {
						msgLoreTextComponent.addExtra(new TextComponent(" "));
						msgLoreTextComponent.addExtra(edit);
					}
					msgLoreTextComponent.addExtra(new TextComponent(" "));
					msgLoreTextComponent.addExtra(del);
					msgLoreTextComponent.addExtra(new TextComponent(" "));
					msgLoreTextComponent.addExtra(down);
					msgLoreTextComponent.addExtra(up);
					
					
					
					
					player.spigot().sendMessage(msgLoreTextComponent);
					
					i++;
				}
			}else player.sendMessage(sc.coloredString("&7EMPTY"));
		}else player.sendMessage(sc.coloredString("&7EMPTY"));
		space(player);
		space(player);
		
		
		
		TextComponent msgOptionTextComponent = new TextComponent(sc.coloredString("&7➤Options: "));
		
		TextComponent finish = new TextComponent(sc.coloredString("&4&l[FINISH]"));
		// [FINISH] sends 'exit', which writes the list back to the GUI and reopens it.
		finish.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "exit"));
		finish.setHoverEvent( new HoverEvent(HoverEvent.Action.SHOW_TEXT,  new ComponentBuilder(sc.coloredString("&4Click Here when you have finish to edit the "+variable)).create() ) );
		
		TextComponent addLine;
		// othercd and the three command keys get a header instead of [ADD LINE], because clickable
		// suggestions follow below. Every other key gets a button that suggests placeholder text.
		if(variable.equals("othercd")) {
			addLine = new TextComponent(sc.coloredString("&2&lOr choose an item to add cooldown:"));
		}
		else if(variable.equals("monstercommands") || variable.equals("blockcommands") || variable.equals("commands")) {
			addLine = new TextComponent(sc.coloredString("&2&lOr choose a command to add:"));
		}
		else {
			addLine = new TextComponent(sc.coloredString("&2&l[ADD LINE]"));
			addLine.setClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, "Type new line here.."));
			addLine.setHoverEvent( new HoverEvent(HoverEvent.Action.SHOW_TEXT,  new ComponentBuilder(sc.coloredString("&2Click Here if you want add new line "+variable)).create() ) );
		}
		

		msgOptionTextComponent.addExtra(finish);
		msgOptionTextComponent.addExtra(new TextComponent( " "));
		msgOptionTextComponent.addExtra(addLine);
		player.spigot().sendMessage(msgOptionTextComponent);
		
		if(variable.equals("othercd")) {
			List<TextComponent> items = new ArrayList<>();
			
			for(Item item : ItemManager.getInstance().getLoadedItems()) {
				TextComponent it = new TextComponent(sc.coloredString("&5&l[&d&l"+item.getIdentification()+"&5&l]"));
				// Each loaded item becomes a button suggesting 'id:30', a default cooldown the
				// player can change before sending.
				it.setClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, "" + item.getIdentification() + ":"+30));
				it.setHoverEvent( new HoverEvent(HoverEvent.Action.SHOW_TEXT,  new ComponentBuilder(sc.coloredString("&aAdd cd to: &e"+item.getIdentification())).create() ) );
			
				items.add(it);	
			}
			// two entries per chat line
			for(int a=0; a<items.size();a++) {
				TextComponent t;
				if(a+1!=items.size()) {
					 t = items.get(a);
					 a++;
					 t.addExtra("  ");
					 t.addExtra(items.get(a));
				}else {
					t = items.get(a);
				}
				player.spigot().sendMessage(t);
			}
			space(player);
		}
		
		if(variable.equals("commands")) {
			List<TextComponent> lore = new ArrayList<>();
			
			// Keys are button labels, some with & formatting, and values are the templates
			// suggested into chat. HashMap iteration order is unspecified, so buttons can appear
			// in any order, but the hint line is added last and always ends the list.
			Map<String, String> mapMonsterComm =  new HashMap<>();
			mapMonsterComm.put("&e&lDELAY", "DELAY {amount}");  mapMonsterComm.put("&e&lDELAYTICK", "DELAYTICK {amount}");   mapMonsterComm.put("SENDMESSAGE", "SENDMESSAGE {message}"); 
			mapMonsterComm.put("FLY ON", "FLY ON"); mapMonsterComm.put("FLY OFF", "FLY OFF"); mapMonsterComm.put("PARTICLE", "PARTICLE {type} {quantity} {offset} {speed}");
			mapMonsterComm.put("ACTIONBAR ON", "ACTIONBAR ON"); mapMonsterComm.put("ACTIONBAR OFF", "ACTIONBAR OFF"); mapMonsterComm.put("TELEPORTONCURSOR", "TELEPORTONCURSOR");
			mapMonsterComm.put("DAMAGE", "DAMAGE {amount}");
			mapMonsterComm.put("SUDO", "SUDO");   mapMonsterComm.put("SUDOOP", "SUDOOP");  mapMonsterComm.put("CONSOLE COMMAND", "Just type your command here...");
			mapMonsterComm.put("AROUND", "AROUND {distance} {msgPlayerAffected true/false} {command}");
			mapMonsterComm.put("&e&lRANDOM RUN", "RANDOM RUN: {amount}"); mapMonsterComm.put("&e&lNOTHING*", "NOTHING*{amount}");  mapMonsterComm.put("&e&lRANDOM END", "RANDOM END");
			mapMonsterComm.put("REPLACEBLOCK", "REPLACEBLOCK {material}"); mapMonsterComm.put("SETBLOCK", "SETBLOCK {material}"); mapMonsterComm.put("LAUNCH", "LAUNCH {projectile}");
			mapMonsterComm.put("BURN", "BURN {timeinsecs}");
			                           
			for(String commName : mapMonsterComm.keySet()) {
				TextComponent it = new TextComponent(sc.coloredString("&5&l[&d&l"+commName+"&5&l]"));
				it.setClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, "" + mapMonsterComm.get(commName) + ""));
				it.setHoverEvent( new HoverEvent(HoverEvent.Action.SHOW_TEXT,  new ComponentBuilder(sc.coloredString("&aAdd the command: &e"+commName)).create() ) );
			
				lore.add(it);	
			}
			lore.add(new TextComponent(sc.coloredString("&5&oIf the commands contains {} remove it and replace by the value, exemple: {material} -> DIAMOND ")));
			
			// Same pairing as the item buttons; when the count is odd, the closing hint line sits
			// alone.
			for(int a=0; a<lore.size();a++) {
				TextComponent t;
				if(a+1!=lore.size()) {
					 t = lore.get(a);
					 a++;
					 t.addExtra("  ");
					 t.addExtra(lore.get(a));
				}else {
					t = lore.get(a);
				}
				player.spigot().sendMessage(t);
			}
			space(player);
		}
		
		if(variable.equals("monstercommands")) {
			List<TextComponent> lore = new ArrayList<>();
			
			// Entity-command templates, laid out the same way as the general command list.
			Map<String, String> mapMonsterComm =  new HashMap<>();
			mapMonsterComm.put("TELEPORT POSITION", "TELEPORT POSITION {x} {y} {z}");   mapMonsterComm.put("TELEPORT ENTITY TO PLAYER", "TELEPORT ENTITY TO PLAYER");   mapMonsterComm.put("TELEPORT PLAYER TO ENTITY", "TELEPORT PLAYER TO ENTITY");
			mapMonsterComm.put("KILL", "KILL");
			mapMonsterComm.put("CHANGETO", "CHANGETO {entityType}");
			mapMonsterComm.put("DROPITEM", "DROPITEM {material} {quantity}");
			mapMonsterComm.put("DROPEXECUTABLEITEM", "DROPEXECUTABLEITEM {id} {quantity}");
			mapMonsterComm.put("HEAL", "HEAL {amount}");  mapMonsterComm.put("DAMAGE", "DAMAGE {amount}");
			mapMonsterComm.put("SETBABY", "SETBABY");  mapMonsterComm.put("SETADULT", "SETADULT");
			mapMonsterComm.put("SETGLOW", "SETGLOW");   mapMonsterComm.put("STRIKELIGHTNING", "STRIKELIGHTNING");   mapMonsterComm.put("REMOVEGLOW", "REMOVEGLOW");
			mapMonsterComm.put("SETNAME", "SETNAME {name}");
			mapMonsterComm.put("BURN", "BURN {timeinsecs}");
			
			mapMonsterComm.put("&e&lRANDOM RUN", "RANDOM RUN: {amount}"); mapMonsterComm.put("&e&lNOTHING*", "NOTHING*{amount}");  mapMonsterComm.put("&e&lRANDOM END", "RANDOM END");
			mapMonsterComm.put("&e&lDELAY", "DELAY {amount}");   mapMonsterComm.put("&e&lDELAYTICK", "DELAYTICK {amount}"); mapMonsterComm.put("&e&lPARTICLE", "PARTICLE {type} {quantity} {offset} {speed}");
			                           
			for(String commName : mapMonsterComm.keySet()) {
				TextComponent it = new TextComponent(sc.coloredString("&5&l[&d&l"+commName+"&5&l]"));
				it.setClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, "" + mapMonsterComm.get(commName) + ""));
				it.setHoverEvent( new HoverEvent(HoverEvent.Action.SHOW_TEXT,  new ComponentBuilder(sc.coloredString("&aAdd the command: &e"+commName)).create() ) );
			
				lore.add(it);	
			}
			lore.add(new TextComponent(sc.coloredString("&5&oIf the commands contains {} remove it and replace by the value, exemple: {material} -> DIAMOND ")));
			
			for(int a=0; a<lore.size();a++) {
				TextComponent t;
				if(a+1!=lore.size()) {
					 t = lore.get(a);
					 a++;
					 t.addExtra("  ");
					 t.addExtra(lore.get(a));
				}else {
					t = lore.get(a);
				}
				player.spigot().sendMessage(t);
			}
			space(player);
		}
		
		
		
		if(variable.equals("blockcommands")) {
			List<TextComponent> lore = new ArrayList<>();
			
			// Block-command templates, laid out the same way as the other command lists.
			Map<String, String> mapBlockComm =  new HashMap<>();
			mapBlockComm.put("SETBLOCK", "SETBLOCK {material}");  mapBlockComm.put("EXPLODE", "EXPLODE");  mapBlockComm.put("BREAK", "BREAK");
			mapBlockComm.put("DROPITEM", "DROPITEM {material} {quantity}");
			mapBlockComm.put("DROPEXECUTABLEITEM", "DROPEXECUTABLEITEM {id} {quantity}");
			
			mapBlockComm.put("MINEINCUBE", "MINEINCUBE {radius}");
			
			mapBlockComm.put("&e&lRANDOM RUN", "RANDOM RUN: {amount}"); mapBlockComm.put("&e&lNOTHING*", "NOTHING*{amount}");  mapBlockComm.put("&e&lRANDOM END", "RANDOM END");
			mapBlockComm.put("&e&lDELAY", "DELAY {amount}");   mapBlockComm.put("&e&lDELAYTICK", "DELAYTICK {amount}"); mapBlockComm.put("&e&lPARTICLE", "PARTICLE {type} {quantity} {offset} {speed}");
			                           
			for(String commName : mapBlockComm.keySet()) {
				TextComponent it = new TextComponent(sc.coloredString("&5&l[&d&l"+commName+"&5&l]"));
				it.setClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, "" + mapBlockComm.get(commName) + ""));
				it.setHoverEvent( new HoverEvent(HoverEvent.Action.SHOW_TEXT,  new ComponentBuilder(sc.coloredString("&aAdd the command: &e"+commName)).create() ) );
			
				lore.add(it);	
			}
			lore.add(new TextComponent(sc.coloredString("&5&oIf the commands contains {} remove it and replace by the value, exemple: {material} -> DIAMOND ")));
			
			for(int a=0; a<lore.size();a++) {
				TextComponent t;
				if(a+1!=lore.size()) {
					 t = lore.get(a);
					 a++;
					 t.addExtra("  ");
					 t.addExtra(lore.get(a));
				}else {
					t = lore.get(a);
				}
				player.spigot().sendMessage(t);
			}
			space(player);
		}
		
	}
		
	
	
	
	/**
	 * Builds a new Activator from this player's cached GUI, copying only the fields that apply to
	 * the chosen option, and writes it onto the item with ConfigWriter. It then removes the
	 * player's cache entry and writing mode and calls onReload(false), so callers must read
	 * anything they need from the cache beforehand.
	 */
	public void saveActivator(Player player) {
		player.closeInventory();
		Item item = ConfigMain.getInstance().getItemByID(this.cache.get(player).getItemID(), false);
		// A fresh Activator is filled, so fields skipped for this option are never set on the
		// object handed to ConfigWriter.
		Activator activator = new Activator();
		
		activator.setName(this.cache.get(player).getName());
		activator.setOption(this.cache.get(player).getOption());
		activator.setUsageModification(this.cache.get(player).getUsageModification());
		
		activator.setCooldown(this.cache.get(player).getCooldown());
		
		activator.setDisplayCooldownMessage(this.cache.get(player).getDisplayCooldownMessage());
		
		activator.setOtherCooldown(this.cache.get(player).getOtherCooldown());
		
		activator.setCommands(this.cache.get(player).getCommands());
		
		activator.setSilenceOutput(this.cache.get(player).getSilenceOutput());
		
		// Target commands are kept only for the three options that have a player target.
		if(this.cache.get(player).getOption() == Option.PLAYER_RECEIVE_HIT_BY_PLAYER || this.cache.get(player).getOption() == Option.PLAYER_CLICK || this.cache.get(player).getOption() == Option.PLAYER_PROJECTILE) {
			activator.setTargetCommands(this.cache.get(player).getTargetCommands());
		}
		if(this.cache.get(player).getOption() == Option.PLAYER_RECEIVE_HIT_BY_ENTITY || this.cache.get(player).getOption() == Option.ENTITY_CLICK || this.cache.get(player).getOption() == Option.ENTITY_PROJECTILE) {
			activator.setMonsterCommands(this.cache.get(player).getEntityCommands());
		}
		// Block commands and detailed blocks are kept for MINE, or for click options whose type
		// target is ONLYBLOCK.
		if( this.cache.get(player).getOption() == Option.MINE || ((this.cache.get(player).getOption() == Option.LEFT_CLICK || this.cache.get(player).getOption() == Option.RIGHT_CLICK || this.cache.get(player).getOption() == Option.ALL_CLICK) && this.cache.get(player).getTypeTarget().equals("ONLYBLOCK")) ) {
			activator.setBlockCommands(this.cache.get(player).getBlockCommands());
			activator.setDetailedBlocks(this.cache.get(player).getDetailedBlocks());
		}
		// The type-target text maps onto two flags: ONLYAIR sets only air, ONLYBLOCK sets only
		// block, and any other value leaves both false.
		if(this.cache.get(player).getOption() == Option.LEFT_CLICK || this.cache.get(player).getOption() == Option.RIGHT_CLICK || this.cache.get(player).getOption() == Option.ALL_CLICK) {
			if(this.cache.get(player).getTypeTarget().equals("ONLYAIR")) {
				activator.setOnlyAirClick(true); activator.setOnlyBlockClick(false);
			}
			else if(this.cache.get(player).getTypeTarget().equals("ONLYBLOCK")) {
				activator.setOnlyAirClick(false); activator.setOnlyBlockClick(true);
			}
			else {
				activator.setOnlyAirClick(false); activator.setOnlyBlockClick(false);
			}
		}
		if(this.cache.get(player).getOption() == Option.PLAYER_RECEIVE_HIT_BY_ENTITY || this.cache.get(player).getOption() == Option.ENTITY_CLICK || this.cache.get(player).getOption() == Option.KILL || this.cache.get(player).getOption() == Option.ENTITY_PROJECTILE) {
			activator.setDetailedEntities(this.cache.get(player).getDetailedEntities());
		}
		// activator.getOption() holds the cached option set above, so the mixed checks test the
		// same value. Required money and level are read back from the button text and parsed only
		// when it does not say EMPTY; for example, '2.5' becomes 2.5.
		if( this.cache.get(player).getOption() == Option.MINE || this.cache.get(player).getOption() == Option.EQUIP_LOOP || this.cache.get(player).getOption() == Option.IN_INVENTORY_LOOP || this.cache.get(player).getOption() == Option.PLAYER_RECEIVE_HIT_BY_PLAYER || this.cache.get(player).getOption() == Option.PLAYER_RECEIVE_HIT_BY_ENTITY
				 || activator.getOption() == Option.LEFT_CLICK || activator.getOption() == Option.RIGHT_CLICK || activator.getOption() == Option.ALL_CLICK || activator.getOption() == Option.ENTITY_CLICK || activator.getOption() == Option.PLAYER_CLICK  || activator.getOption() == Option.INVENTORY_CLICK ) {
			
			activator.setRequiredItems(this.cache.get(player).getRequiredItems());
			if(!this.cache.get(player).getActually(this.cache.get(player).getByName("Required money")).contains("EMPTY")) activator.setRequiredMoney(Double.valueOf(this.cache.get(player).getActually(this.cache.get(player).getByName("Required money"))));
			if(!this.cache.get(player).getActually(this.cache.get(player).getByName("Required Level")).contains("EMPTY")) activator.setRequiredLevel(Integer.valueOf(this.cache.get(player).getActually(this.cache.get(player).getByName("Required Level"))));
		}
		
		activator.setId(this.cache.get(player).getIdentification());
		
		// Drop suppression is kept only for MINE and KILL.
		if(this.cache.get(player).getOption() == Option.MINE || this.cache.get(player).getOption() == Option.KILL) {
			activator.setDesactiveDrops(this.cache.get(player).getDesactiveDrops());
		}
		
		if(this.cache.get(player).getOption() == Option.ENTITY_CLICK || this.cache.get(player).getOption() == Option.PLAYER_CLICK || this.cache.get(player).getOption() == Option.INVENTORY_CLICK) {
			activator.setDetailedClick(this.cache.get(player).getDetailedClick());
		}
		
		// Both delay values are kept only for the two loop options.
		if(this.cache.get(player).getOption() == Option.EQUIP_LOOP || this.cache.get(player).getOption() == Option.IN_INVENTORY_LOOP) {
			activator.setDelayInTick(this.cache.get(player).getDelayInTick());
			activator.setDelay(this.cache.get(player).getDelay());
		}
		
		// Cancel event is stored for every option except the six listed here.
		if(this.cache.get(player).getOption() != Option.KILL && this.cache.get(player).getOption() != Option.ENTITY_PROJECTILE && this.cache.get(player).getOption() != Option.PLAYER_PROJECTILE &&  this.cache.get(player).getOption() != Option.EQUIP_LOOP && this.cache.get(player).getOption() != Option.IN_INVENTORY_LOOP && this.cache.get(player).getOption() != Option.PLAYER_CONNECTION) {
			activator.setCancelEvent(this.cache.get(player).getCancelEvent());
		}
		
		// The write happens while the cache still holds the data. After the removal below,
		// cache.get(player) returns null until a new editor is started.
		ConfigWriter.saveActivator(item, activator);
		
		this.cache.remove(player);
		this.main.onReload(false);
		requestWriting.remove(player);
	}
	
	
	public HashMap<Player, String> getRequestWriting() {
		return requestWriting;
	}

	public void setRequestWriting(HashMap<Player, String> requestWriting) {
		// Swaps in the caller's map itself, so later writing-mode changes go to that map.
		this.requestWriting = requestWriting;
	}
	
	/**
	 * Returns the last constructed instance. When none exists yet, constructing one here registers
	 * it, so later calls get that same object.
	 */
	public static ActivatorGUIManager getInstance() {
		if (instance == null)
			return new ActivatorGUIManager();
		return instance;
	}

	public HashMap<Player, ActivatorGUI> getCache() {
		return cache;
	}

	public void setCache(HashMap<Player, ActivatorGUI> cache) {
		// Replaces the whole per-player editor map with the given one.
		this.cache = cache;
	}

	public ExecutableItems getMain() {
		return main;
	}

	public void setMain(ExecutableItems main) {
		this.main = main;
	}
}

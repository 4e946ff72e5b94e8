/*
 * Reads the plugin's main config.yml and every item YAML file under the data folder's items
 * directory, and turns each item file into an Item with its activators, commands, conditions,
 * enchantments and attributes. load first registers the bundled default items from classpath
 * resources, then reads locale, pickup limit, disabled worlds and logging, then walks the items
 * folder depth-first in sorted order and hands each built Item to ItemManager. If that folder is
 * missing, load copies bundled defaults out and calls itself again. getItem is the single builder
 * behind the file, id and reader entry points; while it parses activators it registers item ids
 * with EquipManager and InInventoryManager, whose loops loadItemsbyFile starts only after every
 * file is read. One lazily created instance holds the parsed settings and a counter of loaded
 * items, and whenever SolvirenDev.isLotOfWork() is true several features and counts are capped for
 * items that are not default items.
 */
package com.solviren.executableitems.configs;

import com.solviren.executableitems.ExecutableItems;
import com.solviren.executableitems.commands.runnable.BlockCommand;
import com.solviren.executableitems.commands.runnable.EntityCommand;
import com.solviren.executableitems.commands.runnable.PlayerCommand;
import com.solviren.executableitems.events.item.EquipManager;
import com.solviren.executableitems.events.item.InInventoryManager;
import com.solviren.executableitems.items.Activator;
import com.solviren.executableitems.items.Item;
import com.solviren.executableitems.items.ItemManager;
import com.solviren.executableitems.items.Option;
import com.solviren.executableitems.items.Recognition;
import com.solviren.executableitems.items.RequiredEI;
import com.solviren.executableitems.items.SAttribute;
import com.solviren.executableitems.items.SEnchantment;
import com.solviren.executableitems.items.conditions.CustomConditions;
import com.solviren.executableitems.items.conditions.EntityConditions;
import com.solviren.executableitems.items.conditions.ItemConditions;
import com.solviren.executableitems.items.conditions.PlayerConditions;
import com.solviren.executableitems.items.conditions.TargetConditions;
import com.solviren.executableitems.items.conditions.WorldConditions;
import com.solviren.executableitems.util.StringConverter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Color;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeModifier;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.EntityType;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.potion.PotionType;

/**
 * Singleton holder for the main settings and the item-loading logic; construct it only through
 * getInstance so every caller shares the same parsed state and the same cpt counter.
 */
public final class ConfigMain  extends Config{
	
	/**
	 * Created on the first getInstance call and replaceable through setInstance; there is no other
	 * construction path because the constructor is private.
	 */
	private static ConfigMain instance;
	/**
	 * Shared by every instance and every static caller to turn colour-code text such as "&e&l..."
	 * into display strings for names, lore and commands.
	 */
	private static StringConverter sc = new StringConverter();
	
	/**
	 * Holds one of the four accepted codes after load; any other value in config.yml is replaced
	 * by "EN".
	 */
	private String locale;
	/**
	 * Either -1, meaning no limit, or a value of at least 1; load never leaves it at 0 or below
	 * -1.
	 */
	private int pickupLimit;
	/**
	 * Only worlds that Bukkit could resolve at load time are kept, so a world loaded later is not
	 * in this list until the next load.
	 */
	private List<String> disableWorlds;
	/**
	 * Running count of items that loaded successfully; loadItemsbyFile resets it and
	 * loadItemsInFolder keeps adding to it, so the 25-item cap counts across all nested folders
	 * together.
	 */
	private int cpt;
	/**
	 * Read from the "activeLogs" key, false when the key is absent.
	 */
	private boolean activeLogs;

	/**
	 * Binds this config to config.yml through the parent constructor; private so only getInstance
	 * can create one.
	 */
	private ConfigMain() {
		super("config.yml");	
	}
	
	/**
	 * Gives callers the parsed config.yml that the parent class holds in the inherited config
	 * field.
	 */
	public FileConfiguration getConfigFile() {	
		return config;
	}

	/**
	 * Rebuilds all settings and items from disk. The default items are registered first, from
	 * classpath resources, so they exist even when the items folder is missing. The loaded-items
	 * list is replaced by a fresh empty list before any file is read, so repeated calls do not
	 * accumulate duplicates.
	 */
	@Override
	public void load(boolean firstCreate) {
		
		// Load Default Items
		ItemManager.getInstance().setDefaultItems(loadDefaultItems(getDefaultItemsName(false)));
		
		
		// Load Locale
		locale = config.getString("locale", "EN");
		// Accepts exactly "FR", "EN", "ES" or "HU" with that case; "en" or "De" fail the check,
		// are logged as invalid and fall back to "EN".
		if(locale.equals("FR") || locale.equals("EN") || locale.equals("ES") || locale.equals("HU"))
			ExecutableItems.plugin.getServer().getLogger().fine("[ExecutableItems] locale " + locale + " loaded");
		else {
			// The logged value is the rejected locale, before the reset on the next line.
			ExecutableItems.plugin.getServer().getLogger().severe("[ExecutableItems] Invalid locale name: " + locale);
			locale = "EN";
		}
		
		
		// Load Pickup item limit
		pickupLimit = config.getInt("pickup-limit", -1);
		// Clamps the limit: -5 becomes -1 (no limit) silently, 0 becomes 1 with an error logged,
		// and any value of 1 or more is kept as written.
		if(pickupLimit<-1)
			pickupLimit = -1;
		else if(pickupLimit == 0) {
			// Zero is the only value reported as an error; values below -1 are corrected without a
			// message.
			ExecutableItems.plugin.getServer().getLogger().severe("[ExecutableItems] Min of pickup-limit is: 1, ot -1 for no limit");
			pickupLimit = 1;
		}
		
		
		// Load disable-world
		disableWorlds = new ArrayList<>();
		// getStringList yields an empty list when the key is absent, so a config with no
		// disable-world entry leaves the list empty.
		for(String str : config.getStringList("disable-world")) {
			// Bukkit.getWorld returns null for a name it does not know, so misspelt or
			// not-yet-loaded worlds are reported and dropped.
			if(Bukkit.getWorld(str) != null)
				disableWorlds.add(str);
			else
				ExecutableItems.plugin.getServer().getLogger().severe("[ExecutableItems] Invalid world: "+str+" in the option disable-world");
		}
		
		// Load active-Logs
		activeLogs = config.getBoolean("activeLogs", false);
		
		// Load all items
		ItemManager.getInstance().setLoadedItems(new ArrayList<>());
		// The items folder decides the path: when it exists every YAML file in it is loaded; when
		// it does not, bundled defaults are copied out and load runs once more to read them.
		if (new File(ExecutableItems.getPluginSt().getDataFolder()+"/items").exists()) {
			loadItemsbyFile();
		}
		else{
			// Both messages are logged before any copying starts, so they appear even if a copy
			// later fails.
			ExecutableItems.plugin.getServer().getLogger().severe("[ExecutableItems] CANT LOAD YOUR ITEMS, FOLDER 'items' not found !");
			ExecutableItems.plugin.getServer().getLogger().severe("[ExecutableItems] DEFAULT ITEMS CREATED !");
			// When SolvirenDev.isLotOfWork() is true, only the ten names shared by both branches of
			// getDefaultItemsName are copied out.
			List<String> defaultItemsLoaded = getDefaultItemsName(SolvirenDev.isLotOfWork());
			
			// Copies each chosen default item from the jar into items/<id>.yml; with ten names in
			// the capped list only those ten files are written.
			for(String id : defaultItemsLoaded) {
				
					// An IOException while creating or writing one file is swallowed, and the loop
					// moves on to the next name.
					try {
						
						// The target file name matches the resource name, so the id read back
						// later from the file name equals the id in the list.
						File pdfile = new File(ExecutableItems.getPluginSt().getDataFolder()+"/items/", id+".yml");
						// The resource path mirrors the one loadDefaultItems uses, so copied files
						// have the same contents as the registered default items.
						InputStream in = getClass().getResourceAsStream("/com/solviren/executableitems/configs/items/"+id+".yml");
						
						// When the target file already exists, the else branch returns from load
						// entirely, so no further files are copied and the recursive load(false)
						// below does not run.
						if (!pdfile.exists()) {
							// Creates the plugin data folder and then the items folder before the
							// file itself, because createNewFile needs its parent directory to
							// exist.
							ExecutableItems.getPluginSt().getDataFolder().mkdirs();
							pdfile.getParentFile().mkdirs();
							// Creating the empty file first is followed by opening a
							// FileOutputStream on it, which writes from the start of that file.
							pdfile.createNewFile();

							// Streams are closed by hand after the copy loop, so an exception
							// inside the loop skips both close calls.
							OutputStream out = new FileOutputStream(pdfile);
							// 1024-byte buffer: a 2500-byte resource is copied in three reads of
							// 1024, 1024 and 452 bytes.
							byte[] buffer = new byte[1024];
							int current = 0;

							// InputStream.read returns -1 at end of stream; each pass writes only
							// the count actually read, so the final partial chunk is not padded
							// with stale buffer bytes.
							while ((current = in.read(buffer)) > -1)
								out.write(buffer, 0, current);

							out.close();
							in.close();

						} else {
							// Returning here ends load, not only this loop iteration, and skips
							// the load(false) call after the loop.
							return;
						}

					} catch (IOException e) {
					}				
			}
			// Re-enters load now that the items folder has been created, so the second pass takes
			// the loadItemsbyFile branch and registers the copied items.
			load(false);
		}
		
		
	}
	
	/**
	 * Returns the names of bundled item resources. With false the list holds 33 names, the 23
	 * below followed by the 10 shared ones; with true it holds only those 10 shared names, in the
	 * same order.
	 */
	public List<String> getDefaultItemsName(boolean isPremium){
		List<String> defaultItems = new ArrayList<>();
		// These 23 names are added only for the uncapped case; the ten added after the block are
		// present either way.
		if(!isPremium) {
			defaultItems.add("EpicRod");
			defaultItems.add("Morph_Axe_Lvl1");
			defaultItems.add("Morph_FishingRod_Lvl1");
			defaultItems.add("Morph_FlintandSteel_Lvl1");
			defaultItems.add("Morph_Hoe_Lvl1");
			defaultItems.add("Morph_Pickaxe_Lvl1");
			defaultItems.add("Morph_Shears_Lvl1");
			defaultItems.add("Morph_Shovel_Lvl1");
			defaultItems.add("bucketrefillable");
			defaultItems.add("crazymonster");
			defaultItems.add("greedypickaxe");
			defaultItems.add("obsidiandestroyer");
			defaultItems.add("waterdrainer");
			defaultItems.add("firework");
			defaultItems.add("EpicBoots-particlesOFF");
			defaultItems.add("EpicBoots-particlesON");
			defaultItems.add("EpicChestplate-particlesOFF");
			defaultItems.add("EpicChestplate-particlesON");
			defaultItems.add("EpicHelmet-particlesOFF");
			defaultItems.add("EpicHelmet-particlesON");
			defaultItems.add("EpicLeggings-particlesOFF");
			defaultItems.add("EpicLeggings-particlesON");
			defaultItems.add("magicalGold");
		}
		// The shared tail: both branches end with these ten names, which is exactly the list the
		// capped case gets.
		defaultItems.add("fly");
		defaultItems.add("spit");
		defaultItems.add("EpicPotion");
		defaultItems.add("lotery");
		defaultItems.add("heal");
		defaultItems.add("epicsnowball");
		defaultItems.add("epicanvil");
		defaultItems.add("money");
		defaultItems.add("bucket5");
		defaultItems.add("epicpearl");
		
		// A new list is built on each call, so callers may modify the result freely.
		return defaultItems;
	}
	
	/**
	 * Builds Item objects from bundled YAML resources rather than from disk. Each resource is read
	 * as UTF-8 and parsed with showError false, so broken defaults produce no log lines; any that
	 * fail to build are skipped and the rest are returned in name order.
	 */
	public List<Item> loadDefaultItems(List<String> defaultItemsName){
		List<Item> result = new ArrayList<>();
		for(String id : defaultItemsName) {
			// Same classpath location that load copies from, so the registered defaults and the
			// copied files come from one source.
			InputStream in = getClass().getResourceAsStream("/com/solviren/executableitems/configs/items/"+id+".yml");
			BufferedReader reader = null;
			try {
				// "UTF-8" is a standard charset name, so the UnsupportedEncodingException branch
				// exists only because the constructor declares it.
				reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			Item item;
			// getitemByReader returns null on any exception while parsing or building, and such an
			// item is left out instead of stopping the whole list.
			if((item = getitemByReader(reader, id, false)) == null) continue;
			result.add(item);
		}
		return result;
	}
	
	


	/**
	 * Loads every item file from the items folder and its subfolders into ItemManager. Entries are
	 * handled in sorted name order, and a subfolder is fully processed at the point where its name
	 * sorts, so "a.yml", "b/" and "c.yml" load as a, then everything in b, then c. Only after all
	 * files are read are the equip and in-inventory loops started.
	 */
	public void loadItemsbyFile() {


		// Resetting the counter here keeps the 25-item cap per full load rather than per process
		// lifetime.
		cpt = 0;
		// Arrays.asList wraps the array with a fixed size but allows reordering, so
		// Collections.sort on the next line works on it.
		List<String> listFiles = Arrays.asList(new File(ExecutableItems.getPluginSt().getDataFolder()+"/items").list());
		// Sorting makes load order independent of the file system's listing order, so the same set
		// of files always loads and caps the same way.
		Collections.sort(listFiles);
		for (String s : listFiles) {
			File fileEntry = new File(ExecutableItems.getPluginSt().getDataFolder() + "/items/" + s);
			// Subfolders recurse through loadItemsInFolder, which shares cpt, so the cap counts
			// items from all levels together.
			if(fileEntry.isDirectory()) loadItemsInFolder(fileEntry);
			else {
				// Entries whose names do not contain ".yml" are skipped without a message.
				if(!fileEntry.getName().contains(".yml")) continue;
				// The id is the file name up to ".yml", so "heal.yml" yields id "heal".
				String id = fileEntry.getName().split(".yml")[0];
				
				// When SolvirenDev.isLotOfWork() is true, loading stops after 25 items that loaded
				// successfully. Files that failed to load do not count toward the 25.
				if(SolvirenDev.isLotOfWork() && cpt >= 25) {
					// The cap is checked before loading, so with 25 items already counted the 26th
					// file is not parsed at all and the rest of this folder is skipped.
					ExecutableItems.plugin.getServer().getLogger().severe("[ExecutableItems] REQUIRE PREMIUM: to add more than 25 items you need the premium version");
					break;
				}
				
				Item item;
				
				// showError true here, so problems inside the file are logged by getItem before
				// the general failure message below.
				if((item = getItemByFile(fileEntry, id, true)) == null) {
					// Logged whenever getItemByFile returned null, which happens for any exception
					// while parsing or building that item.
					ExecutableItems.plugin.getServer().getLogger().severe("[ExecutableItems] Couldn't load the item associate with the file" +s);
					continue;
				}
				
				// Only successfully built items are added and counted; a failed file neither
				// registers nor uses up one of the 25 slots.
				ItemManager.getInstance().addLoadedItems(item);
				cpt++;
				ExecutableItems.plugin.getServer().getLogger().fine("[ExecutableItems] "+id+" was loaded !");
			}
		}
		// Started after the loop because getItem registers item ids with these managers while it
		// parses EQUIP_LOOP and IN_INVENTORY_LOOP activators, so every such item is known before
		// the loops run.
		EquipManager.getInstance().activeAllEquipLoop();
		InInventoryManager.getInstance().activeAllInInventoryLoop();
	}
	
	/**
	 * Recursive worker for loadItemsbyFile with the same rules: sorted order, depth-first
	 * subfolders, ".yml" filter, shared cpt cap. It does not start the equip or in-inventory
	 * loops; the top-level caller does that once at the end.
	 */
	public void loadItemsInFolder(File folder) {
		// folder.list() is relative to this folder, which is why the File for each entry is built
		// from the folder path plus the name.
		List<String> listFiles = Arrays.asList(folder.list());
		Collections.sort(listFiles);
		for (String s : listFiles) {
			File fileEntry = new File(folder+ "/" + s);
			// Nested folders go deeper with the same method, so items may sit at any depth under
			// the items folder.
			if(fileEntry.isDirectory()) loadItemsInFolder(fileEntry);
			else {
				if(!fileEntry.getName().contains(".yml")) continue;
				// Same id rule as the top level: the text before ".yml" in the file name.
				String id = fileEntry.getName().split(".yml")[0];
				
				// break only leaves this folder's loop; the caller's loop continues, but every
				// further file meets the same check, so no more items load after the cap.
				if(SolvirenDev.isLotOfWork() && cpt >= 25) {
					ExecutableItems.plugin.getServer().getLogger().severe("[ExecutableItems] REQUIRE PREMIUM: to add more than 25 items you need the premium version");
					break;
				}
				
				// Declared without a value and assigned inside the condition below.
				Item item;
				
				// Any exception in parsing yields null here, which is logged and skipped without
				// counting toward the cap.
				if((item = getItemByFile(fileEntry, id, true)) == null) {
					ExecutableItems.plugin.getServer().getLogger().severe("[ExecutableItems] Couldn't load the item associate with the file" +s);
					continue;
				}
				
				// Adds to the list that load replaced at its start, so items from every folder end
				// up in one flat list.
				ItemManager.getInstance().addLoadedItems(item);
				// Shared with loadItemsbyFile, so this count feeds the cap check in both methods.
				cpt++;
				// Logged at fine level, which appears only when the server logger is set to show
				// that level.
				ExecutableItems.plugin.getServer().getLogger().fine("[ExecutableItems] "+id+" was loaded !");
			}
		}
	}
	
	/**
	 * Finds the file whose name before ".yml" equals the id, searching the items folder
	 * depth-first in sorted order. The first match wins, so if "a/heal.yml" and "heal.yml" both
	 * exist the one reached first in that order is returned. Returns null when nothing matches.
	 */
	public static File searchFileOfItem(String id) {
		List<String> listFiles = Arrays.asList(new File(ExecutableItems.getPluginSt().getDataFolder()+"/items").list());
		Collections.sort(listFiles);
		for (String s : listFiles) {
			File fileEntry = new File(ExecutableItems.getPluginSt().getDataFolder() + "/items/" + s);
			// A match inside a subfolder ends the search at once; a null result just moves on to
			// the next entry.
			if(fileEntry.isDirectory()) {
				File result = null;
				if((result = searchFileOfItemInFolder(id, fileEntry)) == null) continue;
				else return result;
			}
			else {
				if(!fileEntry.getName().contains(".yml")) continue;
				String currentId = fileEntry.getName().split(".yml")[0];
				// Comparison is exact and case-sensitive, so id "Heal" does not match "heal.yml".
				if(id.equals(currentId)) return fileEntry;
			}
		}
		// null tells the caller that no item file carries this id.
		return null;
	}
	
	/**
	 * Recursive part of searchFileOfItem with the same ordering and first-match rule, limited to
	 * one folder and its descendants.
	 */
	public static File searchFileOfItemInFolder(String id, File folder) {
		List<String> listFiles = Arrays.asList(folder.list());
		Collections.sort(listFiles);
		for (String s : listFiles) {
			File fileEntry = new File(folder + "/" + s);
			if(fileEntry.isDirectory()) {
				File result = null;
				// Deeper matches return straight up the call chain, so the first hit found in
				// traversal order is final.
				if((result = searchFileOfItemInFolder(id, fileEntry)) == null) continue;
				else return result;
			}
			else {
				if(!fileEntry.getName().contains(".yml")) continue;
				String currentId = fileEntry.getName().split(".yml")[0];
				// Same exact, case-sensitive id match as at the top level.
				if(id.equals(currentId)) return fileEntry;
			}
		}
		// null means neither this folder nor any folder below it holds the id.
		return null;
	}
	
	/**
	 * Parses one YAML file and builds a non-default Item from it. Any exception, whether from
	 * reading or from building, is caught and turned into a null result, so callers must treat
	 * null as failure.
	 */
	public Item getItemByFile(File file, String id, boolean showError) {
		Item item;
		try {
			// YamlConfiguration.loadConfiguration reads the file into memory; the id is passed
			// separately because it comes from the file name, not from the file contents.
			FileConfiguration itemConfig = YamlConfiguration.loadConfiguration(file);
			item = getItem(itemConfig, id, showError);
		}catch(Exception e) {
			return null;
		}
		return item;
	}
	
	/**
	 * Builds a non-default Item from the id alone by first locating its file with
	 * searchFileOfItem. Any exception during the search, the parse or the build gives null instead
	 * of propagating.
	 */
	public Item getItemByID(String id, boolean showError) {
		Item item;
		try {
			// The file search walks the whole items tree, so this method touches the disk on every
			// call.
			File file = searchFileOfItem(id);
			FileConfiguration itemConfig = YamlConfiguration.loadConfiguration(file);
			item = getItem(itemConfig, id, showError);
		}catch(Exception e) {
			return null;
		}
		return item;
	}

	/**
	 * Builds a default Item from an already open reader, which is how bundled resources are turned
	 * into items. Any exception yields null.
	 */
	public Item getitemByReader(Reader reader, String id, boolean showError) {
		Item item;
		try {
			FileConfiguration itemConfig = YamlConfiguration.loadConfiguration(reader);
			// Routing through getDefaultItem means no file path is looked up and the
			// SolvirenDev.isLotOfWork() caps are not applied to these items.
			item = getDefaultItem(itemConfig, id, showError);
		}catch(Exception e) {
			return null;
		}
		return item;
	}
	
	/**
	 * Builds an item that is not a default, so its file path is resolved and every capped feature
	 * is checked.
	 */
	public Item getItem(FileConfiguration itemConfig, String id, boolean showError) {
		return getItem(itemConfig, id, showError, false);
	}
	
	/**
	 * Builds a default item: no path lookup, and the capped-feature checks that test
	 * !isDefaultItem let everything through.
	 */
	public Item getDefaultItem(FileConfiguration itemConfig, String id, boolean showError) {
		return getItem(itemConfig, id, showError, true);
	}
	
	/**
	 * Central builder: reads each key of one item config with its default, validates it, and fills
	 * a new Item. Invalid values are mostly replaced by defaults or dropped with a log line when
	 * showError is set, so a partly broken file still produces an item. Activators are parsed last
	 * because some of their checks read the material and use already set on the item.
	 */
	public Item getItem(FileConfiguration itemConfig, String id, boolean showError, boolean isDefaultItem) {
		Item newItem = new Item();
		
		// Only non-default items record the path of their file; the lookup needs a file with this
		// id under the items folder, and a thrown exception here reaches the caller's catch and
		// turns the whole item into null.
		if(!isDefaultItem) newItem.setPath(searchFileOfItem(id).getPath());
		
		// The id comes from the caller, not from the YAML, so a file's name decides the item's
		// identification.
		newItem.setIdentification(id);
		
		// NAME
		try {
			// Any NullPointerException while reading or colouring the name falls back to a fixed
			// default name, logged only when showError is set.
			newItem.setName(sc.coloredString(itemConfig.getString("name")));
		} catch(NullPointerException error) {
			if(showError) ExecutableItems.plugin.getServer().getLogger().severe("[ExecutableItems] Invalid name for item: "+id+" reset to: Default name");
			newItem.setName(sc.coloredString("&e&lDefault Name"));
		}
		
		// LORE
		List<String> lore;
		try {
			// getStringList returns an empty list when the key is absent, so an item with no lore
			// gets no lines rather than the default lore.
			lore = itemConfig.getStringList("lore");
			for(int i=0; i<lore.size(); i++) {
				// Colours each lore line in place inside the list read from the config.
				lore.set(i, sc.coloredString(lore.get(i)));
			}
		}catch(NullPointerException error) {
			if(showError) ExecutableItems.plugin.getServer().getLogger().severe("[ExecutableItems] Invalid lore for item: "+id+" reset to: Default lore");
			lore = new ArrayList<>();
			lore.add(sc.coloredString("&7&oDefault lore"));
		}
		// Set after the try so both the normal and fallback branches store their list the same
		// way.
		newItem.setLore(lore);
		
		
		// MATERIAL
		if(!itemConfig.getString("material", "INVALID").contains("PLAYER_HEAD-")) {
			try {
				// Material.valueOf needs the exact enum name; a missing key reads as "INVALID",
				// which also fails and falls back to STONE.
				newItem.setMaterial(Material.valueOf(itemConfig.getString("material", "INVALID")));
			} catch(IllegalArgumentException error) {
				if(showError) ExecutableItems.plugin.getServer().getLogger().severe("[ExecutableItems] Invalid material for item: "+id+"reset to: STONE");
				newItem.setMaterial(Material.STONE);
			}
		}
		
		// Server version text containing "1.12" marks the older API, where any material text with
		// PLAYER_HEAD is replaced by STONE.
		if(Bukkit.getServer().getVersion().contains("1.12") && itemConfig.getString("material").contains("PLAYER_HEAD")) {
			if(showError) ExecutableItems.plugin.getServer().getLogger().severe("[ExecutableItems] Invalid material for item: "+id+" PLAYER_HEAD is only support by 1.13+ version reset to: STONE");
			newItem.setMaterial(Material.STONE);
		}
		else if(itemConfig.getString("material").contains("PLAYER_HEAD-")) {
			// The "PLAYER_HEAD-<value>" form stores what follows the first hyphen as the head
			// value, up to any next hyphen: "PLAYER_HEAD-abc" gives material PLAYER_HEAD and head
			// value "abc".
			newItem.setMaterial(Material.PLAYER_HEAD);
			// split("-")[1] takes only the second piece, so in "PLAYER_HEAD-ab-cd" the stored
			// value is "ab".
			newItem.setHeadValue(itemConfig.getString("material").split("-")[1]);
		}
		
		//POTIONMETA
		if(newItem.getMaterial() == Material.POTION){
			// Color.fromRGB takes a 0xRRGGBB value, so the default 0xFF is red 0, green 0, blue
			// 255.
			newItem.setPotionColor(Color.fromRGB(itemConfig.getInt("potionColor", 0xFF)));
			try {
				// The type name is uppercased first, so "speed" and "SPEED" both reach
				// PotionType.valueOf; an unknown name logs and leaves the potion type unset.
				if(itemConfig.getString("potionType") != null) newItem.setPotionType(PotionType.valueOf(itemConfig.getString("potionType").toUpperCase()));
			} catch(IllegalArgumentException error) {
				if(showError) ExecutableItems.plugin.getServer().getLogger().severe("[ExecutableItems] Invalid potionType for item: "+id);
			}
			// Extended and upgraded flags default to false when not written.
			newItem.setPotionExtended(itemConfig.getBoolean("potionExtended", false));
			newItem.setPotionUpgraded(itemConfig.getBoolean("potionUpgraded", false));
			// Each child key under potionEffects is one effect section; effects that fail are
			// skipped and the rest are kept.
			if(itemConfig.contains("potionEffects")) {
				ConfigurationSection effectsSection = itemConfig.getConfigurationSection("potionEffects");
				List<PotionEffect> potionEffects = new ArrayList<>();
				// getKeys(false) lists only direct children, so each effect must be its own
				// subsection under potionEffects.
				for(String effectID : effectsSection.getKeys(false)) {
					ConfigurationSection effectSection = effectsSection.getConfigurationSection(effectID);
					// A section without potionEffectType is reported and skipped instead of
					// getting a default type.
					if(effectSection.contains("potionEffectType")) {

						PotionEffectType pET = null;
						try {

							// Matches by comparing PotionEffectType.getName() with the uppercased
							// config value, so "speed" finds the SPEED type.
							for(PotionEffectType value : PotionEffectType.values()) {
								if(value.getName().equals(effectSection.getString("potionEffectType", "").toUpperCase())) {
									pET = value;
									break;
								}
							}
							// An unmatched name leaves pET null, which skips this effect while
							// keeping the others.
							if(pET == null) {
								if(showError) ExecutableItems.plugin.getServer().getLogger().severe("[ExecutableItems] Invalid potionEffectType: "+effectSection.getString("potionEffectType")+" for item: "+id+" for effect: "+effectID);
								continue;
							} else {
								// Duration is written in seconds and defaults to 30.
								int duration = effectSection.getInt("duration", 30);
								// Minecraft runs 20 ticks per second and PotionEffect takes ticks,
								// so 30 seconds becomes 600 ticks.
								duration *= 20;
								// Amplifier 0 is the first effect level; ambient and particles
								// default to true.
								int amplifier = effectSection.getInt("amplifier", 0);
								boolean isAmbient = effectSection.getBoolean("isAmbient", true);
								boolean hasParticles = effectSection.getBoolean("hasParticles", true);
								PotionEffect pE = new PotionEffect(pET, duration, amplifier, isAmbient, hasParticles);
								potionEffects.add(pE);
							}

						} catch(Exception e) {
							// Any other exception while building this effect silently skips it.
							continue;
						}
					} 
					else {
						// Logged only with showError; the effect is dropped either way.
						if(showError) ExecutableItems.plugin.getServer().getLogger().severe("[ExecutableItems] One of your potionEffect (id: "+effectID+") is invalid for item: "+id);
						continue;
					}
				}
				// Set only when a potionEffects section exists; otherwise the item keeps whatever
				// effects list it was created with.
				newItem.setPotionEffects(potionEffects);
			}
		}
		
		//LEATHERARMOR
		if(newItem.getMaterial() == Material.LEATHER_BOOTS ||
		   newItem.getMaterial() == Material.LEATHER_CHESTPLATE ||
		   newItem.getMaterial() == Material.LEATHER_HELMET ||
		   newItem.getMaterial() == Material.LEATHER_LEGGINGS) {
			// armorColor uses 0xRRGGBB; the default 0x804040 gives red 128, green 64, blue 64.
			newItem.setArmorColor(Color.fromRGB(itemConfig.getInt("armorColor", 0x804040)));
		}
		
		// Glow defaults to true, unlike most flags in this method.
		newItem.setGlow(itemConfig.getBoolean("glow", true));
		
		// The list is taken from the new item, filled here, then set back on it.
		List<Recognition> lR = newItem.getListRecognition();
		for(String r : itemConfig.getStringList("itemRecognition")) {
			if(Recognition.valueOf(r.toUpperCase()) != null) lR.add(Recognition.valueOf(r.toUpperCase()));
		}
		// An empty recognition list would match nothing, so HIDE_ATTRIBUTE is added as the
		// fallback entry.
		if(lR.size() == 0) lR.add(Recognition.HIDE_ATTRIBUTE);
		
		newItem.setListRecognition(lR);
		
		// Drop, place and craft are blocked by default; a file must set these keys to false to
		// allow them.
		newItem.setCancelDrop(itemConfig.getBoolean("cancel-item-drop", true));
		newItem.setCancelPlace(itemConfig.getBoolean("cancel-item-place", true));
		newItem.setCancelCraft(itemConfig.getBoolean("cancel-item-craft", true));
		// An empty string is stored when no required message is written.
		newItem.setRequiredMessage(itemConfig.getString("requiredMessage", ""));
		
		// Chest and furnace deposits are allowed by default.
		newItem.setCancelDepositInChest(itemConfig.getBoolean("cancel-deposit-in-chest", false));
		
		newItem.setCancelDepositInFurnace(itemConfig.getBoolean("cancel-deposit-in-furnace", false));

		newItem.setCancelEnchant(itemConfig.getBoolean("cancel-enchant", false));

		// Anvil use is blocked by default, while enchanting is allowed by default.
		newItem.setCancelAnvil(itemConfig.getBoolean("cancel-anvil", true));

		newItem.setCancelItemFrame(itemConfig.getBoolean("cancel-item-frame", false));

		newItem.setCancelToolInteractions(itemConfig.getBoolean("cancel-tool-interactions", false));

		newItem.setCancelConsumption(itemConfig.getBoolean("cancel-consumption", false));

		// locked-in-inventory defaults to false.
		newItem.setLockedInInventory(itemConfig.getBoolean("locked-in-inventory", false));

		
		// Disable stack is turned on only when it is requested and either SolvirenDev.isLotOfWork()
		// is false or this is a default item.
		if(itemConfig.getBoolean("disableStack", false)) {
			// Default items pass this check, so bundled items keep disableStack even when
			// SolvirenDev.isLotOfWork() is true.
			if(SolvirenDev.isLotOfWork() && !isDefaultItem) {
				ExecutableItems.plugin.getServer().getLogger().severe("[ExecutableItems] REQUIRE PREMIUM: to edit Disable stack you need the premium version");
				newItem.setDisableStack(false);
			}else newItem.setDisableStack(true);
		}
		else newItem.setDisableStack(false);
		
		// keepItemOnDeath defaults to false.
		newItem.setKeepItemOnDeath(itemConfig.getBoolean("keepItemOnDeath", false));
		
		newItem.setGiveFirstJoin(itemConfig.getBoolean("give-first-join", false));
		// All four hide flags default to false.
		newItem.setHideEnchantments(itemConfig.getBoolean("hideEnchantments", false));
		newItem.setHideAttributes(itemConfig.getBoolean("hideAttributes", false));
		newItem.setHidePotionEffects(itemConfig.getBoolean("hidePotionEffects", false));
		newItem.setHideUnbreakable(itemConfig.getBoolean("hideUnbreakable", false));

		
		if(newItem.isGiveFirstJoin()) {
			// give-slot is read only when give-first-join is true and defaults to 1; otherwise the
			// item keeps its own slot value.
			newItem.setGiveSlot(itemConfig.getInt("give-slot", 1));
		}
		// Per-item disabled worlds, separate from the global disableWorlds field of this class.
		List<String> disableWorlds = new ArrayList<>();
		if(itemConfig.contains("disable-world")) {
			for(String s : itemConfig.getStringList("disable-world")) {
				// Checked inside the loop, so under the cap the first entry breaks out and the
				// list stays empty; for default items every entry is processed.
				if(SolvirenDev.isLotOfWork() && !isDefaultItem) {
					if(showError) ExecutableItems.plugin.getServer().getLogger().severe("[ExecutableItems] "+id+" REQUIRE PREMIUM: to use disable-world you need the premium version");
					break;
				}
				// Unknown world names are dropped here without any log line, unlike the global
				// setting.
				if(Bukkit.getWorld(s) != null) {
					disableWorlds.add(s);
				}
			}
		}

		// Always set, so an item without the key gets an empty list.
		newItem.setDisableWorlds(disableWorlds);
		
		newItem.setUnbreakable(itemConfig.getBoolean("unbreakable", false));
		
		// -4523 is used as the absent marker: a file without customModelData reads as -4523, which
		// passes the cap check and is stored as-is.
		if(SolvirenDev.isLotOfWork() && !isDefaultItem && itemConfig.getInt("customModelData", -4523) != -4523) {
			if(showError) ExecutableItems.plugin.getServer().getLogger().severe("[ExecutableItems] "+id+" REQUIRE PREMIUM: to use the customModelData you need the premium version");
		}
		else newItem.setCustomModel(itemConfig.getInt("customModelData", -4523));
		
		// usage defaults to 0 and may be changed again below by totem and trident activators.
		newItem.setUse(itemConfig.getInt("usage", 0));
		
		if(itemConfig.contains("durability")) {
			// The value must lie from 1 to the material's maximum durability; a material whose
			// maximum is 0 rejects every value and keeps its default durability.
			int dur = itemConfig.getInt("durability", -1);
			if(dur >= 1 && dur <= newItem.getMaterial().getMaxDurability()) newItem.setDurability(dur);
			else if(showError) ExecutableItems.plugin.getServer().getLogger().severe("[ExecutableItems] Invalid durability for item: "+id+" SET to default durability");
		}
		
		// usageLimit defaults to -1 when not written.
		newItem.setUsageLimit(itemConfig.getInt("usageLimit", -1));
		
		HashMap<SEnchantment, Integer> enchants = new HashMap<>();
		if(itemConfig.contains("enchantments"))
			enchants = getEnchantments(itemConfig.getConfigurationSection("enchantments"), true);
		newItem.setEnchants(enchants);
		
		HashMap<SAttribute, AttributeModifier> attributes = new HashMap<>();
		// Attributes are read only when the version text does not contain "1.12"; on that version
		// the item always gets an empty map.
		if(!Bukkit.getServer().getVersion().contains("1.12")) { // IMPLEMENTED JUST FOR THE 1.13+
			if(itemConfig.contains("attributes"))
				attributes = getAttributes(itemConfig.getConfigurationSection("attributes"), true, isDefaultItem);
		}
		newItem.setAttributes(attributes);
		
		List<Activator> activators = new ArrayList<>();

		// These flags limit an item to one EQUIP_LOOP and one IN_INVENTORY_LOOP activator; later
		// ones of the same kind are skipped with an error.
		boolean oneEQUIP = false; //To check the number of Activator EQUIP.
		boolean oneININVENTORY = false; //To check the number of Activator IN_INEVENTORY.
		if(itemConfig.isConfigurationSection("activators")) {

			// Each direct child of activators is one activator, named by its key.
			ConfigurationSection activatorsSection = itemConfig.getConfigurationSection("activators");
			// Counts activators actually added, since it is incremented only at the end of the
			// loop; under the cap the first accepted activator stops the loop, while skipped ones
			// do not use up that slot.
			int cptAct = 0;
			for(String activatorID : activatorsSection.getKeys(false)) {
				
				// With the cap active, a second activator is never parsed once one has been
				// accepted.
				if(SolvirenDev.isLotOfWork() && !isDefaultItem && cptAct >= 1) {
					if(showError) ExecutableItems.plugin.getServer().getLogger().severe("[ExecutableItems] "+id+" REQUIRE PREMIUM: to add more than one activator you need the premium version");
					break;
				}
				
				ConfigurationSection activatorSection = activatorsSection.getConfigurationSection(activatorID);
				Activator activator = new Activator();
				
				// The activator id is the YAML key, used later in error messages and the
				// projectile check.
				activator.setId(activatorID);

				Boolean nocdmsg = activatorSection.getBoolean("displayCooldownMessage", false);
				activator.setDisplayCooldownMessage(nocdmsg);
				
				String dName = activatorSection.getString("displayName", "an activator");
				activator.setName(dName);
				
				// Cooldown defaults to 30 when missing.
				int cooldown = activatorSection.getInt("cooldown", 30);
				activator.setCooldown(cooldown);

				activator.setSilenceOutput(activatorSection.getBoolean("silenceOutput", false));

				activator.setCancelEvent(activatorSection.getBoolean("cancelEvent", false));
				
				activator.setDelayInTick(activatorSection.getBoolean("delayInTick", false));
				
				// -1 is both the default and the value forced under the cap, so capped items
				// behave as if the key were absent.
				int usageModification = activatorSection.getInt("usageModification", -1);
				if(SolvirenDev.isLotOfWork() && !isDefaultItem && usageModification != -1) {
					if(showError) ExecutableItems.plugin.getServer().getLogger().severe("[ExecutableItems] "+id+" REQUIRE PREMIUM: to edit usageModification you need the premium version");
					usageModification = -1;
				}
				activator.setUsageModification(usageModification);
				
				
				// Map from an id to a cooldown, parsed from "ID:COOLDOWN" strings: "fireball:10"
				// stores key "fireball" with 10, while "fireball:" fails to parse an empty number
				// and is skipped.
				Map<String, Integer> otherCooldown = new HashMap<>();
				if(activatorSection.contains("otherCooldown")) {
					try {
						for(String s : activatorSection.getStringList("otherCooldown")) {
							if(s.contains(":")) {
								int ICooldown = 0;
								try {
									// split with limit -1 keeps a trailing empty piece, so "x:"
									// gives "" at index 1 and a NumberFormatException instead of
									// an index error.
									ICooldown  = Integer.valueOf(s.split(":", -1)[1]);
								}
								catch(NumberFormatException e) {
									if(showError) ExecutableItems.plugin.getServer().getLogger().severe("[ExecutableItems] Invalid cooldown for othercooldown "+s.split(":", -1)[1]+" for item: "+id);
									continue;
								}
								// A repeated id in the list overwrites the earlier entry, so the
								// last cooldown for that id wins.
								otherCooldown.put(s.split(":")[0], ICooldown);
							}
							else if(showError) ExecutableItems.plugin.getServer().getLogger().severe("[ExecutableItems] Invalid form for otherCooldown: "+s + " (ID:COOLDOWN) for item: "+id);
						}
					}catch(NullPointerException error) {
						// A NullPointerException while reading leaves the activator with a null
						// map instead of an empty one.
						otherCooldown = null;
					}
				}
				activator.setOtherCooldown(otherCooldown);
				
				// The trigger name defaults to "right" and is lowercased before lookup, so "RIGHT"
				// and "right" select the same option.
				String click = activatorSection.getString("activator", "right");
				click = click.toLowerCase();
				// An unknown trigger discards the whole activator, after its basic fields were
				// already read.
				if(!Option.isValidOption(click)) {
					if(showError) ExecutableItems.plugin.getServer().getLogger().severe("[ExecutableItems] Invalid click "+click+" for item: "+id);
					continue;
				}
				
				// Options listed by Option.getPremiumOption are rejected for non-default items
				// while the cap is active.
				if(SolvirenDev.isLotOfWork() && !isDefaultItem && Option.getPremiumOption().contains(Option.getOption(click))) {
					if(showError) ExecutableItems.plugin.getServer().getLogger().severe("[ExecutableItems] "+id+" REQUIRE PREMIUM: ENTITY_PROJECTILE / KILL / MOB_CLICK / MINE / EQUIP on IN_INVENTORY activator is only in the premium version");
					continue;
				}
					
				// The item id is registered with EquipManager when the first EQUIP_LOOP activator
				// is seen, before its delay is parsed.
				if(Option.getOption(click) == Option.EQUIP_LOOP){
					//Check if there is an equip activator
					if(oneEQUIP) {
						ExecutableItems.plugin.getServer().getLogger().severe("[ExecutableItems] "+id+" You cant have 2 EQUIP activator !");
						continue;
					}
					oneEQUIP = true;
					EquipManager.getInstance().addEIWithEquip(newItem.getIdentification());

					//Set Delay
					try{
						// The delay is read as text and parsed, defaulting to "30", so a
						// non-numeric value is caught and skips the activator.
						activator.setDelay(Integer.valueOf(activatorSection.getString("delay", "30")));
					}
					catch(NumberFormatException e){
						if(showError) ExecutableItems.plugin.getServer().getLogger().severe("[ExecutableItems] Invalid delay: "+activatorSection.getString("delay", "30")+" for activator "+activator.getId()+" for item: "+id);
						continue;
					}
				}

				// Same single-activator rule as EQUIP_LOOP, registering with InInventoryManager
				// instead.
				if(Option.getOption(click) == Option.IN_INVENTORY_LOOP){
					//Check if there is an IN_INVENTORY activator
					if(oneININVENTORY) {
						ExecutableItems.plugin.getServer().getLogger().severe("[ExecutableItems] "+id+" You cant have 2 IN_INVENTORY activator !");
						continue;
					}
					oneININVENTORY = true;
					InInventoryManager.getInstance().addEIWithInInventory(newItem.getIdentification());
					//Set Delay
					try{
						// Parsed the same way as the EQUIP_LOOP delay, with the same "30" default.
						activator.setDelay(Integer.valueOf(activatorSection.getString("delay", "30")));
					}
					catch(NumberFormatException e){
						if(showError) ExecutableItems.plugin.getServer().getLogger().severe("[ExecutableItems] Invalid delay: "+activatorSection.getString("delay", "30")+" for activator "+activator.getId()+" for item: "+id);
						continue;
					}
				}
				
				// Set only after all the checks above, so skipped activators never reach the
				// option-specific parsing below.
				activator.setOption(Option.getOption(click));
				
				// Projectile triggers need a material from Item.getValidProjectile; otherwise the
				// activator is skipped.
				if(activator.getOption() == Option.PLAYER_PROJECTILE || activator.getOption() == Option.ENTITY_PROJECTILE) {
					boolean valid = Item.hasValidMaterialForProjectile(newItem);
					if(!valid) {
						if(showError) {
							// Builds a message that lists every valid projectile material, each
							// followed by a comma.
							String message = "[ExecutableItems] Invalid activator "+activatorID+" for item: "+id+" projectile is ONLY compatible material with:";
							for(Material mat : Item.getValidProjectile()) message += " "+mat.toString()+",";
							// Drops the trailing comma, so " ARROW, SNOWBALL," becomes " ARROW,
							// SNOWBALL".
							message = message.substring(0, message.length()-1);
							ExecutableItems.plugin.getServer().getLogger().severe(message);
						}
						continue;
					}
				}
				
				// These totem and trident rules apply only when the version text does not contain
				// "1.12".
				if(!Bukkit.getServer().getVersion().contains("1.12")) { 
					//IMPLEMENTED JUST FOR THE 1.13+
					if(newItem.getMaterial() == Material.TOTEM_OF_UNDYING && activator.getOption() == Option.DEATH) {
						// A DEATH activator on a totem keeps use 0 or 1; any other value, such as
						// 5, is reset to 0.
						if(newItem.getUse()!=0 && newItem.getUse()!=1) {
							newItem.setUse(0);
							if(showError)ExecutableItems.plugin.getServer().getLogger().severe("[ExecutableItems] The TOTEM associate with click DEATH must have an use of 1 or 0 for the item: "+id);
						}
					}
					if(newItem.getMaterial() == Material.TRIDENT && (activator.getOption() == Option.PLAYER_PROJECTILE || activator.getOption() == Option.ENTITY_PROJECTILE)) {
						
						// A trident with a projectile activator always gets use -1, and this
						// message is logged whether or not showError is set.
						newItem.setUse(-1);
						ExecutableItems.plugin.getServer().getLogger().severe("[ExecutableItems] The TRIDENT associate with click PROJECTILE must have an use of -1 for the item: "+id);

					}
				}
				
				// Entity filters are read only for these four options; other options keep whatever
				// entity list the activator already has.
				if(activator.getOption() == Option.PLAYER_RECEIVE_HIT_BY_ENTITY || activator.getOption() == Option.ENTITY_CLICK ||
				   activator.getOption() == Option.KILL || activator.getOption() == Option.ENTITY_PROJECTILE) {
					List<EntityType> detailedEntities = new ArrayList<>();
					try {
						if(activatorSection.contains("entity")) {
							List<String> entities = activatorSection.getStringList("entity");
							for(String str : entities) {
								try {
									// EntityType.valueOf needs the exact enum name, so "zombie" is
									// rejected while "ZOMBIE" is accepted.
									detailedEntities.add(EntityType.valueOf(str));
								}catch(IllegalArgumentException error) {
									if(showError) ExecutableItems.plugin.getServer().getLogger().severe("[ExecutableItems] Invalid entity: "+str+" for item: "+id);
								}
							}
							// Set whether or not every name was valid, so a list with one bad name
							// keeps the good ones.
							activator.setDetailedEntities(detailedEntities);
						}
						else activator.setDetailedEntities(detailedEntities);
					}catch(IllegalArgumentException er) {
						activator.setDetailedEntities(detailedEntities);
					}
				}
				
				// Block filters are read only for mining and click options.
				if(activator.getOption() == Option.MINE || activator.getOption() == Option.LEFT_CLICK ||
				   activator.getOption() == Option.RIGHT_CLICK || activator.getOption() == Option.ALL_CLICK) {
					List<Material> detailedBlocks = new ArrayList<>();
					try {
						if(activatorSection.contains("detailedBlocks")) {
							List<String> blocks = activatorSection.getStringList("detailedBlocks");
							for(String str : blocks) {
								try {
									// Material.valueOf needs the exact enum name; lowercase block
									// names are rejected and logged.
									detailedBlocks.add(Material.valueOf(str));
								}catch(IllegalArgumentException error) {
									if(showError) ExecutableItems.plugin.getServer().getLogger().severe("[ExecutableItems] Invalid material: "+str+" for item: "+id);
								}
							}
							activator.setDetailedBlocks(detailedBlocks);
						}
						else activator.setDetailedBlocks(detailedBlocks);
					}catch(IllegalArgumentException er) {
						activator.setDetailedBlocks(detailedBlocks);
					}
				}
				
				// Slot filters are read for every option, unlike entity and block filters.
				List<EquipmentSlot> detailedSlots = new ArrayList<>();
				try {
					if(activatorSection.contains("detailedSlots")) {
						List<String> slots = activatorSection.getStringList("detailedSlots");
						for(String str : slots) {
							try {
								// EquipmentSlot.valueOf takes exact names such as HAND; others are
								// logged and left out.
								detailedSlots.add(EquipmentSlot.valueOf(str));
							}catch(IllegalArgumentException error) {
								if(showError) ExecutableItems.plugin.getServer().getLogger().severe("[ExecutableItems] Invalid equipmentSlot: "+str+" for item: "+id);
							}
						}
						activator.setDetailedSlots(detailedSlots);
					}
					else activator.setDetailedSlots(detailedSlots);
				}catch(IllegalArgumentException er) {
					activator.setDetailedSlots(detailedSlots);
				}
				
				// desactiveDrops is read only for MINE and KILL and defaults to false.
				if(activator.getOption() == Option.MINE || activator.getOption() == Option.KILL) {
					Boolean desactiveDrops = activatorSection.getBoolean("desactiveDrops", false);
					activator.setDesactiveDrops(desactiveDrops);
				}
				
				if(activator.getOption() == Option.ENTITY_CLICK || activator.getOption() == Option.PLAYER_CLICK || activator.getOption() == Option.INVENTORY_CLICK) {
					// Accepted values are right, left or rightORleft in any case; anything else
					// becomes "right", and the stored text is uppercased, so "rightORleft" is
					// saved as "RIGHTORLEFT".
					String detailedClick = activatorSection.getString("detailedClick", "RIGHT");
					if(!detailedClick.equalsIgnoreCase("right") && !detailedClick.equalsIgnoreCase("left") && !detailedClick.equalsIgnoreCase("rightORleft"))
						detailedClick = "right";
					
					activator.setDetailedClick(detailedClick.toUpperCase());
				}
				
				if(activator.getOption() == Option.ALL_CLICK || activator.getOption() == Option.LEFT_CLICK || activator.getOption() == Option.RIGHT_CLICK) {
					// Air-only and block-only click flags both default to false and apply only to
					// the three click options.
					activator.setOnlyAirClick(activatorSection.getBoolean("onlyAirClick", false));
					activator.setOnlyBlockClick(activatorSection.getBoolean("onlyBlockClick", false));
				}
				
				// requiredItems are read for the same eleven options as requiredExecutableItems,
				// requiredMoney and requiredLevel; other options get an empty map.
				HashMap<Material, Integer> requiredItems = new HashMap<>();
				if(activatorSection.contains("requiredItems") && 
						(activator.getOption() == Option.MINE || activator.getOption() == Option.EQUIP_LOOP
						|| activator.getOption() == Option.IN_INVENTORY_LOOP || activator.getOption() == Option.PLAYER_RECEIVE_HIT_BY_PLAYER
						|| activator.getOption() == Option.PLAYER_RECEIVE_HIT_BY_ENTITY || activator.getOption() == Option.LEFT_CLICK
						|| activator.getOption() == Option.RIGHT_CLICK || activator.getOption() == Option.ALL_CLICK
						|| activator.getOption() == Option.ENTITY_CLICK || activator.getOption() == Option.PLAYER_CLICK
						|| activator.getOption() == Option.INVENTORY_CLICK)) {
					// Each entry has the form "MATERIAL:AMOUNT": "diamond:5" is uppercased to
					// DIAMOND and stores 5.
					List<String> rI = activatorSection.getStringList("requiredItems");
					for(String s : rI) {
						// Under the cap the first entry breaks out, so no required items are
						// stored for non-default items.
						if(SolvirenDev.isLotOfWork() && !isDefaultItem) {
							if(showError) ExecutableItems.plugin.getServer().getLogger().severe("[ExecutableItems] "+id+" REQUIRE PREMIUM: required Items is only in the premium version");
							break;
						} else if(s.contains(":")) {
							try {
								// A repeated material overwrites the earlier amount; a bad
								// material name or non-numeric amount is caught and reported.
								requiredItems.put(Material.valueOf(s.split(":")[0].toUpperCase()), Integer.valueOf(s.split(":")[1]));
							}catch(Exception err) {
								if(showError) ExecutableItems.plugin.getServer().getLogger().severe("[ExecutableItems] in the activator: "+activatorID+" of "+id+" invalid form for requiredItems:"+s+"  ex: DIAMOND:5 !");
								continue;
							}
						}
						else if(showError) ExecutableItems.plugin.getServer().getLogger().severe("[ExecutableItems] in the activator: "+activatorID+" of "+id+" invalid form for requiredItems:"+s+" ex: DIAMOND:5 !");
					}
					
					if(activatorSection.contains("requiredItemsMsg")) {
						// The message is stored only inside this option check, so other options
						// never get one.
						activator.setRequiredItemsMsg(activatorSection.getString("requiredItemsMsg", ""));
					}
					
				}
				// Always set, possibly to an empty map, so the activator never keeps an earlier
				// value.
				activator.setRequiredItems(requiredItems);
				
				List<RequiredEI> requiredExecutableItems = new ArrayList<>();
				if(activatorSection.contains("requiredExecutableItems") &&
						(activator.getOption() == Option.MINE || activator.getOption() == Option.EQUIP_LOOP
						|| activator.getOption() == Option.IN_INVENTORY_LOOP || activator.getOption() == Option.PLAYER_RECEIVE_HIT_BY_PLAYER
						|| activator.getOption() == Option.PLAYER_RECEIVE_HIT_BY_ENTITY || activator.getOption() == Option.LEFT_CLICK
						|| activator.getOption() == Option.RIGHT_CLICK || activator.getOption() == Option.ALL_CLICK
						|| activator.getOption() == Option.ENTITY_CLICK || activator.getOption() == Option.PLAYER_CLICK
						|| activator.getOption() == Option.INVENTORY_CLICK)) {
										
					if(activatorSection.contains("requiredExecutableItems")) {
						
						ConfigurationSection requiredEISection = activatorSection.getConfigurationSection("requiredExecutableItems");
						// Each child key is one required item entry; its id, amount, consume flag
						// and valid usages are nested under it.
						for(String rID : requiredEISection.getKeys(false)) {
							if(SolvirenDev.isLotOfWork() && !isDefaultItem) {
								if(showError) ExecutableItems.plugin.getServer().getLogger().severe("[ExecutableItems] "+id+" REQUIRE PREMIUM: required ExecutableItems is only in the premium version");
								break;
							}
							else if(getAllItems().contains(requiredEISection.getString(rID+".id"))) {
								RequiredEI rEI =  new RequiredEI();
								rEI.setId(rID);
								rEI.setEI_ID(requiredEISection.getString(rID+".id"));
								// amount defaults to 1; consume defaults to false because
								// getBoolean without a default returns false.
								rEI.setAmount(requiredEISection.getInt(rID+".amount", 1));
								rEI.setConsume(requiredEISection.getBoolean(rID+".consume"));
								
								// getIntegerList returns an empty list when validUsages is absent.
								rEI.setValidUsages(requiredEISection.getIntegerList(rID+".validUsages"));

								requiredExecutableItems.add(rEI);													
							}
							else {
								if(showError) ExecutableItems.plugin.getServer().getLogger().severe("[ExecutableItems] in the activator: "+activatorID+" of "+id+" invalid id of ExecutableItems for requiredExecutableItems:"+requiredEISection.getString(rID+".id"));
							}
						}
					}
					
					if(activatorSection.contains("requiredExecutableItemsMsg")) {
						activator.setRequiredExecutableItemsMsg(activatorSection.getString("requiredExecutableItemsMsg", ""));
					}
					
				}
				// Always set, possibly empty, like the required items map.
				activator.setRequiredExecutableItems(requiredExecutableItems);
				
				if(activatorSection.contains("requiredMoney") && 
						(activator.getOption() == Option.MINE || activator.getOption() == Option.EQUIP_LOOP
						|| activator.getOption() == Option.IN_INVENTORY_LOOP || activator.getOption() == Option.PLAYER_RECEIVE_HIT_BY_PLAYER
						|| activator.getOption() == Option.PLAYER_RECEIVE_HIT_BY_ENTITY || activator.getOption() == Option.LEFT_CLICK
						|| activator.getOption() == Option.RIGHT_CLICK || activator.getOption() == Option.ALL_CLICK
						|| activator.getOption() == Option.ENTITY_CLICK || activator.getOption() == Option.PLAYER_CLICK
						|| activator.getOption() == Option.INVENTORY_CLICK)) {
					// Under the cap no money requirement is stored, yet the message below is still
					// read.
					if(SolvirenDev.isLotOfWork() && !isDefaultItem) {
						if(showError) ExecutableItems.plugin.getServer().getLogger().severe("[ExecutableItems] "+id+" REQUIRE PREMIUM: required Money is only in the premium version");
					} 
					else{
						try {
							// Read as text and parsed, so "50.2" works and "abc" is reported; "-1"
							// is the default when the key's value is missing.
							activator.setRequiredMoney(Double.valueOf(activatorSection.getString("requiredMoney", "-1")));
						}catch(Exception err) {
							if(showError) ExecutableItems.plugin.getServer().getLogger().severe("[ExecutableItems] in the activator: "+activatorID+" of "+id+" invalid form for requiredMoney:"+activatorSection.getString("requiredMoney")+"  ex: 50.2 !");
						}
					}
					if(activatorSection.contains("requiredMoneyMsg")) {
						activator.setRequiredMoneyMsg(activatorSection.getString("requiredMoneyMsg", ""));
					}
				}
				
				if(activatorSection.contains("requiredLevel") &&
						(activator.getOption() == Option.MINE || activator.getOption() == Option.EQUIP_LOOP
						|| activator.getOption() == Option.IN_INVENTORY_LOOP || activator.getOption() == Option.PLAYER_RECEIVE_HIT_BY_PLAYER
						|| activator.getOption() == Option.PLAYER_RECEIVE_HIT_BY_ENTITY || activator.getOption() == Option.LEFT_CLICK
						|| activator.getOption() == Option.RIGHT_CLICK || activator.getOption() == Option.ALL_CLICK
						|| activator.getOption() == Option.ENTITY_CLICK || activator.getOption() == Option.PLAYER_CLICK
						|| activator.getOption() == Option.INVENTORY_CLICK)) {
					// Same cap behaviour as requiredMoney.
					if(SolvirenDev.isLotOfWork() && !isDefaultItem) {
						if(showError) ExecutableItems.plugin.getServer().getLogger().severe("[ExecutableItems] "+id+" REQUIRE PREMIUM: required Level is only in the premium version");
					} 
					else {
						try {
							// Integer.valueOf rejects decimals, so "2.5" is reported as invalid
							// while "2" is stored.
							activator.setRequiredLevel(Integer.valueOf(activatorSection.getString("requiredLevel", "-1")));
						}catch(Exception err) {
							if(showError) ExecutableItems.plugin.getServer().getLogger().severe("[ExecutableItems] in the activator: "+activatorID+" of "+id+" invalid form for requiredLevel:"+activatorSection.getString("requiredLevel")+"  ex: 1 !");
						}
					}
					if(activatorSection.contains("requiredLevelMsg")) {
						// The level message is read even when the cap blocked the level itself.
						activator.setRequiredLevelMsg(activatorSection.getString("requiredLevelMsg", ""));
					}
				}
				
				if(activatorSection.contains("commands")) {
					// Commands are coloured and, when they match a built-in player command,
					// checked for valid arguments before storing.
					List<String> commands = getCommands(activatorSection.getStringList("commands"), showError, id);
					activator.setCommands(commands);
				}
				
				// Target commands exist only for options that involve a second player.
				if(activatorSection.contains("targetCommands") &&
						(activator.getOption()==Option.PLAYER_RECEIVE_HIT_BY_PLAYER || activator.getOption() == Option.PLAYER_CLICK
						|| activator.getOption() == Option.PLAYER_PROJECTILE)) {
					List<String> commands = getCommands(activatorSection.getStringList("targetCommands"), showError, id);
					activator.setTargetCommands(commands);
				}
				
				if(activatorSection.contains("entityCommands") && 
						(activator.getOption()==Option.PLAYER_RECEIVE_HIT_BY_ENTITY || activator.getOption() == Option.ENTITY_CLICK
						|| activator.getOption() == Option.ENTITY_PROJECTILE)) {
					// Entity commands use the entity command checks and are stored through
					// setMonsterCommands.
					List<String> commands = getEntityCommands(activatorSection.getStringList("entityCommands"), showError, id);
					activator.setMonsterCommands(commands);
				}
				
				if(activatorSection.contains("blockCommands") &&
						(activator.getOption()==Option.MINE || activator.getOption() == Option.LEFT_CLICK
						|| activator.getOption() == Option.RIGHT_CLICK || activator.getOption() == Option.ALL_CLICK)) {
					// Block commands are read only for mining and click options.
					List<String> commands = getBlockCommands(activatorSection.getStringList("blockCommands"), showError, id);
					activator.setBlockCommands(commands);
				}
				
				
				// Each condition group is optional; absent groups leave the activator's matching
				// condition unchanged.
				if(activatorSection.contains("conditions")) {
					/**** CONDITIONS ****/
					ConfigurationSection cdtSection = activatorSection.getConfigurationSection("conditions");
					if(cdtSection.contains("playerConditions")) {
						// getPlayerConditions fills every player check with its default when a key
						// is missing.
						activator.setPlayerCdt(getPlayerConditions(cdtSection.getConfigurationSection("playerConditions"), showError));
					}
					if(cdtSection.contains("targetConditions")) {
						activator.setTargetCdt(getTargetConditions(cdtSection.getConfigurationSection("targetConditions"), showError));
					}
					if(cdtSection.contains("worldConditions")) {
						activator.setWorldCdt(getWorldConditions(cdtSection.getConfigurationSection("worldConditions"), showError));
					}
					if(cdtSection.contains("customConditions")) {
						activator.setCustomCdt(getCustomConditions(cdtSection.getConfigurationSection("customConditions"), showError));
					}
					if(cdtSection.contains("entityConditions")) {
						activator.setEntityCdt(getEntityConditions(cdtSection.getConfigurationSection("entityConditions"), showError));
					}
					if(cdtSection.contains("itemConditions")) {
						activator.setItemCdt(getItemConditions(cdtSection.getConfigurationSection("itemConditions"), showError));
					}
				}				
				
				// Reached only by activators that passed every skip above.
				activators.add(activator);
				cptAct++;
			}
			// Items without an activators section never reach this call and keep whatever
			// activator list they were created with.
			newItem.setActivators(activators);
			
			// An empty activators section builds an item that cannot be triggered, so it is logged
			// when showError is set.
			if(activators.size()==0 && showError) ExecutableItems.plugin.getServer().getLogger().severe("[ExecutableItems] No activator found for the item: "+id+" !");
		}
		return newItem;
	}
	
	/**
	 * Colours every command and keeps it unless it is a recognised player command whose arguments
	 * fail PlayerCommand.verifArgs. Unrecognised commands are kept as coloured text without
	 * checks, and order is preserved.
	 */
	public List<String> getCommands(List<String> commands, boolean showError, String id){
		List<String> result = new ArrayList<>();
		for(int i=0; i<commands.size() ; i++) {
			String command = sc.coloredString(commands.get(i));
			
			// Recognition uses the raw text while parsing below uses the coloured text.
			if(PlayerCommand.isValidPlayerCommads(commands.get(i))) {
				
				PlayerCommand bc = PlayerCommand.getPlayerCommand(command);
				List<String> args = PlayerCommand.getPCArgs(command);
				String error = "";
				// An empty string from verifArgs means the arguments are valid; any other text is
				// the error to log.
				if(!(error = PlayerCommand.verifArgs(bc, args)).isEmpty()) {
					if(showError) ExecutableItems.plugin.getServer().getLogger().severe("[ExecutableItems] "+error+" for item: "+id);
					continue;
				}
			}
			
			result.add(command);
		}
		return result;
	}
	
	/**
	 * Same filter as getCommands, but validated against the entity command set.
	 */
	public List<String> getEntityCommands(List<String> commands, boolean showError, String id){
		List<String> result = new ArrayList<>();
		for(int i=0; i<commands.size() ; i++) {
			String command = sc.coloredString(commands.get(i));
			
			if(EntityCommand.isValidEntityCommads(commands.get(i))) {
				
				EntityCommand bc = EntityCommand.getEntityCommand(command);
				List<String> args = EntityCommand.getECArgs(command);
				String error = "";
				// A non-empty result from EntityCommand.verifArgs drops this command and logs the
				// text.
				if(!(error = EntityCommand.verifArgs(bc, args)).isEmpty()) {
					if(showError) ExecutableItems.plugin.getServer().getLogger().severe("[ExecutableItems] "+error+" for item: "+id);
					continue;
				}

			}
			
			result.add(command);
		}
		return result;
	}
	
	/**
	 * Same filter as getCommands, but validated against the block command set.
	 */
	public List<String> getBlockCommands(List<String> commands, boolean showError, String id){
		List<String> result = new ArrayList<>();
		for(int i=0; i<commands.size() ; i++) {
			String command = sc.coloredString(commands.get(i));
			
			if(BlockCommand.isValidBlockCommads(commands.get(i))) {
				
				BlockCommand bc = BlockCommand.getBlockCommand(command);
				List<String> args = BlockCommand.getBCArgs(command);
				String error = "";
				// A non-empty result from BlockCommand.verifArgs drops this command and logs the
				// text.
				if(!(error = BlockCommand.verifArgs(bc, args)).isEmpty()) {
					if(showError) ExecutableItems.plugin.getServer().getLogger().severe("[ExecutableItems] "+error+" for item: "+id);
					continue;
				}
			}
			
			result.add(command);
		}
		return result;
	}
	
	/**
	 * Lists the ids of every ".yml" file under the items folder, depth-first in sorted order, so
	 * ids repeated across folders appear more than once. Returns an empty list when the folder
	 * does not exist.
	 */
	public List<String> getAllItems(){
		ArrayList<String> result = new ArrayList<>();
		
		if (new File(ExecutableItems.getPluginSt().getDataFolder()+"/items").exists()) {
			List<String>  listFiles = Arrays.asList(new File(ExecutableItems.getPluginSt().getDataFolder()+"/items").list());
			Collections.sort(listFiles);
			for (String s : listFiles){
				File fileEntry = new File(ExecutableItems.getPluginSt().getDataFolder() + "/items/" + s);
				// Subfolder ids are inserted at the point where the folder sorts.
				if(fileEntry.isDirectory()) result.addAll(getAllItemsOfFolder(fileEntry));
				else {
					if(!fileEntry.getName().contains(".yml")) continue;
					// The id is the file name before ".yml", matching how items are loaded.
					String id = fileEntry.getName().split(".yml")[0];
					result.add(id);
				}
			}
		}
		// A new list is built on each call, so callers see the current state of the disk.
		return result;
	}
	
	/**
	 * Recursive part of getAllItems, returning ids from this folder and every folder below it.
	 */
	public List<String> getAllItemsOfFolder(File folder){
		ArrayList<String> result = new ArrayList<>();
		List<String> listFiles = Arrays.asList(folder.list());
		Collections.sort(listFiles);
		for (String s : listFiles){
			File fileEntry = new File(folder + "/" + s);
			// Nested results are appended in traversal order.
			if(fileEntry.isDirectory()) result.addAll(getAllItemsOfFolder(fileEntry));
			else {
				if(!fileEntry.getName().contains(".yml")) continue;
				String id = fileEntry.getName().split(".yml")[0];
				result.add(id);
			}
		}
		return result;
	}
	
	/**
	 * Builds one AttributeModifier per entry. When SolvirenDev.isLotOfWork() is true and the item is
	 * not a default item, only the first two valid attributes are kept.
	 */
	public HashMap<SAttribute, AttributeModifier> getAttributes(ConfigurationSection attsSection, boolean showError, boolean isDefaultItem){
		HashMap<SAttribute, AttributeModifier> result = new HashMap<>();
		int cptAtt = 0;
		// Each child key is one attribute entry; the key also becomes part of the SAttribute.
		for(String id : attsSection.getKeys(false)) {
			
			// Counts only modifiers actually added, so invalid entries do not use up one of the
			// two slots.
			if(SolvirenDev.isLotOfWork() && !isDefaultItem && cptAtt >= 2) {
				if(showError) ExecutableItems.plugin.getServer().getLogger().severe("[ExecutableItems] "+id+" REQUIRE PREMIUM: to add more than two attributes you need the premium version");
				break;
			}
			
			ConfigurationSection attSection = attsSection.getConfigurationSection(id);
			// An entry without an attribute key is reported and skipped; these messages are logged
			// regardless of showError.
			if(attSection.contains("attribute")) {
				Attribute att;
				try {
					// Attribute.valueOf needs the exact enum name; anything else skips this entry.
					att = Attribute.valueOf(attSection.getString("attribute"));
				}catch(Exception e) {
					ExecutableItems.plugin.getServer().getLogger().severe("[ExecutableItems] Attribute with id: "+id+" contain an invalid Attribute: "+attSection.getString("attribute")+" !");
					continue;
				}
				SAttribute sAtt = new SAttribute(att, id);
				
				UUID uuid;
				// A written, valid UUID keeps the same modifier id across reloads; a missing or
				// unparsable one gets a new random UUID on every load.
				if(attSection.contains("uuid")){
					try {
						uuid = UUID.fromString(attSection.getString("uuid"));
					} catch (Exception e) {
						uuid = UUID.randomUUID();
					}
				}else uuid = UUID.randomUUID();
				
				String name = "";
				// An unnamed modifier gets an empty name.
				if(attSection.contains("name")) name = attSection.getString("name");
				
				// Defaults to ADD_NUMBER; an unknown operation name silently keeps that default.
				AttributeModifier.Operation operation = AttributeModifier.Operation.ADD_NUMBER;
				if(attSection.contains("operation")) {
					try {
						operation = AttributeModifier.Operation.valueOf(attSection.getString("operation"));
					}catch(Exception e) {}
				}
				
				// A missing amount gives a modifier of 0.
				double amount = 0;
				if(attSection.contains("amount")) {
					try {
						amount = attSection.getDouble("amount");
					}catch(Exception e) {
						ExecutableItems.plugin.getServer().getLogger().severe("[ExecutableItems] Attribute with id: "+id+" contain an invalid amount: "+attSection.getString("amount")+" !");
						continue;
					}
				}
				
				// A missing slot stays null and is replaced by HAND below; an unknown slot name
				// skips the entry.
				EquipmentSlot slot = null;
				if(attSection.contains("slot")) {
					try {
						slot = EquipmentSlot.valueOf(attSection.getString("slot"));
					}catch(Exception e) {
						ExecutableItems.plugin.getServer().getLogger().severe("[ExecutableItems] Attribute with id: "+id+" contain an invalid slot: "+attSection.getString("slot")+" !");
						continue;
					}
				}
				
				AttributeModifier attM;
				// Without a slot, the modifier applies to the main hand.
				if(slot==null) attM = new AttributeModifier(uuid, name, amount, operation, EquipmentSlot.HAND);
				else attM = new AttributeModifier(uuid, name, amount, operation,slot);
				
				cptAtt++;
				// Keyed by an SAttribute built from the attribute and entry id, so two entries
				// with the same attribute but different ids are both kept.
				result.put(sAtt, attM);
			
			}
			else {
				ExecutableItems.plugin.getServer().getLogger().severe("[ExecutableItems] Attribute with id: "+id+" doesnt contain a definition of Attribute read the wiki !");
			}
			
		}
		return result;
	}
	
	/**
	 * Builds a map from enchantment to level from the child sections of the enchantments key.
	 * Unknown enchantments are dropped, silently when the lookup returns null and with a log line
	 * when the lookup throws.
	 */
	public HashMap<SEnchantment, Integer> getEnchantments(ConfigurationSection enchtsSection, boolean showError){
		HashMap<SEnchantment, Integer> result = new HashMap<>();
		for(String id : enchtsSection.getKeys(false)) {
			ConfigurationSection enchtSection = enchtsSection.getConfigurationSection(id);
			Enchantment enchantment;
			try {
				if(!Bukkit.getServer().getVersion().contains("1.12")) { // IMPLEMENTED JUST FOR THE 1.13+
					// On versions without "1.12" the name is lowercased into a minecraft key, so
					// "SHARPNESS" is looked up as minecraft:sharpness; older servers look it up by
					// the legacy name as written.
					enchantment = Enchantment.getByKey(NamespacedKey.minecraft(enchtSection.getString("enchantment").toLowerCase()));
				}
				else enchantment = Enchantment.getByName(enchtSection.getString("enchantment"));
				
			}catch(Exception error) {
				if(showError) ExecutableItems.plugin.getServer().getLogger().severe("[ExecutableItems] Enchantment with id: "+id+" has invalid enchantment: "+enchtSection.getString("enchantment")+" !");
				continue;
			}
			// Level defaults to 1 when not written.
			int level = enchtSection.getInt("level", 1);
			// A lookup that finds nothing returns null rather than throwing, so this check skips
			// the entry without any message.
			if(enchantment == null) continue;
			
			SEnchantment sEnchantment = new SEnchantment(enchantment, id); 
			// Keyed by SEnchantment, which pairs the enchantment with the entry id.
			result.put(sEnchantment, level);
		}
		return result;
	}
	
	/**
	 * Fills one PlayerConditions from its section: every check is paired with a message, and each
	 * message falls back to a default text containing the %activator% placeholder. Boolean checks
	 * default to false, list checks to empty lists, and range checks to empty strings stored as
	 * raw text.
	 */
	public PlayerConditions getPlayerConditions(ConfigurationSection playerCdtSection, boolean showError) {
		PlayerConditions pCdt = new PlayerConditions();
		pCdt.setIfSneaking(playerCdtSection.getBoolean("ifSneaking", false));
		pCdt.setIfSneakingMsg(playerCdtSection.getString("ifSneakingMsg", "&4&l[ExecutableItems] &cYou must sneak to active the activator: &6%activator% &cof this item!"));
		pCdt.setIfNotSneaking(playerCdtSection.getBoolean("ifNotSneaking", false));
		pCdt.setIfNotSneakingMsg(playerCdtSection.getString("ifNotSneakingMsg", "&4&l[ExecutableItems] &cYou must not sneak to active the activator: &6%activator% &cof this item!"));
		pCdt.setIfSwimming(playerCdtSection.getBoolean("ifSwimming", false));
		pCdt.setIfSwimmingMsg(playerCdtSection.getString("ifSwimmingMsg", "&4&l[ExecutableItems] &cYou must swin to active the activator: &6%activator% &cof this item!"));
		pCdt.setIfGliding(playerCdtSection.getBoolean("ifGliding", false));
		pCdt.setIfGlidingMsg(playerCdtSection.getString("ifGlidingMsg", "&4&l[ExecutableItems] &cYou must glide to active the activator: &6%activator% &cof this item!"));
		pCdt.setIfFlying(playerCdtSection.getBoolean("ifFlying", false));
		pCdt.setIfFlyingMsg(playerCdtSection.getString("ifFlyingMsg", "&4&l[ExecutableItems] &cYou must fly to active the activator: &6%activator% &cof this item!"));
		pCdt.setIfInWorld(playerCdtSection.getStringList("ifInWorld"));
		pCdt.setIfInWorldMsg(playerCdtSection.getString("ifInWorldMsg", "&4&l[ExecutableItems] &cYou aren't in the good world to active the activator: &6%activator% &cof this item!"));
		pCdt.setIfNotInWorld(playerCdtSection.getStringList("ifNotInWorld"));
		pCdt.setIfNotInWorldMsg(playerCdtSection.getString("ifNotInWorldMsg", "&4&l[ExecutableItems] &cYou aren't in the good world to active the activator: &6%activator% &cof this item!"));
		pCdt.setIfInRegion(playerCdtSection.getStringList("ifInRegion"));
		pCdt.setIfInRegionMsg(playerCdtSection.getString("ifInRegionMsg", "&4&l[ExecutableItems] &cYou aren't in the good region to active the activator: &6%activator% &cof this item!"));
		pCdt.setIfNotInRegion(playerCdtSection.getStringList("ifNotInRegion"));
		pCdt.setIfNotInRegionMsg(playerCdtSection.getString("ifNotInRegionMsg", "&4&l[ExecutableItems] &cYou are in blacklisted region to active the activator: &6%activator% &cof this item!"));
		pCdt.setIfHasPermission(playerCdtSection.getStringList("ifHasPermission"));
		pCdt.setIfHasPermissionMsg(playerCdtSection.getString("ifHasPermissionMsg", "&4&l[ExecutableItems] &cYou doesn't have the permission to active the activator: &6%activator% &cof this item!"));
		pCdt.setIfNotHasPermission(playerCdtSection.getStringList("ifNotHasPermission"));
		pCdt.setIfNotHasPermissionMsg(playerCdtSection.getString("ifNotHasPermissionMsg", "&4&l[ExecutableItems] &cYou have blacklisted permission to active the activator: &6%activator% &cof this item!"));
		List<Material> mat = new ArrayList<>();
		// Block names are uppercased before Material.valueOf, and invalid names are dropped
		// without a message.
		for(String s : playerCdtSection.getStringList("ifTargetBlock")) {
			try{
				mat.add(Material.valueOf(s.toUpperCase()));
			}catch(Exception e){}
		}
		pCdt.setIfTargetBlock(mat);
		pCdt.setIfTargetBlockMsg(playerCdtSection.getString("ifTargetBlockMsg", "&4&l[ExecutableItems] &cYou don't target the good type of block to active the activator: &6%activator% &cof this item!"));
		// A fresh list for the negated check, so the two block lists do not share entries.
		mat = new ArrayList<>();
		for(String s : playerCdtSection.getStringList("ifNotTargetBlock")) {
			try{
				mat.add(Material.valueOf(s.toUpperCase()));
			}catch(Exception e){}
		}
		pCdt.setIfNotTargetBlock(mat);
		pCdt.setIfNotTargetBlockMsg(playerCdtSection.getString("ifNotTargetBlockMsg", "&4&l[ExecutableItems] &cYou don't target the good type of block to active the activator: &6%activator% &cof this item!"));
		// Health, food, EXP, level and position checks are kept as raw strings here; any parsing
		// happens when the condition is used.
		pCdt.setIfPlayerHealth(playerCdtSection.getString("ifPlayerHealth", ""));
		pCdt.setIfPlayerHealthMsg(playerCdtSection.getString("ifPlayerHealthMsg", "&4&l[ExecutableItems] &cYour health is not valid to active the activator: &6%activator% &cof this item!"));
		pCdt.setIfPlayerFoodLevel(playerCdtSection.getString("ifPlayerFoodLevel", ""));
		pCdt.setIfPlayerFoodLevelMsg(playerCdtSection.getString("ifPlayerFoodLevelMsg", "&4&l[ExecutableItems] &cYour food is not valid to active the activator: &6%activator% &cof this item!"));
		pCdt.setIfPlayerEXP(playerCdtSection.getString("ifPlayerEXP", ""));
		pCdt.setIfPlayerEXPMsg(playerCdtSection.getString("ifPlayerEXPMsg", "&4&l[ExecutableItems] &cYour EXP is not valid to active the activator: &6%activator% &cof this item!"));
		pCdt.setIfPlayerLevel(playerCdtSection.getString("ifPlayerLevel", ""));
		pCdt.setIfPlayerLevelMsg(playerCdtSection.getString("ifPlayerLevelMsg", "&4&l[ExecutableItems] &cYour level is not valid to active the activator: &6%activator% &cof this item!"));
		pCdt.setIfPosX(playerCdtSection.getString("ifPosX", ""));
		pCdt.setIfPosXMsg(playerCdtSection.getString("ifPosXMsg", "&4&l[ExecutableItems] &cCoordinate X is not valid to active the activator: &6%activator% &cof this item!"));
		pCdt.setIfPosY(playerCdtSection.getString("ifPosY", ""));
		pCdt.setIfPosYMsg(playerCdtSection.getString("ifPosYMsg", "&4&l[ExecutableItems] &cCoordinate Y is not valid to active the activator: &6%activator% &cof this item!"));
		pCdt.setIfPosZ(playerCdtSection.getString("ifPosZ", ""));
		pCdt.setIfPosZMsg(playerCdtSection.getString("ifPosZMsg", "&4&l[ExecutableItems] &cCoordinate Z is not valid to active the activator: &6%activator% &cof this item!"));
		return pCdt;
		
	}
	
	/**
	 * Fills TargetConditions with four range checks stored as raw strings, each defaulting to
	 * empty, and their messages.
	 */
	public TargetConditions getTargetConditions(ConfigurationSection targetCdtSection, boolean showError) {
		TargetConditions tCdt = new TargetConditions();
		tCdt.setIfTargetHealth(targetCdtSection.getString("ifTargetHealth", ""));
		tCdt.setIfTargetHealthMsg(targetCdtSection.getString("ifTargetHealthMsg", "&4&l[ExecutableItems] &cYour target has not valid health to active the activator: &6%activator% &cof this item!"));
		tCdt.setIfTargetFoodLevel(targetCdtSection.getString("ifTargetFoodLevel", ""));
		tCdt.setIfTargetFoodLevelMsg(targetCdtSection.getString("ifTargetFoodLevelMsg", "&4&l[ExecutableItems] &cYour target has not valid food level to active the activator: &6%activator% &cof this item!"));
		tCdt.setIfTargetEXP(targetCdtSection.getString("ifTargetEXP", ""));
		tCdt.setIfTargetEXPMsg(targetCdtSection.getString("ifTargetEXPMsg", "&4&l[ExecutableItems] &cYour target has not valid EXP to active the activator: &6%activator% &cof this item!"));
		tCdt.setIfTargetLevel(targetCdtSection.getString("ifTargetLevel", ""));
		tCdt.setIfTargetLevelMsg(targetCdtSection.getString("ifTargetLevelMsg", "&4&l[ExecutableItems] &cYour target has not valid Level to active the activator: &6%activator% &cof this item!"));
		return tCdt;
	}
	
	/**
	 * Weather is a list of names and world time a raw string; both come with default messages.
	 */
	public WorldConditions getWorldConditions(ConfigurationSection worldCdtSection, boolean showError) {
		WorldConditions wCdt = new WorldConditions();
		wCdt.setIfWeather(worldCdtSection.getStringList("ifWeather"));
		wCdt.setIfWeatherMsg(worldCdtSection.getString("ifWeatherMsg", "&4&l[ExecutableItems] &cThe weather must change to active the activator: &6%activator% &cof this item!"));
		wCdt.setIfWorldTime(worldCdtSection.getString("ifWorldTime", ""));
		wCdt.setIfWorldTimeMsg(worldCdtSection.getString("ifWorldTimeMsg", "&4&l[ExecutableItems] &cThe world time is not valid to active the activator: &6%activator% &cof this item!"));
		return wCdt;
	}
	
	/**
	 * Player confirmation defaults to false; the three placeholder checks and their messages
	 * default to empty strings.
	 */
	public CustomConditions getCustomConditions(ConfigurationSection customCdtSection, boolean showError) {
		CustomConditions cCdt = new CustomConditions();
		cCdt.setIfNeedPlayerConfirmation(customCdtSection.getBoolean("ifNeedPlayerConfirmation", false));
		cCdt.setIfNeedPlayerConfirmationMsg(customCdtSection.getString("ifNeedPlayerConfirmationMsg", "&8&l[ExecutableItems] &7➤ Click again to confirm the use of this item"));
		cCdt.setIfPlaceholder(customCdtSection.getString("ifPlaceholder", ""));
		cCdt.setIfPlaceholderMsg(customCdtSection.getString("ifPlaceholderMsg", ""));
		cCdt.setIfPlaceholder2(customCdtSection.getString("ifPlaceholder2", ""));
		cCdt.setIfPlaceholder2Msg(customCdtSection.getString("ifPlaceholder2Msg", ""));
		cCdt.setIfPlaceholder3(customCdtSection.getString("ifPlaceholder3", ""));
		cCdt.setIfPlaceholder3Msg(customCdtSection.getString("ifPlaceholder3Msg", ""));
		return cCdt;
	}
	
	/**
	 * Boolean entity checks default to false; ifName is a list of names and ifNotEntityType a list
	 * of types.
	 */
	public EntityConditions getEntityConditions(ConfigurationSection entityCdtSection, boolean showError) {
		EntityConditions eCdt = new EntityConditions();
		eCdt.setIfGlowing(entityCdtSection.getBoolean("ifGlowing", false));
		eCdt.setIfGlowingMsg(entityCdtSection.getString("ifGlowingMsg", "&4&l[ExecutableItems] &cThe entity must glowing to active the activator: &6%activator% &cof this item!"));
		eCdt.setIfInvulnerable(entityCdtSection.getBoolean("ifInvulnerable", false));
		eCdt.setIfInvulnerableMsg(entityCdtSection.getString("ifInvulnerableMsg", "&4&l[ExecutableItems] &cThe entity must being invulnerable to active the activator: &6%activator% &cof this item!"));
		eCdt.setIfAdult(entityCdtSection.getBoolean("ifAdult", false));
		eCdt.setIfAdultMsg(entityCdtSection.getString("ifAdultMsg", "&4&l[ExecutableItems] &cThe entity must being adult to active the activator: &6%activator% &cof this item!"));
		eCdt.setIfBaby(entityCdtSection.getBoolean("ifBaby", false));
		eCdt.setIfBabyMsg(entityCdtSection.getString("ifBabyMsg", "&4&l[ExecutableItems] &cThe entity must being baby to active the activator: &6%activator% &cof this item!"));
		eCdt.setIfPowered(entityCdtSection.getBoolean("ifPowered", false));
		eCdt.setIfPoweredMsg(entityCdtSection.getString("ifPoweredMsg", "&4&l[ExecutableItems] &cThe entity must being powered to active the activator: &6%activator% &cof this item!"));
		eCdt.setIfName(entityCdtSection.getStringList("ifName"));
		eCdt.setIfNameMsg(entityCdtSection.getString("ifNameMsg", "&4&l[ExecutableItems] &cThe entity doesn't have a valid name to active the activator: &6%activator% &cof this item!"));
		List<EntityType> list = new ArrayList<>();
		for(String s : entityCdtSection.getStringList("ifNotEntityType")) {
			try{
				// EntityType.valueOf needs exact enum names; unknown types are dropped silently.
				list.add(EntityType.valueOf(s));
			}
			catch(Exception e){}
		}
		eCdt.setIfNotEntityType(list);
		eCdt.setIfNotEntityTypeMsg(entityCdtSection.getString("ifNotEntityTypeMsg", "&4&l[ExecutableItems] &cThe entity doesn't have a valid name to active the activator: &6%activator% &cof this item!"));
		eCdt.setIfEntityHealth(entityCdtSection.getString("ifEntityHealth", ""));
		eCdt.setIfEntityHealthMsg(entityCdtSection.getString("ifEntityHealthMsg", "&4&l[ExecutableItems] &cThe health of the entity is not valid to active the activator: &6%activator% &cof this item!"));
		return eCdt;
		
	}
	
	
	
	/**
	 * Durability and usage checks are kept as raw strings with default messages.
	 */
	public ItemConditions getItemConditions(ConfigurationSection itemCdtSection, boolean showError) {
		ItemConditions iCdt = new ItemConditions();
		iCdt.setIfDurability(itemCdtSection.getString("ifDurability", ""));
		iCdt.setIfDurabilityMsg(itemCdtSection.getString("ifDurabilityMsg", "&4&l[ExecutableItems] &cThis item must haven't a valid durability to active the activator: &6%activator% &cof this item!"));
		iCdt.setIfUsage(itemCdtSection.getString("ifUsage", ""));
		iCdt.setIfUsageMsg(itemCdtSection.getString("ifUsageMsg", "&4&l[ExecutableItems] &cThis item must haven't a valid usage to active the activator: &6%activator% &cof this item!"));
		return iCdt;
	}
	
	/**
	 * Returns the text before the first ',' or '}', or an empty string when neither appears:
	 * "abc,def" gives "abc", "x}" gives "x", "abc" gives "".
	 */
	public String getStringBeforeEnd(String insert) {
	    StringBuilder sb = new StringBuilder("");
	    for (char c: insert.toCharArray())
	    {
	        // Either delimiter ends the scan, whichever comes first.
	        if (c==',' || c== '}')
	            return sb.toString();
	        sb.append(c);
	    }
	    // Reaching the end without a delimiter discards the collected text.
	    return "";
	}

	/**
	 * Runs the inherited setup with the plugin, then load(false), so config.yml is read before
	 * locale, limits and items are rebuilt from it.
	 */
	@Override
	public void reload() {
		setup(ExecutableItems.getPluginSt());
		load(false);
	}
	
	/**
	 * Static shortcut to the singleton's parsed config.yml, creating the singleton on first use.
	 */
	public static FileConfiguration get() {
		return getInstance().config;
	}
	
	 /**
	  * Lazily creates the single instance on the first call; later calls return the same object
	  * unless setInstance replaced it.
	  */
	 public static ConfigMain getInstance()
     {
      if (instance == null)
      {
    	    instance = new ConfigMain();
      }
      return instance;
     }

	/**
	 * -1 means no limit; after load any other value is at least 1.
	 */
	public int getPickupLimit() {
		return pickupLimit;
	}



	/**
	 * Stores the value as given, without the clamping that load applies.
	 */
	public void setPickupLimit(int pickupLimit) {
		this.pickupLimit = pickupLimit;
	}



	/**
	 * Returns the list held by this object, so changes made through it change this config's state.
	 */
	public List<String> getDisableWorlds() {
		return disableWorlds;
	}



	public void setDisableWorlds(List<String> disableWorlds) {
		this.disableWorlds = disableWorlds;
	}

	@Override
	public void update() {
		
	}

	/**
	 * Replaces the shared instance that getInstance and get return.
	 */
	public static void setInstance(ConfigMain instance) {
		ConfigMain.instance = instance;
	}

	/**
	 * After load this is one of "FR", "EN", "ES" or "HU".
	 */
	public String getLocale() {
		return locale;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}

	public boolean isActiveLogs() {
		return activeLogs;
	}

	public void setActiveLogs(boolean activeLogs) {
		this.activeLogs = activeLogs;
	}
	     
}

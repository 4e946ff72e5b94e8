/*
 * Saves in-game edits of executable items to each item's YAML file in the plugin's items folder.
 * Every method follows the same steps: it finds the item's file and loads it into a
 * FileConfiguration. It then sets or removes keys and writes the whole document back as UTF-8
 * text, replacing the old contents. saveItem is the only method that can create the file; the
 * other methods that take an Item need the file at the item's stored path and otherwise log an
 * error and return without writing. The required-item and condition methods work inside the
 * activators.<id> section that saveActivator writes, so that activator must be saved first; each
 * call reloads and rewrites the file on its own.
 */
package com.solviren.executableitems.configs.ingame;

import com.google.common.base.Charsets;
import com.solviren.executableitems.ExecutableItems;
import com.solviren.executableitems.configs.ConfigMain;
import com.solviren.executableitems.items.Activator;
import com.solviren.executableitems.items.Item;
import com.solviren.executableitems.items.Option;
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

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.attribute.AttributeModifier;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.EntityType;

/**
 * Groups static write helpers keyed by item; the instance members only hold a plugin reference
 * that the static methods cannot reach.
 */
public class ConfigWriter {
	
	/**
	 * Shared converter whose deconvertColor is applied to item names, lore and activator display
	 * names before they are stored.
	 */
	private static StringConverter sc = new StringConverter();
	/**
	 * Plugin reference taken when an instance is built; only the getter and setter at the end of
	 * the class read or change it.
	 */
	private ExecutableItems main = ExecutableItems.getPlugin();

	
	/**
	 * Writes the item's general properties and finds its file through ConfigMain by identification
	 * rather than by the item's path, so it also works for an item saved for the first time. Keys
	 * it does not set, such as activators, attributes, enchantments and restrictions, are loaded
	 * and written back unchanged.
	 */
	public static void saveItem(Item i, boolean create) {
		File conf = null;
		// The assignment inside the condition runs the lookup first; only a miss leads to creating
		// items/<identification>.yml under the data folder.
		if((conf = ConfigMain.searchFileOfItem(i.getIdentification())) == null) {
			try {
				new File(ExecutableItems.getPlugin().getDataFolder()+"/"+"items/"+i.getIdentification()+".yml").createNewFile();
				// After the empty file is created, the lookup is repeated so conf points at
				// whatever file ConfigMain now resolves for this identification.
				conf = ConfigMain.searchFileOfItem(i.getIdentification());
			}catch(IOException e) {}
		}
		FileConfiguration config = YamlConfiguration.loadConfiguration(conf);

		// Name and lore both pass through the shared converter before they are stored.
		config.set("name", sc.deconvertColor(i.getName()));
		config.set("lore", sc.deconvertColor(i.getLore()));
		// Any material whose name contains PLAYER_HEAD is always written as PLAYER_HEAD, with the
		// head value after a hyphen so the head keeps it in the single material key: a head value
		// "xyz" is saved as "PLAYER_HEAD-xyz", and an empty one leaves plain "PLAYER_HEAD".
		if(i.getMaterial().toString().toUpperCase().contains("PLAYER_HEAD")) {
			if(i.getHeadValue().isEmpty()) {
				config.set("material", "PLAYER_HEAD");
			}else {
				config.set("material","PLAYER_HEAD-"+i.getHeadValue());
			}
			
		} else {
			config.set("material", i.getMaterial().toString());
		}
		config.set("glow", i.isGlow());
		config.set("disableStack", i.isDisableStack());
		config.set("keepItemOnDeath", i.isKeepItemOnDeath());
		config.set("give-first-join", i.isGiveFirstJoin());
		config.set("give-slot", i.getGiveSlot());
		config.set("hideEnchantments", i.isHideEnchantments());
		config.set("hideAttributes", i.isHideAttributes());
		config.set("usage", i.getUse());			
		config.set("usageLimit", i.getUsageLimit());
		// Optional values are written only when present. Setting null removes the key, so clearing
		// durability in game drops it from the file instead of leaving the old number.
		// customModelData below follows the same rule.
		if(i.hasDurability()) config.set("durability", i.getDurability());
		else config.set("durability", null);
		config.set("disable-world", i.getDisableWorlds());
		config.set("unbreakable", i.isUnbreakable());
		// The enchant key is removed on every item save; enchantments live under the separate
		// enchantments section that saveEnchantment writes.
		config.set("enchant", null);
		if(i.hasCustomModel()) config.set("customModelData",i.getCustomModel());
		else config.set("customModelData", null);
		
		try {
        	
            // The file is opened for overwrite and the full serialized configuration replaces its
            // content. Closing in finally releases the handle even when the write throws; an
            // IOException is only printed, so the caller gets no result telling it whether the
            // save happened.
            Writer writer = new OutputStreamWriter(new FileOutputStream(conf), Charsets.UTF_8);
            try {
                writer.write(config.saveToString());
            } finally {
                writer.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
	}

	/**
	 * Writes ten cancel-* flags and locked-in-inventory as plain booleans, so all eleven keys are
	 * present after every save whatever their value.
	 */
	public static void saveRestrictions(Item i) {
		// Nothing is created on this path: a missing file stops the save after a severe log entry
		// naming the expected <identification>.yml.
		if(!new File(i.getPath()).exists()) {
			ExecutableItems.plugin.getLogger().severe("[ExecutableItems] Error can't find the file of the item in the folder items ! ("+i.getIdentification()+".yml)");
			return;
		}		
		File conf = new File(i.getPath());
		FileConfiguration config = YamlConfiguration.loadConfiguration(conf);
		
		config.set("cancel-item-drop", i.isCancelDrop());
		config.set("cancel-enchant", i.isCancelEnchant());
		config.set("cancel-anvil", i.isCancelAnvil());
		config.set("cancel-consumption", i.isCancelConsumption());
		config.set("cancel-item-place", i.isCancelPlace());
		config.set("cancel-deposit-in-chest", i.isCancelDepositInChest());
		config.set("cancel-deposit-in-furnace", i.isCancelDepositInFurnace());
		config.set("cancel-item-craft", i.isCancelCraft());
		config.set("cancel-item-frame", i.isCancelItemFrame());
		config.set("cancel-tool-interactions", i.isCancelToolInteractions());
		config.set("locked-in-inventory", i.isLockedInInventory());
		
		try {
        	
            Writer writer = new OutputStreamWriter(new FileOutputStream(conf), Charsets.UTF_8);
            try {
                writer.write(config.saveToString());
            } finally {
                writer.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
		
	}

	/**
	 * Stores one attribute modifier under attributes.<sa id>. The attribute type comes from sa and
	 * the name, UUID, amount, operation and slot from am; saving again with the same id overwrites
	 * those keys.
	 */
	public static void saveAttribute(Item i, SAttribute sa, AttributeModifier am) {
		if(!new File(i.getPath()).exists()) {
			ExecutableItems.plugin.getLogger().severe("[ExecutableItems] Error can't find the file of the item in the folder items ! ("+i.getIdentification()+".yml)");
			return;
		}		
		File conf = new File(i.getPath());
		FileConfiguration config = YamlConfiguration.loadConfiguration(conf);
		
		
		config.set("attributes."+sa.getId()+".attribute", sa.getAttribute().toString());
		config.set("attributes."+sa.getId()+".name", am.getName());
		// The UUID and the enum values are stored as their string forms, so the YAML holds plain
		// scalars.
		config.set("attributes."+sa.getId()+".uuid", am.getUniqueId().toString());
		config.set("attributes."+sa.getId()+".amount", am.getAmount());
		config.set("attributes."+sa.getId()+".operation", am.getOperation().toString());
		// A modifier without a slot has its slot key removed, so a slot saved earlier under the
		// same id does not remain.
		if(am.getSlot() != null) config.set("attributes."+sa.getId()+".slot", am.getSlot().toString());
		else config.set("attributes."+sa.getId()+".slot", null);
		
		
		try {
        	
            Writer writer = new OutputStreamWriter(new FileOutputStream(conf), Charsets.UTF_8);
            try {
                writer.write(config.saveToString());
            } finally {
                writer.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
		
	}

	/**
	 * Stores an enchantment and its level under enchantments.<se id>; the level is written as
	 * given, with no range check here.
	 */
	public static void saveEnchantment(Item i, SEnchantment se, int lvl) {
		if(!new File(i.getPath()).exists()) {
			ExecutableItems.plugin.getLogger().severe("[ExecutableItems] Error can't find the file of the item in the folder items ! ("+i.getIdentification()+".yml)");
			return;
		}		
		File conf = new File(i.getPath());
		FileConfiguration config = YamlConfiguration.loadConfiguration(conf);

		// On servers whose version string contains "1.12", the enchantment's name is stored. Other
		// servers store its namespaced key with "minecraft:" removed, so minecraft:sharpness
		// becomes sharpness, while a key in another namespace keeps its full form.
		if(!Bukkit.getServer().getVersion().contains("1.12")) config.set("enchantments."+se.getId()+".enchantment", se.getEnchantment().getKey().toString().replace("minecraft:", ""));
		else config.set("enchantments."+se.getId()+".enchantment", se.getEnchantment().getName());
		config.set("enchantments."+se.getId()+".level", lvl);
		try {
	        	
            Writer writer = new OutputStreamWriter(new FileOutputStream(conf), Charsets.UTF_8);
            try {
                writer.write(config.saveToString());
            } finally {
                writer.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
		
	}

	/**
	 * Writes one activator under activators.<a id>. Common keys are always written. Most
	 * option-specific keys are either written, when the activator's Option uses them, or set to
	 * null, so keys left from an earlier Option are removed when the activator's type changes.
	 */
	public static void saveActivator(Item i, Activator a) {
		if(!new File(i.getPath()).exists()) {
			ExecutableItems.plugin.getLogger().severe("[ExecutableItems] Error can't find the file of the item in the folder items ! ("+i.getIdentification()+".yml)");
			return;
		}
		
		File conf = new File(i.getPath());
		FileConfiguration config = YamlConfiguration.loadConfiguration(conf);
		
		// The Option's enum name is what the file keeps as the activator type; the display name
		// goes through the shared converter.
		config.set("activators."+a.getId()+".activator", a.getOption().toString());
		config.set("activators."+a.getId()+".displayName", sc.deconvertColor(a.getName()));
		config.set("activators."+a.getId()+".usageModification", a.getUsageModification());
		config.set("activators."+a.getId()+".cooldown", a.getCooldown());
		config.set("activators."+a.getId()+".displayCooldownMessage", a.isDisplayCooldownMessage());
		config.set("activators."+a.getId()+".commands", a.getCommands());
		config.set("activators."+a.getId()+".silenceOutput", a.isSilenceOutput());
		
		// Target commands are kept only for PLAYER_RECEIVE_HIT_BY_PLAYER, PLAYER_CLICK and
		// PLAYER_PROJECTILE. The matching entity options below store entityCommands, filled from
		// the activator's monster commands.
		if(a.getOption() == Option.PLAYER_RECEIVE_HIT_BY_PLAYER || a.getOption() == Option.PLAYER_CLICK || a.getOption() == Option.PLAYER_PROJECTILE) 
			config.set("activators."+a.getId()+".targetCommands", a.getTargetCommands());
		else config.set("activators."+a.getId()+".targetCommands", null);
		
		if(a.getOption() == Option.PLAYER_RECEIVE_HIT_BY_ENTITY || a.getOption() == Option.ENTITY_CLICK || a.getOption() == Option.ENTITY_PROJECTILE) 
			config.set("activators."+a.getId()+".entityCommands", a.getMonsterCommands());
		else config.set("activators."+a.getId()+".entityCommands", null);
		
		// Block commands and the detailed block list apply to MINE, and to the three click options
		// only when onlyBlockClick is set. For example, a RIGHT_CLICK activator with
		// onlyBlockClick false has both keys removed; blocks are stored by Material name.
		if(a.getOption() == Option.MINE || ((a.getOption() == Option.LEFT_CLICK || a.getOption() == Option.RIGHT_CLICK || a.getOption() == Option.ALL_CLICK) && a.isOnlyBlockClick())) {
			config.set("activators."+a.getId()+".blockCommands", a.getBlockCommands());
			List<String> blocks = new ArrayList<String>();
			for(Material b : a.getDetailedBlocks()) {
				blocks.add(b.toString());
			}
			config.set("activators."+a.getId()+".detailedBlocks", blocks);
		} else {
			config.set("activators."+a.getId()+".blockCommands", null);
			config.set("activators."+a.getId()+".detailedBlocks", null);
		}
		// For click options the two flags are written as a pair with air clicks taking precedence,
		// so the file never holds both as true. If the activator reports both, the pair saved is
		// onlyAirClick true and onlyBlockClick false. Other options drop both keys.
		if(a.getOption() == Option.LEFT_CLICK || a.getOption() == Option.RIGHT_CLICK || a.getOption() == Option.ALL_CLICK) {
			if(a.isOnlyAirClick()) {
				config.set("activators."+a.getId()+".onlyAirClick", true);
				config.set("activators."+a.getId()+".onlyBlockClick", false);
			} else 	if(a.isOnlyBlockClick()) {
				config.set("activators."+a.getId()+".onlyAirClick", false);
				config.set("activators."+a.getId()+".onlyBlockClick", true);
			} else  {
				config.set("activators."+a.getId()+".onlyAirClick", false);
				config.set("activators."+a.getId()+".onlyBlockClick", false);
			}
		}else {
			config.set("activators."+a.getId()+".onlyAirClick", null);
			config.set("activators."+a.getId()+".onlyBlockClick", null);
		}
		
		// Drop disabling is stored only for MINE and KILL.
		if(a.getOption() == Option.MINE || a.getOption() == Option.KILL)
			config.set("activators."+a.getId()+".desactiveDrops", a.isDesactiveDrops());
		else config.set("activators."+a.getId()+".desactiveDrops", null);
		
		
		// The entity filter is stored for hit-by-entity, entity click, KILL and entity projectile,
		// as a list of EntityType names; other options lose the key.
		if(a.getOption() == Option.PLAYER_RECEIVE_HIT_BY_ENTITY || a.getOption() == Option.ENTITY_CLICK || a.getOption() == Option.KILL || a.getOption() == Option.ENTITY_PROJECTILE){
			List<String> entity = new ArrayList<String>();
			for(EntityType b : a.getDetailedEntities()) {
				entity.add(b.toString());
			}
			config.set("activators."+a.getId()+".entity", entity);
		}else config.set("activators."+a.getId()+".entity", null);
		
		// Requirements apply only to the loop, hit-received and click options listed here. Each
		// required item becomes "MATERIAL:amount", so DIAMOND mapped to 3 is saved as "DIAMOND:3";
		// money and level are written only when the activator has them.
		if(a.getOption() == Option.EQUIP_LOOP || a.getOption() == Option.IN_INVENTORY_LOOP || a.getOption() == Option.PLAYER_RECEIVE_HIT_BY_PLAYER
				|| a.getOption() == Option.PLAYER_RECEIVE_HIT_BY_ENTITY || a.getOption() == Option.LEFT_CLICK || a.getOption() == Option.RIGHT_CLICK || a.getOption() == Option.ALL_CLICK 
				|| a.getOption() == Option.INVENTORY_CLICK || a.getOption() == Option.ENTITY_CLICK || a.getOption() == Option.PLAYER_CLICK) {
			List<String> ri = new ArrayList<String>();
			for(Material b : a.getRequiredItems().keySet()) {
				ri.add(b.toString()+":"+a.getRequiredItems().get(b));
			}
			config.set("activators."+a.getId()+".requiredItems", ri);
			if(a.hasRequiredMoney()) config.set("activators."+a.getId()+".requiredMoney", a.getRequiredMoney());
			else config.set("activators."+a.getId()+".requiredMoney", null);
			if(a.hasRequiredLevel()) config.set("activators."+a.getId()+".requiredLevel", a.getRequiredLevel());
			else config.set("activators."+a.getId()+".requiredLevel", null);
			}
		else {
			config.set("activators."+a.getId()+".requiredItems", null);
			config.set("activators."+a.getId()+".requiredMoney", null);
			config.set("activators."+a.getId()+".requiredLevel", null);
		}
		
		// Other cooldowns are stored for any option as "key:value" strings built from the map;
		// with none, the key is removed.
		if(a.hasOtherCooldowns()) {
			List<String> cooldown = new ArrayList<String>();
			for(String b : a.getOtherCooldown().keySet()) {
				cooldown.add(b+":"+a.getOtherCooldown().get(b));
			}
			config.set("activators."+a.getId()+".otherCooldown", cooldown);
		}else config.set("activators."+a.getId()+".otherCooldown", null);
		
		// The detailed click setting belongs only to entity, player and inventory clicks.
		if(a.getOption() == Option.ENTITY_CLICK || a.getOption() == Option.PLAYER_CLICK || a.getOption() == Option.INVENTORY_CLICK)
			config.set("activators."+a.getId()+".detailedClick", a.getDetailedClick());
		else config.set("activators."+a.getId()+".detailedClick", null);
		
		// Delay and its tick flag are written for the two loop options; for other options only the
		// delay key is removed.
		if(a.getOption() == Option.EQUIP_LOOP || a.getOption() == Option.IN_INVENTORY_LOOP) {
			config.set("activators."+a.getId()+".delay", a.getDelay());
			config.set("activators."+a.getId()+".delayInTick", a.isDelayInTick());
		} else {
			config.set("activators."+a.getId()+".delay", null);
		}
		
		// The cancel flag is left out for KILL, both projectile options, both loops and
		// PLAYER_CONNECTION; every other option stores it.
		if(a.getOption() == Option.KILL || a.getOption() == Option.ENTITY_PROJECTILE || a.getOption() == Option.PLAYER_PROJECTILE
				|| a.getOption() == Option.EQUIP_LOOP || a.getOption() == Option.IN_INVENTORY_LOOP 
				|| a.getOption() == Option.PLAYER_CONNECTION ) {
			config.set("activators."+a.getId()+".cancelEvent", null);
		} else {
			config.set("activators."+a.getId()+".cancelEvent", a.isCancelEvent());
		}
		
		try {
        	
            // All keys are set in memory first and the file is written once at the end, so the
            // whole activator is saved in one write.
            Writer writer = new OutputStreamWriter(new FileOutputStream(conf), Charsets.UTF_8);
            try {
                writer.write(config.saveToString());
            } finally {
                writer.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
		
	}

	/**
	 * Stores one required executable item under requiredExecutableItems.<rei id> inside the
	 * activator's section: the referenced item id, the amount, whether it is consumed and its
	 * valid usages.
	 */
	public static void saveRequiredEI(Item i, Activator a, RequiredEI rei) {
		if(!new File(i.getPath()).exists()) {
			ExecutableItems.plugin.getLogger().severe("[ExecutableItems] Error can't find the file of the item in the folder items ! ("+i.getIdentification()+".yml)");
			return;
		}
		
		File conf = new File(i.getPath());
		FileConfiguration config = YamlConfiguration.loadConfiguration(conf);
		
		// Bukkit returns null for a missing section, so this activator must already be saved in
		// the file before its required items are.
		ConfigurationSection cs = config.getConfigurationSection("activators."+a.getId());
		
		cs.set("requiredExecutableItems."+rei.getId()+".id", rei.getEI_ID());
		cs.set("requiredExecutableItems."+rei.getId()+".amount", rei.getAmount());
		cs.set("requiredExecutableItems."+rei.getId()+".consume", rei.isConsume());
		cs.set("requiredExecutableItems."+rei.getId()+".validUsages",rei.getValidUsages());
		
		try {
        	
            Writer writer = new OutputStreamWriter(new FileOutputStream(conf), Charsets.UTF_8);
            try {
                writer.write(config.saveToString());
            } finally {
                writer.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
	}

	/**
	 * Writes player conditions under activators.<id>.conditions.playerConditions. Flag conditions
	 * are stored as true or removed, and value conditions are stored with their value or removed.
	 */
	public static void savePlayerConditions(Item i, Activator a, PlayerConditions pc) {
		if(!new File(i.getPath()).exists()) {
			ExecutableItems.plugin.getLogger().severe("[ExecutableItems] Error can't find the file of the item in the folder items ! ("+i.getIdentification()+".yml)");
			return;
		}		
		File conf = new File(i.getPath());
		FileConfiguration config = YamlConfiguration.loadConfiguration(conf);
		
		
		// Setting a placeholder through the activator section creates the nested
		// conditions.playerConditions path, so the lookup below returns a section instead of null.
		// The placeholder is ifSneaking itself, which the next step overwrites with true or
		// removes.
		config.getConfigurationSection("activators."+a.getId()).set("conditions.playerConditions.ifSneaking", false);
		
		ConfigurationSection cs = config.getConfigurationSection("activators."+a.getId()+".conditions.playerConditions");
		
		if(pc.hasIfSneaking()) cs.set("ifSneaking", true);
		else cs.set("ifSneaking", null);
		
		if(pc.hasIfNotSneaking()) cs.set("ifNotSneaking", true);
		else cs.set("ifNotSneaking", null);
		
		if(pc.hasIfSwimming()) cs.set("ifSwimming", true);
		else cs.set("ifSwimming", null);
		
		if(pc.hasIfGliding()) cs.set("ifGliding", true);
		else cs.set("ifGliding", null);
		
		if(pc.hasIfFlying()) cs.set("ifFlying", true);
		else cs.set("ifFlying", null);
		
		// World, region and permission conditions store whatever their getters return, unchanged.
		if(pc.hasIfInWorld()) cs.set("ifInWorld", pc.getIfInWorld());
		else cs.set("ifInWorld", null);
		
		if(pc.hasIfInRegion()) cs.set("ifInRegion", pc.getIfInRegion());
		else cs.set("ifInRegion", null);
		
		if(pc.hasIfNotInRegion()) cs.set("ifNotInRegion", pc.getIfNotInRegion());
		else cs.set("ifNotInRegion", null);
		
		if(pc.hasIfHasPermission()) cs.set("ifHasPermission", pc.getIfHasPermission());
		else cs.set("ifHasPermission", null);
		
		if(pc.hasIfNotHasPermission()) cs.set("ifNotHasPermission", pc.getIfNotHasPermission());
		else cs.set("ifNotHasPermission", null);
		// Health, food, experience and level conditions are also stored as returned, for example
		// as comparison text read elsewhere.
		if(pc.hasIfPlayerHealth()) cs.set("ifPlayerHealth", pc.getIfPlayerHealth());
		else cs.set("ifPlayerHealth", null);
		
		if(pc.hasIfPlayerFoodLevel()) cs.set("ifPlayerFoodLevel", pc.getIfPlayerFoodLevel());
		else cs.set("ifPlayerFoodLevel", null);
		
		if(pc.hasIfPlayerEXP()) cs.set("ifPlayerEXP", pc.getIfPlayerEXP());
		else cs.set("ifPlayerEXP", null);
		
		if(pc.hasIfPlayerLevel()) cs.set("ifPlayerLevel", pc.getIfPlayerLevel());
		else cs.set("ifPlayerLevel", null);
		
		try {
        	
            Writer writer = new OutputStreamWriter(new FileOutputStream(conf), Charsets.UTF_8);
            try {
                writer.write(config.saveToString());
            } finally {
                writer.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
		
	}

	/**
	 * Writes world conditions with the same placeholder step: ifWorldTime is set to "<=0" only so
	 * that the worldConditions section exists for the lookup that follows.
	 */
	public static void saveWorldConditions(Item i, Activator a, WorldConditions wc) {
		if(!new File(i.getPath()).exists()) {
			ExecutableItems.plugin.getLogger().severe("[ExecutableItems] Error can't find the file of the item in the folder items ! ("+i.getIdentification()+".yml)");
			return;
		}		
		File conf = new File(i.getPath());
		FileConfiguration config = YamlConfiguration.loadConfiguration(conf);
		
		config.getConfigurationSection("activators."+a.getId()).set("conditions.worldConditions.ifWorldTime", "<=0");
		
		ConfigurationSection cs = config.getConfigurationSection("activators."+a.getId()+".conditions.worldConditions");
		
		if(wc.hasIfWeather()) cs.set("ifWeather", wc.getIfWeather());
		else cs.set("ifWeather", null);
		
		// This step either replaces the "<=0" placeholder with the real world time condition or
		// removes it, so the placeholder never stays in the file.
		if(wc.hasIfWorldTime()) cs.set("ifWorldTime", wc.getIfWorldTime());
		else cs.set("ifWorldTime", null);
		
		try {
        	
            Writer writer = new OutputStreamWriter(new FileOutputStream(conf), Charsets.UTF_8);
            try {
                writer.write(config.saveToString());
            } finally {
                writer.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
		
	}

	/**
	 * Writes target conditions; the "<=0" ifTargetHealth placeholder creates the section and is
	 * replaced or removed by the first step below.
	 */
	public static void saveTargetConditions(Item i, Activator a, TargetConditions tc) {
		if(!new File(i.getPath()).exists()) {
			ExecutableItems.plugin.getLogger().severe("[ExecutableItems] Error can't find the file of the item in the folder items ! ("+i.getIdentification()+".yml)");
			return;
		}		
		File conf = new File(i.getPath());
		FileConfiguration config = YamlConfiguration.loadConfiguration(conf);
		
		config.getConfigurationSection("activators."+a.getId()).set("conditions.targetConditions.ifTargetHealth", "<=0");
		
		ConfigurationSection cs = config.getConfigurationSection("activators."+a.getId()+".conditions.targetConditions");
		
		if(tc.hasIfTargetHealth()) cs.set("ifTargetHealth", tc.getIfTargetHealth());
		else cs.set("ifTargetHealth", null);
		
		if(tc.hasIfTargetFoodLevel()) cs.set("ifTargetFoodLevel", tc.getIfTargetFoodLevel());
		else cs.set("ifTargetFoodLevel", null);
		
		// Experience and level of the target are stored as returned or removed, like health and
		// food above.
		if(tc.hasIfTargetEXP()) cs.set("ifTargetEXP", tc.getIfTargetEXP());
		else cs.set("ifTargetEXP", null);
		
		if(tc.hasIfTargetLevel()) cs.set("ifTargetLevel", tc.getIfTargetLevel());
		else cs.set("ifTargetLevel", null);
		
		try {
        	
            Writer writer = new OutputStreamWriter(new FileOutputStream(conf), Charsets.UTF_8);
            try {
                writer.write(config.saveToString());
            } finally {
                writer.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
		
	}

	/**
	 * Writes custom conditions, which here consist only of the player confirmation flag; the false
	 * placeholder creates the section and becomes true or is removed.
	 */
	public static void saveCustomConditions(Item i, Activator a, CustomConditions cc) {
		if(!new File(i.getPath()).exists()) {
			ExecutableItems.plugin.getLogger().severe("[ExecutableItems] Error can't find the file of the item in the folder items ! ("+i.getIdentification()+".yml)");
			return;
		}		
		File conf = new File(i.getPath());
		FileConfiguration config = YamlConfiguration.loadConfiguration(conf);
		
		
		config.getConfigurationSection("activators."+a.getId()).set("conditions.customConditions.ifNeedPlayerConfirmation", false);
		
		ConfigurationSection cs = config.getConfigurationSection("activators."+a.getId()+".conditions.customConditions");
		
		if(cc.hasIfNeedPlayerConfirmation()) cs.set("ifNeedPlayerConfirmation", true);
		else cs.set("ifNeedPlayerConfirmation", null);
		
		
		try {
        	
            Writer writer = new OutputStreamWriter(new FileOutputStream(conf), Charsets.UTF_8);
            try {
                writer.write(config.saveToString());
            } finally {
                writer.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
		
	}

	/**
	 * Writes entity conditions; the false ifGlowing placeholder creates the section and is
	 * overwritten with true or removed by the first step.
	 */
	public static void saveEntityConditions(Item i, Activator a, EntityConditions ec) {
		if(!new File(i.getPath()).exists()) {
			ExecutableItems.plugin.getLogger().severe("[ExecutableItems] Error can't find the file of the item in the folder items ! ("+i.getIdentification()+".yml)");
			return;
		}		
		File conf = new File(i.getPath());
		FileConfiguration config = YamlConfiguration.loadConfiguration(conf);
		
		
		config.getConfigurationSection("activators."+a.getId()).set("conditions.entityConditions.ifGlowing", false);
		
		ConfigurationSection cs = config.getConfigurationSection("activators."+a.getId()+".conditions.entityConditions");
		
		if(ec.hasIfGlowing()) cs.set("ifGlowing", true);
		else cs.set("ifGlowing", null);
		
		if(ec.hasIfInvulnerable()) cs.set("ifInvulnerable", true);
		else cs.set("ifInvulnerable", null);
		
		if(ec.hasIfAdult()) cs.set("ifAdult", true);
		else cs.set("ifAdult", null);
		
		if(ec.hasIfBaby()) cs.set("ifBaby", true);
		else cs.set("ifBaby", null);
		
		if(ec.hasIfPowered()) cs.set("ifPowered", true);
		else cs.set("ifPowered", null);
		
		if(ec.hasIfName()) cs.set("ifName", ec.getIfName());
		else cs.set("ifName", null);
		
		// The excluded entity types are turned into names on every call, but the list is stored
		// only when hasIfNotEntityType reports one; otherwise the key is removed.
		List<String> entitys = new ArrayList<String>();
		for(EntityType et : ec.getIfNotEntityType()) {
			entitys.add(et.toString());
		}
		if(ec.hasIfNotEntityType()) cs.set("ifNotEntityType", entitys);
		else cs.set("ifNotEntityType", null);
		
		// Entity health is the last condition; as with the others, a missing condition removes its
		// key.
		if(ec.hasIfEntityHealth()) cs.set("ifEntityHealth", ec.getIfEntityHealth());
		else cs.set("ifEntityHealth", null);
		
		
		try {
        	
            Writer writer = new OutputStreamWriter(new FileOutputStream(conf), Charsets.UTF_8);
            try {
                writer.write(config.saveToString());
            } finally {
                writer.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
		
	}

	/**
	 * Writes item conditions; the "==0" ifUsage placeholder creates the section and is replaced or
	 * removed by the ifUsage step after ifDurability.
	 */
	public static void saveItemConditions(Item i, Activator a, ItemConditions ic) {
		if(!new File(i.getPath()).exists()) {
			ExecutableItems.plugin.getLogger().severe("[ExecutableItems] Error can't find the file of the item in the folder items ! ("+i.getIdentification()+".yml)");
			return;
		}		
		File conf = new File(i.getPath());
		FileConfiguration config = YamlConfiguration.loadConfiguration(conf);
		
		config.getConfigurationSection("activators."+a.getId()).set("conditions.itemConditions.ifUsage", "==0");
		
		ConfigurationSection cs = config.getConfigurationSection("activators."+a.getId()+".conditions.itemConditions");
		
		if(ic.hasIfDurability()) cs.set("ifDurability", ic.getIfDurability());
		else cs.set("ifDurability", null);
		if(ic.hasIfUsage()) cs.set("ifUsage", ic.getIfUsage());
		else cs.set("ifUsage", null);
		
		try {
	        	
            Writer writer = new OutputStreamWriter(new FileOutputStream(conf), Charsets.UTF_8);
            try {
                writer.write(config.saveToString());
            } finally {
                writer.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
		
	}

	/**
	 * Deletes the item's file when ConfigMain finds one for the id. With no file nothing happens,
	 * and the boolean returned by delete is not checked.
	 */
	public static void deleteItem(String id) {
		File conf = null;
		if((conf = ConfigMain.searchFileOfItem(id)) != null) {
			conf.delete();
		}
		
	}

	/**
	 * Removing the activators.<id> key drops the whole subtree, including that activator's
	 * conditions and required items.
	 */
	public static void deleteActivator(Item i, String id) {
		if(!new File(i.getPath()).exists()) {
			ExecutableItems.plugin.getLogger().severe("[ExecutableItems] Error can't find the file of the item in the folder items ! ("+i.getIdentification()+".yml)");
			return;
		}		
		File conf = new File(i.getPath());
		FileConfiguration config = YamlConfiguration.loadConfiguration(conf);
		
		// An id with no matching activator leaves the document unchanged, but the file is still
		// rewritten.
		config.set("activators."+id, null);
		
		try {
        	
            Writer writer = new OutputStreamWriter(new FileOutputStream(conf), Charsets.UTF_8);
            try {
                writer.write(config.saveToString());
            } finally {
                writer.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
	}

	/**
	 * Removes one required item entry by its id from the activator's section; like saveRequiredEI,
	 * it needs that section to exist in the file.
	 */
	public static void deleteRequiredEI(Item i, Activator a, String rei) {
		if(!new File(i.getPath()).exists()) {
			ExecutableItems.plugin.getLogger().severe("[ExecutableItems] Error can't find the file of the item in the folder items ! ("+i.getIdentification()+".yml)");
			return;
		}		
		File conf = new File(i.getPath());
		FileConfiguration config = YamlConfiguration.loadConfiguration(conf);
		
		config.getConfigurationSection("activators."+a.getId()).set("requiredExecutableItems."+rei, null);

		try {
        	
            Writer writer = new OutputStreamWriter(new FileOutputStream(conf), Charsets.UTF_8);
            try {
                writer.write(config.saveToString());
            } finally {
                writer.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
	}

	/**
	 * Removes attributes.<attribute>, where the argument is the same id that saveAttribute uses as
	 * the key.
	 */
	public static void deleteAttribute(Item i, String attribute) {
		if(!new File(i.getPath()).exists()) {
			ExecutableItems.plugin.getLogger().severe("[ExecutableItems] Error can't find the file of the item in the folder items ! ("+i.getIdentification()+".yml)");
			return;
		}		
		File conf = new File(i.getPath());
		FileConfiguration config = YamlConfiguration.loadConfiguration(conf);
		
		config.set("attributes."+attribute, null);
		
		try {
        	
            Writer writer = new OutputStreamWriter(new FileOutputStream(conf), Charsets.UTF_8);
            try {
                writer.write(config.saveToString());
            } finally {
                writer.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
		
	}

	/**
	 * Removes enchantments.<enchantment>, keyed by the id that saveEnchantment wrote.
	 */
	public static void deleteEnchantment(Item i, String enchantment) {
		if(!new File(i.getPath()).exists()) {
			ExecutableItems.plugin.getLogger().severe("[ExecutableItems] Error can't find the file of the item in the folder items ! ("+i.getIdentification()+".yml)");
			return;
		}		
		File conf = new File(i.getPath());
		FileConfiguration config = YamlConfiguration.loadConfiguration(conf);
		
		config.set("enchantments."+enchantment, null);
		

		try {
        	
            Writer writer = new OutputStreamWriter(new FileOutputStream(conf), Charsets.UTF_8);
            try {
                writer.write(config.saveToString());
            } finally {
                writer.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
		
	}


	/**
	 * Returns the instance's plugin reference.
	 */
	public ExecutableItems getMain() {
		return main;
	}


	/**
	 * Replaces the instance's plugin reference; the static save and delete methods keep using the
	 * plugin's static accessors.
	 */
	public void setMain(ExecutableItems main) {
		this.main = main;
	}
	
}

/*
 * Saves in-game edits of an item to a YAML file in the plugin's items folder, one file per item.
 * Every save or delete method follows the same cycle: find the file, load its whole content with
 * YamlConfiguration, change only the keys it owns, then serialize the full tree and rewrite the
 * file as UTF-8. Because of that cycle, keys written by other methods survive each save. saveItem
 * is the only writer that creates a missing file; the other writers log a severe message and
 * return when nothing exists at item.getPath(). Methods that write under an activator's conditions
 * or requiredExecutableItems need that activator section to exist already, and saveActivator is
 * what writes it.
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
 * Writes the config of each item into its own file in the items folder.
 */
public class ConfigWriter {

    /**
     * Shared converter. Its deconvertColor turns the in-memory color form of item names, lore and
     * activator display names back into the form stored in the file.
     */
    private static StringConverter sc = new StringConverter();

    /**
     * Writes the item's general properties at the top level of its file. When
     * ConfigMain.searchFileOfItem finds no file, it first creates items/<identification>.yml in
     * the plugin data folder. Keys for restrictions, attributes, enchantments and activators are
     * not set here, so they keep whatever the loaded file held.
     */
    public static void saveItem(Item item, boolean newItem) {
        File file = null;

        // A null result from searchFileOfItem means no file is known for this identification.
        // After createNewFile the lookup runs again, so the rest of the method uses the path the
        // search resolves.
        if ((file = ConfigMain.searchFileOfItem(item.getIdentification())) == null) {
            try {
                new File(ExecutableItems.getPlugin().getDataFolder() + "/items/" + item.getIdentification() + ".yml")
                        .createNewFile();
                file = ConfigMain.searchFileOfItem(item.getIdentification());
            } catch (IOException e1) {}
        }

        // Loading the existing file first means config starts with every key already stored. The
        // set calls below only replace or remove their own keys, and saveToString later writes
        // everything back.
        FileConfiguration config = YamlConfiguration.loadConfiguration(file);

        // Name and lore go through deconvertColor so the file holds the stored color form rather
        // than the display form.
        config.set("name", sc.deconvertColor(item.getName()));
        config.set("lore", sc.deconvertColor(item.getLore()));

        // Head items are recognized by the material name containing PLAYER_HEAD, compared in upper
        // case. With an empty head value only "PLAYER_HEAD" is written; otherwise the head value
        // is appended after a dash in the same material key.
        if (item.getMaterial().toString().toUpperCase().contains("PLAYER_HEAD")) {
            if (item.getHeadValue().isEmpty()) {
                config.set("material", "PLAYER_HEAD");
            } else {
                config.set("material", "PLAYER_HEAD-" + item.getHeadValue());
            }
        } else
            config.set("material", item.getMaterial().toString());

        // These flags are written as booleans on every save and are never removed, so turning one
        // off stores false.
        config.set("glow", item.isGlow());
        config.set("disableStack", item.isDisableStack());
        config.set("keepItemOnDeath", item.isKeepItemOnDeath());
        config.set("give-first-join", item.isGiveFirstJoin());
        config.set("give-slot", item.getGiveSlot());
        config.set("hideEnchantments", item.isHideEnchantments());
        config.set("hideAttributes", item.isHideAttributes());

        // Usage and usage limit are written as returned, with no condition.
        config.set("usage", item.getUse());
        config.set("usageLimit", item.getUsageLimit());

        // In a Bukkit configuration, setting a key to null removes it. An item without durability
        // therefore has no durability key at all, rather than a stale value from an earlier save.
        // customModelData below follows the same rule.
        if (item.hasDurability())
            config.set("durability", item.getDurability());
        else
            config.set("durability", null);

        config.set("disable-world", item.getDisableWorlds());
        config.set("unbreakable", item.isUnbreakable());
        config.set("hideUnbreakable", item.isHideUnbreakable());
        // The key named enchant is removed on every save of the general properties. Enchantment
        // entries live under enchantments and are handled by saveEnchantment and
        // deleteEnchantment.
        config.set("enchant", null);

        if (item.hasCustomModel())
            config.set("customModelData", item.getCustomModel());
        else
            config.set("customModelData", null);

        try {

            // The FileOutputStream truncates the file, and the whole serialized tree is then
            // written in UTF-8 whatever the platform's default charset is. The finally block
            // closes the stream even if write throws. An IOException is only printed, and the
            // method returns normally to its caller.
            Writer writer = new OutputStreamWriter(new FileOutputStream(file), Charsets.UTF_8);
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
     * Writes the restriction flags at the top level of the item's file. Each flag is written as a
     * boolean every time, so a restriction turned off is stored as false rather than removed.
     */
    public static void saveRestrictions(Item item) {
        // Every writer except saveItem and deleteItem starts with this guard. If nothing exists at
        // item.getPath(), it logs a severe message naming <identification>.yml and returns without
        // touching disk. The item's file must therefore have been created beforehand, as saveItem
        // does.
        if (!new File(item.getPath()).exists()) {
            ExecutableItems.plugin.getLogger()
                    .severe("[ExecutableItems] Error can't find the file of the item in the folder items ! ("
                            + item.getIdentification() + ".yml)");
            return;
        }
        File file = new File(item.getPath());
        FileConfiguration config = YamlConfiguration.loadConfiguration(file);
        config.set("cancel-item-drop", item.isCancelDrop());
        config.set("cancel-enchant", item.isCancelEnchant());
        config.set("cancel-anvil", item.isCancelAnvil());
        config.set("cancel-consumption", item.isCancelConsumption());

        config.set("cancel-item-place", item.isCancelPlace());
        config.set("cancel-deposit-in-chest", item.isCancelDepositInChest());
        config.set("cancel-deposit-in-furnace", item.isCancelDepositInFurnace());
        config.set("cancel-item-craft", item.isCancelCraft());
        config.set("cancel-item-frame", item.isCancelItemFrame());
        config.set("cancel-tool-interactions", item.isCancelToolInteractions());

        // Stored next to the cancel flags with the same always-boolean rule.
        config.set("locked-in-inventory", item.isLockedInInventory());

        // Same rewrite as in saveItem: the whole loaded tree, now holding the new flags, replaces
        // the file contents in UTF-8.
        try {

            Writer writer = new OutputStreamWriter(new FileOutputStream(file), Charsets.UTF_8);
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
     * Stores one attribute modifier under attributes.<att id>. The attribute type comes from att,
     * and name, UUID, amount, operation and slot come from the Bukkit AttributeModifier attm. An
     * existing entry with the same id is overwritten key by key, so for att id "2" the amount
     * lands at attributes.2.amount.
     */
    public static void saveAttribute(Item item, SAttribute att, AttributeModifier attm) {
        if (!new File(item.getPath()).exists()) {
            ExecutableItems.plugin.getLogger()
                    .severe("[ExecutableItems] Error can't find the file of the item in the folder items ! ("
                            + item.getIdentification() + ".yml)");
            return;
        }
        File file = new File(item.getPath());
        FileConfiguration config = YamlConfiguration.loadConfiguration(file);

        // The attribute type, the UUID and the operation are stored as strings through toString;
        // for example, an ADD_NUMBER operation is written as "ADD_NUMBER".
        config.set("attributes." + att.getId() + ".attribute", att.getAttribute().toString());
        config.set("attributes." + att.getId() + ".name", attm.getName());
        config.set("attributes." + att.getId() + ".uuid", attm.getUniqueId().toString());
        config.set("attributes." + att.getId() + ".amount", attm.getAmount());
        config.set("attributes." + att.getId() + ".operation", attm.getOperation().toString());
        // For a modifier with no equipment slot, the slot key is removed so an earlier slot value
        // does not linger.
        if (attm.getSlot() != null)
            config.set("attributes." + att.getId() + ".slot", attm.getSlot().toString());
        else
            config.set("attributes." + att.getId() + ".slot", null);

        try {

            Writer writer = new OutputStreamWriter(new FileOutputStream(file), Charsets.UTF_8);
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
     * Stores one enchantment entry under enchantments.<ench id> with a name and a level. The name
     * format depends on the server version, as described below.
     */
    public static void saveEnchantment(Item item, SEnchantment ench, int level) {
        if (!new File(item.getPath()).exists()) {
            ExecutableItems.plugin.getLogger()
                    .severe("[ExecutableItems] Error can't find the file of the item in the folder items ! ("
                            + item.getIdentification() + ".yml)");
            return;
        }
        File file = new File(item.getPath());
        FileConfiguration config = YamlConfiguration.loadConfiguration(file);

        // On servers whose version string contains "1.12" the legacy enchantment name is stored.
        // Otherwise the namespaced key is stored without its "minecraft:" prefix, so
        // "minecraft:sharpness" gives "sharpness". A key from another namespace is stored in full.
        if (!Bukkit.getServer().getVersion().contains("1.12"))
            config.set("enchantments." + ench.getId() + ".enchantment",
                    ench.getEnchantment().getKey().toString().replace("minecraft:", ""));
        else
            config.set("enchantments." + ench.getId() + ".enchantment", ench.getEnchantment().getName());
        // The level is written exactly as passed; no range check happens here.
        config.set("enchantments." + ench.getId() + ".level", level);

        try {

            Writer writer = new OutputStreamWriter(new FileOutputStream(file), Charsets.UTF_8);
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
     * Writes the whole definition of one activator under activators.<activator id>. Common keys
     * are always written. Each option-specific key is written only for the options that use it and
     * set to null otherwise, which removes it, so changing an activator's option clears keys left
     * from its previous option. Conditions and requiredExecutableItems under this section are not
     * touched here.
     */
    public static void saveActivator(Item item, Activator activator) {
        if (!new File(item.getPath()).exists()) {
            ExecutableItems.plugin.getLogger()
                    .severe("[ExecutableItems] Error can't find the file of the item in the folder items ! ("
                            + item.getIdentification() + ".yml)");
            return;
        }
        File file = new File(item.getPath());
        FileConfiguration config = YamlConfiguration.loadConfiguration(file);

        // The option is stored by its enum name, and every option-dependent branch below compares
        // against it.
        config.set("activators." + activator.getId() + ".activator", activator.getOption().toString());
        // The display name is converted back to its stored color form, the same way as the item
        // name.
        config.set("activators." + activator.getId() + ".displayName", sc.deconvertColor(activator.getName()));
        config.set("activators." + activator.getId() + ".usageModification", activator.getUsageModification());
        config.set("activators." + activator.getId() + ".cooldown", activator.getCooldown());
        config.set("activators." + activator.getId() + ".displayCooldownMessage", activator.isDisplayCooldownMessage());
        config.set("activators." + activator.getId() + ".commands", activator.getCommands());
        // Commands, cooldown and the output flag are common to every option and are written
        // unconditionally.
        config.set("activators." + activator.getId() + ".silenceOutput", activator.isSilenceOutput());

        // Specific option
        if (activator.getOption() == Option.PLAYER_RECEIVE_HIT_BY_PLAYER
                || activator.getOption() == Option.PLAYER_CLICK
                || activator.getOption() == Option.PLAYER_PROJECTILE)
            config.set("activators." + activator.getId() + ".targetCommands", activator.getTargetCommands());
        else
            config.set("activators." + activator.getId() + ".targetCommands", null);

        // The entity-side counterpart. entityCommands, filled from getMonsterCommands, exist for
        // being hit by an entity, clicking an entity and an entity projectile.
        if (activator.getOption() == Option.PLAYER_RECEIVE_HIT_BY_ENTITY
                || activator.getOption() == Option.ENTITY_CLICK
                || activator.getOption() == Option.ENTITY_PROJECTILE)
            config.set("activators." + activator.getId() + ".entityCommands", activator.getMonsterCommands());
        else
            config.set("activators." + activator.getId() + ".entityCommands", null);

        // Block commands and the block filter apply to MINE, and to the three click options only
        // when the click is restricted to blocks. detailedBlocks is stored as a list of Material
        // names, for example [STONE, DIRT].
        if (activator.getOption() == Option.MINE
                || ((activator.getOption() == Option.LEFT_CLICK || activator.getOption() == Option.RIGHT_CLICK
                        || activator.getOption() == Option.ALL_CLICK) && activator.isOnlyBlockClick())) {
            config.set("activators." + activator.getId() + ".blockCommands", activator.getBlockCommands());
            List<String> convert = new ArrayList<>();
            for (Material mat : activator.getDetailedBlocks()) {
                convert.add(mat.toString());
            }
            config.set("activators." + activator.getId() + ".detailedBlocks", convert);
        }

        else {
            config.set("activators." + activator.getId() + ".blockCommands", null);
            config.set("activators." + activator.getId() + ".detailedBlocks", null);
        }

        // For the click options both flags are always written and at most one is true. When the
        // activator reports both, onlyAirClick takes precedence and onlyBlockClick is stored as
        // false. Every other option drops both keys.
        if (activator.getOption() == Option.LEFT_CLICK || activator.getOption() == Option.RIGHT_CLICK
                || activator.getOption() == Option.ALL_CLICK) {
            if (activator.isOnlyAirClick()) {
                config.set("activators." + activator.getId() + ".onlyAirClick", true);
                config.set("activators." + activator.getId() + ".onlyBlockClick", false);
            } else if (activator.isOnlyBlockClick()) {
                config.set("activators." + activator.getId() + ".onlyAirClick", false);
                config.set("activators." + activator.getId() + ".onlyBlockClick", true);
            } else {
                config.set("activators." + activator.getId() + ".onlyAirClick", false);
                config.set("activators." + activator.getId() + ".onlyBlockClick", false);
            }

        } else {
            config.set("activators." + activator.getId() + ".onlyAirClick", null);
            config.set("activators." + activator.getId() + ".onlyBlockClick", null);
        }

        // desactiveDrops is kept only for MINE and KILL and removed for every other option.
        if (activator.getOption() == Option.MINE || activator.getOption() == Option.KILL) {
            config.set("activators." + activator.getId() + ".desactiveDrops", activator.isDesactiveDrops());
        } else {
            config.set("activators." + activator.getId() + ".desactiveDrops", null);
        }

        // The entity filter is stored as EntityType names, for example [ZOMBIE, SKELETON], for the
        // four options that involve a specific entity.
        if (activator.getOption() == Option.PLAYER_RECEIVE_HIT_BY_ENTITY
                || activator.getOption() == Option.ENTITY_CLICK
                || activator.getOption() == Option.KILL
                || activator.getOption() == Option.ENTITY_PROJECTILE) {
            List<String> convert = new ArrayList<>();
            for (EntityType ent : activator.getDetailedEntities()) {
                convert.add(ent.toString());
            }
            config.set("activators." + activator.getId() + ".entity", convert);
        } else
            config.set("activators." + activator.getId() + ".entity", null);

        // Required items, money and level are stored only for the ten options listed here; every
        // other option drops all three keys in the else branch.
        if (activator.getOption() == Option.EQUIP_LOOP
                || activator.getOption() == Option.IN_INVENTORY_LOOP
                || activator.getOption() == Option.PLAYER_RECEIVE_HIT_BY_PLAYER
                || activator.getOption() == Option.PLAYER_RECEIVE_HIT_BY_ENTITY
                || activator.getOption() == Option.LEFT_CLICK
                || activator.getOption() == Option.RIGHT_CLICK
                || activator.getOption() == Option.ALL_CLICK
                || activator.getOption() == Option.INVENTORY_CLICK
                || activator.getOption() == Option.ENTITY_CLICK
                || activator.getOption() == Option.PLAYER_CLICK) {
            // Each required item becomes "MATERIAL:value" built from the map entry, so a map
            // holding DIAMOND mapped to 3 gives "DIAMOND:3". The list order follows the map's key
            // iteration order.
            List<String> convert = new ArrayList<>();
            for (Material m : activator.getRequiredItems().keySet()) {
                convert.add(m.toString() + ":" + activator.getRequiredItems().get(m));
            }
            config.set("activators." + activator.getId() + ".requiredItems", convert);
            // requiredMoney and requiredLevel are removed when the activator reports none, rather
            // than stored as a default value.
            if (activator.hasRequiredMoney())
                config.set("activators." + activator.getId() + ".requiredMoney", activator.getRequiredMoney());
            else
                config.set("activators." + activator.getId() + ".requiredMoney", null);
            if (activator.hasRequiredLevel())
                config.set("activators." + activator.getId() + ".requiredLevel", activator.getRequiredLevel());
            else
                config.set("activators." + activator.getId() + ".requiredLevel", null);
        }

        else {
            config.set("activators." + activator.getId() + ".requiredItems", null);
            config.set("activators." + activator.getId() + ".requiredMoney", null);
            config.set("activators." + activator.getId() + ".requiredLevel", null);
        }

        // The other cooldowns are serialized as "key:value" strings, so an entry a1 mapped to 20
        // gives "a1:20". When there are none, the key is removed.
        if (activator.hasOtherCooldowns()) {
            List<String> list = new ArrayList<>();
            for (String s : activator.getOtherCooldown().keySet()) {
                list.add(s + ":" + activator.getOtherCooldown().get(s));
            }
            config.set("activators." + activator.getId() + ".otherCooldown", list);
        }

        else {
            config.set("activators." + activator.getId() + ".otherCooldown", null);
        }

        // detailedClick applies only to the three options that click on a target or in an
        // inventory.
        if (activator.getOption() == Option.ENTITY_CLICK
                || activator.getOption() == Option.PLAYER_CLICK
                || activator.getOption() == Option.INVENTORY_CLICK) {
            config.set("activators." + activator.getId() + ".detailedClick", activator.getDetailedClick());
        }

        else {
            config.set("activators." + activator.getId() + ".detailedClick", null);
        }

        // The two loop options store their delay and the delayInTick flag.
        if (activator.getOption() == Option.EQUIP_LOOP
                || activator.getOption() == Option.IN_INVENTORY_LOOP) {
            config.set("activators." + activator.getId() + ".delay", activator.getDelay());
            config.set("activators." + activator.getId() + ".delayInTick", activator.isDelayInTick());
        } else
            config.set("activators." + activator.getId() + ".delay", null);

        // This branch is the reverse of the others: cancelEvent is removed for the six listed
        // options and written for every other option.
        if (activator.getOption() == Option.KILL ||
                activator.getOption() == Option.ENTITY_PROJECTILE ||
                activator.getOption() == Option.PLAYER_PROJECTILE ||
                activator.getOption() == Option.EQUIP_LOOP ||
                activator.getOption() == Option.IN_INVENTORY_LOOP ||
                activator.getOption() == Option.PLAYER_CONNECTION) {
            config.set("activators." + activator.getId() + ".cancelEvent", null);
        } else {
            config.set("activators." + activator.getId() + ".cancelEvent", activator.isCancelEvent());
        }

        // The rewrite covers the whole file, so condition and requiredExecutableItems entries
        // already under this activator are written back unchanged.
        try {

            Writer writer = new OutputStreamWriter(new FileOutputStream(file), Charsets.UTF_8);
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
     * Adds or replaces one required executable item entry at activators.<activator
     * id>.requiredExecutableItems.<rEI id>. The activator section is fetched with
     * getConfigurationSection, which returns null when the path is absent, so the activator must
     * already be saved in this file before this call.
     */
    public static void saveRequiredEI(Item item, Activator activator, RequiredEI rEI) {
        if (!new File(item.getPath()).exists()) {
            ExecutableItems.plugin.getLogger()
                    .severe("[ExecutableItems] Error can't find the file of the item in the folder items ! ("
                            + item.getIdentification() + ".yml)");
            return;
        }
        File file = new File(item.getPath());
        FileConfiguration config = YamlConfiguration.loadConfiguration(file);

        ConfigurationSection activatorConfig = config.getConfigurationSection("activators." + activator.getId());

        // activatorConfig is part of the same config tree, so these keys are included when config
        // is serialized below. For rEI id "1", the amount ends up at activators.<activator
        // id>.requiredExecutableItems.1.amount.
        activatorConfig.set("requiredExecutableItems." + rEI.getId() + ".id", rEI.getEI_ID());
        activatorConfig.set("requiredExecutableItems." + rEI.getId() + ".amount", rEI.getAmount());
        activatorConfig.set("requiredExecutableItems." + rEI.getId() + ".consume", rEI.isConsume());
        activatorConfig.set("requiredExecutableItems." + rEI.getId() + ".validUsages", rEI.getValidUsages());

        try {

            Writer writer = new OutputStreamWriter(new FileOutputStream(file), Charsets.UTF_8);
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
     * Rewrites the player conditions of one activator so that every key handled here matches pC.
     * Flag conditions are stored as true or removed. Valued conditions are stored as their getters
     * return them, or removed. Like saveRequiredEI, this method expects the activator section to
     * exist already.
     */
    public static void savePlayerConditions(Item item, Activator activator, PlayerConditions pC) {

        if (!new File(item.getPath()).exists()) {
            ExecutableItems.plugin.getLogger()
                    .severe("[ExecutableItems] Error can't find the file of the item in the folder items ! ("
                            + item.getIdentification() + ".yml)");
            return;
        }
        File file = new File(item.getPath());
        FileConfiguration config = YamlConfiguration.loadConfiguration(file);

        ConfigurationSection activatorConfig = config.getConfigurationSection("activators." + activator.getId());
        // Setting a placeholder key forces the conditions.playerConditions section to exist, so
        // the getConfigurationSection call right after returns a section even on the first save.
        // The ifSneaking branch below always overwrites the placeholder, with true or a removal.
        activatorConfig.set("conditions.playerConditions.ifSneaking", false);
        ConfigurationSection pCConfig = config
                .getConfigurationSection("activators." + activator.getId() + ".conditions.playerConditions");

        // Each flag condition is written as true when set and removed otherwise, so false never
        // stays in the file and a missing key means the check is off.
        if (pC.hasIfSneaking())
            pCConfig.set("ifSneaking", true);
        else
            pCConfig.set("ifSneaking", null);

        if (pC.hasIfNotSneaking())
            pCConfig.set("ifNotSneaking", true);
        else
            pCConfig.set("ifNotSneaking", null);

        if (pC.hasIfSwimming())
            pCConfig.set("ifSwimming", true);
        else
            pCConfig.set("ifSwimming", null);

        if (pC.hasIfGliding())
            pCConfig.set("ifGliding", true);
        else
            pCConfig.set("ifGliding", null);

        if (pC.hasIfFlying())
            pCConfig.set("ifFlying", true);
        else
            pCConfig.set("ifFlying", null);

        // From here on the conditions carry values. Each is stored in the form its getter returns,
        // or removed when it is not set.
        if (pC.hasIfInWorld())
            pCConfig.set("ifInWorld", pC.getIfInWorld());
        else
            pCConfig.set("ifInWorld", null);

        if (pC.hasIfInRegion())
            pCConfig.set("ifInRegion", pC.getIfInRegion());
        else
            pCConfig.set("ifInRegion", null);

        if (pC.hasIfNotInRegion())
            pCConfig.set("ifNotInRegion", pC.getIfNotInRegion());
        else
            pCConfig.set("ifNotInRegion", null);

        if (pC.hasIfHasPermission())
            pCConfig.set("ifHasPermission", pC.getIfHasPermission());
        else
            pCConfig.set("ifHasPermission", null);

        if (pC.hasIfNotHasPermission())
            pCConfig.set("ifNotHasPermission", pC.getIfNotHasPermission());
        else
            pCConfig.set("ifNotHasPermission", null);

        if (pC.hasIfPlayerHealth())
            pCConfig.set("ifPlayerHealth", pC.getIfPlayerHealth());
        else
            pCConfig.set("ifPlayerHealth", null);

        if (pC.hasIfPlayerFoodLevel())
            pCConfig.set("ifPlayerFoodLevel", pC.getIfPlayerFoodLevel());
        else
            pCConfig.set("ifPlayerFoodLevel", null);

        if (pC.hasIfPlayerEXP())
            pCConfig.set("ifPlayerEXP", pC.getIfPlayerEXP());
        else
            pCConfig.set("ifPlayerEXP", null);

        if (pC.hasIfPlayerLevel())
            pCConfig.set("ifPlayerLevel", pC.getIfPlayerLevel());
        else
            pCConfig.set("ifPlayerLevel", null);

        try {

            Writer writer = new OutputStreamWriter(new FileOutputStream(file), Charsets.UTF_8);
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
     * Rewrites the weather and world-time conditions of one activator, using the same
     * create-then-fill pattern as savePlayerConditions.
     */
    public static void saveWorldConditions(Item item, Activator activator, WorldConditions wC) {

        if (!new File(item.getPath()).exists()) {
            ExecutableItems.plugin.getLogger()
                    .severe("[ExecutableItems] Error can't find the file of the item in the folder items ! ("
                            + item.getIdentification() + ".yml)");
            return;
        }
        File file = new File(item.getPath());
        FileConfiguration config = YamlConfiguration.loadConfiguration(file);

        ConfigurationSection activatorConfig = config.getConfigurationSection("activators." + activator.getId());
        // The "<=0" value only serves to create the worldConditions section. The ifWorldTime
        // branch below always replaces it with the real value or removes it.
        activatorConfig.set("conditions.worldConditions.ifWorldTime", "<=0");
        ConfigurationSection wCConfig = config
                .getConfigurationSection("activators." + activator.getId() + ".conditions.worldConditions");

        if (wC.hasIfWeather())
            wCConfig.set("ifWeather", wC.getIfWeather());
        else
            wCConfig.set("ifWeather", null);

        if (wC.hasIfWorldTime())
            wCConfig.set("ifWorldTime", wC.getIfWorldTime());
        else
            wCConfig.set("ifWorldTime", null);

        try {

            Writer writer = new OutputStreamWriter(new FileOutputStream(file), Charsets.UTF_8);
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
     * Rewrites the target conditions of one activator (health, food level, experience and level)
     * with the same pattern: a placeholder creates the section, then each value is stored or
     * removed.
     */
    public static void saveTargetConditions(Item item, Activator activator, TargetConditions tC) {

        if (!new File(item.getPath()).exists()) {
            ExecutableItems.plugin.getLogger()
                    .severe("[ExecutableItems] Error can't find the file of the item in the folder items ! ("
                            + item.getIdentification() + ".yml)");
            return;
        }
        File file = new File(item.getPath());
        FileConfiguration config = YamlConfiguration.loadConfiguration(file);

        ConfigurationSection activatorConfig = config.getConfigurationSection("activators." + activator.getId());
        // The "<=0" placeholder only creates the section and is always replaced or removed by the
        // ifTargetHealth branch.
        activatorConfig.set("conditions.targetConditions.ifTargetHealth", "<=0");
        ConfigurationSection tCConfig = config
                .getConfigurationSection("activators." + activator.getId() + ".conditions.targetConditions");

        if (tC.hasIfTargetHealth())
            tCConfig.set("ifTargetHealth", tC.getIfTargetHealth());
        else
            tCConfig.set("ifTargetHealth", null);

        if (tC.hasIfTargetFoodLevel())
            tCConfig.set("ifTargetFoodLevel", tC.getIfTargetFoodLevel());
        else
            tCConfig.set("ifTargetFoodLevel", null);

        if (tC.hasIfTargetEXP())
            tCConfig.set("ifTargetEXP", tC.getIfTargetEXP());
        else
            tCConfig.set("ifTargetEXP", null);

        if (tC.hasIfTargetLevel())
            tCConfig.set("ifTargetLevel", tC.getIfTargetLevel());
        else
            tCConfig.set("ifTargetLevel", null);

        try {

            Writer writer = new OutputStreamWriter(new FileOutputStream(file), Charsets.UTF_8);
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
     * Custom conditions hold a single flag, stored as true or removed.
     */
    public static void saveCustomConditions(Item item, Activator activator, CustomConditions cC) {

        if (!new File(item.getPath()).exists()) {
            ExecutableItems.plugin.getLogger()
                    .severe("[ExecutableItems] Error can't find the file of the item in the folder items ! ("
                            + item.getIdentification() + ".yml)");
            return;
        }
        File file = new File(item.getPath());
        FileConfiguration config = YamlConfiguration.loadConfiguration(file);

        ConfigurationSection activatorConfig = config.getConfigurationSection("activators." + activator.getId());
        // The false placeholder creates the customConditions section and is always replaced by the
        // branch just below.
        activatorConfig.set("conditions.customConditions.ifNeedPlayerConfirmation", false);
        ConfigurationSection cCConfig = config
                .getConfigurationSection("activators." + activator.getId() + ".conditions.customConditions");

        if (cC.hasIfNeedPlayerConfirmation())
            cCConfig.set("ifNeedPlayerConfirmation", true);
        else
            cCConfig.set("ifNeedPlayerConfirmation", null);

        try {

            Writer writer = new OutputStreamWriter(new FileOutputStream(file), Charsets.UTF_8);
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
     * Entity conditions mix flags stored as true or removed, a name value, a list of excluded
     * entity types and a health value. All of them are rewritten on each call.
     */
    public static void saveEntityConditions(Item item, Activator activator, EntityConditions eC) {

        if (!new File(item.getPath()).exists()) {
            ExecutableItems.plugin.getLogger()
                    .severe("[ExecutableItems] Error can't find the file of the item in the folder items ! ("
                            + item.getIdentification() + ".yml)");
            return;
        }
        File file = new File(item.getPath());
        FileConfiguration config = YamlConfiguration.loadConfiguration(file);

        ConfigurationSection activatorConfig = config.getConfigurationSection("activators." + activator.getId());
        // The placeholder creates the entityConditions section and is always replaced by the
        // ifGlowing branch.
        activatorConfig.set("conditions.entityConditions.ifGlowing", false);
        ConfigurationSection eCConfig = config
                .getConfigurationSection("activators." + activator.getId() + ".conditions.entityConditions");

        if (eC.hasIfGlowing())
            eCConfig.set("ifGlowing", true);
        else
            eCConfig.set("ifGlowing", null);

        if (eC.hasIfInvulnerable())
            eCConfig.set("ifInvulnerable", true);
        else
            eCConfig.set("ifInvulnerable", null);

        if (eC.hasIfAdult())
            eCConfig.set("ifAdult", true);
        else
            eCConfig.set("ifAdult", null);

        if (eC.hasIfBaby())
            eCConfig.set("ifBaby", true);
        else
            eCConfig.set("ifBaby", null);

        if (eC.hasIfPowered())
            eCConfig.set("ifPowered", true);
        else
            eCConfig.set("ifPowered", null);

        if (eC.hasIfName())
            eCConfig.set("ifName", eC.getIfName());
        else
            eCConfig.set("ifName", null);

        // The excluded types are converted to EntityType names before the check. The list, for
        // example [CREEPER], is written only when hasIfNotEntityType is true and removed
        // otherwise.
        List<String> convert = new ArrayList<>();
        for (EntityType eT : eC.getIfNotEntityType()) {
            convert.add(eT.toString());
        }

        if (eC.hasIfNotEntityType())
            eCConfig.set("ifNotEntityType", convert);
        else
            eCConfig.set("ifNotEntityType", null);

        if (eC.hasIfEntityHealth())
            eCConfig.set("ifEntityHealth", eC.getIfEntityHealth());
        else
            eCConfig.set("ifEntityHealth", null);

        try {

            Writer writer = new OutputStreamWriter(new FileOutputStream(file), Charsets.UTF_8);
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
     * Rewrites the durability and usage conditions of one activator, using the same
     * create-then-fill pattern as the other condition writers.
     */
    public static void saveItemConditions(Item item, Activator activator, ItemConditions iC) {

        if (!new File(item.getPath()).exists()) {
            ExecutableItems.plugin.getLogger()
                    .severe("[ExecutableItems] Error can't find the file of the item in the folder items ! ("
                            + item.getIdentification() + ".yml)");
            return;
        }
        File file = new File(item.getPath());
        FileConfiguration config = YamlConfiguration.loadConfiguration(file);

        ConfigurationSection activatorConfig = config.getConfigurationSection("activators." + activator.getId());
        // The "==0" placeholder only creates the itemConditions section; the ifUsage branch below
        // replaces it or removes it.
        activatorConfig.set("conditions.itemConditions.ifUsage", "==0");
        ConfigurationSection iCConfig = config
                .getConfigurationSection("activators." + activator.getId() + ".conditions.itemConditions");

        if (iC.hasIfDurability())
            iCConfig.set("ifDurability", iC.getIfDurability());
        else
            iCConfig.set("ifDurability", null);

        if (iC.hasIfUsage())
            iCConfig.set("ifUsage", iC.getIfUsage());
        else
            iCConfig.set("ifUsage", null);

        try {

            Writer writer = new OutputStreamWriter(new FileOutputStream(file), Charsets.UTF_8);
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
     * Deletes the item's file when ConfigMain.searchFileOfItem finds one and does nothing when it
     * returns null. No in-memory item state is changed here.
     */
    public static void deleteItem(String id) {
        File file = null;

        if ((file = ConfigMain.searchFileOfItem(id)) != null)
            file.delete();
    }

    /**
     * Removes an activator by setting its path to null, which drops the whole subtree, including
     * its conditions and requiredExecutableItems entries.
     */
    public static void deleteActivator(Item item, String id) {
        if (!new File(item.getPath()).exists()) {
            ExecutableItems.plugin.getLogger()
                    .severe("[ExecutableItems] Error can't find the file of the item in the folder items ! ("
                            + item.getIdentification() + ".yml)");
            return;
        }
        File file = new File(item.getPath());
        FileConfiguration config = YamlConfiguration.loadConfiguration(file);

        config.set("activators." + id, null);

        try {

            Writer writer = new OutputStreamWriter(new FileOutputStream(file), Charsets.UTF_8);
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
     * Removes one required executable item entry. Like saveRequiredEI, it needs the activator
     * section to be present in the file.
     */
    public static void deleteRequiredEI(Item item, Activator activator, String id) {

        if (!new File(item.getPath()).exists()) {
            ExecutableItems.plugin.getLogger()
                    .severe("[ExecutableItems] Error can't find the file of the item in the folder items ! ("
                            + item.getIdentification() + ".yml)");
            return;
        }
        File file = new File(item.getPath());
        FileConfiguration config = YamlConfiguration.loadConfiguration(file);

        ConfigurationSection activatorConfig = config.getConfigurationSection("activators." + activator.getId());

        activatorConfig.set("requiredExecutableItems." + id, null);

        try {

            Writer writer = new OutputStreamWriter(new FileOutputStream(file), Charsets.UTF_8);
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
     * Removes attributes.<id> and everything under it. An id with no entry leaves the tree
     * unchanged, but the file is still rewritten.
     */
    public static void deleteAttribute(Item item, String id) {
        if (!new File(item.getPath()).exists()) {
            ExecutableItems.plugin.getLogger()
                    .severe("[ExecutableItems] Error can't find the file of the item in the folder items ! ("
                            + item.getIdentification() + ".yml)");
            return;
        }
        File file = new File(item.getPath());
        FileConfiguration config = YamlConfiguration.loadConfiguration(file);

        config.set("attributes." + id, null);

        try {

            Writer writer = new OutputStreamWriter(new FileOutputStream(file), Charsets.UTF_8);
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
     * Removes enchantments.<id> in the same way, rewriting the file even when no entry had that
     * id.
     */
    public static void deleteEnchantment(Item item, String id) {
        if (!new File(item.getPath()).exists()) {
            ExecutableItems.plugin.getLogger()
                    .severe("[ExecutableItems] Error can't find the file of the item in the folder items ! ("
                            + item.getIdentification() + ".yml)");
            return;
        }
        File file = new File(item.getPath());
        FileConfiguration config = YamlConfiguration.loadConfiguration(file);

        config.set("enchantments." + id, null);

        try {

            Writer writer = new OutputStreamWriter(new FileOutputStream(file), Charsets.UTF_8);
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
     * Instance field set from ExecutableItems.getPlugin() when a ConfigWriter is constructed. The
     * static methods above reach the plugin through ExecutableItems.plugin and getPlugin instead,
     * and setMain replaces only this instance's reference.
     */
    private ExecutableItems main = ExecutableItems.getPlugin();

    public ExecutableItems getMain() {
        return main;
    }

    public void setMain(ExecutableItems main) {
        this.main = main;
    }


}

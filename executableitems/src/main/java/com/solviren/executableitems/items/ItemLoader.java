/*
 * Builds item definitions from YAML. Bundled default item files are read from the jar as
 * resources. User item files are read from the items folder under the plugin's data folder, walked
 * recursively in sorted name order. Each YAML source becomes an Item through getItem, which reads
 * appearance, protection flags, enchantments, attributes and activators with their requirements,
 * commands and conditions, and gathers problems into a warnings list. load() resets loop
 * activators and both ItemManager lists before filling them, so reload() can rerun it. While
 * SolvirenDev.isLotOfWork() is true, many options and counts are capped or reset, most of them
 * only for items read from the items folder.
 */
package com.solviren.executableitems.items;

import com.solviren.executableitems.ExecutableItems;
import com.solviren.executableitems.commands.runnable.BlockCommand;
import com.solviren.executableitems.commands.runnable.EntityCommand;
import com.solviren.executableitems.commands.runnable.PlayerCommand;
import com.solviren.executableitems.configs.ConfigConverter3v0;
import com.solviren.executableitems.configs.SolvirenDev;
import com.solviren.score.events.loop.LoopManager;
import com.solviren.executableitems.items.activators.Activator;
import com.solviren.score.utils.emums.DetailedClick;
import com.solviren.executableitems.executableitems.activators.Option;
import com.solviren.executableitems.items.RequiredEI;
import com.solviren.executableitems.items.conditions.BlockConditions;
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
import java.util.Set;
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
 * Keeps no item state of its own; its only mutable fields are the shared instance, the plugin
 * handle and the file counter.
 */
public final class ItemLoader {

    /**
     * Shared instance handed out by getInstance; setup overwrites it with whichever object setup
     * runs on.
     */
    private static ItemLoader instance;
    /**
     * Plugin handle stored by setup or setMain; within this class only getMain reads it back.
     */
    private ExecutableItems main;

    /**
     * One converter shared by every instance, applied through coloredString to names, lore, some
     * warnings and every command line.
     */
    private static StringConverter sc = new StringConverter();

    /**
     * Number of items accepted during one walk of the items folder. loadItemsbyFile resets it to 0
     * and loadItemsInFolder keeps adding to it, so the 25-item cap counts items across all
     * subfolders together. getItem declares a local of the same name that leaves this field
     * untouched.
     */
    private int cpt;

    /**
     * Entry point at plugin start: registers this object as the shared instance before loading, so
     * getInstance returns this object, with main set, during and after the load.
     */
    public void setup(ExecutableItems main) {
        this.main = main;

        setInstance(this);

        load();

    }

    /**
     * Rebuilds both item lists from scratch. Order matters: loop activators are reset and the
     * loaded list is replaced with an empty one before any file is read, so items from an earlier
     * load do not survive a reload.
     */
    public void load() {

        LoopManager.getInstance().resetLoopActivators();

        // getDefaultItemsName(false) returns the full set of bundled names, which are parsed from
        // jar resources with logging off.
        List<Item> items = loadDefaultItems(getDefaultItemsName(false));
        ItemManager.getInstance().setDefaultItems(items);

        List<Item> items2 = new ArrayList<>();
        ItemManager.getInstance().setLoadedItems(items2);

        // When the items folder is absent, the bundled files are copied out and load() runs again,
        // repeating the resets before the new files are read; otherwise the existing folder is
        // read in place.
        File f = new File(ExecutableItems.getPluginSt().getDataFolder() + "/items");
        if (!f.exists()) {
            createDefaultItemsFile();
            load();
        } else {
            loadItemsbyFile();
        }
    }

    /**
     * Builds the list of bundled item names. With lotOfWork true, only the ten names added after
     * the if block are returned. With false, fifteen names come first, plus eight armour names
     * when the server is not 1.12, for 33 names in all, or 25 on 1.12.
     */
    public List<String> getDefaultItemsName(boolean lotOfWork) {
        List<String> itemsName = new ArrayList<>();

        if (!lotOfWork) {
            itemsName.add("EpicRod");
            itemsName.add("Morph_Axe_Lvl1");
            itemsName.add("Morph_FishingRod_Lvl1");
            itemsName.add("Morph_FlintandSteel_Lvl1");
            itemsName.add("Morph_Hoe_Lvl1");
            itemsName.add("Morph_Pickaxe_Lvl1");
            itemsName.add("Morph_Shears_Lvl1");
            itemsName.add("Morph_Shovel_Lvl1");
            itemsName.add("bucketrefillable");
            itemsName.add("crazymonster");
            itemsName.add("greedypickaxe");
            itemsName.add("obsidiandestroyer");
            itemsName.add("waterdrainer");
            itemsName.add("firework");
            if (!ExecutableItems.is1v12()) {
                itemsName.add("EpicBoots-particlesOFF");
                itemsName.add("EpicBoots-particlesON");
                itemsName.add("EpicChestplate-particlesOFF");
                itemsName.add("EpicChestplate-particlesON");
                itemsName.add("EpicHelmet-particlesOFF");
                itemsName.add("EpicHelmet-particlesON");
                itemsName.add("EpicLeggings-particlesOFF");
                itemsName.add("EpicLeggings-particlesON");
            }
            itemsName.add("magicalGold");
        }

        itemsName.add("fly");
        itemsName.add("spit");
        itemsName.add("EpicPotion");
        itemsName.add("lotery");
        itemsName.add("heal");
        itemsName.add("epicsnowball");
        itemsName.add("epicanvil");
        itemsName.add("money");
        itemsName.add("bucket5");
        itemsName.add("epicpearl");

        return itemsName;
    }

    /**
     * Copies bundled item YAML files from the jar into the items folder, byte for byte. Which
     * names are copied depends on SolvirenDev.isLotOfWork(): the ten-name set when it is true, the
     * full set otherwise.
     */
    public void createDefaultItemsFile() {
        ExecutableItems.plugin.getServer().getLogger().severe("[ExecutableItems] CANT LOAD YOUR ITEMS, FOLDER 'items' not found !");
        ExecutableItems.plugin.getServer().getLogger().severe("[ExecutableItems] DEFAULT ITEMS CREATED !");

        // The set of files written depends on SolvirenDev.isLotOfWork(), while loadDefaultItems in
        // load() always receives the full set.
        List<String> itemsName = getDefaultItemsName(SolvirenDev.isLotOfWork());

        for (String itemName : itemsName) {
            OutputStream out = null;
            // in is the jar resource for this name; out is opened only when the target file does
            // not exist yet.
            InputStream in = null;
            try {

                // The target is items/<name>.yml under the data folder, and the resource path
                // mirrors it inside the jar's configs/items package.
                File ressource = new File(ExecutableItems.getPluginSt().getDataFolder() + "/items/", itemName + ".yml");

                in = getClass().getResourceAsStream("/com/solviren/executableitems/configs/items/" + itemName + ".yml");

                if (!ressource.exists()) {

                    // mkdirs on both the data folder and the file's parent creates the items
                    // folder itself before createNewFile, which needs the parent to exist.
                    ExecutableItems.getPluginSt().getDataFolder().mkdirs();
                    ressource.getParentFile().mkdirs();

                    ressource.createNewFile();

                    out = new FileOutputStream(ressource);
                    // read returns -1 at end of stream, so the loop copies until the resource is
                    // used up. Each write passes len rather than the buffer size, so a short final
                    // chunk is written without padding.
                    byte[] buf = new byte[1024];
                    int len;
                    while ((len = in.read(buf)) > -1) {
                        out.write(buf, 0, len);
                    }
                    out.close();
                    in.close();
                } else {
                    return;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Parses each named bundled resource as UTF-8 YAML and keeps those that build without an
     * exception. getitemByReader returns null on failure, and such names are left out without a
     * log line.
     */
    public List<Item> loadDefaultItems(List<String> itemsName) {
        List<Item> defaultItems = new ArrayList<>();

        for (String itemName : itemsName) {
            InputStream in = getClass().getResourceAsStream("/com/solviren/executableitems/configs/items/" + itemName + ".yml");
            BufferedReader br = null;
            try {
                // Wrapping the stream in a UTF-8 reader fixes the charset regardless of the
                // platform default; Java guarantees UTF-8 support, so the catch below is not
                // expected to run.
                br = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            Reader r = br;
            Item item;
            // Bundled items go through the reader path, which builds them as defaults with
            // printLog false.
            if ((item = getitemByReader(r, itemName, false)) != null)
                defaultItems.add(item);
        }

        return defaultItems;
    }

    /**
     * Loads every .yml file under the items folder into ItemManager's loaded list. Names are
     * sorted before visiting, and each subfolder is walked by loadItemsInFolder at the point where
     * its name falls in that order, sharing the cpt counter.
     */
    public void loadItemsbyFile() {
        cpt = 0;
        // list() returns bare names rather than paths, so each name is joined back onto the items
        // folder below.
        List<String> files = Arrays.asList(new File(ExecutableItems.getPluginSt().getDataFolder() + "/items").list());
        Collections.sort(files);

        for (final String fileName : files) {
            Item item;
            File file = new File(ExecutableItems.getPluginSt().getDataFolder() + "/items/" + fileName);
            // Directories are entered in place, so their items are counted toward the cap before
            // any later top-level file is.
            if (file.isDirectory()) {
                loadItemsInFolder(file);
            } else if (file.getName().contains(".yml")) {
                // split takes a regular expression, so the dot matches any character; for
                // 'sword.yml' the first piece, 'sword', becomes the item id.
                String itemName = file.getName().split(".yml")[0];

                // While SolvirenDev.isLotOfWork() is true, loading stops once 25 items have been
                // accepted. Files are visited in sorted order, so the same 25 load on every run.
                // Files that fail to parse do not count toward the 25.
                if ((SolvirenDev.isLotOfWork() && cpt >= 25)) {
                    ExecutableItems.plugin.getServer().getLogger().severe("[ExecutableItems] REQUIRE PREMIUM: to add more than 25 items you need the premium version");
                    break;
                } else if ((item = getItemByFile(file, itemName, true)) != null) {
                    ItemManager.getInstance().addLoadedItems(item);
                    cpt++;
                    ExecutableItems.plugin.getServer().getLogger().fine("[ExecutableItems] " + itemName + " was loaded !");
                } else {
                    ExecutableItems.plugin.getServer().getLogger().severe("[ExecutableItems] Couldn't load the item associate with the file" + fileName);
                }
            }
        }
    }

    /**
     * Same walk as loadItemsbyFile, rooted at a subfolder and recursing into nested folders. The
     * break on reaching the cap leaves only this folder's loop; each caller checks cpt again on
     * its own next .yml file.
     */
    public void loadItemsInFolder(File folder) {
        List<String> files = Arrays.asList(folder.list());
        Collections.sort(files);

        for (final String fileName : files) {
            Item item;
            // Concatenating the folder uses File.toString, which returns its path, so each child
            // keeps the full path of its parent.
            File file = new File(folder + "/" + fileName);
            if (file.isDirectory()) {
                loadItemsInFolder(file);
            } else if (file.getName().contains(".yml")) {
                String itemName = file.getName().split(".yml")[0];

                if ((SolvirenDev.isLotOfWork() && cpt >= 25)) {
                    ExecutableItems.plugin.getServer().getLogger().severe("[ExecutableItems] REQUIRE PREMIUM: to add more than 25 items you need the premium version");
                    break;
                } else if ((item = getItemByFile(file, itemName, true)) != null) {
                    ItemManager.getInstance().addLoadedItems(item);
                    cpt++;
                    ExecutableItems.plugin.getServer().getLogger().fine("[ExecutableItems] " + itemName + " was loaded !");
                } else {
                    ExecutableItems.plugin.getServer().getLogger().severe("[ExecutableItems] Couldn't load the item associate with the file" + fileName);
                }
            }
        }
    }


    /**
     * Finds the .yml file whose name, cut at the first match of '.yml', equals itemId. It searches
     * depth-first in sorted order, returns the first hit, and returns null if nothing matches.
     * Example: with 'a/x.yml' and 'x.yml', the folder name 'a' sorts before 'x.yml', so the copy
     * inside a is returned.
     */
    public static File searchFileOfItem(String itemId) {
        List<String> files = Arrays.asList(new File(ExecutableItems.getPluginSt().getDataFolder() + "/items").list());
        Collections.sort(files);

        for (String fileName : files) {
            File file = new File(ExecutableItems.getPluginSt().getDataFolder() + "/items/" + fileName);
            if (file.isDirectory()) {
                File f;
                // A subfolder with no match yields null, and the search moves on to the next entry
                // instead of stopping.
                if ((f = searchFileOfItemInFolder(itemId, file)) == null) continue;
                return f;
            } else if (file.getName().contains(".yml")) {
                // The comparison is exact and case-sensitive, so 'Sword' does not find
                // 'sword.yml'.
                if (itemId.equals(file.getName().split(".yml")[0])) return file;
            }
        }
        return null;
    }

    /**
     * Recursive helper with the same matching rule, applied to one folder and its descendants; it
     * is static, so it can be called without an instance.
     */
    public static File searchFileOfItemInFolder(String itemId, File folder) {
        List<String> files = Arrays.asList(folder.list());
        Collections.sort(files);

        for (String fileName : files) {
            File file = new File(folder + "/" + fileName);
            if (file.isDirectory()) {
                File f;
                if ((f = searchFileOfItemInFolder(itemId, file)) == null) continue;
                return f;
            } else if (file.getName().contains(".yml")) {
                if (itemId.equals(file.getName().split(".yml")[0])) return file;
            }
        }
        return null;
    }

    /**
     * Builds an item from a known file. The id must also be findable by searchFileOfItem, because
     * getItem looks the path up again by id. Any exception from conversion, parsing or building is
     * swallowed and turned into null, which the loaders log as a failed load.
     */
    public Item getItemByFile(File f, String itemName, boolean printLog) {
        ConfigConverter3v0.updateTo3v0(f);
        Item item = null;
        try {
            // YamlConfiguration.loadConfiguration reads the whole file into memory before getItem
            // walks its keys.
            item = getItem(YamlConfiguration.loadConfiguration(f), itemName, printLog);
        } catch (Exception e) {
            return null;
        }
        return item;
    }

    /**
     * Looks the file up by id instead of taking it as an argument. Any exception along the way,
     * whether from lookup, conversion or parsing, gives null; the result is a fresh Item and is
     * not added to ItemManager.
     */
    public Item getItemByID(String itemId, boolean printLog) {
        Item item = null;
        try {
            File f = searchFileOfItem(itemId);
            ConfigConverter3v0.updateTo3v0(f);
            item = getItem(YamlConfiguration.loadConfiguration(f), itemId, printLog);
        } catch (Exception e) {
            return null;
        }
        return item;
    }

    /**
     * Wraps getItemByID so that a failed or missing item becomes an empty Optional instead of
     * null.
     */
    public java.util.Optional<Item> getObjectById(String itemId, boolean printLog) {
        return java.util.Optional.ofNullable(getItemByID(itemId, printLog));
    }

    /**
     * Instance-style alias of the static searchFileOfItem, with the same results.
     */
    public File searchFileOfObject(String itemId) {
        return searchFileOfItem(itemId);
    }

    /**
     * Used for bundled resources. It builds through getDefaultItem, so no file path is looked up
     * and the lot-of-work limits that test isDefault are skipped; any exception gives null.
     */
    public Item getitemByReader(Reader r, String itemId, boolean printLog) {
        Item item = null;
        try {
            item = getDefaultItem(YamlConfiguration.loadConfiguration(r), itemId, printLog);
        } catch (Exception e) {
            return null;
        }
        return item;
    }

    /**
     * File-backed variant: isDefault false means the path is looked up by id and most lot-of-work
     * limits apply.
     */
    public Item getItem(FileConfiguration config, String id, boolean printLog) {
        return getItem(config, id, printLog, false);
    }

    public Item getDefaultItem(FileConfiguration config, String id, boolean printLog) {
        return getItem(config, id, printLog, true);
    }

    /**
     * Builds one Item by reading keys from config in a fixed order. For an absent or bad value it
     * substitutes a default and usually adds a warning instead of failing. Later steps depend on
     * earlier ones: potion and leather settings depend on the material, and the activator checks
     * read the material and usage already set. Warnings are only logged at the end.
     */
    public Item getItem(FileConfiguration config, String id, boolean printLog, boolean isDefault){
        Item item = new Item();
        List<String> warnings = new ArrayList<>();

        // searchFileOfItem returns null when no .yml under the items folder carries this id, so a
        // non-default item needs a file whose name matches id.
        if (!isDefault) item.setPath(searchFileOfItem(id).getPath());

        item.setIdentification(id);
        // A missing name falls back to a placeholder, and the result passes through
        // sc.coloredString before it is stored.
        item.setName(sc.coloredString(config.getString("name", "&e&lDefault Name")));
        // The list from getStringList is edited in place: an empty lore gets one default line, and
        // otherwise each line is coloured at its own index.
        List<String> lore = (List<String>) config.getStringList("lore");
        if(lore.size()==0){
            lore.add(sc.coloredString("&7&oDefault lore"));
        }else{
            for(int i=0 ; i< lore.size() ; i++){
                lore.set(i, sc.coloredString(lore.get(i)));
            }
        }
        item.setLore(lore);

        // Material is resolved by three cases tried in order. On 1.12, any value containing
        // PLAYER_HEAD becomes STONE with a warning. Otherwise 'PLAYER_HEAD-<value>' selects
        // PLAYER_HEAD and stores the text between the first and second '-' as the head value, so
        // 'PLAYER_HEAD-abc' gives 'abc'. Anything else goes through Material.valueOf, and a
        // missing key reads as 'INVALID', which fails and resets to STONE.
        if(ExecutableItems.is1v12() && config.getString("material", "INVALID").contains("PLAYER_HEAD")){
            warnings.add("[ExecutableItems] Invalid material for item: " + id + " PLAYER_HEAD is only support by 1.13+ version reset to: STONE");
            item.setMaterial(Material.STONE);
        }else if(config.getString("material", "INVALID").contains("PLAYER_HEAD-")){
            item.setMaterial(Material.PLAYER_HEAD);
            item.setHeadValue(config.getString("material").split("-")[1]);
        }else {
            try {
                item.setMaterial(Material.valueOf(config.getString("material", "INVALID")));
            } catch (IllegalArgumentException e) {
                warnings.add("[ExecutableItems] Invalid material for item: " + id + "reset to: STONE");
                item.setMaterial(Material.STONE);
            }
        }
        // Potion settings are read only for POTION and SPLASH_POTION; other materials keep the
        // Item's own defaults for them.
        if(item.getMaterial().equals(Material.POTION) || item.getMaterial().equals(Material.SPLASH_POTION)){
            item.setPotionColor(Color.fromRGB(config.getInt("potionColor", 255)));

            // potionType is upper-cased before lookup, so 'speed' and 'SPEED' resolve alike. An
            // unknown name only adds a warning and leaves the type unset.
            if(config.contains("potionType")){
                try {
                    item.setPotionType(PotionType.valueOf(config.getString("potionType", "INVALID").toUpperCase()));
                }
                catch(IllegalArgumentException e){
                    warnings.add("[ExecutableItems] Invalid potionType for item: " + id);
                }
            }

            item.setPotionExtended(config.getBoolean("potionExtended", false));
            item.setPotionUpgraded(config.getBoolean("potionUpgraded", false));
            // Both flags true is rejected: extended is kept, upgraded is turned off, and a warning
            // is added.
            if(item.isPotionExtended() && item.isPotionUpgraded()) {
                warnings.add("[ExecutableItems] Invalid potion settings for item: " + id + " a potion cannot be both Extended + Upgraded");
                item.setPotionUpgraded(false);
            }
            // Each child key of potionEffects is one effect section. Sections without
            // potionEffectType are warned about and skipped, and the others still load.
            if(config.contains("potionEffects")){
                ConfigurationSection potionEffects = config.getConfigurationSection("potionEffects");
                List<PotionEffect> effects = new ArrayList<>();
                for(String key : potionEffects.getKeys(false)){
                    ConfigurationSection effectSection = potionEffects.getConfigurationSection(key);
                    if(effectSection.contains("potionEffectType")){
                        PotionEffectType potEffectType = null;
                        try {
                            // The type is matched by name, ignoring case, against every registered
                            // PotionEffectType, so 'speed' matches SPEED. No match warns and skips
                            // this effect only.
                            for (PotionEffectType pet : PotionEffectType.values()){
                                if(pet.getName().equalsIgnoreCase(effectSection.getString("potionEffectType",""))){
                                    potEffectType = pet;
                                    break;
                                }
                            }
                            if(potEffectType==null) {
                                warnings.add("[ExecutableItems] Invalid potionEffectType: " + effectSection.getString("potionEffectType") + " for item: " + id + " for effect: " + key);
                                continue;
                            }
                            // duration is read in seconds and multiplied by 20 to get ticks, so
                            // the default of 30 becomes 600 ticks. Ambient and particles both
                            // default to true.
                            int duration = effectSection.getInt("duration", 30) *20;
                            int amplifier = effectSection.getInt("amplifier",0);
                            boolean ambient = effectSection.getBoolean("isAmbient", true);
                            boolean particles = effectSection.getBoolean("hasParticles", true);
                            // Any exception while building this effect is swallowed, which drops
                            // the effect without a warning.
                            effects.add(new PotionEffect(potEffectType, duration, amplifier, ambient, particles));
                        }catch (Exception e){};
                    }
                    else
                        warnings.add("[ExecutableItems] One of your potionEffect (id: "+key+") is invalid for item: " + id);
                }
                // The list is set whenever potionEffects exists, even when every entry was skipped
                // and it is empty.
                item.setPotionEffects(effects);
            }
        }
        // Armour colour is read only for the four leather armour pieces; the config integer is
        // passed to Color.fromRGB as packed RGB.
        List<Material> leatherArmor = new ArrayList<>();
        leatherArmor.add(Material.LEATHER_BOOTS);
        leatherArmor.add(Material.LEATHER_CHESTPLATE);
        leatherArmor.add(Material.LEATHER_HELMET);
        leatherArmor.add(Material.LEATHER_LEGGINGS);
        if(leatherArmor.contains(item.getMaterial()))
            item.setArmorColor(Color.fromRGB(config.getInt("armorColor", 8405056)));

        // Glow defaults to true when the key is absent.
        item.setGlow(config.getBoolean("glow", true));

        List<Recognition> recongnitions = new ArrayList<>();
        // Recognition names are upper-cased before valueOf. An empty or missing list falls back to
        // HIDE_ATTRIBUTE, so the stored list is never empty.
        List<String> tempRecongnitions = (List<String>) config.getStringList("itemRecognition");
        for(String recongnitionName : tempRecongnitions){
            Recognition recongnition;
            if((recongnition = Recognition.valueOf(recongnitionName.toUpperCase())) != null ){
                recongnitions.add(recongnition);
            }
        }
        if(recongnitions.isEmpty()) recongnitions.add(Recognition.HIDE_ATTRIBUTE);
        item.setListRecognition(recongnitions);

        // The key hideUse takes precedence; hideUsage is read only when hideUse is absent.
        if (config.contains("hideUse")) item.setHideUse(config.getBoolean("hideUse", false));
        else item.setHideUse(config.getBoolean("hideUsage", false));

        // Hide usage is forced off on 1.12 and 1.13, and also whenever SolvirenDev.isLotOfWork() is
        // true. A warning is added in both cases.
        if (item.isHideUse()) {
            if ((ExecutableItems.is1v12() || ExecutableItems.is1v13())) {
                warnings.add(sc.coloredString("&4&l[ExecutableItems] &cHide usage is only available for the version 1.14 or + for the item: " + id));
                item.setHideUse(false);
            } else if (SolvirenDev.isLotOfWork()) {
                warnings.add(sc.coloredString("&4&l[ExecutableItems] &cREQUIRE PREMIUM: to edit hide usage you need the premium version for the item: " + id));
                item.setHideUse(false);
            }
        }

        // The flags from here on are plain booleans with the defaults shown. Of the cancel flags,
        // drop, place, craft and anvil default to true and the rest to false.
        item.setStoreItemInfos(config.getBoolean("storeItemInfos", false));

        item.setCancelDrop(config.getBoolean("cancel-item-drop", true));
        item.setCancelDrop(config.getBoolean("cancel-item-drop", true));
        item.setCancelPlace(config.getBoolean("cancel-item-place", true));
        item.setCancelCraft(config.getBoolean("cancel-item-craft", true));
        item.setRequiredMessage(config.getString("requiredMessage", ""));
        item.setCancelDepositInChest(config.getBoolean("cancel-deposit-in-chest", false));
        item.setCancelDepositInFurnace(config.getBoolean("cancel-deposit-in-furnace", false));
        item.setCancelEnchant(config.getBoolean("cancel-enchant", false));
        item.setCancelAnvil(config.getBoolean("cancel-anvil", true));
        item.setCancelSmithingTable(config.getBoolean("cancel-smithing-table", false));
        item.setCancelItemFrame(config.getBoolean("cancel-item-frame", false));
        item.setCancelToolInteractions(config.getBoolean("cancel-tool-interactions", false));
        item.setCancelConsumption(config.getBoolean("cancel-consumption", false));
        item.setCancelSwapHand(config.getBoolean("cancel-swap-hand", false));
        item.setLockedInInventory(config.getBoolean("locked-in-inventory", false));

        item.setSpecialProjectile(config.getBoolean("isSpecialProjectile", false));

        // -1 is the default, and it is also the value restored when lot-of-work applies to a file
        // item that set something else.
        item.setUsePerDay(config.getInt("usePerDay", -1));
        if (SolvirenDev.isLotOfWork() && !isDefault && item.getUsePerDay() != -1) {
            warnings.add("[ExecutableItems] " + id + " REQUIRE PREMIUM: To edit the item option use per day you need the premium version");
            item.setUsePerDay(-1);
        }

        // Owner-only use is reset under lot-of-work even for default items, unlike most
        // neighbouring checks, which also test isDefault.
        item.setCanBeUsedOnlyByTheOwner(config.getBoolean("canBeUsedOnlyByTheOwner", false));
        if(item.isCanBeUsedOnlyByTheOwner() && SolvirenDev.isLotOfWork()){
            warnings.add("[ExecutableItems] REQUIRE PREMIUM: to edit the option can be used by the owner only you need the premium version");
            item.setCanBeUsedOnlyByTheOwner(false);
        }

        // disableStack ends true only when the config asks for it and either lot-of-work is off or
        // the item is a default one; every other path stores false.
        if (config.getBoolean("disableStack", false)) {
            if(SolvirenDev.isLotOfWork()&& !isDefault){
                warnings.add("[ExecutableItems] REQUIRE PREMIUM: to edit Disable stack you need the premium version");
                item.setDisableStack(false);
            }
            else {
                item.setDisableStack(true);
            }
        } else {
            item.setDisableStack(false);
        }

        item.setKeepItemOnDeath(config.getBoolean("keepItemOnDeath", false));
        item.setGiveFirstJoin(config.getBoolean("give-first-join", false));

        item.setHideEnchantments(config.getBoolean("hideEnchantments", false));
        item.setHideAttributes(config.getBoolean("hideAttributes", false));
        item.setHidePotionEffects(config.getBoolean("hidePotionEffects", false));
        item.setHideUnbreakable(config.getBoolean("hideUnbreakable", false));

        // give-slot is read only when give-first-join is true, with a default of 1; otherwise the
        // Item keeps its own default.
        if (item.isGiveFirstJoin()) item.setGiveSlot(config.getInt("give-slot", 1));

        List<String> disableWorlds = new ArrayList<>();
        // Only names of worlds loaded at this moment are kept, so a world loaded later is left out
        // until the next load. Under lot-of-work for a file item, the first entry adds a warning
        // and the loop stops with nothing kept.
        if (config.contains("disable-world")) {
            for (String worldName : (List<String>) config.getStringList("disable-world")) {
                if (SolvirenDev.isLotOfWork() && !isDefault) {
                    warnings.add("[ExecutableItems] " + id + " REQUIRE PREMIUM: to use disable-world you need the premium version");
                    break;
                } else if (Bukkit.getWorld(worldName) != null)
                    disableWorlds.add(worldName);
            }

        }
        item.setDisableWorlds(disableWorlds);

        item.setUnbreakable(config.getBoolean("unbreakable", false));

        // getInt returns the same default when the key is absent, so comparing against it shows
        // whether customModelData was set. When lot-of-work blocks a set value, setCustomModel is
        // not called at all.
        if (SolvirenDev.isLotOfWork() && !isDefault && config.getInt("customModelData", -4523) != -4523) {
            warnings.add("[ExecutableItems] " + id + " REQUIRE PREMIUM: to use the customModelData you need the premium version");
        } else
            item.setCustomModel(config.getInt("customModelData", -4523));

        // usage defaults to 0; the activator checks below may still change it for totems and
        // tridents.
        item.setUse(config.getInt("usage", 0));

        // The default is the material's max durability. A value of 0 is accepted as it is, and any
        // other value outside 1..max keeps the Item's default and adds a warning. Example: with a
        // max of 250, 300 warns while 0 and 120 are stored; a material whose max is 0 defaults to
        // 0, which is stored.
        int durability = config.getInt("durability", item.getMaterial().getMaxDurability());
        if (durability != 0 && (durability < 1 || durability > item.getMaterial().getMaxDurability())) {
            warnings.add("[ExecutableItems] Invalid durability: " + durability + " for item: " + id + " SET to default durability");
        }
        else item.setDurability(durability);

        // usageLimit defaults to -1 and is not checked against lot-of-work here.
        item.setUsageLimit(config.getInt("usageLimit", -1));

        HashMap<SEnchantment, Integer> sEnchantments = new HashMap<>();
        // Enchantments and attributes come from sub-sections with one child per entry. Attributes
        // are skipped entirely on 1.12, which leaves an empty map.
        if (config.contains("enchantments")) {
            sEnchantments = getEnchantments(config.getConfigurationSection("enchantments"), warnings);
        }
        item.setEnchants(sEnchantments);

        HashMap<SAttribute, AttributeModifier> sAttributes = new HashMap<>();
        if (!ExecutableItems.is1v12() && config.contains("attributes")) {
            sAttributes = getAttributes(config.getConfigurationSection("attributes"), warnings, isDefault);
        }
        item.setAttributes(sAttributes);

        List<Activator> activators = new ArrayList<>();
        // Local count of accepted activators, separate from the cpt field. It rises only at the
        // end of the loop body, so activators skipped by continue do not count.
        int cpt = 0;
        if (config.isConfigurationSection("activators")) {
            ConfigurationSection activatorsS = config.getConfigurationSection("activators");
            for (String nameActivator : activatorsS.getKeys(false)) {
                // With lot-of-work for a file item, the second accepted activator and every later
                // one are dropped, with one warning.
                if (SolvirenDev.isLotOfWork() && !isDefault && cpt >= 1) {
                    warnings.add("[ExecutableItems] " + id + " REQUIRE PREMIUM: to add more than one activator you need the premium version");
                    break;
                }
                ConfigurationSection activatorS = activatorsS.getConfigurationSection(nameActivator);
                // The section key becomes the activator's id. displayName, cooldown (default 30)
                // and the flags below are read before the activator type is validated.
                Activator activator = new Activator(nameActivator);
                activator.setName(activatorS.getString("displayName", "an activator"));
                activator.setCooldown(activatorS.getInt("cooldown", 30));
                activator.setDisplayCooldownMessage(activatorS.getBoolean("displayCooldownMessage", false));
                activator.setUsePerDay(activatorS.getInt("usePerDay", -1));
                if (SolvirenDev.isLotOfWork() && !isDefault && activator.getUsePerDay() != -1) {
                    warnings.add("[ExecutableItems] " + id + " REQUIRE PREMIUM: To edit the activator option use per day you need the premium version");
                    activator.setUsePerDay(-1);
                }
                // cancelEventIfInCooldown is set only when present, so an absent key leaves the
                // Activator's own default rather than false.
                if (activatorS.contains("cancelEventIfInCooldown"))
                    activator.setCancelEventIfInCooldown(activatorS.getBoolean("cancelEventIfInCooldown", false));
                activator.setSilenceOutput(activatorS.getBoolean("silenceOutput", false));
                activator.setCancelEvent(activatorS.getBoolean("cancelEvent", false));
                activator.setDelayInTick(activatorS.getBoolean("delayInTick", false));

                // usageModification defaults to -1 and is reset to -1 under lot-of-work for file
                // items.
                int usageModification = activatorS.getInt("usageModification", -1);
                if (SolvirenDev.isLotOfWork() && !isDefault && usageModification != -1) {
                    warnings.add("[ExecutableItems] " + id + " REQUIRE PREMIUM: to edit usageModification you need the premium version");
                    usageModification = -1;
                }
                activator.setUsageModification(usageModification);

                Map<String, Integer> otherCooldown = new HashMap<>();
                int tempCD;
                // Entries take the form ID:COOLDOWN, so 'sword:10' maps sword to 10. A non-numeric
                // part after the colon warns and skips the entry, and an entry without a colon
                // only warns. With extra colons, 'a:5:x' still reads 5 as the cooldown.
                if (activatorS.contains("otherCooldown")) {
                    try {
                        List<String> otherCD = (List<String>) activatorS.getStringList("otherCooldown");
                        for (String s : otherCD) {
                            if (s.contains(":")) {
                                tempCD = 0;
                                try {
                                    tempCD = Integer.valueOf(s.split(":", -1)[1]);
                                } catch (NumberFormatException e) {
                                    warnings.add("[ExecutableItems] Invalid cooldown for othercooldown " + s.split(":", -1)[1] + " for item: " + id);
                                    continue;
                                }
                                otherCooldown.put(s.split(":")[0], tempCD);
                            } else {
                                warnings.add("[ExecutableItems] Invalid form for otherCooldown: " + s + " (ID:COOLDOWN) for item: " + id);
                            }
                        }
                    } catch (NullPointerException e) {
                        // After a NullPointerException in parsing, setOtherCooldown receives null
                        // rather than an empty map.
                        otherCooldown = null;
                    }
                }
                activator.setOtherCooldown(otherCooldown);

                // The activator type defaults to PLAYER_RIGHT_CLICK and is lower-cased before
                // Option checks it. An invalid name, or an option from Option.getPremiumOption()
                // under lot-of-work for a file item, discards the whole activator.
                String activatorName = activatorS.getString("activator", "PLAYER_RIGHT_CLICK").toLowerCase();
                if (!Option.isValidOption(activatorName)) {
                    warnings.add("[ExecutableItems] Invalid click " + activatorName + " for item: " + id);
                    continue;
                } else {
                    activator.setOption(Option.getOption(activatorName));

                    if (SolvirenDev.isLotOfWork() && !isDefault && Option.getPremiumOption().contains(activator.getOption())) {
                        warnings.add("[ExecutableItems] " + id + " REQUIRE PREMIUM: " + activator.getOption() + " activator is only in the premium version");
                        continue;
                    }
                }
                // delay, default 30, is read only for LOOP activators.
                if (activator.getOption().equals(Option.LOOP)) {
                    activator.setDelay(activatorS.getInt("delay", 30));
                }

                // Options that launch a custom projectile need an item whose material
                // Item.hasValidMaterialForProjectile accepts; otherwise the activator is dropped.
                // The warning adds each allowed material followed by a comma and then trims the
                // last comma, so two materials A and B end the text with ' A, B'.
                if (Option.getOptionWithCustomProjectile().contains(activator.getOption()) && !Item.hasValidMaterialForProjectile(item)) {
                    String warningMsg = "[ExecutableItems] Invalid activator " + nameActivator + " for item: " + id + " projectile is ONLY compatible material with:";
                    for (Material m : Item.getValidProjectile()) {
                        warningMsg += " " + m.toString() + ",";
                    }
                    warningMsg = warningMsg.substring(0, warningMsg.length() - 1);
                    warnings.add(warningMsg);
                    continue;
                }

                // A totem used with a PLAYER_DEATH activator must have usage 0 or 1, and any other
                // value is reset to 0 with a warning. Not checked on 1.12.
                if (!ExecutableItems.is1v12() && item.getMaterial().equals(Material.TOTEM_OF_UNDYING)
                        && activator.getOption().equals(Option.PLAYER_DEATH)
                        && item.getUse() != 0 && item.getUse() != 1) {
                    item.setUse(0);
                    warnings.add("[ExecutableItems] The TOTEM associate with click DEATH must have an use of 1 or 0 for the item: " + id);
                }

                // A trident with a projectile option gets usage -1, and the warning is added even
                // when usage was already -1.
                if (!ExecutableItems.is1v12() && item.getMaterial().equals(Material.TRIDENT)
                        && Option.getOptionWithCustomProjectile().contains(activator.getOption())) {
                    item.setUse(-1);
                    warnings.add("[ExecutableItems] The TRIDENT associate with click PROJECTILE must have an use of -1 for the item: " + id);
                }

                // Entity types are matched by exact enum name with no case change, so 'zombie'
                // fails and only adds a warning. An absent key gives an empty list.
                if (Option.getOptionWithEntity().contains(activator.getOption())) {
                    List<EntityType> entities = new ArrayList<>();
                    try {
                        EntityType e;
                        if (activatorS.contains("entity")) {
                            for (String entityT : (List<String>) activatorS.getStringList("entity")) {
                                try {
                                    e = EntityType.valueOf(entityT);
                                    entities.add(e);
                                } catch (IllegalArgumentException ex) {
                                    warnings.add("[ExecutableItems] Invalid entity: " + entityT + " for item: " + id);
                                }
                            }
                            activator.setDetailedEntities(entities);
                        } else
                            activator.setDetailedEntities(entities);
                    } catch (IllegalArgumentException e) {
                        activator.setDetailedEntities(entities);
                    }
                }
                // Block materials are upper-cased before lookup, and an absent key gives an empty
                // list.
                if (Option.getOptionWithBlock().contains(activator.getOption())) {
                    List<Material> detailedBlocks = new ArrayList<>();
                    Material mat;
                    if (activatorS.contains("detailedBlocks")) {
                        for (String matName : (List<String>) activatorS.getStringList("detailedBlocks")) {
                            try {
                                mat = Material.valueOf(matName.toUpperCase());
                                detailedBlocks.add(mat);
                            } catch (IllegalArgumentException ex) {
                                warnings.add("[ExecutableItems] Invalid material: " + matName + " for item: " + id);
                            }
                        }
                        activator.setDetailedBlocks(detailedBlocks);
                    } else
                        activator.setDetailedBlocks(detailedBlocks);
                }

                // Slots have three cases. If the key is absent, the list holds just -1. If it is
                // present but empty, the list holds 0 through 40 plus -1, 42 entries. Otherwise
                // each entry must parse as an integer, or it is warned about and skipped.
                List<Integer> detailedSlots = new ArrayList<>();
                try {
                    int s;
                    if (activatorS.contains("detailedSlots")) {
                        List<String> slotsString = (List<String>) activatorS.getStringList("detailedSlots");
                        if (slotsString.isEmpty()) {
                            for (int i = 0; i <= 40; i++)
                                detailedSlots.add(i);
                            detailedSlots.add(-1);
                        } else
                            for (String slot : slotsString) {
                                try {
                                    s = Integer.valueOf(slot);
                                    detailedSlots.add(s);
                                } catch (Exception ex) {
                                    warnings.add("[ExecutableItems] Invalid equipmentSlot: " + slot + " for item: " + id);
                                }
                            }
                    } else
                        detailedSlots.add(-1);
                } catch (IllegalArgumentException e) {
                }
                activator.setDetailedSlots(detailedSlots);

                // desactiveDrops is read only for options listed by Option.getOptionWithDrops.
                if (Option.getOptionWithDrops().contains(activator.getOption()))
                    activator.setDesactiveDrops(activatorS.getBoolean("desactiveDrops", false));

                // detailedClick defaults to RIGHT, and an unrecognised value also falls back to
                // RIGHT without a warning.
                if (Option.getOptionWithDetailedClick().contains(activator.getOption())) {
                    String sDetailedClick = activatorS.getString("detailedClick", "RIGHT");
                    if (!DetailedClick.isDetailedClick(sDetailedClick))
                        activator.setDetailedClick(DetailedClick.RIGHT);
                    else
                        activator.setDetailedClick(DetailedClick.getDetailedClick(sDetailedClick));
                }
                // Air-only and block-only may both be set; nothing here rejects that pair.
                if(Option.getOptionWithOnlyTypeClick().contains(activator.getOption())){
                    activator.setOnlyAirClick(activatorS.getBoolean("onlyAirClick", false));
                    activator.setOnlyBlockClick(activatorS.getBoolean("onlyBlockClick", false));
                }

                // Entries take MATERIAL:AMOUNT, so 'diamond:5' maps DIAMOND to 5 after
                // upper-casing. A bad material, a bad amount or a missing colon adds a warning for
                // that entry. Under lot-of-work for a file item, the first entry stops the loop
                // with nothing added.
                HashMap<Material, Integer> requiredItems = new HashMap<>();
                if (activatorS.contains("requiredItems")) {
                    for (String matName : (List<String>) activatorS.getStringList("requiredItems")) {
                        if (SolvirenDev.isLotOfWork() && !isDefault) {
                            warnings.add("[ExecutableItems] " + id + " REQUIRE PREMIUM: required Items is only in the premium version");
                            break;
                        } else if (matName.contains(":")) {
                            try {
                                requiredItems.put(Material.valueOf(matName.split(":")[0].toUpperCase()), Integer.valueOf(matName.split(":")[1]));
                            } catch (Exception e) {
                                warnings.add("[ExecutableItems] in the activator: " + nameActivator
                                        + " of " + id + " invalid form for requiredItems:" + matName + "  ex: DIAMOND:5 !");
                            }
                        } else
                            warnings.add("[ExecutableItems] in the activator: " + nameActivator
                                    + " of " + id + " invalid form for requiredItems:" + matName + " ex: DIAMOND:5 !");
                    }
                    // The message and the cancel flag are read only when requiredItems is present.
                    if (activatorS.contains("requiredItemsMsg"))
                        activator.setRequiredItemsMsg(activatorS.getString("requiredItemsMsg", ""));
                    if (activatorS.contains("cancelEventIfInvalidRequiredItems"))
                        activator.setCancelEventIfInvalidRequiredItems(activatorS.getBoolean("cancelEventIfInvalidRequiredItems", false));
                }
                activator.setRequiredItems(requiredItems);

                List<RequiredEI> requiredEIs = new ArrayList<>();
                // Each child key is one required item, and its id must be among the ids returned
                // by getAllItems, which rescans the items folder once per child. amount defaults
                // to 1, consume to false, and validUsages to an empty list.
                if (activatorS.contains("requiredExecutableItems")) {
                    if (activatorS.contains("requiredExecutableItems")) {
                        ConfigurationSection cs = activatorS.getConfigurationSection("requiredExecutableItems");
                        for (String key : cs.getKeys(false)) {
                            if (SolvirenDev.isLotOfWork() && !isDefault) {
                                warnings.add("[ExecutableItems] " + id + " REQUIRE PREMIUM: required ExecutableItems is only in the premium version");
                                break;
                            } else if (getAllItems().contains(cs.getString(key + ".id"))) {
                                RequiredEI requiredEI = new RequiredEI();
                                requiredEI.setId(key);
                                requiredEI.setEI_ID(cs.getString(key + ".id"));
                                requiredEI.setAmount(cs.getInt(key + ".amount", 1));
                                requiredEI.setConsume(cs.getBoolean(key + ".consume"));
                                requiredEI.setValidUsages(cs.getIntegerList(key + ".validUsages"));
                                requiredEIs.add(requiredEI);
                            } else {
                                warnings.add("[ExecutableItems] in the activator: " + nameActivator
                                        + " of " + id + " invalid id of ExecutableItems for requiredExecutableItems:" + cs.getString(key + ".id"));
                            }
                        }
                    }
                    if (activatorS.contains("requiredExecutableItemsMsg"))
                        activator.setRequiredExecutableItemsMsg(activatorS.getString("requiredExecutableItemsMsg", ""));
                    if (activatorS.contains("cancelEventIfInvalidRequiredExecutableItems"))
                        activator.setCancelEventIfInvalidRequiredExecutableItems(activatorS.getBoolean("cancelEventIfInvalidRequiredExecutableItems", false));
                }
                activator.setRequiredExecutableItems(requiredEIs);

                // requiredMoney falls back to -1 when the key holds no number. The message and
                // cancel flag are still read when lot-of-work blocks the amount.
                if (activatorS.contains("requiredMoney")) {
                    if (SolvirenDev.isLotOfWork() && !isDefault) {
                        warnings.add("[ExecutableItems] " + id + " REQUIRE PREMIUM: required Money is only in the premium version");
                    } else {
                        activator.setRequiredMoney(activatorS.getDouble("requiredMoney", -1));
                    }
                    if (activatorS.contains("requiredMoneyMsg"))
                        activator.setRequiredMoneyMsg(activatorS.getString("requiredMoneyMsg", ""));
                    if (activatorS.contains("cancelEventIfInvalidRequiredMoney"))
                        activator.setCancelEventIfInvalidRequiredMoney(activatorS.getBoolean("cancelEventIfInvalidRequiredMoney", false));

                }

                // Same pattern as requiredMoney: the level falls back to -1, and the message and
                // flag are read even when the level is blocked.
                if (activatorS.contains("requiredLevel")) {
                    if (SolvirenDev.isLotOfWork() && !isDefault) {
                        warnings.add("[ExecutableItems] " + id + " REQUIRE PREMIUM: required Level is only in the premium version");
                    } else {
                        activator.setRequiredLevel(activatorS.getInt("requiredLevel", -1));
                    }
                    if (activatorS.contains("requiredLevelMsg"))
                        activator.setRequiredLevelMsg(activatorS.getString("requiredLevelMsg", ""));
                    if (activatorS.contains("cancelEventIfInvalidRequiredLevel"))
                        activator.setCancelEventIfInvalidRequiredLevel(activatorS.getBoolean("cancelEventIfInvalidRequiredLevel", false));
                }

                // Plain commands apply to every option. Target, entity and block commands are read
                // only for options that supply a target player, an entity or a block respectively.
                if (activatorS.contains("commands")) {
                    activator.setCommands(getCommands((List<String>) activatorS.getStringList("commands"), warnings, id));
                }
                if (activatorS.contains("targetCommands") && Option.getOptionWithTargetPlayer().contains(activator.getOption())) {
                    activator.setTargetCommands(getCommands((List<String>) activatorS.getStringList("targetCommands"), warnings, id));
                }
                if (activatorS.contains("entityCommands") && Option.getOptionWithEntity().contains(activator.getOption())) {
                    activator.setEntityCommands(getEntityCommands((List<String>) activatorS.getStringList("entityCommands"), warnings, id));
                }
                if (activatorS.contains("blockCommands") && Option.getOptionWithBlock().contains(activator.getOption())) {
                    activator.setBlockCommands(getBlockCommands((List<String>) activatorS.getStringList("blockCommands"), warnings, id));
                }

                /*
                 * CONDITIONS
                 */
                if (activatorS.contains("conditions")) {
                    // Each condition group is optional and built by its own helper. The same
                    // warnings list is passed in, so helper problems are logged together with this
                    // item's other warnings.
                    ConfigurationSection cS = activatorS.getConfigurationSection("conditions");

                    /*
                     * PLAYERS
                     */
                    if (cS.contains("playerConditions")) {
                        activator.setPlayerCdt(getPlayerConditions(cS.getConfigurationSection("playerConditions"), warnings));
                    }
                    /*
                     * Target
                     */
                    if (cS.contains("targetConditions")) {
                        activator.setTargetCdt(getTargetConditions(cS.getConfigurationSection("targetConditions"), warnings));
                    }
                    /*
                     * WORLDS
                     */
                    if (cS.contains("worldConditions")) {
                        activator.setWorldCdt(getWorldConditions(cS.getConfigurationSection("worldConditions"), warnings));
                    }
                    /*
                     * Custom Conditions
                     */
                    if (cS.contains("customConditions")) {
                        activator.setCustomCdt(getCustomConditions(cS.getConfigurationSection("customConditions"), warnings));
                    }
                    /*
                     * Entity Conditions
                     */
                    if (cS.contains("entityConditions")) {
                        activator.setEntityCdt(getEntityConditions(cS.getConfigurationSection("entityConditions"), warnings));
                    }
                    /*
                     * Items Conditions
                     */
                    if (cS.contains("itemConditions")) {
                        activator.setItemCdt(getItemConditions(cS.getConfigurationSection("itemConditions"), warnings));
                    }
                    /*
                     * Blocks Conditions
                     */
                    if (cS.contains("blockConditions")) {
                        activator.setBlockCdt(getBlockConditions(cS.getConfigurationSection("blockConditions"), warnings));
                    }
                }
                // Only activators that reach this point are kept and counted toward the local
                // limit.
                activators.add(activator);
                cpt++;
            }
            // setLoadedActivators runs only when an activators section exists, so an item without
            // one gets no warning and keeps the Item's default list.
            item.setLoadedActivators(activators);
            // A section that exists but yields no accepted activator produces a warning.
            if (activators.size() == 0) {
                warnings.add("[ExecutableItems] No activator found for the item: " + id + " !");
            }
        }
        // Warnings are printed at severe level only when printLog is true; bundled items are built
        // with it false, so their warnings are discarded.
        if (printLog)
            for (String warn : warnings) {
                ExecutableItems.plugin.getServer().getLogger().severe(warn);
            }

        return item;
    }

    /**
     * Colours each raw line, then checks the raw text with PlayerCommand while taking the command
     * and arguments from the coloured text. A recognised command whose arguments fail verifArgs is
     * dropped with a warning naming the errors. Unrecognised lines are kept as they are, so
     * ordinary server commands pass through.
     */
    public List<String> getCommands(List<String> commandsBrut, List<String> warnings, String id) {
        List<String> commands = new ArrayList<>();
        for (int i = 0; i < commandsBrut.size(); i++) {
            String cmd = sc.coloredString(commandsBrut.get(i));
            if (PlayerCommand.isValidPlayerCommads(commandsBrut.get(i))) {
                PlayerCommand pc = PlayerCommand.getPlayerCommand(cmd);
                List<String> args = PlayerCommand.getPCArgs(cmd);
                String errors = "";
                if (!(errors = PlayerCommand.verifArgs(pc, args)).isEmpty()) {
                    warnings.add("[ExecutableItems] " + errors + " for item: " + id);
                } else {
                    commands.add(cmd);
                }
            } else {
                commands.add(cmd);
            }
        }
        return commands;
    }

    /**
     * Same flow as getCommands, using EntityCommand; in addition, lines containing '//' skip
     * validation and are kept.
     */
    public List<String> getEntityCommands(List<String> commandsBrut, List<String> warnings, String id) {
        List<String> commands = new ArrayList<>();
        for (int i = 0; i < commandsBrut.size(); i++) {
            String cmd = sc.coloredString(commandsBrut.get(i));
            if (EntityCommand.isValidEntityCommads(commandsBrut.get(i)) && !commandsBrut.get(i).contains("//")) {
                EntityCommand pc = EntityCommand.getEntityCommand(cmd);
                List<String> args = EntityCommand.getECArgs(cmd);
                String errors = "";
                if (!(errors = EntityCommand.verifArgs(pc, args)).isEmpty()) {
                    warnings.add("[ExecutableItems] " + errors + " for item: " + id);
                } else {
                    commands.add(cmd);
                }
            } else {
                commands.add(cmd);
            }
        }
        return commands;
    }

    /**
     * Same flow as getEntityCommands, using BlockCommand, with the same '//' bypass.
     */
    public List<String> getBlockCommands(List<String> commandsBrut, List<String> warnings, String id) {
        List<String> commands = new ArrayList<>();
        for (int i = 0; i < commandsBrut.size(); i++) {
            String cmd = sc.coloredString(commandsBrut.get(i));
            if (BlockCommand.isValidBlockCommads(commandsBrut.get(i)) && !commandsBrut.get(i).contains("//")) {
                BlockCommand pc = BlockCommand.getBlockCommand(cmd);
                List<String> args = BlockCommand.getBCArgs(cmd);
                String errors = "";
                if (!(errors = BlockCommand.verifArgs(pc, args)).isEmpty()) {
                    warnings.add("[ExecutableItems] " + errors + " for item: " + id);
                } else {
                    commands.add(cmd);
                }
            } else {
                commands.add(cmd);
            }
        }
        return commands;
    }


    /**
     * Collects every item id under the items folder, recursing into subfolders in sorted order per
     * folder, and returns an empty list when the folder is missing. An id found in several folders
     * appears more than once.
     */
    public List<String> getAllItems() {
        List<String> items = new ArrayList<>();
        File folder = new File(ExecutableItems.getPluginSt().getDataFolder() + "/items");
        if (folder.exists()) {
            List<String> files = Arrays.asList(new File(ExecutableItems.getPluginSt().getDataFolder() + "/items").list());
            Collections.sort(files);

            for (final String fileName : files) {
                File file = new File(ExecutableItems.getPluginSt().getDataFolder() + "/items/" + fileName);
                if (file.isDirectory())
                    items.addAll(getAllItemsOfFolder(file));
                else if (file.getName().contains(".yml")) {
                    String itemName = file.getName().split(".yml")[0];
                    items.add(itemName);
                }
            }
        }
        return items;
    }

    /**
     * Recursive helper for getAllItems; unlike its caller it does not check that the folder
     * exists.
     */
    public List<String> getAllItemsOfFolder(File folder) {
        List<String> items = new ArrayList<>();
        List<String> files = Arrays.asList(folder.list());
        Collections.sort(files);

        for (final String fileName : files) {
            File file = new File(folder + "/" + fileName);
            if (file.isDirectory())
                items.addAll(getAllItemsOfFolder(file));
            else if (file.getName().contains(".yml")) {
                String itemName = file.getName().split(".yml")[0];
                items.add(itemName);
            }
        }

        return items;
    }

    /**
     * Builds attribute modifiers, one per child section, keyed by SAttribute. For file items under
     * lot-of-work, the limit is two accepted entries; entries rejected with continue do not count
     * toward it.
     */
    public HashMap<SAttribute, AttributeModifier> getAttributes(ConfigurationSection atts, List<String> warnings, boolean isDefault) {
        HashMap<SAttribute, AttributeModifier> attributes = new HashMap<>();
        int cpt = 0;
        for (String s : atts.getKeys(false)) {
            if (SolvirenDev.isLotOfWork() && !isDefault && cpt >= 2) {
                warnings.add("[ExecutableItems] " + s + " REQUIRE PREMIUM: to add more than two attributes you need the premium version");
                break;
            }
            ConfigurationSection section = atts.getConfigurationSection(s);
            if (section.contains("attribute")) {
                Attribute att;
                try {
                    // Attribute names must match the enum constant exactly; no case change is
                    // applied.
                    att = Attribute.valueOf(section.getString("attribute"));
                } catch (Exception e) {
                    warnings.add("[ExecutableItems] Attribute with id: " + s + " contain an invalid Attribute: " + section.getString("attribute") + " !");
                    continue;
                }

                // The section key is stored with the attribute in SAttribute.
                SAttribute sAtt = new SAttribute(att, s);

                // A missing or unparsable uuid becomes a random one, so that modifier gets a
                // different id on every load.
                UUID uuid;
                if (section.contains("uuid")) {
                    try {
                        uuid = UUID.fromString(section.getString("uuid"));
                    } catch (Exception e) {
                        uuid = UUID.randomUUID();
                    }
                } else
                    uuid = UUID.randomUUID();

                String name = "";
                if (section.contains("name"))
                    name = section.getString("name");

                // operation defaults to ADD_NUMBER, and an unknown name is swallowed so the
                // default stays.
                AttributeModifier.Operation operation = AttributeModifier.Operation.ADD_NUMBER;
                if (section.contains("operation"))
                    try {
                        operation = AttributeModifier.Operation.valueOf(section.getString("operation"));
                    } catch (Exception e) {
                    }
                // amount defaults to 0 when absent.
                double amount = 0;
                if (section.contains("amount")) {
                    try {
                        amount = section.getDouble("amount");
                    } catch (Exception e) {
                        warnings.add("[ExecutableItems] Attribute with id: " + s + " contain an invalid amount: " + section.getString("amount") + " !");
                        continue;
                    }
                }

                // An absent slot becomes HAND below, while an unknown slot name skips the whole
                // entry with a warning.
                EquipmentSlot slot = null;
                if (section.contains("slot")) {
                    try {
                        slot = EquipmentSlot.valueOf(section.getString("slot"));
                    } catch (Exception e) {
                        warnings.add("[ExecutableItems] Attribute with id: " + s + " contain an invalid slot: " + section.getString("slot") + " !");
                        continue;
                    }
                }
                AttributeModifier atMod;
                if (slot == null)
                    atMod = new AttributeModifier(uuid, name, amount, operation, EquipmentSlot.HAND);
                else
                    atMod = new AttributeModifier(uuid, name, amount, operation, slot);

                cpt++;
                attributes.put(sAtt, atMod);
            } else {
                warnings.add("[ExecutableItems] Attribute with id: " + s + " doesnt contain a definition of Attribute read the wiki !");
            }
        }
        return attributes;
    }

    /**
     * Builds enchantment levels, one per child section, with level defaulting to 1. Off 1.12 the
     * name is lower-cased and looked up as a minecraft namespaced key, so 'SHARPNESS' finds
     * minecraft:sharpness; on 1.12 the name lookup is used. A lookup that throws warns and skips,
     * and one that returns null skips without a warning.
     */
    public HashMap<SEnchantment, Integer> getEnchantments(ConfigurationSection enchants, List<String> warnings) {
        HashMap<SEnchantment, Integer> sEnchantments = new HashMap<>();
        for (String s : enchants.getKeys(false)) {
            ConfigurationSection section = enchants.getConfigurationSection(s);
            Enchantment enchant;
            try {
                if (!ExecutableItems.is1v12())
                    enchant = Enchantment.getByKey(NamespacedKey.minecraft(section.getString("enchantment").toLowerCase()));
                else
                    enchant = Enchantment.getByName(section.getString("enchantment"));
            } catch (Exception e) {
                warnings.add("[ExecutableItems] Enchantment with id: " + s + " has invalid enchantment: " + section.getString("enchantment") + " !");
                continue;
            }
            int lvl = section.getInt("level", 1);
            if (enchant == null) continue;
            SEnchantment sEnch = new SEnchantment(enchant, s);
            sEnchantments.put(sEnch, lvl);
        }
        return sEnchantments;
    }

    /**
     * Copies each player condition from the section, each with a default message that contains the
     * %activator% placeholder. Conditions such as health, food, EXP, level and coordinates are
     * stored as raw strings, empty when absent, for other code to interpret.
     */
    public PlayerConditions getPlayerConditions(ConfigurationSection section, List<String> warnings) {
        PlayerConditions pcdts = new PlayerConditions();
        pcdts.setIfSneaking(section.getBoolean("ifSneaking", false));
        pcdts.setIfSneakingMsg(section.getString("ifSneakingMsg", "&4&l[ExecutableItems] &cYou must sneak to active the activator: &6%activator% &cof this item!"));
        pcdts.setIfNotSneaking(section.getBoolean("ifNotSneaking", false));
        pcdts.setIfNotSneakingMsg(section.getString("ifNotSneakingMsg", "&4&l[ExecutableItems] &cYou must not sneak to active the activator: &6%activator% &cof this item!"));

        pcdts.setIfSwimming(section.getBoolean("ifSwimming", false));
        pcdts.setIfSwimmingMsg(section.getString("ifSwimmingMsg", "&4&l[ExecutableItems] &cYou must swin to active the activator: &6%activator% &cof this item!"));

        pcdts.setIfGliding(section.getBoolean("ifGliding", false));
        pcdts.setIfGlidingMsg(section.getString("ifGlidingMsg", "&4&l[ExecutableItems] &cYou must glide to active the activator: &6%activator% &cof this item!"));

        pcdts.setIfFlying(section.getBoolean("ifFlying", false));
        pcdts.setIfFlyingMsg(section.getString("ifFlyingMsg", "&4&l[ExecutableItems] &cYou must fly to active the activator: &6%activator% &cof this item!"));

        // World, biome and permission lists are stored as written, with no check that the names
        // exist.
        pcdts.setIfInWorld((List<String>) section.getStringList("ifInWorld"));
        pcdts.setIfInWorldMsg(section.getString("ifInWorldMsg", "&4&l[ExecutableItems] &cYou aren't in the good world to active the activator: &6%activator% &cof this item!"));

        pcdts.setIfNotInWorld((List<String>) section.getStringList("ifNotInWorld"));
        pcdts.setIfNotInWorldMsg(section.getString("ifNotInWorldMsg", "&4&l[ExecutableItems] &cYou aren't in the good world to active the activator: &6%activator% &cof this item!"));

        pcdts.setIfInBiome((List<String>) section.getStringList("ifInBiome"));
        pcdts.setIfInBiomeMsg(section.getString("ifInBiomeMsg", "&4&l[ExecutableItems] &cYou aren't in the good Biome to active the activator: &6%activator% &cof this item!"));

        pcdts.setIfNotInBiome((List<String>) section.getStringList("ifNotInBiome"));
        pcdts.setIfNotInBiomeMsg(section.getString("ifNotInBiomeMsg", "&4&l[ExecutableItems] &cYou aren't in the good Biome to active the activator: &6%activator% &cof this item!"));

        // Region conditions are read only when either key is present and the server is not 1.12.
        // On 1.12 a warning is added and both stay unset.
        if (section.contains("ifInRegion") || section.contains("ifNotInRegion")) {
            if (!ExecutableItems.is1v12()) {
                pcdts.setIfInRegion((List<String>) section.getStringList("ifInRegion"));
                pcdts.setIfInRegionMsg(section.getString("ifInRegionMsg", "&4&l[ExecutableItems] &cYou aren't in the good region to active the activator: &6%activator% &cof this item!"));

                pcdts.setIfNotInRegion((List<String>) section.getStringList("ifNotInRegion"));
                pcdts.setIfNotInRegionMsg(section.getString("ifNotInRegionMsg", "&4&l[ExecutableItems] &cYou are in blacklisted region to active the activator: &6%activator% &cof this item!"));
            } else
                warnings.add("[ExecutableItems] Error the conditions ifInRegion and ifNotInRegion are not available in 1.12 due to a changement of worldguard API ");
        }

        pcdts.setIfHasPermission((List<String>) section.getStringList("ifHasPermission"));
        pcdts.setIfHasPermissionMsg(section.getString("ifHasPermissionMsg", "&4&l[ExecutableItems] &cYou doesn't have the permission to active the activator: &6%activator% &cof this item!"));

        pcdts.setIfNotHasPermission((List<String>) section.getStringList("ifNotHasPermission"));
        pcdts.setIfNotHasPermissionMsg(section.getString("ifNotHasPermissionMsg", "&4&l[ExecutableItems] &cYou have blacklisted permission to active the activator: &6%activator% &cof this item!"));

        Material mat;
        List<Material> materials = new ArrayList<>();
        // Target block names are upper-cased, and unknown ones are dropped without a warning.
        for (String matt : (List<String>) section.getStringList("ifTargetBlock")) {
            try {
                mat = Material.valueOf(matt.toUpperCase());
                materials.add(mat);
            } catch (Exception e) {
            }
        }
        pcdts.setIfTargetBlock(materials);
        pcdts.setIfTargetBlockMsg(section.getString("ifTargetBlockMsg", "&4&l[ExecutableItems] &cYou don't target the good type of block to active the activator: &6%activator% &cof this item!"));

        materials = new ArrayList<>();
        for (String matt : (List<String>) section.getStringList("ifNotTargetBlock")) {
            try {
                mat = Material.valueOf(matt.toUpperCase());
                materials.add(mat);
            } catch (Exception e) {
            }
        }
        pcdts.setIfNotTargetBlock(materials);
        pcdts.setIfNotTargetBlockMsg(section.getString("ifNotTargetBlockMsg", "&4&l[ExecutableItems] &cYou don't target the good type of block to active the activator: &6%activator% &cof this item!"));

        pcdts.setIfPlayerHealth(section.getString("ifPlayerHealth", ""));
        pcdts.setIfPlayerHealthMsg(section.getString("ifPlayerHealthMsg", "&4&l[ExecutableItems] &cYour health is not valid to active the activator: &6%activator% &cof this item!"));

        pcdts.setIfPlayerFoodLevel(section.getString("ifPlayerFoodLevel", ""));
        pcdts.setIfPlayerFoodLevelMsg(section.getString("ifPlayerFoodLevelMsg", "&4&l[ExecutableItems] &cYour food is not valid to active the activator: &6%activator% &cof this item!"));

        pcdts.setIfPlayerEXP(section.getString("ifPlayerEXP", ""));
        pcdts.setIfPlayerEXPMsg(section.getString("ifPlayerEXPMsg", "&4&l[ExecutableItems] &cYour EXP is not valid to active the activator: &6%activator% &cof this item!"));

        pcdts.setIfPlayerLevel(section.getString("ifPlayerLevel", ""));
        pcdts.setIfPlayerLevelMsg(section.getString("ifPlayerLevelMsg", "&4&l[ExecutableItems] &cYour level is not valid to active the activator: &6%activator% &cof this item!"));

        pcdts.setIfPosX(section.getString("ifPosX", ""));
        pcdts.setIfPosXMsg(section.getString("ifPosXMsg", "&4&l[ExecutableItems] &cCoordinate X is not valid to active the activator: &6%activator% &cof this item!"));
        pcdts.setIfPosY(section.getString("ifPosY", ""));
        pcdts.setIfPosYMsg(section.getString("ifPosYMsg", "&4&l[ExecutableItems] &cCoordinate Y is not valid to active the activator: &6%activator% &cof this item!"));
        pcdts.setIfPosZ(section.getString("ifPosZ", ""));
        pcdts.setIfPosZMsg(section.getString("ifPosZMsg", "&4&l[ExecutableItems] &cCoordinate Z is not valid to active the activator: &6%activator% &cof this item!"));

        Map<String, Integer> slots = new HashMap<>();
        // Entries take ID:SLOT, so 'test:5' maps test to 5. A non-numeric slot warns and skips the
        // entry, entries without a colon are ignored without a warning, and a repeated id keeps
        // the last slot.
        for (String sloot : (List<String>) section.getStringList("ifPlayerHasExecutableItem")) {
            if (sloot.contains(":")) {
                String[] sSlots = sloot.split(":");
                int s = 0;
                try {
                    s = Integer.valueOf(sSlots[1]);
                } catch (Exception e) {
                    warnings.add("[ExecutableItems] Invalid argument for the ifPlayerHasExecutableItem condition: " + sloot + " correct form > ID:SLOT  example> test:5 !");
                    continue;
                }
                slots.put(sSlots[0], s);
            }
        }
        pcdts.setIfPlayerHasExecutableItem(slots);
        pcdts.setIfPlayerHasExecutableItemMsg(section.getString("ifPlayerHasExecutableItemMsg", "&4&l[ExecutableItems] &cYou don't have all correct ExecutableItems to active the activator: &6%activator% &cof this item!"));

        Map<Material, Integer> slotsMat = new HashMap<>();
        // Entries take MATERIAL:SLOT, with the material matched exactly and not upper-cased, as in
        // 'DIAMOND:5'. A bad material or slot warns and skips the entry, an entry without a colon
        // is ignored without a warning, and a repeated material keeps the last slot.
        for (String sloot : (List<String>) section.getStringList("ifPlayerHasItem")) {
            if (sloot.contains(":")) {
                String[] sSlots = sloot.split(":");
                int s = 0;
                Material m = null;
                try {
                    m = Material.valueOf(sSlots[0]);
                } catch (Exception e) {
                    warnings.add("[ExecutableItems] Invalid argument for the ifPlayerHasItem condition: " + sloot + " correct form > MATERIAL:SLOT  example> DIAMOND:5 !");
                    continue;
                }
                try {
                    s = Integer.valueOf(sSlots[1]);
                } catch (Exception e) {
                    warnings.add("[ExecutableItems] Invalid argument for the ifPlayerHasItem condition: " + sloot + " correct form > MATERIAL:SLOT  example> DIAMOND:5 !");
                    continue;
                }
                slotsMat.put(m, s);
            }
        }
        pcdts.setIfPlayerHasItem(slotsMat);
        pcdts.setIfPlayerHasItemMsg(section.getString("ifPlayerHasItemMsg", "&4&l[ExecutableItems] &cYou don't have all correct Items to active the activator: &6%activator% &cof this item!"));

        return pcdts;
    }

    /**
     * Target conditions are four raw strings, each with a message. The warnings list is accepted
     * to match the other helpers but is not written to here.
     */
    public TargetConditions getTargetConditions(ConfigurationSection section, List<String> warnings) {
        TargetConditions tcdts = new TargetConditions();
        tcdts.setIfTargetHealth(section.getString("ifTargetHealth", ""));
        tcdts.setIfTargetHealthMsg(section.getString("ifTargetHealthMsg", "&4&l[ExecutableItems] &cYour target has not valid health to active the activator: &6%activator% &cof this item!"));
        tcdts.setIfTargetFoodLevel(section.getString("ifTargetFoodLevel", ""));
        tcdts.setIfTargetFoodLevelMsg(section.getString("ifTargetFoodLevelMsg", "&4&l[ExecutableItems] &cYour target has not valid food level to active the activator: &6%activator% &cof this item!"));
        tcdts.setIfTargetEXP(section.getString("ifTargetEXP", ""));
        tcdts.setIfTargetEXPMsg(section.getString("ifTargetEXPMsg", "&4&l[ExecutableItems] &cYour target has not valid EXP to active the activator: &6%activator% &cof this item!"));
        tcdts.setIfTargetLevel(section.getString("ifTargetLevel", ""));
        tcdts.setIfTargetLevelMsg(section.getString("ifTargetLevelMsg", "&4&l[ExecutableItems] &cYour target has not valid Level to active the activator: &6%activator% &cof this item!"));

        return tcdts;
    }

    /**
     * Weather names are kept as written, and ifWorldTime is a raw string that is empty when
     * absent.
     */
    public WorldConditions getWorldConditions(ConfigurationSection section, List<String> warnings) {
        WorldConditions wcdts = new WorldConditions();

        wcdts.setIfWeather((List<String>) section.getStringList("ifWeather"));
        wcdts.setIfWeatherMsg(section.getString("ifWeatherMsg", "&4&l[ExecutableItems] &cThe weather must change to active the activator: &6%activator% &cof this item!"));

        wcdts.setIfWorldTime(section.getString("ifWorldTime", ""));
        wcdts.setIfWorldTimeMsg(section.getString("ifWorldTimeMsg", "&4&l[ExecutableItems] &cThe world time is not valid to active the activator: &6%activator% &cof this item!"));

        return wcdts;
    }

    /**
     * Placeholder conditions are read from up to 26 keys: ifPlaceholder, then ifPlaceholder1
     * through ifPlaceholder25, each paired with the same key ending in Msg. Higher numbers are
     * never read, and a gap such as a missing ifPlaceholder3 does not stop later keys from
     * loading.
     */
    public CustomConditions getCustomConditions(ConfigurationSection section, List<String> warnings) {
        CustomConditions ccdts = new CustomConditions();
        ccdts.setIfNeedPlayerConfirmation(section.getBoolean("ifNeedPlayerConfirmation", false));
        ccdts.setIfNeedPlayerConfirmationMsg(section.getString("ifNeedPlayerConfirmationMsg", "&8&l[ExecutableItems] &7➤ Click again to confirm the use of this item"));

        String nameCdt = "ifPlaceholder";
        for (int i = 0; i < 26; i++) {
            String tempNbName = nameCdt;
            if (i != 0)
                tempNbName += "" + i;
            if (section.contains(tempNbName)) {
                ccdts.addPlaceholderCdt(section.getString(tempNbName, ""),
                        section.getString(tempNbName + "Msg", ""));
            }
        }

        ccdts.setIfPlayerMustBeOnHisIsland(section.getBoolean("ifPlayerMustBeOnHisIsland", false));
        ccdts.setIfPlayerMustBeOnHisIslandMsg(section.getString("ifPlayerMustBeOnHisIslandMsg", "&4&l[ExecutableItems] &cTo active this activator/item, you must be on your Island !"));

        return ccdts;
    }

    /**
     * Entity types in ifNotEntityType must match enum names exactly, and unknown names are dropped
     * without a warning.
     */
    public EntityConditions getEntityConditions(ConfigurationSection section, List<String> warnings) {
        EntityConditions ecdts = new EntityConditions();
        ecdts.setIfGlowing(section.getBoolean("ifGlowing", false));
        ecdts.setIfGlowingMsg(section.getString("ifGlowingMsg", "&4&l[ExecutableItems] &cThe entity must glowing to active the activator: &6%activator% &cof this item!"));

        ecdts.setIfInvulnerable(section.getBoolean("ifInvulnerable", false));
        ecdts.setIfInvulnerableMsg(section.getString("ifInvulnerableMsg", "&4&l[ExecutableItems] &cThe entity must being invulnerable to active the activator: &6%activator% &cof this item!"));

        ecdts.setIfAdult(section.getBoolean("ifAdult", false));
        ecdts.setIfAdultMsg(section.getString("ifAdultMsg", "&4&l[ExecutableItems] &cThe entity must being adult to active the activator: &6%activator% &cof this item!"));

        ecdts.setIfBaby(section.getBoolean("ifBaby", false));
        ecdts.setIfBabyMsg(section.getString("ifBabyMsg", "&4&l[ExecutableItems] &cThe entity must being baby to active the activator: &6%activator% &cof this item!"));

        ecdts.setIfPowered(section.getBoolean("ifPowered", false));
        ecdts.setIfPoweredMsg(section.getString("ifPoweredMsg", "&4&l[ExecutableItems] &cThe entity must being powered to active the activator: &6%activator% &cof this item!"));

        ecdts.setIfName((List<String>) section.getStringList("ifName"));
        ecdts.setIfNameMsg(section.getString("ifNameMsg", "&4&l[ExecutableItems] &cThe entity doesn't have a valid name to active the activator: &6%activator% &cof this item!"));

        EntityType type;
        List<EntityType> types = new ArrayList<>();
        for (String typeS : (List<String>) section.getStringList("ifNotEntityType")) {
            try {
                type = EntityType.valueOf(typeS);
                types.add(type);
            } catch (Exception e) {
            }
        }
        ecdts.setIfNotEntityType(types);
        ecdts.setIfNotEntityTypeMsg(section.getString("ifNotEntityTypeMsg", "&4&l[ExecutableItems] &cThe entity doesn't have a valid name to active the activator: &6%activator% &cof this item!"));

        ecdts.setIfEntityHealth(section.getString("ifEntityHealth", ""));
        ecdts.setIfEntityHealthMsg(section.getString("ifEntityHealthMsg", "&4&l[ExecutableItems] &cThe health of the entity is not valid to active the activator: &6%activator% &cof this item!"));

        return ecdts;
    }

    /**
     * Durability and usage conditions are raw strings that are empty when absent.
     */
    public ItemConditions getItemConditions(ConfigurationSection section, List<String> warnings) {
        ItemConditions icdts = new ItemConditions();

        icdts.setIfDurability(section.getString("ifDurability", ""));
        icdts.setIfDurabilityMsg(section.getString("ifDurabilityMsg", "&4&l[ExecutableItems] &cThis item must haven't a valid durability to active the activator: &6%activator% &cof this item!"));

        icdts.setIfUsage(section.getString("ifUsage", ""));
        icdts.setIfUsageMsg(section.getString("ifUsageMsg", "&4&l[ExecutableItems] &cThis item must haven't a valid usage to active the activator: &6%activator% &cof this item!"));

        return icdts;
    }

    /**
     * A single boolean plant condition with its message; warnings is not written to.
     */
    public BlockConditions getBlockConditions(ConfigurationSection section, List<String> warnings) {
        BlockConditions bcdts = new BlockConditions();

        bcdts.setIfPlantFullyGrown(section.getBoolean("ifPlantFullyGrown", false));
        bcdts.setIfPlantFullyGrownMsg(section.getString("ifPlantFullyGrownMsg", "&4&l[ExecutableItems] &cThe plant must be fully grown to active the activator: &6%activator% &cof this item!"));

        return bcdts;
    }

    /**
     * Returns the characters before the first ',' or '}', so 'abc,def' gives 'abc' and 'x}' gives
     * 'x'.
     */
    public String getStringBeforeEnd(String s) {
        StringBuilder endString = new StringBuilder("");

        for (char c : s.toCharArray()) {
            if (c == ',' || c == '}') return endString.toString();
            else {
                endString.append(c);
            }
        }
        // no terminator found
        return "";
    }

    /**
     * Alias for load(), with the same resets of loop activators and both item lists.
     */
    public void reload() {
        load();
    }

    /**
     * Creates an instance lazily when none exists. Such an instance has no main until setup or
     * setMain is called, and setup later registers whichever object it runs on.
     */
    public static ItemLoader getInstance() {
        if (instance == null) instance = new ItemLoader();
        return instance;
    }

    public static void setInstance(ItemLoader instance) {
        ItemLoader.instance = instance;
    }

    public ExecutableItems getMain() {
        return main;
    }

    public void setMain(ExecutableItems main) {
        this.main = main;
    }

}

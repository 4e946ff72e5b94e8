/*
 * Loads executable item configurations for the plugin and supplies the bundled default item names.
 * One shared loader, reached through getInstance, drives load(). It clears loop activators and
 * rebuilds the manager's default-object list from the premium and pack name maps. It then rebuilds
 * the loaded-object list from the items folder under the plugin data folder, zipping that folder
 * first when the createBackup flag is set. The name maps go from a category key to item names, are
 * built fresh on every call and are filtered by SCore version checks, while getObject overrides
 * the parent hook that turns one configuration into an ExecutableItem.
 */
package com.solviren.executableitems.executableitems;

import com.solviren.executableitems.ExecutableItems;
import com.solviren.executableitems.configs.GeneralConfig;
import com.solviren.executableitems.configs.api.PlaceholderAPI;
import com.solviren.executableitems.executableitems.manager.ExecutableItemsManager;
import com.solviren.executableitems.utils.ZipUtility;
import com.solviren.score.SCore;
import com.solviren.score.events.loop.LoopManager;
import com.solviren.score.sobject.NewSObjectLoader;
import com.solviren.score.utils.logging.Utils;
import com.solviren.score.utils.strings.StringConverter;

import java.io.File;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.bukkit.configuration.file.FileConfiguration;

/**
 * Extends the generic object loader with item-specific defaults. It adds a one-shot backup flag
 * that load() reads and clears.
 */
public class ExecutableItemLoader extends NewSObjectLoader<ExecutableItem> {

    /**
     * Map keys for the name catalogues: ten category keys for the premium and free maps, and two
     * pack keys for the encoded pack map.
     */
    private static final String CRATES = "Crates", TOOLS = "Tools", WEAPONS = "Weapons", PROJECTILES = "Projectiles", POTIONS = "Potions",
        ARMORS = "Armors", FUN = "Fun", COSMETICS = "Cosmetics", MISC = "Misc", PVP = "Pvp" , EI_PACK_1 = "EI_PACK_1" , EI_PACK_2 = "EI_PACK_2";

    /**
     * Shared instance, created lazily by getInstance; nothing in this class ever resets it to
     * null.
     */
    private static ExecutableItemLoader instance;

    /**
     * One-shot request to zip the items folder on the next load() that finds that folder; load()
     * clears it after the attempt.
     */
    private boolean createBackup;

    public ExecutableItemLoader() {
        // Passes the plugin, the resource folder holding the bundled item files, the item manager
        // and the value 25 to the parent loader.
        super(ExecutableItems.plugin, "/com/solviren/executableitems/configs/items/", ExecutableItemsManager.getInstance(), 25);

        // Backups are off until setCreateBackup(true) is called.
        createBackup = false;
    }

    /**
     * The first call builds the loader; every later call returns that same object, so the backup
     * flag set through one reference is seen by all callers.
     */
    public static ExecutableItemLoader getInstance(){
        if(instance == null){
            instance = new ExecutableItemLoader();
        }
        return instance;
    }

    /////////////////////////////////////////////////////
    //                 Main methods                    //
    /////////////////////////////////////////////////////

    public void load(){

        // Clears the loop activators registered for this plugin before items are rebuilt, so items
        // removed from disk leave no activators behind.
        LoopManager.getInstance().resetLoopActivators(ExecutableItems.plugin);

        // The default list is replaced, not cleared in place, so each load starts from an empty
        // default set even when the test items are skipped below.
        ExecutableItemsManager.getInstance().setDefaultObjects(new ArrayList<>());
        // When disableTestItems is true, neither the premium defaults nor the encoded pack items
        // are loaded, and the default list stays empty.
        if (!GeneralConfig.getInstance().getBooleanSetting(GeneralConfig.Setting.disableTestItems.name())) {
            // Premium default files load only when PlaceholderAPI.isLotOfWork() is true; the same
            // flag is negated when the items folder is loaded or created below.
            if (PlaceholderAPI.isLotOfWork()) loadDefaultPremiumObjects(getPremiumDefaultObjectsName());
            // Pack items load whenever test items are enabled, whatever isLotOfWork returns.
            loadDefaultEncodedPremiumObjects(getPremiumPackObjectsName());
        }

        // A fresh loaded-object list is set before the folder scan, so reloading does not keep
        // entries from a previous run.
        ExecutableItemsManager.getInstance().setLoadedObjects(new ArrayList<>());

        // Resets the counter that getCpt reports in the console message after the folder scan.
        resetCpt();
        File itemsDirectory;
        // The assignment inside the condition keeps the folder reference for the backup and the
        // scan; a missing folder takes the else branch instead.
        if ((itemsDirectory = new File(ExecutableItems.getPluginSt().getDataFolder() + "/items")).exists()) {

            // A backup needs both the one-shot flag and the disableBackup setting to be false.
            if(this.createBackup && !GeneralConfig.getInstance().getBooleanSetting(GeneralConfig.Setting.disableBackup.name())) {
                final ZipUtility zipUtility = new ZipUtility();
                try {
                    // The pattern gives a name in the form year_month_day-hour_minute_second with
                    // underscores, which is safe to use as a folder name.
                    final DateTimeFormatter dtf = DateTimeFormatter.ofPattern("yyyy_MM_dd-HH_mm_ss");
                    // The time is captured once and formatted twice, so the folder made by mkdirs
                    // and the folder in the zip path are always the same.
                    final LocalDateTime now = LocalDateTime.now();
                    // Creates the timestamped folder under backups before zipping, because the zip
                    // is written inside it.
                    new File(ExecutableItems.getPluginSt().getDataFolder() + "/backups/" + dtf.format(now)).mkdirs();
                    zipUtility.zip(new String[]{itemsDirectory.getPath()}, ExecutableItems.getPluginSt().getDataFolder() + "/backups/" + dtf.format(now) + "/backup.zip");
                } catch (Exception e) {
                    // Any failure while making the folder or zipping is printed and swallowed, so
                    // loading goes on without a backup.
                    e.printStackTrace();
                }
                // Cleared even when the zip failed, so a failed backup is not retried on the next
                // load.
                this.createBackup = false;
            }

            // The second argument is the negation of isLotOfWork, the same value passed to
            // createDefaultObjectsFile in the else branch.
            loadObjectsInFolder(itemsDirectory, !PlaceholderAPI.isLotOfWork());
            Utils.sendConsoleMsg("&bExecutableItems &7" + "Amount of Executable Items configurations loaded: &e" + getCpt());
        } else {
            // No items folder yet: create the default files, then load again
            createDefaultObjectsFile(!PlaceholderAPI.isLotOfWork());
            // The recursive call repeats every reset step above, so the default and loaded lists
            // are rebuilt from scratch rather than added to.
            load();
        }
    }

    /**
     * Returns a new map on each call with two keys, EI_PACK_1 holding 30 names and EI_PACK_2
     * holding 27. The names are not filtered by server version, unlike the other catalogues.
     */
    public Map<String, List<String>> getPremiumPackObjectsName() {
        Map<String, List<String>> defaultItems = new HashMap<>();

        defaultItems.put(EI_PACK_1, new ArrayList<>());

        defaultItems.get(EI_PACK_1).add("PACK_1_FAIRYTAIL_GRAY_FULLBUSTER");
        defaultItems.get(EI_PACK_1).add("PACK_1_FAIRYTAIL_LAXUS_DREYAR");
        defaultItems.get(EI_PACK_1).add("PACK_1_FAIRYTAIL_NATSU_DRAGNEEL");
        defaultItems.get(EI_PACK_1).add("PACK_1_FAIRYTAIL_WENDY_MARVELL");

        defaultItems.get(EI_PACK_1).add("PACK_1_FATE_ARCHER");
        defaultItems.get(EI_PACK_1).add("PACK_1_FATE_ASSASSIN");
        defaultItems.get(EI_PACK_1).add("PACK_1_FATE_CASTER");
        defaultItems.get(EI_PACK_1).add("PACK_1_FATE_GILGAMESH");
        defaultItems.get(EI_PACK_1).add("PACK_1_FATE_RIDER");
        defaultItems.get(EI_PACK_1).add("PACK_1_FATE_SABER");

        defaultItems.get(EI_PACK_1).add("PACK_1_HUNTERXHUNTER_GON_FREECSS");
        defaultItems.get(EI_PACK_1).add("PACK_1_HUNTERXHUNTER_KILLUA_ZOLDYCK");
        defaultItems.get(EI_PACK_1).add("PACK_1_HUNTERXHUNTER_KURAPIKA");

        defaultItems.get(EI_PACK_1).add("PACK_1_MADOKA_HOMURA_AKEMI");
        defaultItems.get(EI_PACK_1).add("PACK_1_MADOKA_KYOUKO_SAKURA");
        defaultItems.get(EI_PACK_1).add("PACK_1_MADOKA_MADOKA_KANAME");
        defaultItems.get(EI_PACK_1).add("PACK_1_MADOKA_MAMI_TOMOE");
        defaultItems.get(EI_PACK_1).add("PACK_1_MADOKA_SAYAKA_MIKI");

        defaultItems.get(EI_PACK_1).add("PACK_1_MHA_DENKI_KAMINARI");
        defaultItems.get(EI_PACK_1).add("PACK_1_MHA_EIJIRO_KIRISHIMA");
        defaultItems.get(EI_PACK_1).add("PACK_1_MHA_IZUKU_MIDORIYA");
        defaultItems.get(EI_PACK_1).add("PACK_1_MHA_KATSUKI_BAKUGO");
        defaultItems.get(EI_PACK_1).add("PACK_1_MHA_MINA_ASHIDO");
        defaultItems.get(EI_PACK_1).add("PACK_1_MHA_OCHAKO_URARAKA");
        defaultItems.get(EI_PACK_1).add("PACK_1_MHA_RIKIDO_SATO");
        defaultItems.get(EI_PACK_1).add("PACK_1_MHA_SHOTO_TODOROKI");
        defaultItems.get(EI_PACK_1).add("PACK_1_MHA_TENYA_IDA");

        defaultItems.get(EI_PACK_1).add("PACK_1_OPM_GENOS");
        defaultItems.get(EI_PACK_1).add("PACK_1_OPM_SPEED_O_SOUND_SONIC");
        defaultItems.get(EI_PACK_1).add("PACK_1_OPM_TATSUMAKI");

        // The second pack's names carry a two-digit index after the prefix, 01 to 27, which keeps
        // the list order and the numbering matched.
        defaultItems.put(EI_PACK_2, new ArrayList<>());

        defaultItems.get(EI_PACK_2).add("PACK_2_01_Experience_Pickaxe");
        defaultItems.get(EI_PACK_2).add("PACK_2_02_Feeder_Pickaxe");
        defaultItems.get(EI_PACK_2).add("PACK_2_03_Earthquake_Pickaxe");
        defaultItems.get(EI_PACK_2).add("PACK_2_04_Double_Fortune");
        defaultItems.get(EI_PACK_2).add("PACK_2_05_Triple_Fortune");
        defaultItems.get(EI_PACK_2).add("PACK_2_06_Laser_Drill");
        defaultItems.get(EI_PACK_2).add("PACK_2_07_Mineshaft_Maker");
        defaultItems.get(EI_PACK_2).add("PACK_2_08_Ocean_Tunneler");
        defaultItems.get(EI_PACK_2).add("PACK_2_09_Flooring_Pickaxe");
        defaultItems.get(EI_PACK_2).add("PACK_2_10_The_Whitelist");
        defaultItems.get(EI_PACK_2).add("PACK_2_11_The_Blacklist");
        defaultItems.get(EI_PACK_2).add("PACK_2_12_Blood_Staff");
        defaultItems.get(EI_PACK_2).add("PACK_2_13_Mace_of_the_Mages");
        defaultItems.get(EI_PACK_2).add("PACK_2_14_Wand_of_Oxidation");
        defaultItems.get(EI_PACK_2).add("PACK_2_15_Chicken_Spirit");
        defaultItems.get(EI_PACK_2).add("PACK_2_16_Mirror_Shield");
        defaultItems.get(EI_PACK_2).add("PACK_2_17_Turbo_Hook");
        defaultItems.get(EI_PACK_2).add("PACK_2_18_Mob_Capturer");
        defaultItems.get(EI_PACK_2).add("PACK_2_19_Aimbow");
        defaultItems.get(EI_PACK_2).add("PACK_2_20_Spaceshift_Pearl");
        defaultItems.get(EI_PACK_2).add("PACK_2_21_Time_Bomb");
        defaultItems.get(EI_PACK_2).add("PACK_2_22_Road_Maker");
        defaultItems.get(EI_PACK_2).add("PACK_2_23_Crackle");
        defaultItems.get(EI_PACK_2).add("PACK_2_24_Explosive_Spear");
        defaultItems.get(EI_PACK_2).add("PACK_2_25_Player_Tracker");
        defaultItems.get(EI_PACK_2).add("PACK_2_26_Jetpack");
        defaultItems.get(EI_PACK_2).add("PACK_2_27_Ore_Exposer");

        return defaultItems;
    }

    /**
     * Builds a new map on each call holding all ten category keys. Names are added under version
     * checks: is1v11Less picks a Legacy variant or drops an item, and is1v12Less drops a few more.
     */
    public Map<String, List<String>> getPremiumDefaultObjectsName() {
        Map<String, List<String>> defaultItems = new HashMap<>();

        // Every category key gets an empty list first, so get() calls below never return null and
        // unused categories, such as CRATES and FUN here, come back as empty lists.
        defaultItems.put(CRATES, new ArrayList<>());
        defaultItems.put(TOOLS, new ArrayList<>());
        defaultItems.put(WEAPONS, new ArrayList<>());
        defaultItems.put(PROJECTILES, new ArrayList<>());
        defaultItems.put(POTIONS, new ArrayList<>());
        defaultItems.put(ARMORS, new ArrayList<>());
        defaultItems.put(FUN, new ArrayList<>());
        defaultItems.put(COSMETICS, new ArrayList<>());
        defaultItems.put(MISC, new ArrayList<>());
        defaultItems.put(PVP, new ArrayList<>());


        ///////////////////////////////////
        //             Tools             //
        ///////////////////////////////////

        if(SCore.is1v11Less()) {
            defaultItems.get(TOOLS).add("Prem_Morph_Axe_Lvl1_Legacy");

            defaultItems.get(TOOLS).add("Prem_Morph_FishingRod_Lvl1_Legacy");

            defaultItems.get(TOOLS).add("Prem_Morph_FlintandSteel_Lvl1_Legacy");

            defaultItems.get(TOOLS).add("Prem_Morph_Hoe_Lvl1_Legacy");

            defaultItems.get(TOOLS).add("Prem_Morph_Pickaxe_Lvl1_Legacy");

            defaultItems.get(TOOLS).add("Prem_Morph_Shears_Lvl1_Legacy");

            defaultItems.get(TOOLS).add("Prem_Morph_Shovel_Lvl1_Legacy");
        } else {
            defaultItems.get(TOOLS).add("Prem_Morph_Axe_Lvl1");

            defaultItems.get(TOOLS).add("Prem_Morph_FishingRod_Lvl1");

            defaultItems.get(TOOLS).add("Prem_Morph_FlintandSteel_Lvl1");

            defaultItems.get(TOOLS).add("Prem_Morph_Hoe_Lvl1");

            defaultItems.get(TOOLS).add("Prem_Morph_Pickaxe_Lvl1");

            defaultItems.get(TOOLS).add("Prem_Morph_Shears_Lvl1");

            defaultItems.get(TOOLS).add("Prem_Morph_Shovel_Lvl1");
        }

        defaultItems.get(TOOLS).add("Prem_Refill_Bucket0");

        defaultItems.get(TOOLS).add("Prem_Refill_Bucket1");

        // NOT FOR 1.8 - 1.11
        if(!SCore.is1v11Less()) {
            defaultItems.get(TOOLS).add("Prem_Greedy_Pickaxe");

            defaultItems.get(TOOLS).add("Prem_Obsidian_Destroyer");
        }

        defaultItems.get(TOOLS).add("Prem_Water_Drainer");

        // NOT FOR 1.8 - 1.11
        if(!SCore.is1v11Less()) {
            defaultItems.get(TOOLS).add("Prem_Auto_Replanter");
        }

        defaultItems.get(TOOLS).add("Prem_Pickaxe_With_Storage");

        defaultItems.get(TOOLS).add("Prem_Malefic_Fishing_Rod");

        // An either/or pair: exactly one of the two cobblestone sack names is added, never both.
        if(!SCore.is1v11Less()) {
            defaultItems.get(TOOLS).add("Prem_Sack_Of_Cobblestone");
        } else {
            defaultItems.get(TOOLS).add("Prem_Sack_Of_CobblestoneLegacy");
        }

        defaultItems.get(TOOLS).add("Prem_Sugar_Cane_Hoe");

        // NOT FOR 1.8 - 1.11
        if(!SCore.is1v11Less()) {
            defaultItems.get(TOOLS).add("Prem_Replanter_Improved");
        }

        defaultItems.get(TOOLS).add("Prem_Pickaxe_Stats");

        // NOT FOR 1.8 - 1.11
        if(!SCore.is1v11Less()) {
            defaultItems.get(TOOLS).add("Prem_Quick_Pickup_Shovel");

            defaultItems.get(TOOLS).add("Prem_Super_Grass_Tiller");

            defaultItems.get(TOOLS).add("Prem_Grass_Cutter");
        }


        // NOT FOR 1.8 - 1.11
        if(!SCore.is1v11Less()) {
            // Same either/or pattern as the cobblestone sack: newer servers get the plain
            // auto-smelt pickaxe and older ones get the Legacy file.
            defaultItems.get(TOOLS).add("Prem_AutoSmelt_Pickaxe");
        } else {
            defaultItems.get(TOOLS).add("Prem_AutoSmelt_Pickaxe_Legacy");
        }

        defaultItems.get(TOOLS).add("Prem_Compass_Adventurer");

        ///////////////////////////////////
        //            Weapons            //
        ///////////////////////////////////

        defaultItems.get(WEAPONS).add("Prem_Tornado_Blade");

        defaultItems.get(WEAPONS).add("Premium_Reach_Sword");

        ///////////////////////////////////
        //            Potions            //
        ///////////////////////////////////

        // NOT FOR 1.8 - 1.11
        if(!SCore.is1v11Less()) {
            // This is the only potion in the premium map, so on servers where is1v11Less is true
            // the POTIONS list stays empty.
            defaultItems.get(POTIONS).add("Prem_Piglin_Curing_Potion");
        }


        ///////////////////////////////////
        //           Cosmetics           //
        ///////////////////////////////////

        // NOT FOR 1.8 - 1.11
        if(!SCore.is1v11Less()) {
            defaultItems.get(COSMETICS).add("Prem_Firework");
        }


        // NOT FOR 1.8 - 1.11
        if(!SCore.is1v11Less()) {
            defaultItems.get(COSMETICS).add("Prem_Elytra_Trail");
        }


        ///////////////////////////////////
        //             Misc              //
        ///////////////////////////////////

        defaultItems.get(TOOLS).add("Prem_Grappling_Hook");

        // NOT FOR 1.8 - 1.11
        if(!SCore.is1v11Less()) {
            defaultItems.get(PROJECTILES).add("Prem_Trident_Splash");

            defaultItems.get(PROJECTILES).add("Prem_Boomerang");
        }

        defaultItems.get(PROJECTILES).add("Prem_Rainbow_Projectile");

        defaultItems.get(PROJECTILES).add("Prem_Custom_Projectile");

        defaultItems.get(PROJECTILES).add("Prem_Black_Hole_Wand");

        defaultItems.get(PROJECTILES).add("Prem_Fire_Wand");

        // NOT FOR 1.8 - 1.11
        if(!SCore.is1v11Less()) {
            defaultItems.get(PROJECTILES).add("Premium_Flower_of_Truth");

            // Placed under WEAPONS even though it sits among projectile entries, for the same
            // reason.
            defaultItems.get(WEAPONS).add("Prem_Wither_Lord_Mask");
        }


        defaultItems.get(MISC).add("Prem_Animal_Cake");

        // NOT FOR 1.8 - 1.11
        if(!SCore.is1v11Less()) {
            defaultItems.get(MISC).add("Prem_World_Teleporter");

            defaultItems.get(MISC).add("Prem_Animal_Egg");

            defaultItems.get(MISC).add("Prem_Back_To_Death_Point");

            defaultItems.get(MISC).add("Prem_Grass_Seed");

            defaultItems.get(MISC).add("Prem_Creeper_Summoner");
        }


        defaultItems.get(MISC).add("Prem_Dash_Stick");

        // NOT FOR 1.8 - 1.12
        if(!SCore.is1v12Less()) {
            defaultItems.get(COSMETICS).add("Prem_Rainbow_Helmet");
            defaultItems.get(COSMETICS).add("Prem_Rainbow_Chestplate");
            defaultItems.get(COSMETICS).add("Prem_Rainbow_Boots");
            defaultItems.get(COSMETICS).add("Prem_Rainbow_Elytra");
            // The particle armor comes in OFF and ON pairs, and both files of each pair are always
            // added together.
            defaultItems.get(COSMETICS).add("Prem_EpicBoots-particlesOFF");
            defaultItems.get(COSMETICS).add("Prem_EpicBoots-particlesON");
            defaultItems.get(COSMETICS).add("Prem_EpicChestplate-particlesOFF");
            defaultItems.get(COSMETICS).add("Prem_EpicChestplate-particlesON");
            defaultItems.get(COSMETICS).add("Prem_EpicHelmet-particlesOFF");
            defaultItems.get(COSMETICS).add("Prem_EpicHelmet-particlesON");
            defaultItems.get(COSMETICS).add("Prem_EpicLeggings-particlesOFF");
            defaultItems.get(COSMETICS).add("Prem_EpicLeggings-particlesON");

            defaultItems.get(MISC).add("Prem_Halloween_Pumpkin");
        }

        // NOT FOR 1.8 - 1.11
        if(!SCore.is1v11Less()) {
            defaultItems.get(MISC).add("Prem_Epic_Boots");

            defaultItems.get(MISC).add("Prem_SmokeBomb");
        }


        defaultItems.get(MISC).add("Prem_PlayerChecker");

        defaultItems.get(MISC).add("Prem_Splash_Hoe");

        // NOT FOR 1.8 - 1.11
        if(!SCore.is1v11Less()) {
            defaultItems.get(MISC).add("Prem_Baby_Mob");

            defaultItems.get(MISC).add("Prem_Black_Powder");
        }


        defaultItems.get(MISC).add("Prem_Escape_Staff");


        // NOT FOR 1.8 - 1.11
        if(!SCore.is1v11Less()) {
            defaultItems.get(MISC).add("Prem_Gem_Miner");
        }


        defaultItems.get(MISC).add("Prem_Magic_Gem");


        ///////////////////////////////////
        //              Pvp              //
        ///////////////////////////////////

        // NOT FOR 1.8 - 1.11
        if(!SCore.is1v11Less()) {
            defaultItems.get(PVP).add("Prem_Shield");
        }

        defaultItems.get(PVP).add("Prem_Boom");
        // Items under the Pvp banner are spread across PVP, WEAPONS and ARMORS by their get()
        // keys.
        defaultItems.get(WEAPONS).add("Prem_Reloadable_Gun");

        // NOT FOR 1.8 - 1.11
        if(!SCore.is1v11Less()) {
            defaultItems.get(WEAPONS).add("Prem_Slam_Axe");
            defaultItems.get(WEAPONS).add("Prem_Meteor_Crossbow");
        }


        defaultItems.get(WEAPONS).add("Prem_GoroGoroNoMi");

        defaultItems.get(WEAPONS).add("Prem_HieHieNoMi");

        // NOT FOR 1.8 - 1.11
        if(!SCore.is1v11Less()) {
            defaultItems.get(WEAPONS).add("Prem_YamiYamiNoMi");

            defaultItems.get(WEAPONS).add("Prem_Powerful_Dragon_Head");
        }


        defaultItems.get(WEAPONS).add("Prem_ToriToriNoMi");

        defaultItems.get(ARMORS).add("Prem_Armor_Effect");

        // NOT FOR 1.8 - 1.11
        if(!SCore.is1v11Less()) {
            defaultItems.get(ARMORS).add("Prem_Poseidon_Chestplate");
        }


        defaultItems.get(ARMORS).add("Prem_Hat_Transformation");

        // These four names have no Prem prefix but are still part of the premium catalogue map.
        defaultItems.get(ARMORS).add("armorpiece1");
        defaultItems.get(ARMORS).add("armorpiece2");
        defaultItems.get(ARMORS).add("armorpiece3");
        defaultItems.get(ARMORS).add("armorpiece4");


        // NOT FOR 1.8 - 1.11
        if(!SCore.is1v11Less()) {
            defaultItems.get(ARMORS).add("Prem_Dolphin_Leggings");
            defaultItems.get(ARMORS).add("Prem_MeraMeraNoMi");
        }

        // NOT FOR 1.8 - 1.11
        if(!SCore.is1v11Less()) {
            defaultItems.get(ARMORS).add("Prem_Nature_Boots");
        }

        defaultItems.get(ARMORS).add("Premium_Wall_Jump_Boots");

        return defaultItems;
    }

    /**
     * Same layout as the premium catalogue: a new map on each call with all ten keys made up
     * front, filled under the same version checks.
     */
    public Map<String, List<String>> getFreeDefaultObjectsName() {
        Map<String, List<String>> defaultItems = new HashMap<>();

        // WEAPONS, ARMORS and COSMETICS get no free names, so they stay empty, and FUN only gets
        // an entry on newer servers.
        defaultItems.put(CRATES, new ArrayList<>());
        defaultItems.put(TOOLS, new ArrayList<>());
        defaultItems.put(WEAPONS, new ArrayList<>());
        defaultItems.put(PROJECTILES, new ArrayList<>());
        defaultItems.put(POTIONS, new ArrayList<>());
        defaultItems.put(ARMORS, new ArrayList<>());
        defaultItems.put(FUN, new ArrayList<>());
        defaultItems.put(COSMETICS, new ArrayList<>());
        defaultItems.put(MISC, new ArrayList<>());
        defaultItems.put(PVP, new ArrayList<>());


        defaultItems.get(MISC).add("Free_Fly");

        // NOT FOR 1.8 - 1.11
        if(!SCore.is1v11Less()) {
            defaultItems.get(FUN).add("Free_Spit");
        }


        defaultItems.get(POTIONS).add("Free_Epic_Potion");

        defaultItems.get(CRATES).add("Free_Lotery");

        defaultItems.get(POTIONS).add("Free_Heal");

        // NOT FOR 1.8 - 1.11
        if(!SCore.is1v11Less()) {
            defaultItems.get(PROJECTILES).add("Free_Epic_Snowball");

            defaultItems.get(PROJECTILES).add("Free_Homing_Arrow");
        }


        defaultItems.get(MISC).add("Free_Epic_Anvil");


        // NOT FOR 1.8 - 1.11
        if(!SCore.is1v11Less()) {
            defaultItems.get(MISC).add("Free_Money");
        }


        defaultItems.get(TOOLS).add("Free_Bucket5");

        defaultItems.get(TOOLS).add("Free_Drain_Sponge");

        defaultItems.get(PROJECTILES).add("Free_Epic_Pearl");

        defaultItems.get(CRATES).add("Free_Custom_Crate");

        defaultItems.get(PVP).add("Free_Drop_Ball");

        // NOT FOR 1.8 - 1.11
        if(!SCore.is1v11Less()) {
            defaultItems.get(PVP).add("Free_Stun_Ball");
        }


        // NOT FOR 1.8 - 1.11
        if(!SCore.is1v11Less()) {
            // Either/or like the premium pairs: the crafting table file differs by server version,
            // but exactly one is always present.
            defaultItems.get(TOOLS).add("Free_Wifi_Crafting_Table");
        } else {
            defaultItems.get(TOOLS).add("Free_Wifi_Crafting_Table_Legacy");
        }


        defaultItems.get(TOOLS).add("Free_Wifi_Enderchest");

        return defaultItems;
    }

    /**
     * Hands the file to ConfigConverter.updateTo4v2, which this loader uses as its only config
     * upgrade step.
     */
    public void configVersionsConverter(File file) {
        ConfigConverter.updateTo4v2(file);
    }

    @Override
    public Optional<ExecutableItem> getObject(FileConfiguration itemConfig, String id, boolean showError, boolean isPremiumLoading, String path) {
        // Collects every message returned by item.load so they can be printed together after
        // loading.
        final List<String> errors = new ArrayList<>();

        // The item is built with its id and path before loading, so the returned object carries
        // them whether or not its config produced errors.
        final ExecutableItem item = new ExecutableItem(id, path);
        // Errors do not stop the item from being returned; isPremiumLoading is passed straight
        // through to item.load.
        errors.addAll(item.load(ExecutableItems.plugin, itemConfig, isPremiumLoading));

        // When showError is false the errors are dropped without a trace, which suits silent
        // reloads of bundled defaults.
        if (showError) {
            for (final String s : errors) {
                // Each message is colour-converted and prefixed with the plugin tag before it goes
                // to the console.
                Utils.sendConsoleMsg("&bExecutableItems " + StringConverter.coloredString(s));
            }
        }

        // The item comes from new and can't be null, so this Optional is always present; callers
        // can't use emptiness to detect a failed load.
        return Optional.ofNullable(item);
    }

    public boolean isCreateBackup() {
        return createBackup;
    }

    /**
     * Setting true arms a single backup that the next load() consumes when the items folder
     * exists.
     */
    public void setCreateBackup(boolean createBackup) {
        this.createBackup = createBackup;
    }
}

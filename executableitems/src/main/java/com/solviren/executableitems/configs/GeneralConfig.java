/*
 * Holds the plugin's general settings from config.yml as one lazily created shared object:
 * getInstance builds it on first use, and its constructor passes the file name to the superclass
 * and then calls the inherited setup with the plugin. converter moves values from older dash-style
 * keys to camelCase keys and writes a marker key, so the renaming happens only once per file. load
 * turns the file into checked fields: world lists tested against existing worlds, item lists per
 * world, simple settings through the inherited load*Setting helpers, restriction defaults,
 * damage-cause exceptions per option and log toggles. Invalid entries are logged as severe and
 * skipped instead of stopping the load.
 */
package com.solviren.executableitems.configs;

import com.solviren.executableitems.ExecutableItems;
import com.solviren.executableitems.executableitems.activators.Option;
import com.solviren.score.config.Config;
import com.solviren.score.features.custom.restrictions.RestrictionEnum;
import com.solviren.score.usedapi.AllWorldManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;

@Getter
@Setter
public class GeneralConfig extends Config {

    /**
     * Shared object returned by getInstance; reload replaces it, so a reference taken earlier
     * keeps the values it was loaded with.
     */
    private static GeneralConfig instance;

    /**
     * Maps a world name to its list of item entries; it holds only worlds that existed when load
     * ran, and other worlds have no key at all.
     */
    private Map<String, List<String>> whitelistItemsPerWorld;
    /**
     * Filled from both the disabledWorld and disabledWorlds keys, keeping only names that
     * AllWorldManager can resolve.
     */
    private List<String> disableWorlds;
    private List<String> whitelistWorlds;
    /**
     * After load there is one entry for every RestrictionEnum constant, false when neither the
     * top-level key nor the restrictions-prefixed key is set.
     */
    private Map<RestrictionEnum, Boolean> restrictionsDefaultValues;

    /**
     * Maps each activator option to the damage causes listed for it under exceptions; an option
     * whose causes were all invalid maps to an empty list.
     */
    private Map<Option, List<DamageCause>> damageCausesBlacklisted;

    /**
     * Read once and then removed from the file and saved, so it is true only for an instance
     * loaded while the key was still present.
     */
    private boolean downloadTexturesPackAtTheNextLoading = false;

    /**
     * After load it always holds both LOGS keys, and a missing one defaults to false.
     */
    private Map<LOGS, Boolean> logs;

    public GeneralConfig() {
        super("config.yml");
        super.setup(ExecutableItems.plugin);
    }

    public static GeneralConfig getInstance() {
        if(instance == null){
                instance = new GeneralConfig();
        }
        return instance;
    }

    @Override
    public boolean converter(FileConfiguration fileConfiguration) {
        // The marker key records that the rename already ran, so later calls return false and
        // leave the file as it is.
        if(!fileConfiguration.contains("config_12_04_2024")){
            fileConfiguration.set("config_12_04_2024", true);

            // Each pair copies the old key's value to the new key, or the given default if the old
            // key is absent, then deletes the old key by setting it to null. Example:
            // pickup-limit: 5 becomes pickupLimit: 5 with no pickup-limit left, and a file without
            // it gets pickupLimit: -1.
            fileConfiguration.set("premiumEnableCooldownForOp", fileConfiguration.get("premium-enable-cooldown-for-op", true));
            fileConfiguration.set("premium-enable-cooldown-for-op", null);

            fileConfiguration.set("silentGive", fileConfiguration.get("silentEIGive", true));
            fileConfiguration.set("silentEIGive", null);

            fileConfiguration.set("disabledWorlds", fileConfiguration.get("disable-world", new ArrayList<>()));
            fileConfiguration.set("disable-world", null);

            fileConfiguration.set("whitelistedWorlds", fileConfiguration.get("whitelisted-worlds", new ArrayList<>()));
            fileConfiguration.set("whitelisted-worlds", null);

            fileConfiguration.set("pickupLimit", fileConfiguration.get("pickup-limit", -1));
            fileConfiguration.set("pickup-limit", null);

            // True reports that the file contents were changed.
            return true;
        }
        return false;
    }

    @Override
    public void load() {

        // isBoolean is false for a missing key, so the removal and save run only when the flag is
        // present in the file.
        if (config.isBoolean("downloadTexturesPackAtTheNextLoading")) {
            downloadTexturesPackAtTheNextLoading = config.getBoolean("downloadTexturesPackAtTheNextLoading", false);
            config.set("downloadTexturesPackAtTheNextLoading", null);
            save();
        }

        disableWorlds = new ArrayList<>();
        // getStringList gives an empty list for a missing key, so either key may be absent; a name
        // listed under both keys is checked and added twice.
        List<String> configDisableWorlds = config.getStringList("disabledWorld");
        configDisableWorlds.addAll(config.getStringList("disabledWorlds"));
        for (String world : configDisableWorlds) {
            // A world is kept only if AllWorldManager finds it at load time; unknown names are
            // logged and dropped.
            if (AllWorldManager.getWorld(world).isPresent()) {
                disableWorlds.add(world);
            } else {
                ExecutableItems.plugin.getServer().getLogger().severe("[ExecutableItems] Invalid world: " + world + " in the option disable-world");
            }
        }

        whitelistWorlds = new ArrayList<>();
        for (String world : config.getStringList("whitelistedWorlds")) {
            if (AllWorldManager.getWorld(world).isPresent()) {
                whitelistWorlds.add(world);
            } else {
                ExecutableItems.plugin.getServer().getLogger().severe("[ExecutableItems] Invalid world: " + world + " in the option whitelist-world");
            }
        }

        whitelistItemsPerWorld = new HashMap<>();
        // Without this section the map stays empty; getKeys(false) returns only the direct
        // children, one per world name.
        if(config.isConfigurationSection("whitelistItemsPerWorld")){
            ConfigurationSection whitelistItemsPerWorldSection = config.getConfigurationSection("whitelistItemsPerWorld");
            for (String world : whitelistItemsPerWorldSection.getKeys(false)) {
                if (AllWorldManager.getWorld(world).isPresent()) {
                    List<String> items = whitelistItemsPerWorldSection.getStringList(world);
                    whitelistItemsPerWorld.put(world, items);
                } else {
                    ExecutableItems.plugin.getServer().getLogger().severe("[ExecutableItems] Invalid world: " + world + " in the option disableItemsPerWorld");
                }
            }
        }

        // Simple settings are loaded by name, with the second argument as the default;
        // Setting.name() keeps the keys identical to the camelCase keys that converter writes,
        // such as silentGive.
        loadStringSetting(Setting.texturesPackUrl.name(), "");
        loadBooleanSetting(Setting.selfHostPack.name(), true);
        loadBooleanSetting(Setting.enableTexturesPack.name(), true);
        loadBooleanSetting(Setting.disableTestItems.name(), false);
        loadBooleanSetting(Setting.checkVersionMsg.name(), true);
        loadBooleanSetting(Setting.silentGive.name(), false);
        loadBooleanSetting(Setting.silentMessagePreventionErrorHeadDBError.name(), false);
        loadBooleanSetting(Setting.disableBackup.name(), false);
        loadBooleanSetting(Setting.premiumEnableCooldownForOp.name(), false);
        loadBooleanSetting(Setting.updateOldItems.name(), false);
        loadBooleanSetting(Setting.itemCheckWithNBTAPI.name(), false);
        loadBooleanSetting(Setting.enableGarbageCollectorAfterReload.name(), false);
        loadBooleanSetting(Setting.muteModification.name(), false);
        loadBooleanSetting(Setting.debugOnlyRun.name(), false);
        loadBooleanSetting(Setting.disableActivatorsInSpectator.name(), false);
        loadBooleanSetting(Setting.keepNameInAnvil.name(), true);

        // A negative day count is replaced with 14 in the loaded settings, not with the default of
        // 7; zero is kept unchanged.
        if (loadIntSetting(Setting.deleteBackupsAfterDays.name(), 7) < 0)
            getLoadedSettings().put(Setting.deleteBackupsAfterDays.name(), 14);

        loadIntSetting(Setting.giveLimit.name(), 100);

        // pickupLimit accepts -1 for no limit, or 1 and above: -5 becomes -1, 0 is logged and
        // becomes 1, and 3 stays 3.
        int pickupLimit = loadIntSetting(Setting.pickupLimit.name(), -1);
        if (pickupLimit < -1)
            getLoadedSettings().put(Setting.pickupLimit.name(), -1);
        else if (pickupLimit == 0) {
            ExecutableItems.plugin.getServer().getLogger().severe("[ExecutableItems] Min of pickup-limit is: 1, or -1 for no limit");
            getLoadedSettings().put(Setting.pickupLimit.name(), 1);
        }

        restrictionsDefaultValues = new HashMap<>();
        for(RestrictionEnum restriction: RestrictionEnum.values()){
            // A top-level key takes precedence: if a restriction is set both at top level and
            // under restrictions., only the top-level value is used.
            if(config.contains(restriction.getFeatureSetting().getName())){
                restrictionsDefaultValues.put(restriction, config.getBoolean(restriction.getFeatureSetting().getName(), false));
            } else {
                restrictionsDefaultValues.put(restriction, config.getBoolean("restrictions." + restriction.getFeatureSetting().getName(), false));
            }
        }

        damageCausesBlacklisted = new HashMap<>();
        // Each key under exceptions must match an Option constant name exactly, because valueOf is
        // case-sensitive, and each list entry must match a DamageCause name; a bad name is logged
        // and skipped while the rest still load.
        if(config.isConfigurationSection("exceptions")){
            ConfigurationSection exceptionsSection = config.getConfigurationSection("exceptions");
            for(String option: exceptionsSection.getKeys(false)){
                // Enum lookup throws on unknown names, so treat that as invalid
                Option opt = null;
                try {
                    opt = Option.valueOf(option);
                } catch (IllegalArgumentException ignored) {
                }
                if(opt != null){
                    List<DamageCause> damageCauses = new ArrayList<>();
                    for(String damageCause: exceptionsSection.getStringList(option)){
                        // Enum lookup throws on unknown names, so treat that as invalid
                        DamageCause cause = null;
                        try {
                            cause = DamageCause.valueOf(damageCause);
                        } catch (IllegalArgumentException ignored) {
                        }
                        if(cause != null){
                            damageCauses.add(cause);
                        } else {
                            ExecutableItems.plugin.getServer().getLogger().severe("[ExecutableItems] Invalid damageCause: " + damageCause + " in the option exceptions");
                        }
                    }
                    // The option is stored even when every listed cause was invalid, which leaves
                    // it with an empty list.
                    damageCausesBlacklisted.put(opt, damageCauses);
                } else {
                    ExecutableItems.plugin.getServer().getLogger().severe("[ExecutableItems] Invalid option: " + option + " in the option exceptions");
                }
            }
        }

        logs = new HashMap<>();
        if(config.isConfigurationSection("logs")){
            ConfigurationSection logsSection = config.getConfigurationSection("logs");
            for(String log: logsSection.getKeys(false)){
                // Keys are matched case-insensitively, so Spawned and SPAWNED both set
                // LOGS.SPAWNED; a value that is not a boolean reads as false through getBoolean.
                if(log.equalsIgnoreCase("spawned")){
                    logs.put(LOGS.SPAWNED, logsSection.getBoolean(log));
                } else if(log.equalsIgnoreCase("dropped")){
                    logs.put(LOGS.DROPPED, logsSection.getBoolean(log));
                } else {
                    ExecutableItems.plugin.getServer().getLogger().severe("[ExecutableItems] Invalid log: " + log + " in the option logs");
                }
            }
        }
        // Filling missing entries after the loop guarantees that both keys are present, so looking
        // up either one never returns null.
        if(!logs.containsKey(LOGS.DROPPED)) logs.put(LOGS.DROPPED, false);
        if(!logs.containsKey(LOGS.SPAWNED)) logs.put(LOGS.SPAWNED, false);


    }

    @Override
    public void reload() {
        // Builds a new object, whose constructor runs setup again, instead of refreshing this one.
        instance = new GeneralConfig();
    }

    /**
     * Constant names double as configuration keys, so renaming a constant changes which key load
     * reads.
     */
    public enum Setting {
        texturesPackUrl, selfHostPack, enableTexturesPack, disableTestItems, checkVersionMsg,premiumEnableCooldownForOp, silentGive,
        silentMessagePreventionErrorHeadDBError, disableBackup, updateOldItems, enableGarbageCollectorAfterReload, itemCheckWithNBTAPI, muteModification, debugOnlyRun,
        disableActivatorsInSpectator, keepNameInAnvil, pickupLimit, deleteBackupsAfterDays, giveLimit
    }

    /**
     * The two kinds of event that can be switched on or off under the logs section.
     */
    public enum LOGS {
        SPAWNED, DROPPED
    }

}

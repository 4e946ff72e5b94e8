package com.solviren.executableitems.executableitems;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Brings an item file written by an older version up to the 4.2 layout, where the activator
 * options carry the PLAYER_ prefix of the event's actor. The file is rewritten only when something
 * changed, so current files are left untouched.
 */
public class ConfigConverter {

    /**
     * Keys must stay upper case, because the stored value is trimmed and upper-cased before it is
     * looked up.
     */
    private static final Map<String, String> RENAMED_OPTIONS = new HashMap<>();

    static {
        RENAMED_OPTIONS.put("LEFT_CLICK", "PLAYER_LEFT_CLICK");
        RENAMED_OPTIONS.put("RIGHT_CLICK", "PLAYER_RIGHT_CLICK");
        RENAMED_OPTIONS.put("ALL_CLICK", "PLAYER_ALL_CLICK");
        RENAMED_OPTIONS.put("CONSUME", "PLAYER_CONSUME");
        RENAMED_OPTIONS.put("DEATH", "PLAYER_DEATH");
    }

    public static void updateTo4v2(File file) {
        renameActivatorValues(file, "option", RENAMED_OPTIONS);
    }

    /**
     * Renames, in each activator of the file, the value under key that renamed maps to a new one.
     */
    public static void renameActivatorValues(File file, String key, Map<String, String> renamed) {
        // A missing file is skipped and never created.
        if (file == null || !file.exists()) return;

        YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
        ConfigurationSection activators = config.getConfigurationSection("activators");
        if (activators == null) return;

        boolean changed = false;
        for (String id : activators.getKeys(false)) {
            ConfigurationSection activator = activators.getConfigurationSection(id);
            // Entries under activators that are plain values rather than sections are skipped.
            if (activator == null) continue;
            String value = activator.getString(key);
            if (value == null) continue;
            // A stored " right_click " maps to PLAYER_RIGHT_CLICK. New names are not keys, so a
            // second run finds nothing to change.
            String newValue = renamed.get(value.trim().toUpperCase());
            if (newValue != null) {
                activator.set(key, newValue);
                changed = true;
            }
        }

        // Files with nothing to rename are not rewritten.
        if (changed) {
            try {
                config.save(file);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}

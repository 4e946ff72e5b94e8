/*
 * Holds the table of old activator names and their replacements. It passes the table, with the key
 * "activator", to ConfigConverter.renameActivatorValues, which edits the given file.
 */
package com.solviren.executableitems.configs;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import com.solviren.executableitems.executableitems.ConfigConverter;

/**
 * Brings an item file written before 3.0, whose activators name their event with the short click
 * names ("right", "mine" ...), to the option names the ItemLoader reads. The file is rewritten
 * only when something changed.
 */
public class ConfigConverter3v0 {

    /**
     * Maps each old name to its new name. Several old names share one target: RIGHT and
     * RIGHT_CLICK both become PLAYER_RIGHT_CLICK, and EQUIP, EQUIP_LOOP and IN_INVENTORY_LOOP all
     * become LOOP.
     */
    private static final Map<String, String> RENAMED_ACTIVATORS = new HashMap<>();

    static {
        RENAMED_ACTIVATORS.put("RIGHT", "PLAYER_RIGHT_CLICK");
        RENAMED_ACTIVATORS.put("RIGHT_CLICK", "PLAYER_RIGHT_CLICK");
        RENAMED_ACTIVATORS.put("LEFT", "PLAYER_LEFT_CLICK");
        RENAMED_ACTIVATORS.put("LEFT_CLICK", "PLAYER_LEFT_CLICK");
        RENAMED_ACTIVATORS.put("ALL", "PLAYER_ALL_CLICK");
        RENAMED_ACTIVATORS.put("ALL_CLICK", "PLAYER_ALL_CLICK");
        RENAMED_ACTIVATORS.put("CONSUME", "PLAYER_CONSUME");
        RENAMED_ACTIVATORS.put("DEATH", "PLAYER_DEATH");
        RENAMED_ACTIVATORS.put("PLAYER_CLICK", "PLAYER_CLICK_ON_PLAYER");
        RENAMED_ACTIVATORS.put("ENTITY_CLICK", "PLAYER_CLICK_ON_ENTITY");
        RENAMED_ACTIVATORS.put("MOB_CLICK", "PLAYER_CLICK_ON_ENTITY");
        RENAMED_ACTIVATORS.put("KILL", "PLAYER_KILL_ENTITY");
        RENAMED_ACTIVATORS.put("MINE", "PLAYER_BLOCK_BREAK");
        // The projectile names swap their word order, so PLAYER_PROJECTILE becomes
        // PROJECTILE_HIT_PLAYER.
        RENAMED_ACTIVATORS.put("PLAYER_PROJECTILE", "PROJECTILE_HIT_PLAYER");
        RENAMED_ACTIVATORS.put("ENTITY_PROJECTILE", "PROJECTILE_HIT_ENTITY");
        RENAMED_ACTIVATORS.put("EQUIP", "LOOP");
        RENAMED_ACTIVATORS.put("EQUIP_LOOP", "LOOP");
        RENAMED_ACTIVATORS.put("IN_INVENTORY_LOOP", "LOOP");
    }

    public static void updateTo3v0(File file) {
        // Stateless entry point: the table is filled once when the class loads, before the first
        // call can reach it.
        ConfigConverter.renameActivatorValues(file, "activator", RENAMED_ACTIVATORS);
    }
}

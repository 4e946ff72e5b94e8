/*
 * Prepares a YAML file in the plug-in's data folder and hands it to the subclass. setup must run
 * first. It creates the file when it is missing, reads it into config, then calls update and load
 * in that order, telling load whether the file was just created.
 */
package com.solviren.executableitems.configs;

import com.solviren.executableitems.ExecutableItems;
import com.solviren.executableitems.items.ItemManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Base of the older version's configuration files: the file is copied from the jar resource of the
 * same name on first use, then read, updated and loaded.
 */
public abstract class Config {

    private final String fileName;
    protected FileConfiguration config;

    public Config(String fileName) {
        this.fileName = fileName;
    }

    public void setup(ExecutableItems plugin) {
        File file = new File(plugin.getDataFolder(), fileName);
        boolean firstCreate = !file.exists();
        if (firstCreate) {
            // Creates the data folder, and any subfolders named in fileName, before the copy.
            file.getParentFile().mkdirs();
            try (InputStream in = plugin.getResource(fileName)) {
                // Without a bundled resource of that name, an empty file is made instead.
                if (in != null) Files.copy(in, file.toPath());
                else file.createNewFile();
            } catch (IOException e) {
                // A failed copy is only printed, and setup still goes on to read and load the
                // file.
                e.printStackTrace();
            }
        }
        config = YamlConfiguration.loadConfiguration(file);
        update();
        load(firstCreate);
    }

    public ItemManager getItems() {
        return ItemManager.getInstance();
    }

    public abstract void load(boolean firstCreate);

    public abstract void reload();

    public abstract void update();
}

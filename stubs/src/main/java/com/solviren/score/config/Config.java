// Stand-in for the maker's library SCore (com.solviren.score.config.Config): only what ExecutableItems calls.
package com.solviren.score.config;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class Config {

    private final String fileName;
    private JavaPlugin plugin;
    private File file;
    protected FileConfiguration config;
    private final Map<String, Object> loadedSettings = new HashMap<>();

    public Config(String fileName) {
        this.fileName = fileName;
    }

    public void setup(JavaPlugin plugin) {
        this.plugin = plugin;
        this.file = new File(plugin.getDataFolder(), fileName);
        if (!file.exists()) {
            file.getParentFile().mkdirs();
            try (InputStream in = plugin.getResource(fileName)) {
                if (in != null) Files.copy(in, file.toPath());
                else file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        config = YamlConfiguration.loadConfiguration(file);
        if (converter(config)) save();
        load();
    }

    public abstract boolean converter(FileConfiguration fileConfiguration);

    public abstract void load();

    public abstract void reload();

    public void save() {
        if (file == null || config == null) return;
        try {
            config.save(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public Map<String, Object> getLoadedSettings() {
        return loadedSettings;
    }

    public String loadStringSetting(String key, String defaultValue) {
        String value = config.getString(key, defaultValue);
        loadedSettings.put(key, value);
        return value;
    }

    public boolean loadBooleanSetting(String key, boolean defaultValue) {
        boolean value = config.getBoolean(key, defaultValue);
        loadedSettings.put(key, value);
        return value;
    }

    public int loadIntSetting(String key, int defaultValue) {
        int value = config.getInt(key, defaultValue);
        loadedSettings.put(key, value);
        return value;
    }

    public boolean getBooleanSetting(String key) {
        Object value = loadedSettings.get(key);
        return value instanceof Boolean && (Boolean) value;
    }

    public String getStringSetting(String key) {
        Object value = loadedSettings.get(key);
        return value == null ? null : String.valueOf(value);
    }

    public int getIntSetting(String key, int defaultValue) {
        Object value = loadedSettings.get(key);
        return value instanceof Integer ? (Integer) value : defaultValue;
    }
}

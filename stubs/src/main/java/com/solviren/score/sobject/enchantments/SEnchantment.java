// Stand-in for the maker's library SCore, older version (com.solviren.score.sobject.enchantments.SEnchantment): only what ExecutableItems calls.
package com.solviren.score.sobject.enchantments;

import com.solviren.score.sobject.SObject;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Locale;
import java.util.Objects;
import java.util.logging.Level;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.plugin.Plugin;

public class SEnchantment {

    private final Enchantment enchantment;
    private final String id;

    public SEnchantment(Enchantment enchantment, String id) {
        this.enchantment = enchantment;
        this.id = id;
    }

    public Enchantment getEnchantment() {
        return enchantment;
    }

    public String getId() {
        return id;
    }

    /**
     * Writes this enchantment under "enchantments.<id>" of the object's file (the file
     * "<object id>.yml" in the plug-in's folder).
     */
    public void saveEnchantment(Plugin plugin, SObject o, Integer level) {
        File file = searchFile(plugin.getDataFolder(), o.getId());
        if (file == null) {
            plugin.getLogger().severe("Can't find the file of " + o.getId() + " to save the enchantment " + id);
            return;
        }
        FileConfiguration config = YamlConfiguration.loadConfiguration(file);
        config.set("enchantments." + id + ".enchantment", enchantment.getKey().getKey().toUpperCase(Locale.ROOT));
        config.set("enchantments." + id + ".level", level);
        save(plugin, config, file);
    }

    public static void deleteEnchantment(Plugin plugin, SObject o, String id) {
        File file = searchFile(plugin.getDataFolder(), o.getId());
        if (file == null) {
            plugin.getLogger().severe("Can't find the file of " + o.getId() + " to delete the enchantment " + id);
            return;
        }
        FileConfiguration config = YamlConfiguration.loadConfiguration(file);
        config.set("enchantments." + id, null);
        save(plugin, config, file);
    }

    private static void save(Plugin plugin, FileConfiguration config, File file) {
        try {
            config.save(file);
        } catch (IOException e) {
            plugin.getLogger().log(Level.SEVERE, "Can't save " + file.getPath(), e);
        }
    }

    private static File searchFile(File folder, String objectId) {
        File[] files = folder.listFiles();
        if (files == null) return null;
        Arrays.sort(files);
        for (File file : files) {
            if (file.isDirectory()) {
                File found = searchFile(file, objectId);
                if (found != null) return found;
            } else if (file.getName().equals(objectId + ".yml")) {
                return file;
            }
        }
        return null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SEnchantment)) return false;
        SEnchantment other = (SEnchantment) o;
        return Objects.equals(id, other.id) && Objects.equals(enchantment, other.enchantment);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, enchantment);
    }
}

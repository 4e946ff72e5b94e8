package com.solviren.executableitems.items.options.nbttags;

import org.bukkit.configuration.file.FileConfiguration;

/**
 * One tag written on the item: a key and its text value.
 */
public class NBTTag {

    private final String key;
    private final String value;

    public NBTTag(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    /**
     * Writes the tag as nbt.<index>.key and nbt.<index>.value.
     */
    public void saveInConfig(FileConfiguration config, Integer index) {
        // For example, index 2 with key power writes nbt.2.key = power and nbt.2.value. A repeated
        // index overwrites the earlier tag.
        config.set("nbt." + index + ".key", key);
        config.set("nbt." + index + ".value", value);
    }
}

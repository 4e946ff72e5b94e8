package com.solviren.executableitems.items.hiders;

import java.util.EnumSet;
import java.util.Set;

import org.bukkit.configuration.file.FileConfiguration;

/**
 * The hiders switched on for an item.
 */
public class Hiders {

    /**
     * An EnumSet holds each hider at most once, so setting one twice changes nothing.
     */
    private final Set<HiderEnum> hiders = EnumSet.noneOf(HiderEnum.class);

    public void set(HiderEnum hider, boolean value) {
        if (value) hiders.add(hider);
        else hiders.remove(hider);
    }

    public boolean is(HiderEnum hider) {
        return hiders.contains(hider);
    }

    /**
     * Writes every hider, switched on or off, under its key at the root of the item's config.
     */
    public void saveHiders(FileConfiguration config) {
        // Hiders that are off are written as false rather than removed, so every key is present
        // after a save.
        for (HiderEnum hider : HiderEnum.values()) {
            config.set(hider.getConfigKey(), is(hider));
        }
    }
}

package com.solviren.executableitems.items.restrictions;

import java.util.EnumSet;
import java.util.Set;

import org.bukkit.configuration.file.FileConfiguration;

/**
 * The restriction flags of an item. A restriction never set is off.
 */
public class Restrictions {

    /**
     * The EnumSet keeps each flag once, and removing a flag that was never set does nothing.
     */
    private final Set<RestrictionEnum> restrictions = EnumSet.noneOf(RestrictionEnum.class);

    public void set(RestrictionEnum restriction, boolean value) {
        if (value) restrictions.add(restriction);
        else restrictions.remove(restriction);
    }

    public boolean is(RestrictionEnum restriction) {
        return restrictions.contains(restriction);
    }

    /**
     * Writes every restriction, on or off, under its key at the root of the item's config.
     */
    public void saveRestrictions(FileConfiguration config) {
        // Flags that are off are written as false rather than removed, so a save leaves a key for
        // every restriction, even for those never set.
        for (RestrictionEnum restriction : RestrictionEnum.values()) {
            config.set(restriction.getConfigKey(), is(restriction));
        }
    }
}

// Stand-in for the Bukkit API (org.bukkit.Statistic): the player statistics this plug-in names.
package org.bukkit;

import java.util.Locale;

public enum Statistic implements Keyed {
    JUMP;

    @Override
    public NamespacedKey getKey() {
        return NamespacedKey.minecraft(name().toLowerCase(Locale.ROOT));
    }
}

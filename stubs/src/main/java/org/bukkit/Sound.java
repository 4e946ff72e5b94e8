// Stand-in for the Bukkit API (org.bukkit.Sound): the sounds this plug-in names.
package org.bukkit;

import java.util.Locale;

public enum Sound implements Keyed {
    ENTITY_ITEM_PICKUP;

    @Override
    public NamespacedKey getKey() {
        return NamespacedKey.minecraft(name().toLowerCase(Locale.ROOT).replace('_', '.'));
    }
}

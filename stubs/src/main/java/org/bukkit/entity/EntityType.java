// Stand-in for the Bukkit API (org.bukkit.entity.EntityType): the kinds of entity this server creates.
package org.bukkit.entity;

import java.util.Locale;
import org.bukkit.Keyed;
import org.bukkit.NamespacedKey;

public enum EntityType implements Keyed {
    ITEM,
    ITEM_FRAME,
    PLAYER,
    ARROW,
    SPECTRAL_ARROW;

    private final NamespacedKey key = NamespacedKey.minecraft(name().toLowerCase(Locale.ROOT));

    @Override
    public NamespacedKey getKey() {
        return key;
    }
}

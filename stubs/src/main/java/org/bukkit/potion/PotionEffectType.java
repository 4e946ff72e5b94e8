// Stand-in for the Bukkit API (org.bukkit.potion.PotionEffectType).
package org.bukkit.potion;

import java.util.ArrayList;
import java.util.List;
import org.bukkit.Keyed;

public abstract class PotionEffectType implements Keyed {

    // Every effect type made, as the server's registry of effects
    private static final List<PotionEffectType> VALUES = new ArrayList<>();

    protected PotionEffectType() {
        synchronized (VALUES) {
            VALUES.add(this);
        }
    }

    public abstract String getName();

    @Deprecated
    public static PotionEffectType[] values() {
        synchronized (VALUES) {
            return VALUES.toArray(new PotionEffectType[0]);
        }
    }
}

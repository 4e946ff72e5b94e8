// Stand-in for the Bukkit API (org.bukkit.inventory.meta.FireworkEffectMeta): item meta of firework stars.
package org.bukkit.inventory.meta;

import org.bukkit.FireworkEffect;

public interface FireworkEffectMeta extends ItemMeta {

    void setEffect(FireworkEffect effect);
}

// Stand-in for the Bukkit API (org.bukkit.inventory.meta.PotionMeta): the meta of a potion.
package org.bukkit.inventory.meta;

import org.bukkit.Color;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionType;

public interface PotionMeta extends ItemMeta {

    void setBasePotionType(PotionType type);

    boolean addCustomEffect(PotionEffect effect, boolean overwrite);

    boolean clearCustomEffects();

    void setColor(Color color);

    PotionMeta clone();
}

// Stand-in for the Bukkit API (org.bukkit.inventory.meta.Damageable).
package org.bukkit.inventory.meta;

public interface Damageable extends ItemMeta {

    int getDamage();

    void setDamage(int damage);

    boolean hasMaxDamage();

    int getMaxDamage();

    void setMaxDamage(Integer maxDamage);

    Damageable clone();
}

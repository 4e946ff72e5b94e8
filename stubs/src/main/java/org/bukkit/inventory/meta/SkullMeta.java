// Stand-in for the Bukkit API (org.bukkit.inventory.meta.SkullMeta): the meta of a player head.
package org.bukkit.inventory.meta;

public interface SkullMeta extends ItemMeta {

    SkullMeta clone();
}

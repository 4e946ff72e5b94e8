// Stand-in for the Bukkit API (org.bukkit.inventory.meta.BookMeta).
package org.bukkit.inventory.meta;

public interface BookMeta extends ItemMeta {

    @Override
    BookMeta clone();
}

// Stand-in for CraftBukkit (org.bukkit.craftbukkit.inventory.CraftMetaBook): item meta of written and writable books.
package org.bukkit.craftbukkit.inventory;

import org.bukkit.inventory.meta.BookMeta;

/**
 * Holds no title, author or pages, unlike CraftBukkit's book meta.
 */
public class CraftBookMeta extends CraftItemMeta implements BookMeta {

    @Override
    public CraftBookMeta clone() {
        return (CraftBookMeta) super.clone();
    }
}

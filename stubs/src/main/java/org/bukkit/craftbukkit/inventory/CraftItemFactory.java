// Stand-in for CraftBukkit (org.bukkit.craftbukkit.inventory.CraftItemFactory): makes the item meta for a material.
package org.bukkit.craftbukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public final class CraftItemFactory {

    private static final CraftItemFactory INSTANCE = new CraftItemFactory();

    private CraftItemFactory() {
    }

    public static CraftItemFactory instance() {
        return INSTANCE;
    }

    public ItemMeta getItemMeta(Material material) {
        if (material == null || material.isAir() || !material.isItem()) {
            return null;
        }
        // Only dyeable armour and books get their own meta here; all other items get plain meta,
        // where CraftBukkit has many more kinds, such as skull and potion meta.
        switch (material.name()) {
            case "LEATHER_HELMET":
            case "LEATHER_CHESTPLATE":
            case "LEATHER_LEGGINGS":
            case "LEATHER_BOOTS":
            case "LEATHER_HORSE_ARMOR":
            case "WOLF_ARMOR":
                return new CraftLeatherArmorMeta();
            case "WRITTEN_BOOK":
            case "WRITABLE_BOOK":
                return new CraftBookMeta();
            default:
                return new CraftItemMeta();
        }
    }

    public boolean isApplicable(ItemMeta meta, Material material) {
        return meta == null || (meta instanceof CraftItemMeta && getItemMeta(material) != null);
    }

    public boolean equals(ItemMeta meta1, ItemMeta meta2) {
        boolean empty1 = meta1 == null || ((CraftItemMeta) meta1).isEmpty();
        boolean empty2 = meta2 == null || ((CraftItemMeta) meta2).isEmpty();
        if (empty1 || empty2) {
            return empty1 && empty2;
        }
        return meta1.equals(meta2) && meta2.equals(meta1);
    }

    public ItemMeta asMetaFor(ItemMeta meta, Material material) {
        CraftItemMeta result = (CraftItemMeta) getItemMeta(material);
        if (result == null) {
            return null;
        }
        result.copyFrom((CraftItemMeta) meta);
        return result;
    }
}

package com.solviren.executableitems.items;

import org.bukkit.enchantments.Enchantment;

/**
 * An enchantment of an item of the older versions, named by its id in the item's file.
 */
public class SEnchantment extends com.solviren.score.sobject.enchantments.SEnchantment {

    /**
     * Only passes both values on to the parent constructor.
     */
    public SEnchantment(Enchantment enchantment, String id) {
        super(enchantment, id);
    }
}

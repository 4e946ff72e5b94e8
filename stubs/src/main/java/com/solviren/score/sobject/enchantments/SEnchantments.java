// Stand-in for the maker's library SCore, older version (com.solviren.score.sobject.enchantments.SEnchantments): the enchantments of an object with their levels.
package com.solviren.score.sobject.enchantments;

import java.util.HashMap;

public class SEnchantments extends HashMap<SEnchantment, Integer> {

    private static final long serialVersionUID = 1L;

    public SEnchantments() {
        super();
    }
}

// Stand-in for WildStacker (com.bgsoftware.wildstacker.api.WildStackerAPI): the stacked amount of an item entity.
package com.bgsoftware.wildstacker.api;

import org.bukkit.entity.Item;

public final class WildStackerAPI {

    private WildStackerAPI() {
    }

    public static int getItemAmount(Item item) {
        // Returns only the stack size, unlike WildStacker, which returns its own stacked amount.
        return item.getItemStack().getAmount();
    }
}

// Stand-in for the Paper API (io.papermc.paper.datacomponent.item.DyedItemColor): the dye colour data of an item.
package io.papermc.paper.datacomponent.item;

import org.bukkit.Color;

public interface DyedItemColor {

    static DyedItemColor dyedItemColor(Color color) {
        return new DyedItemColorImpl(color);
    }

    Color color();
}

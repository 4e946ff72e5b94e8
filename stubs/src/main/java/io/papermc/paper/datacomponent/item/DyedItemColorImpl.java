// Stand-in for the Paper server's DyedItemColor value (io.papermc.paper.datacomponent.item.DyedItemColor).
package io.papermc.paper.datacomponent.item;

import org.bukkit.Color;

record DyedItemColorImpl(Color color) implements DyedItemColor {
}

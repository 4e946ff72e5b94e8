// Stand-in for the Paper API (io.papermc.paper.datacomponent.DataComponentTypes): the item data component kinds this plug-in uses.
package io.papermc.paper.datacomponent;

import io.papermc.paper.datacomponent.item.DyedItemColor;
import net.kyori.adventure.key.Key;

public final class DataComponentTypes {

    public static final DataComponentType.Valued<DyedItemColor> DYED_COLOR = valued("dyed_color");

    private DataComponentTypes() {
    }

    private static <T> DataComponentType.Valued<T> valued(String name) {
        Key key = Key.key(Key.MINECRAFT_NAMESPACE, name);
        return new DataComponentType.Valued<T>() {
            @Override
            public Key key() {
                return key;
            }
        };
    }
}

// Stand-in for the Paper API (io.papermc.paper.datacomponent.DataComponentType): a kind of item data component.
package io.papermc.paper.datacomponent;

import net.kyori.adventure.key.Keyed;

public interface DataComponentType extends Keyed {

    interface Valued<T> extends DataComponentType {
    }
}

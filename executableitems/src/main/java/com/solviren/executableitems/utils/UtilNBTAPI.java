/*
 * Provides one shared lookup that reads an item's ID string from its NBT under the key "EI-ID".
 */
package com.solviren.executableitems.utils;

import de.tr7zw.nbtapi.iface.ReadableItemNBT;

import java.util.function.Function;

public class UtilNBTAPI {

    public static final Function<ReadableItemNBT, String> getID = nbt -> {

        String pdcName = "EI-ID";
        return  nbt.getString(pdcName);
    };
}

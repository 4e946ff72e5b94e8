// Stand-in for NBT-API (de.tr7zw.nbtapi.iface.ReadableItemNBT): read access to the NBT of an item.
package de.tr7zw.nbtapi.iface;

public interface ReadableItemNBT extends ReadableNBT {
}

// Stand-in for NBT-API (de.tr7zw.nbtapi.iface.ReadableNBT): read access to an NBT compound.
package de.tr7zw.nbtapi.iface;

public interface ReadableNBT {

    String getString(String key);
}

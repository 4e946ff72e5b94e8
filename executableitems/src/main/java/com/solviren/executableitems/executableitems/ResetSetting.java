/*
 * Enumerates seven item aspects: name, lore, durability, attributes, enchants, custom model data
 * and usage.
 */
package com.solviren.executableitems.executableitems;

public enum ResetSetting {
    NAME,
    LORE,
    DURABILITY,
    ATTRIBUTES,
    ENCHANTS,
    CUSTOM_MODEL_DATA,
    USAGE;
}

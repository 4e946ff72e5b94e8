// Stand-in for the maker's library SEvents (com.solviren.sevents.events.player.equip.armor.ArmorType): only what ExecutableItems calls.
package com.solviren.sevents.events.player.equip.armor;

public enum ArmorType {
    HELMET, CHESTPLATE, LEGGINGS, BOOTS
}

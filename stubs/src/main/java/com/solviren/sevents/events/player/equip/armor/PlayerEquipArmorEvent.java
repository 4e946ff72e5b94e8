// Stand-in for the maker's library SEvents (com.solviren.sevents.events.player.equip.armor.PlayerEquipArmorEvent): only what ExecutableItems calls.
package com.solviren.sevents.events.player.equip.armor;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.ItemStack;

public class PlayerEquipArmorEvent extends Event {

    private static final HandlerList handlers = new HandlerList();

    private final Player player;
    private final ArmorType type;
    private final ItemStack oldArmorPiece;
    private final ItemStack newArmorPiece;

    public PlayerEquipArmorEvent(Player player, ArmorType type, ItemStack oldArmorPiece, ItemStack newArmorPiece) {
        this.player = player;
        this.type = type;
        this.oldArmorPiece = oldArmorPiece;
        this.newArmorPiece = newArmorPiece;
    }

    public Player getPlayer() {
        return player;
    }

    public ArmorType getType() {
        return type;
    }

    public ItemStack getOldArmorPiece() {
        return oldArmorPiece;
    }

    public ItemStack getNewArmorPiece() {
        return newArmorPiece;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }
}

/*
 * Fires PLAYER_EQUIP_THE_EI for the newly worn piece on each armor-equip event. It passes
 * EventsManager the piece, the inventory slot for its armor type and an EventInfo with
 * forceMainHand set.
 */
package com.solviren.executableitems.listeners.player.custom;

import com.solviren.executableitems.executableitems.activators.Option;
import com.solviren.executableitems.listeners.EventsManager;
import com.solviren.score.SolvirenDev;
import com.solviren.score.sobject.sactivator.EventInfo;
import com.solviren.sevents.events.player.equip.armor.ArmorType;
import com.solviren.sevents.events.player.equip.armor.PlayerEquipArmorEvent;

import java.util.Optional;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class PlayerEquipEIEvent implements Listener {

    public PlayerEquipEIEvent() {
    }

    @EventHandler
    public void playerEquipArmorEvent(PlayerEquipArmorEvent e) {
        SolvirenDev.testMsg("playerEquipArmorEvent", true);
        Player p = e.getPlayer();

        EventInfo eInfo = new EventInfo(e);
        eInfo.setPlayer(Optional.of(p));
        eInfo.setForceMainHand(true);
        eInfo.setOption(Option.PLAYER_EQUIP_THE_EI);
        EventsManager.getInstance().activeOptionForPlayerForItemStack(p, e.getNewArmorPiece(), armorSlot(e.getType()), eInfo);
    }

    /**
     * Maps armor types to Bukkit player-inventory indices, from 39 for the helmet down to 36 for
     * boots. Null or any other type gives -1, so BOOTS resolves to 36.
     */
    static int armorSlot(ArmorType type){
        if(type == null) return -1;
        return switch (type) {
            case HELMET -> 39;
            case CHESTPLATE -> 38;
            case LEGGINGS -> 37;
            case BOOTS -> 36;
            default -> -1;
        };
    }
}

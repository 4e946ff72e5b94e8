/*
 * Turns each Bukkit item-break event into a PLAYER_ITEM_BREAK activation by wrapping the event in
 * an EventInfo, adding the player and the broken stack, and passing it to the EventsManager
 * singleton.
 */
package com.solviren.executableitems.listeners.player.custom;

import com.solviren.executableitems.executableitems.activators.Option;
import com.solviren.executableitems.listeners.EventsManager;
import com.solviren.score.sobject.sactivator.EventInfo;

import java.util.Optional;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

/**
 * Fires PLAYER_ITEM_BREAK whatever item of the player breaks; the broken stack is the target item.
 */
public class PlayerItemBreakEvent implements Listener {

    public PlayerItemBreakEvent() {
    }

    /**
     * This handler uses the default priority and applies no filter, so every break reaches
     * activeOption, including breaks by NPC-tagged players.
     */
    @EventHandler
    public void onPlayerItemBreakEvent(org.bukkit.event.player.PlayerItemBreakEvent e) {
        EventInfo eInfo = new EventInfo(e);
        eInfo.setPlayer(Optional.of(e.getPlayer()));
        eInfo.setTargetItem(Optional.of(e.getBrokenItem()));
        eInfo.setOption(Option.PLAYER_ITEM_BREAK);

        EventsManager.getInstance().activeOption(eInfo);
    }
}

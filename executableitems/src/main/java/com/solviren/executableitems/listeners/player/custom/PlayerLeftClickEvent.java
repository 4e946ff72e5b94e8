/*
 * Relays the custom left-click event as a PLAYER_LEFT_CLICK activation. It shares its EventInfo
 * construction with the right-click listener.
 */
package com.solviren.executableitems.listeners.player.custom;

import com.solviren.executableitems.executableitems.activators.Option;
import com.solviren.executableitems.listeners.EventsManager;
import com.solviren.score.sobject.sactivator.EventInfo;
import com.solviren.score.utils.emums.DetailedClick;

import java.util.Optional;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

/**
 * Fires PLAYER_LEFT_CLICK from the dynamic left-click event, on air or on a block.
 */
public class PlayerLeftClickEvent implements Listener {

    public PlayerLeftClickEvent() {
    }

    @EventHandler
    public void onPlayerLeftClickEvent(com.solviren.sevents.events.player.click.left.PlayerLeftClickEvent e) {
        // This calls the static helper on PlayerRightClickEvent, so left and right clicks fill the
        // player, the AIR or BLOCK interaction, and the block details in the same way. Only the
        // click side and the option set below differ.
        EventInfo eInfo = PlayerRightClickEvent.clickInfo(e, e.getPlayer(), e.getClickedBlock(), e.getBlockFace());
        eInfo.setDetailedClick(Optional.of(DetailedClick.LEFT));
        eInfo.setOption(Option.PLAYER_LEFT_CLICK);

        EventsManager.getInstance().activeOption(eInfo);
    }
}

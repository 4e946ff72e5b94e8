package com.solviren.executableitems.listeners.player.custom;

import com.solviren.executableitems.executableitems.activators.Option;
import com.solviren.executableitems.listeners.EventsManager;
import com.solviren.score.sobject.sactivator.EventInfo;
import com.solviren.score.utils.emums.DetailedClick;
import com.solviren.sevents.events.player.click.left.PlayerLeftClickEvent;
import com.solviren.sevents.events.player.click.right.PlayerRightClickEvent;

import java.util.Optional;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

/**
 * Fires PLAYER_ALL_CLICK for both clicks; the detailed click tells them apart.
 */
public class PlayerAllClickListener implements Listener {

    public PlayerAllClickListener() {
    }

    @EventHandler
    public void onPlayerRightClickEvent(PlayerRightClickEvent e) {
        EventInfo eInfo = com.solviren.executableitems.listeners.player.custom.PlayerRightClickEvent.clickInfo(e, e.getPlayer(), e.getClickedBlock(), e.getBlockFace());
        eInfo.setDetailedClick(Optional.of(DetailedClick.RIGHT));
        eInfo.setOption(Option.PLAYER_ALL_CLICK);

        EventsManager.getInstance().activeOption(eInfo);
    }

    @EventHandler
    public void onPlayerLeftClickEvent(PlayerLeftClickEvent e) {
        EventInfo eInfo = com.solviren.executableitems.listeners.player.custom.PlayerRightClickEvent.clickInfo(e, e.getPlayer(), e.getClickedBlock(), e.getBlockFace());
        eInfo.setDetailedClick(Optional.of(DetailedClick.LEFT));
        eInfo.setOption(Option.PLAYER_ALL_CLICK);

        EventsManager.getInstance().activeOption(eInfo);
    }
}

/*
 * Forwards the player from the stop-flying event as a PLAYER_DISABLE_FLY EventInfo to the
 * EventsManager. The class declares no constructor and relies on the implicit public no-argument
 * one.
 */
package com.solviren.executableitems.listeners.player.custom;

import com.solviren.executableitems.executableitems.activators.Option;
import com.solviren.executableitems.listeners.EventsManager;
import com.solviren.score.sobject.sactivator.EventInfo;

import java.util.Optional;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class PlayerDisableFlyListener implements Listener{

    @EventHandler
    public void playerDesactiveFlyEvent(com.solviren.sevents.events.player.fly.desactive.PlayerDesactiveFlyEvent e) {
        EventInfo eInfo = new EventInfo(e);
        eInfo.setPlayer(Optional.of(e.getPlayer()));
        eInfo.setOption(Option.PLAYER_DISABLE_FLY);

        EventsManager.getInstance().activeOption(eInfo);
    }
}

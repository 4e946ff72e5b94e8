package com.solviren.executableitems.listeners.player.custom;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class PlayerDisableFlyListener implements Listener{

    /**
     * The handler takes no action when the custom fly deactivation event is received.
     */
    @EventHandler
    public void playerDesactiveFlyEvent(com.solviren.sevents.events.player.fly.desactive.PlayerDesactiveFlyEvent e) {
    }
}

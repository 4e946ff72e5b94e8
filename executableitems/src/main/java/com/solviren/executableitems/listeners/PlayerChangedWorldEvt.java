package com.solviren.executableitems.listeners;

import org.bukkit.event.Listener;

/**
 * Declares no event handlers, so registering it reacts to nothing. The PLAYER_CHANGE_WORLD
 * activators are run by PlayerChangeWorldListener.
 */
public class PlayerChangedWorldEvt implements Listener {

}

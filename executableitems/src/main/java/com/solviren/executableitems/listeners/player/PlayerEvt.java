/*
 * Declares no event handlers, so registering it reacts to no event.
 */
package com.solviren.executableitems.listeners.player;

import org.bukkit.event.Listener;

public class PlayerEvt implements Listener {

}

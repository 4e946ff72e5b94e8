package com.solviren.executableitems.listeners.player.lands;

import org.bukkit.event.Listener;

/**
 * Built for PLAYER_ENTER_IN_THEIR_LAND only when Lands is present. The Lands API is not part of
 * this build, so it declares no event handlers.
 */
public class PlayerEnterLandsEventEI implements Listener {

}

package com.solviren.executableitems.listeners.player.plot;

import org.bukkit.event.Listener;

/**
 * Built when PlotSquared is present but never registered. The PlotSquared API is not part of
 * this build, so it declares no event handlers.
 */
public class PlayerLeavePlotEventEI implements Listener {

}

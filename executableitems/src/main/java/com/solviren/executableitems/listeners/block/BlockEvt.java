/*
 * Declares no event handlers, so registering it reacts to no event.
 */
package com.solviren.executableitems.listeners.block;

import org.bukkit.event.Listener;

public class BlockEvt implements Listener {

}

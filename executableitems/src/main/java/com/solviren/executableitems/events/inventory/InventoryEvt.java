/*
 * Declares a Bukkit Listener that has no event handlers of its own.
 */
package com.solviren.executableitems.events.inventory;

import org.bukkit.event.Listener;

public class InventoryEvt implements Listener {

}

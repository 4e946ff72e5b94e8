/*
 * Declares a Bukkit Listener that has no event handlers of its own.
 */
package com.solviren.executableitems.listeners.entity;

import org.bukkit.event.Listener;

public class EntityEvt implements Listener{

}

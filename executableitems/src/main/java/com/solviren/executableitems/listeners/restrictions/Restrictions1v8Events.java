package com.solviren.executableitems.listeners.restrictions;

import org.bukkit.event.Listener;

/**
 * Registered on 1.11 and older. Every restriction is handled by ResctrictionsEvt, ItemDamageEvent
 * and VillagerRestriction1v14PlusEvt, so it declares no event handlers.
 */
public class Restrictions1v8Events implements Listener {

}

// Stand-in for the maker's library SCore (com.solviren.score.api.executableitems.load.ExecutableItemsPostLoadEvent): only what ExecutableItems calls.
package com.solviren.score.api.executableitems.load;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class ExecutableItemsPostLoadEvent extends Event {

    private static final HandlerList handlers = new HandlerList();

    public static HandlerList getHandlerList() {
        return handlers;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }
}

// Stand-in for the maker's library SCore (com.solviren.score.events.RefreshExecutableItemEvent): only what ExecutableItems calls.
package com.solviren.score.events;

import com.solviren.score.utils.emums.ResetSetting;
import java.util.List;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class RefreshExecutableItemEvent extends Event {

    private static final HandlerList handlers = new HandlerList();

    public RefreshExecutableItemEvent(String executableItemId, List<ResetSetting> resetSettings, Player player, String source) {
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }
}

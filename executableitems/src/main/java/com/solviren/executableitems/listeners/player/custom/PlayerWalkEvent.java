package com.solviren.executableitems.listeners.player.custom;

import com.solviren.executableitems.executableitems.activators.Option;
import com.solviren.executableitems.listeners.EventsManager;
import com.solviren.score.sobject.sactivator.EventInfo;

import java.util.Optional;

import org.bukkit.Location;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;

/**
 * Fires PLAYER_WALK each time the player steps onto another block horizontally; turning the head
 * or moving inside the same block does not count.
 */
public class PlayerWalkEvent implements Listener {

    public PlayerWalkEvent() {
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onPlayerMoveEvent(PlayerMoveEvent e) {
        Location from = e.getFrom();
        Location to = e.getTo();
        // A null destination cannot be compared, so the move is skipped.
        if (to == null) return;
        // Only block X and Z are compared. Example: x 10.2 to 10.9 stays block 10 and is ignored,
        // and so are jumps and falls within one column.
        if (from.getBlockX() == to.getBlockX() && from.getBlockZ() == to.getBlockZ()) return;

        EventInfo eInfo = new EventInfo(e);
        eInfo.setPlayer(Optional.of(e.getPlayer()));
        eInfo.setOption(Option.PLAYER_WALK);

        EventsManager.getInstance().activeOption(eInfo);
    }
}

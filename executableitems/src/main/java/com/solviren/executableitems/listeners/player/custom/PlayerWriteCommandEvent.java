/*
 * Turns each command a player types into a PLAYER_WRITE_COMMAND activation, with the raw command
 * line stored as the event's command.
 */
package com.solviren.executableitems.listeners.player.custom;

import com.solviren.executableitems.executableitems.activators.Option;
import com.solviren.executableitems.listeners.EventsManager;
import com.solviren.score.sobject.sactivator.EventInfo;

import java.util.Optional;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

/**
 * Fires PLAYER_WRITE_COMMAND with the whole command line, leading "/" included, so the activator
 * can match it against its detailed commands.
 */
public class PlayerWriteCommandEvent implements Listener {

    public PlayerWriteCommandEvent() {
    }

    /**
     * HIGHEST priority with ignoreCancelled means commands that an earlier listener cancelled
     * never reach activeOption.
     */
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onPlayerCommandPreprocessEvent(PlayerCommandPreprocessEvent e) {
        EventInfo eInfo = new EventInfo(e);
        eInfo.setPlayer(Optional.of(e.getPlayer()));
        // The message is stored as typed, with arguments included and no trimming. For example,
        // "/home base" is kept whole, not split into a command and its arguments.
        eInfo.setCommand(Optional.of(e.getMessage()));
        eInfo.setOption(Option.PLAYER_WRITE_COMMAND);

        EventsManager.getInstance().activeOption(eInfo);
    }
}

/*
 * Forwards a book edit as PLAYER_EDIT_BOOK, carrying only the player. The book contents in the
 * event are not copied into the EventInfo.
 */
package com.solviren.executableitems.listeners.player.custom;

import com.solviren.executableitems.executableitems.activators.Option;
import com.solviren.executableitems.listeners.EventsManager;
import com.solviren.score.sobject.sactivator.EventInfo;

import java.util.Optional;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;

/**
 * Fires PLAYER_EDIT_BOOK when the player edits or signs a book.
 */
public class PlayerEditBookEvent implements Listener {

    public PlayerEditBookEvent() {
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onPlayerEditBookEvent(org.bukkit.event.player.PlayerEditBookEvent e) {
        EventInfo eInfo = new EventInfo(e);
        eInfo.setPlayer(Optional.of(e.getPlayer()));
        eInfo.setOption(Option.PLAYER_EDIT_BOOK);

        EventsManager.getInstance().activeOption(eInfo);
    }
}

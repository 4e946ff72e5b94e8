/*
 * Reads each chat message and strips its colour codes through StringConverter, returning early
 * when the stripped text is empty; the event itself is left unchanged.
 */
package com.solviren.executableitems.events;

import com.solviren.executableitems.util.StringConverter;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class AsyncPlayerChatEvt implements Listener {
	
	private static StringConverter sc = new StringConverter();

	@SuppressWarnings("deprecation")
	@EventHandler
    public void AsyncPlayerChat(AsyncPlayerChatEvent event) {

        String message = event.getMessage();

        message = sc.decoloredString(message);

        if(message.isEmpty()) return;
    }

}

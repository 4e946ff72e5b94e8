/*
 * Strips colour codes from each chat message and returns early when nothing remains; no other step
 * follows, so the event is left unchanged.
 */
package com.solviren.executableitems.events;

import com.solviren.executableitems.util.StringConverter;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class AsyncPlayerChatEvt implements Listener{

	private static StringConverter sc = new StringConverter();
	
	@EventHandler
	public void AsyncPlayerChat(AsyncPlayerChatEvent e) {
		String message = sc.decoloredString(e.getMessage());
		if(message.isEmpty()) { return; }
	}
	
}

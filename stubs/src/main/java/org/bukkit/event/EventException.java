// Stand-in for the Bukkit API (org.bukkit.event.EventException): wraps an exception thrown by a handler.
package org.bukkit.event;

public class EventException extends Exception {

    public EventException(Throwable cause) {
        super(cause);
    }
}

// Stand-in for the Bukkit API (org.bukkit.event.Event): base class of every event.
package org.bukkit.event;

public abstract class Event {

    private String name;

    public Event() {
        this(false);
    }

    /**
     * isAsync is ignored here; Bukkit's Event keeps it for isAsynchronous().
     */
    public Event(boolean isAsync) {
    }

    public String getEventName() {
        if (name == null) {
            name = getClass().getSimpleName();
        }
        return name;
    }

    public abstract HandlerList getHandlers();

    public enum Result {
        DENY,
        DEFAULT,
        ALLOW
    }
}

package com.solviren.executableitems.commands.runnable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The keywords of the older version's entity commands, run on the entity of the activator by
 * CommandsManager; any other line is a server command.
 */
public enum EntityCommand {

    // DELAY {seconds}: the next commands run that many seconds later
    DELAY("DELAY", 1, 1, true),
    // DELAYTICK {ticks}
    DELAYTICK("DELAYTICK", 1, 1, true),
    // REMOVE: the entity disappears
    REMOVE("REMOVE", 0, 0, false),
    // SETNAME {name}: custom name of the entity
    SETNAME("SETNAME", 1, -1, false),
    // SETGLOWING {true|false}
    SETGLOWING("SETGLOWING", 1, 1, false);

    /**
     * The keyword that must start a command line, compared in upper case.
     */
    private final String command;
    private final int minArgs;
    // -1: no maximum
    private final int maxArgs;
    /**
     * When true, every argument must parse as a Double. Only the two delay keywords use it.
     */
    private final boolean numberArgs;

    EntityCommand(String command, int minArgs, int maxArgs, boolean numberArgs) {
        this.command = command;
        this.minArgs = minArgs;
        this.maxArgs = maxArgs;
        this.numberArgs = numberArgs;
    }

    /**
     * Case and outer spaces are ignored. A keyword matches only as the whole line or followed by a
     * space, so "DELAYTICK 2" resolves to DELAYTICK, not DELAY. Returns null when nothing matches.
     */
    public static EntityCommand getEntityCommand(String s) {
        String upper = s.trim().toUpperCase();
        for (EntityCommand ec : values()) {
            if (upper.equals(ec.command) || upper.startsWith(ec.command + " ")) return ec;
        }
        return null;
    }

    public static boolean isValidEntityCommads(String s) {
        return getEntityCommand(s) != null;
    }

    /**
     * The words after the keyword, e.g. ["5"] for "DELAY 5".
     */
    public static List<String> getECArgs(String s) {
        EntityCommand ec = getEntityCommand(s);
        if (ec == null) return new ArrayList<>();
        // Arguments keep their case, and "SETNAME Big  Bob" gives ["Big", "Bob"]. This is why
        // SETNAME has no maximum.
        String rest = s.trim().substring(ec.command.length()).trim();
        if (rest.isEmpty()) return new ArrayList<>();
        return new ArrayList<>(Arrays.asList(rest.split(" +")));
    }

    /**
     * Returns "" when the arguments fit the command, else the error to show.
     */
    public static String verifArgs(EntityCommand ec, List<String> args) {
        // SETGLOWING is not numeric, so its one argument is counted but its value is not checked
        // here.
        if (args.size() < ec.minArgs || (ec.maxArgs != -1 && args.size() > ec.maxArgs))
            return "Invalid number of arguments for the command " + ec.command + ": " + args;
        if (ec.numberArgs) {
            for (String arg : args) {
                try {
                    Double.valueOf(arg);
                } catch (NumberFormatException e) {
                    return "Invalid argument for the command " + ec.command + ": " + arg + " is not a number";
                }
            }
        }
        return "";
    }
}

package com.solviren.executableitems.commands.runnable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The keywords of the older version's player commands. A command line that starts with one of them
 * is run by PlayerCommandsExecutor; any other line is a server command.
 */
public enum PlayerCommand {

    // DELAY {seconds}: the next commands run that many seconds later
    DELAY("DELAY", 1, 1, true),
    // DELAYTICK {ticks}
    DELAYTICK("DELAYTICK", 1, 1, true),
    // SENDMESSAGE {text}: message to the player (in the action bar between ACTIONBAR ON and OFF)
    SENDMESSAGE("SENDMESSAGE", 1, -1, false),
    // ASPLAYER {command}: the player runs the command himself, with his own permissions
    ASPLAYER("ASPLAYER", 1, -1, false),
    // ACTIONBAR ON [{item id} {seconds}]: the messages after it go to the action bar
    ACTIONBAR_ON("ACTIONBAR ON", 0, 2, false),
    /**
     * Takes no arguments, so "ACTIONBAR OFF now" fails verifArgs.
     */
    ACTIONBAR_OFF("ACTIONBAR OFF", 0, 0, false);

    /**
     * May contain a space, as in "ACTIONBAR ON". A bare "ACTIONBAR" then matches nothing.
     */
    private final String command;
    private final int minArgs;
    // -1: no maximum
    private final int maxArgs;
    private final boolean numberArgs;

    PlayerCommand(String command, int minArgs, int maxArgs, boolean numberArgs) {
        this.command = command;
        this.minArgs = minArgs;
        this.maxArgs = maxArgs;
        this.numberArgs = numberArgs;
    }

    /**
     * Keywords are tried in declaration order and the first match wins. Case and outer spaces are
     * ignored. Returns null when none matches.
     */
    public static PlayerCommand getPlayerCommand(String s) {
        String upper = s.trim().toUpperCase();
        for (PlayerCommand pc : values()) {
            if (upper.equals(pc.command) || upper.startsWith(pc.command + " ")) return pc;
        }
        return null;
    }

    public static boolean isValidPlayerCommads(String s) {
        return getPlayerCommand(s) != null;
    }

    /**
     * The words after the keyword, e.g. ["5"] for "DELAY 5".
     */
    public static List<String> getPCArgs(String s) {
        PlayerCommand pc = getPlayerCommand(s);
        if (pc == null) return new ArrayList<>();
        // For ACTIONBAR_ON both words of the keyword are cut together, so "ACTIONBAR ON epic 5"
        // gives ["epic", "5"].
        String rest = s.trim().substring(pc.command.length()).trim();
        if (rest.isEmpty()) return new ArrayList<>();
        return new ArrayList<>(Arrays.asList(rest.split(" +")));
    }

    /**
     * Returns "" when the arguments fit the command, else the error to show.
     */
    public static String verifArgs(PlayerCommand pc, List<String> args) {
        // A maxArgs of -1 lifts the upper bound, which SENDMESSAGE and ASPLAYER need for text with
        // spaces.
        if (args.size() < pc.minArgs || (pc.maxArgs != -1 && args.size() > pc.maxArgs))
            return "Invalid number of arguments for the command " + pc.command + ": " + args;
        if (pc.numberArgs) {
            for (String arg : args) {
                try {
                    Double.valueOf(arg);
                } catch (NumberFormatException e) {
                    return "Invalid argument for the command " + pc.command + ": " + arg + " is not a number";
                }
            }
        }
        return "";
    }
}

package com.solviren.executableitems.commands.runnable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Material;

/**
 * The keywords of the older version's block commands, run on the block of the activator by
 * CommandsManager; any other line is a server command.
 */
public enum BlockCommand {

    // DELAY {seconds}: the next commands run that many seconds later
    DELAY("DELAY", 1, 1, true),
    // DELAYTICK {ticks}
    DELAYTICK("DELAYTICK", 1, 1, true),
    // BREAK: breaks the block, with its drops unless the activator disables them
    BREAK("BREAK", 0, 0, false),
    // SETTYPE {material}: replaces the block
    SETTYPE("SETTYPE", 1, 1, false);

    /**
     * The keyword that must start a command line, compared in upper case.
     */
    private final String command;
    private final int minArgs;
    // -1: no maximum
    private final int maxArgs;
    /**
     * When true, every argument has to parse as a Double, as DELAY and DELAYTICK need.
     */
    private final boolean numberArgs;

    BlockCommand(String command, int minArgs, int maxArgs, boolean numberArgs) {
        this.command = command;
        this.minArgs = minArgs;
        this.maxArgs = maxArgs;
        this.numberArgs = numberArgs;
    }

    /**
     * Case and outer spaces are ignored. A keyword matches only as the whole line or followed by a
     * space, so "DELAYTICK 5" is not taken for DELAY. Returns null when nothing fits.
     */
    public static BlockCommand getBlockCommand(String s) {
        String upper = s.trim().toUpperCase();
        for (BlockCommand bc : values()) {
            if (upper.equals(bc.command) || upper.startsWith(bc.command + " ")) return bc;
        }
        return null;
    }

    public static boolean isValidBlockCommads(String s) {
        return getBlockCommand(s) != null;
    }

    /**
     * The words after the keyword, e.g. ["5"] for "DELAY 5".
     */
    public static List<String> getBCArgs(String s) {
        BlockCommand bc = getBlockCommand(s);
        if (bc == null) return new ArrayList<>();
        // The keyword length is cut from the trimmed original, so arguments keep their case. Runs
        // of spaces count as one separator: "settype  stone" gives ["stone"].
        String rest = s.trim().substring(bc.command.length()).trim();
        if (rest.isEmpty()) return new ArrayList<>();
        return new ArrayList<>(Arrays.asList(rest.split(" +")));
    }

    /**
     * Returns "" when the arguments fit the command, else the error to show.
     */
    public static String verifArgs(BlockCommand bc, List<String> args) {
        // Counts are checked first, so the SETTYPE check below can read args.get(0).
        if (args.size() < bc.minArgs || (bc.maxArgs != -1 && args.size() > bc.maxArgs))
            return "Invalid number of arguments for the command " + bc.command + ": " + args;
        if (bc.numberArgs) {
            for (String arg : args) {
                try {
                    // Only whether the text parses matters. The value is thrown away.
                    Double.valueOf(arg);
                } catch (NumberFormatException e) {
                    return "Invalid argument for the command " + bc.command + ": " + arg + " is not a number";
                }
            }
        }
        // The name is upper-cased, so "stone" is accepted. A material that is not a block, such as
        // DIAMOND, gets the block error rather than the material error.
        if (bc == SETTYPE) {
            try {
                if (!Material.valueOf(args.get(0).toUpperCase()).isBlock()) return "Invalid block for the command " + bc.command + ": " + args.get(0);
            } catch (IllegalArgumentException e) {
                return "Invalid material for the command " + bc.command + ": " + args.get(0);
            }
        }
        return "";
    }
}

/*
 * Checks an activator's placeholder and island conditions for one player. verifConditions runs the
 * three fixed placeholder slots, then the added list, then the island check, and stops at the
 * first failure after sending that condition's message. Each placeholder condition is split at its
 * first operator, filled through PlaceholderAPI when it is present, and compared as numbers or as
 * texts. The confirmation flag is only stored here; Activator reads it and asks for the
 * confirmation.
 */
package com.solviren.executableitems.items.conditions;

import com.solviren.executableitems.ExecutableItems;
import com.solviren.executableitems.util.SendMessage;

import java.util.ArrayList;
import java.util.List;

import me.clip.placeholderapi.PlaceholderAPI;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;

/**
 * Placeholder conditions (e.g. "%player_level% >= 10"), the island condition and the player
 * confirmation flag (the confirmation itself is asked by the listeners).
 */
public class CustomConditions {

    /**
     * Two-character operators come before their one-character prefixes. In "a<=b" both "<=" and
     * "<" start at index 1, and only a strictly earlier index replaces the choice, so "<=", listed
     * first, wins.
     */
    private static final String[] OPERATORS = {"<=", ">=", "==", "!=", "<", ">", "="};

    private SendMessage sm = new SendMessage();

    private boolean ifNeedPlayerConfirmation = false;
    private String ifNeedPlayerConfirmationMsg = "";

    /**
     * An empty slot is skipped.
     */
    private String ifPlaceholder = "";
    private String ifPlaceholderMsg = "";
    private String ifPlaceholder2 = "";
    private String ifPlaceholder2Msg = "";
    private String ifPlaceholder3 = "";
    private String ifPlaceholder3Msg = "";
    /**
     * Parallel lists kept in step by addPlaceholderCdt: message i belongs to condition i.
     */
    private List<String> placeholderCdts = new ArrayList<>();
    private List<String> placeholderCdtMsgs = new ArrayList<>();

    private boolean ifPlayerMustBeOnHisIsland = false;
    private String ifPlayerMustBeOnHisIslandMsg = "";

    public boolean verifConditions(Player p) {
        if (!ifPlaceholder.isEmpty() && !verifPlaceholder(p, ifPlaceholder)) return fail(p, ifPlaceholderMsg);
        if (!ifPlaceholder2.isEmpty() && !verifPlaceholder(p, ifPlaceholder2)) return fail(p, ifPlaceholder2Msg);
        if (!ifPlaceholder3.isEmpty() && !verifPlaceholder(p, ifPlaceholder3)) return fail(p, ifPlaceholder3Msg);
        // Every listed condition is checked; the empty-string skip of the fixed slots does not
        // apply here.
        for (int i = 0; i < placeholderCdts.size(); i++) {
            if (!verifPlaceholder(p, placeholderCdts.get(i))) return fail(p, placeholderCdtMsgs.get(i));
        }
        if (ifPlayerMustBeOnHisIsland && !isOnHisIsland(p)) return fail(p, ifPlayerMustBeOnHisIslandMsg);
        return true;
    }

    private boolean fail(Player p, String msg) {
        sm.sendMessage(p, msg);
        return false;
    }

    /**
     * "left operator right": both sides get their placeholders filled, then are compared as
     * numbers when both are numbers, else as texts (only = / == and != for texts). Without an
     * operator the filled text must be "true".
     */
    private static boolean verifPlaceholder(Player p, String cdt) {
        // Finds the operator that starts earliest in the raw condition, before any placeholder is
        // filled.
        int index = -1;
        String operator = null;
        for (String op : OPERATORS) {
            int i = cdt.indexOf(op);
            if (i != -1 && (index == -1 || i < index)) {
                index = i;
                operator = op;
            }
        }
        // With no operator, a condition such as "%some_flag%" passes only if it fills to "true",
        // in any letter case.
        if (operator == null) return fill(p, cdt).trim().equalsIgnoreCase("true");

        String left = fill(p, cdt.substring(0, index)).trim();
        String right = fill(p, cdt.substring(index + operator.length())).trim();
        // Example: "%player_level% >= 10" for a level 12 player fills to "12" and "10", and 12 >=
        // 10 passes. "=" and "==" both fall to the default, numeric equality.
        try {
            double l = Double.parseDouble(left);
            double r = Double.parseDouble(right);
            switch (operator) {
                case "<=": return l <= r;
                case ">=": return l >= r;
                case "<": return l < r;
                case ">": return l > r;
                case "!=": return l != r;
                default: return l == r;
            }
        } catch (NumberFormatException e) {
            switch (operator) {
                case "==":
                case "=": return left.equals(right);
                case "!=": return !left.equals(right);
                default: return false;
            }
        }
    }

    private static String fill(Player p, String s) {
        // PlaceholderAPI is called only when the plugin's hasPlaceholderAPI flag is set.
        return ExecutableItems.hasPlaceholderAPI ? PlaceholderAPI.setPlaceholders(p, s) : s;
    }

    /**
     * Whether the island where the player stands is his own (SuperiorSkyblock2, reached by
     * reflection). Without that plug-in no player has an island.
     */
    private static boolean isOnHisIsland(Player p) {
        // Without the skyblock plugin this returns false, so a player who must be on his island
        // never passes.
        if (Bukkit.getPluginManager().getPlugin("SuperiorSkyblock2") == null) return false;
        // The API is reached by reflection, and any reflective failure counts as not being on his
        // island.
        try {
            Class<?> api = Class.forName("com.bgsoftware.superiorskyblock.api.SuperiorSkyblockAPI");
            Object superiorPlayer = api.getMethod("getPlayer", Player.class).invoke(null, p);
            Object ownIsland = Class.forName("com.bgsoftware.superiorskyblock.api.wrappers.SuperiorPlayer")
                    .getMethod("getIsland").invoke(superiorPlayer);
            Object islandHere = api.getMethod("getIslandAt", Location.class).invoke(null, p.getLocation());
            // A player with no island fails, even where islandHere is also null.
            return ownIsland != null && ownIsland.equals(islandHere);
        } catch (ReflectiveOperationException e) {
            return false;
        }
    }

    public SendMessage getSm() {
        return sm;
    }

    public boolean hasIfNeedPlayerConfirmation() {
        return ifNeedPlayerConfirmation;
    }

    public void setIfNeedPlayerConfirmation(boolean ifNeedPlayerConfirmation) {
        this.ifNeedPlayerConfirmation = ifNeedPlayerConfirmation;
    }

    public void setIfNeedPlayerConfirmationMsg(String ifNeedPlayerConfirmationMsg) {
        this.ifNeedPlayerConfirmationMsg = ifNeedPlayerConfirmationMsg;
    }

    public void setIfPlaceholder(String ifPlaceholder) {
        this.ifPlaceholder = ifPlaceholder;
    }

    public void setIfPlaceholderMsg(String ifPlaceholderMsg) {
        this.ifPlaceholderMsg = ifPlaceholderMsg;
    }

    public void setIfPlaceholder2(String ifPlaceholder2) {
        this.ifPlaceholder2 = ifPlaceholder2;
    }

    public void setIfPlaceholder2Msg(String ifPlaceholder2Msg) {
        this.ifPlaceholder2Msg = ifPlaceholder2Msg;
    }

    public void setIfPlaceholder3(String ifPlaceholder3) {
        this.ifPlaceholder3 = ifPlaceholder3;
    }

    public void setIfPlaceholder3Msg(String ifPlaceholder3Msg) {
        this.ifPlaceholder3Msg = ifPlaceholder3Msg;
    }

    public void addPlaceholderCdt(String cdt, String msg) {
        placeholderCdts.add(cdt);
        placeholderCdtMsgs.add(msg);
    }

    public void setIfPlayerMustBeOnHisIsland(boolean ifPlayerMustBeOnHisIsland) {
        this.ifPlayerMustBeOnHisIsland = ifPlayerMustBeOnHisIsland;
    }

    public void setIfPlayerMustBeOnHisIslandMsg(String ifPlayerMustBeOnHisIslandMsg) {
        this.ifPlayerMustBeOnHisIslandMsg = ifPlayerMustBeOnHisIslandMsg;
    }
}

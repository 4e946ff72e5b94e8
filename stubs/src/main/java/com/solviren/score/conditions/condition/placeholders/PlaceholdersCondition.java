// Stand-in for the maker's library SCore, older version (com.solviren.score.conditions.condition.placeholders.PlaceholdersCondition): only what ExecutableItems calls.
package com.solviren.score.conditions.condition.placeholders;

import com.solviren.score.SCore;
import com.solviren.score.utils.placeholders.StringPlaceholder;
import me.clip.placeholderapi.PlaceholderAPI;
import org.bukkit.entity.Player;

public class PlaceholdersCondition {

    private final String part1;
    private final String comparator;
    private final String part2;
    private final boolean onTarget;
    private final String message;
    private final boolean cancelEvent;

    public PlaceholdersCondition(String part1, String comparator, String part2, boolean onTarget, String message, boolean cancelEvent) {
        this.part1 = part1;
        this.comparator = comparator;
        this.part2 = part2;
        this.onTarget = onTarget;
        this.message = message;
        this.cancelEvent = cancelEvent;
    }

    public String getMessage() {
        return message;
    }

    public boolean isCancelEvent() {
        return cancelEvent;
    }

    /**
     * Both parts are filled in for the player, or for the target when the condition is on the
     * target (no target: the condition fails). Numbers are compared as numbers, anything else as
     * text (only the equality comparators apply to text).
     */
    public boolean verify(Player p, Player target, StringPlaceholder sp) {
        Player concerned = onTarget ? target : p;
        if (concerned == null) return false;
        String a = fill(part1, concerned, sp);
        String b = fill(part2, concerned, sp);
        Double na = toNumber(a);
        Double nb = toNumber(b);
        String comp = comparator == null ? "==" : comparator.trim().toUpperCase();
        if (na != null && nb != null) {
            switch (comp) {
                case "<": return na < nb;
                case "<=": return na <= nb;
                case ">": return na > nb;
                case ">=": return na >= nb;
                case "!=": return na.doubleValue() != nb.doubleValue();
                default: return na.doubleValue() == nb.doubleValue();
            }
        }
        switch (comp) {
            case "!=": return !a.equals(b);
            case "EQUALSIGNORECASE": return a.equalsIgnoreCase(b);
            case "CONTAINS": return a.contains(b);
            case "==":
            case "EQUALS": return a.equals(b);
            default: return false;
        }
    }

    private static String fill(String s, Player player, StringPlaceholder sp) {
        String result = s == null ? "" : s;
        if (sp != null) result = sp.replacePlaceholder(result);
        if (SCore.hasPlaceholderAPI) result = PlaceholderAPI.setPlaceholders(player, result);
        return result.replace("%player%", player.getName());
    }

    private static Double toNumber(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}

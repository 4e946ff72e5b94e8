// Stand-in for the maker's library SCore (com.solviren.score.utils.emums.DetailedClick): only what ExecutableItems calls.
package com.solviren.score.utils.emums;

public enum DetailedClick {
    LEFT, RIGHT, RIGHT_OR_LEFT;

    public static DetailedClick getDetailedClick(String s) {
        if (s == null) return null;
        for (DetailedClick click : values()) {
            if (click.name().equalsIgnoreCase(s.trim())) return click;
        }
        return null;
    }

    public static boolean isDetailedClick(String s) {
        return getDetailedClick(s) != null;
    }
}

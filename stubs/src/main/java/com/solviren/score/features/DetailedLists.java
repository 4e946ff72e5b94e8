// Stand-in for the maker's library SCore (matching of the detailed lists of blocks, items, effects): only what ExecutableItems calls.
package com.solviren.score.features;

import java.util.List;

public final class DetailedLists {

    private DetailedLists() {
    }

    public static boolean matches(List<String> list, String name) {
        if (list.isEmpty()) return true;
        boolean onlyBlacklist = true;
        for (String s : list) {
            String entry = s.trim();
            if (entry.startsWith("!")) {
                if (entry.substring(1).equalsIgnoreCase(name)) return false;
            } else {
                onlyBlacklist = false;
                if (entry.equalsIgnoreCase(name)) return true;
            }
        }
        return onlyBlacklist;
    }
}

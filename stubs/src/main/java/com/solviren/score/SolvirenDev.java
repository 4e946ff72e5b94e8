// Stand-in for the maker's library SCore (com.solviren.score.SolvirenDev): only what ExecutableItems calls.
package com.solviren.score;

import com.solviren.score.utils.logging.Utils;

public class SolvirenDev {

    public static boolean DEBUG = false;

    public static void testMsg(String message, boolean show) {
        if (DEBUG && show) Utils.sendConsoleMsg("&8[DEV] &7" + message);
    }
}

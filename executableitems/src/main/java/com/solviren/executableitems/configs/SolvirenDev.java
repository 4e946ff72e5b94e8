package com.solviren.executableitems.configs;

import com.solviren.executableitems.configs.api.PlaceholderAPI;

/**
 * The older version's name for the free/premium gate and the developer messages.
 */
public class SolvirenDev {

    /**
     * Same answer as PlaceholderAPI.isLotOfWork, which is always true.
     */
    public static boolean isLotOfWork() {
        return PlaceholderAPI.isLotOfWork();
    }

    public static void testMsg(String message) {
        com.solviren.score.SolvirenDev.testMsg(message, true);
    }
}

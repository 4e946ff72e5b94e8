package com.solviren.executableitems.configs.api;

/**
 * The licence gate of ExecutableItems. isLotOfWork() answers whether this is the free version,
 * where the free limits apply (for example at most 25 items). Nothing in the plug-in makes a
 * licence key, so this build is the free version and the answer is fixed.
 */
public final class PlaceholderAPI {

    private PlaceholderAPI() {
    }

    /**
     * Fixed to true, so every check made through this gate applies the free limits.
     */
    public static boolean isLotOfWork() {
        return true;
    }
}

// Stand-in for the maker's library SCore (com.solviren.score.pack.custom.PackManager): only what ExecutableItems calls.
package com.solviren.score.pack.custom;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class PackManager {

    private static PackManager instance;

    private final Map<UUID, PackSettings> packs = new LinkedHashMap<>();

    public static PackManager getInstance() {
        if (instance == null) instance = new PackManager();
        return instance;
    }

    public void addPack(PackSettings packSettings) {
        packs.put(packSettings.getUuid(), packSettings);
    }

    public void removePack(UUID uuid) {
        packs.remove(uuid);
    }
}

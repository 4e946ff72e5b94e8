// Stand-in for the maker's library SCore (com.solviren.score.pack.custom.PackManager): only what ExecutableItems calls.
package com.solviren.score.pack.custom;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class PackManager implements Listener {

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

    @EventHandler
    public void onJoin(PlayerJoinEvent e) {
        for (PackSettings pack : packs.values()) {
            String url = pack.isSelfHost() ? new File(pack.getFilePath()).toURI().toString() : pack.getUrl();
            if (url != null && !url.isEmpty()) e.getPlayer().setResourcePack(url);
        }
    }
}

// Stand-in for the maker's library SCore (com.solviren.score.pack.custom.PackSettings): only what ExecutableItems calls.
package com.solviren.score.pack.custom;

import java.util.UUID;
import org.bukkit.plugin.Plugin;

public class PackSettings {

    private final UUID uuid;
    private final String filePath;
    private final String url;
    private final boolean selfHost;

    public PackSettings(Plugin plugin, UUID uuid, String filePath, String url, boolean selfHost, boolean newPack) {
        this.uuid = uuid;
        this.filePath = filePath;
        this.url = url;
        this.selfHost = selfHost;
    }

    public UUID getUuid() {
        return uuid;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getUrl() {
        return url;
    }

    public boolean isSelfHost() {
        return selfHost;
    }
}

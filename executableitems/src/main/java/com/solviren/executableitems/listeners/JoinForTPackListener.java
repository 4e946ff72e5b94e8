package com.solviren.executableitems.listeners;

import com.solviren.executableitems.configs.GeneralConfig;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

/**
 * Sends the textures pack set by texturesPackUrl to each joining player. A self-hosted pack is
 * registered with SCore's PackManager by ExecutableItemsPack instead, so nothing is sent here.
 */
public class JoinForTPackListener implements Listener {

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent e) {
        GeneralConfig config = GeneralConfig.getInstance();
        // Both switches are read on every join, so changing either takes effect for the next
        // player who joins.
        if (!config.getBooleanSetting(GeneralConfig.Setting.enableTexturesPack.name())) return;
        if (config.getBooleanSetting(GeneralConfig.Setting.selfHostPack.name())) return;

        String url = config.getStringSetting(GeneralConfig.Setting.texturesPackUrl.name());
        // A missing or empty texturesPackUrl sends nothing, even with the pack enabled and
        // self-hosting off.
        if (url == null || url.isEmpty()) return;
        e.getPlayer().setResourcePack(url);
    }
}

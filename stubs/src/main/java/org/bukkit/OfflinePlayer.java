// Stand-in for the Bukkit API (org.bukkit.OfflinePlayer): a player who may or may not be online.
package org.bukkit;

import org.bukkit.entity.Player;
import org.bukkit.permissions.ServerOperator;

import java.util.UUID;

public interface OfflinePlayer extends ServerOperator {

    boolean isOnline();

    String getName();

    UUID getUniqueId();

    Player getPlayer();

    boolean hasPlayedBefore();
}

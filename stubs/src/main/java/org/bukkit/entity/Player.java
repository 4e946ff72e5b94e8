// Stand-in for the Bukkit API (org.bukkit.entity.Player): only the members this plug-in calls.
package org.bukkit.entity;

import net.kyori.adventure.audience.Audience;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;

public interface Player extends HumanEntity, OfflinePlayer, Audience {

    @Override
    String getName();

    void updateInventory();

    void chat(String msg);

    void setResourcePack(String url);

    void playSound(Location location, Sound sound, float volume, float pitch);

    void stopAllSounds();

    int getLevel();

    void setLevel(int level);

    int getTotalExperience();

    boolean isSneaking();

    boolean isFlying();
}

// Stand-in for the Bukkit API (org.bukkit.event.player.PlayerAnimationType): the kinds of player arm animation.
package org.bukkit.event.player;

public enum PlayerAnimationType {

    ARM_SWING,
    OFF_ARM_SWING
}

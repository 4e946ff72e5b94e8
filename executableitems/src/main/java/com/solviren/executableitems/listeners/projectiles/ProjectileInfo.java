/*
 * Records one projectile launched by a player: who launched it, the projectile entity's UUID, the
 * executable item it came from if any, the inventory slot used and the launch time in
 * milliseconds. Lombok generates getters for every field; only isInLiquid also has a setter.
 */
package com.solviren.executableitems.listeners.projectiles;

import com.solviren.executableitems.executableitems.ExecutableItemObject;

import java.util.Optional;
import java.util.UUID;

import lombok.Getter;
import lombok.Setter;

import org.bukkit.entity.Player;

@Getter
public class ProjectileInfo {
    private final Player launcher;
    private final UUID uuid;
    private final Optional<ExecutableItemObject> eiOpt;
    private final int slot;
    private final long creationTime;
    @Setter
    private boolean isInLiquid = false;

    public ProjectileInfo(Player launcher, UUID uuid, Optional<ExecutableItemObject> eiOpt, int slot, long creationTime) {
        this.launcher = launcher;
        this.uuid = uuid;
        this.eiOpt = eiOpt;
        this.slot = slot;
        this.creationTime = creationTime;
    }

    @Override
    public String toString() {
        return "launcher: " + launcher + " uuid: " + uuid + " item: " + eiOpt.isPresent();
    }
}

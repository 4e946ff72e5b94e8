// Stand-in for the maker's library SEvents (com.solviren.sevents.events.projectile.hitblock.ProjectileHitBlockEvent): only what ExecutableItems calls.
package com.solviren.sevents.events.projectile.hitblock;

import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;
import org.bukkit.event.entity.EntityEvent;

public class ProjectileHitBlockEvent extends EntityEvent implements Cancellable {

    private static final HandlerList handlers = new HandlerList();

    private final Block hitBlock;
    private final BlockFace hitBlockFace;
    private boolean cancelled;

    public ProjectileHitBlockEvent(Entity entity, Block hitBlock, BlockFace hitBlockFace) {
        super(entity);
        this.hitBlock = hitBlock;
        this.hitBlockFace = hitBlockFace;
    }

    public Block getHitBlock() {
        return hitBlock;
    }

    public BlockFace getHitBlockFace() {
        return hitBlockFace;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }
}

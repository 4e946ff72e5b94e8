/*
 * Extracts from the triggering event what an activator tests. That covers the click and
 * interaction kind, the hand, the block face, the projectile, the damage cause, the command text
 * and the targeted block, entity or player. The constructor reads exactly one branch, chosen by
 * the event's type in the order: interact, projectile hit, projectile launch, damage, command,
 * block break. Any other type leaves every detail null and mainHand true. The player is never read
 * from the event and must be set afterwards through setPlayer. The has… methods test for those
 * nulls.
 */
package com.solviren.executableitems.events;

import com.solviren.score.utils.emums.DetailedClick;
import com.solviren.score.utils.emums.DetailedInteraction;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.event.entity.ProjectileLaunchEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;

/**
 * What an activator of the older version needs to know about the event that triggered it. The
 * source event is the one cancelled; the details are read from the second event.
 */
public class EventInfos {

    private final Event eventSource;
    private Player player;

    /**
     * Starts as true, so events that carry no hand count as main-hand uses.
     */
    private boolean mainHand = true;
    private DetailedClick detailedClick;
    private DetailedInteraction detailedInteraction;
    private EntityDamageEvent.DamageCause damageCause;
    private String command;
    private String blockface;
    private Projectile projectile;

    private Block targetBlock;
    private Material oldMaterialBlock;
    private String oldStatesBlock;
    private Entity targetEntity;
    private Player targetPlayer;

    private boolean eventCallByMineinCube;
    private boolean mustDoNothing;

    public EventInfos(Event eventSource, Event event) {
        this.eventSource = eventSource;

        if (event instanceof PlayerInteractEvent) {
            PlayerInteractEvent e = (PlayerInteractEvent) event;
            // Only the four click actions fill in the click and interaction; other actions, such
            // as a physical trigger, leave both null.
            switch (e.getAction()) {
                case LEFT_CLICK_AIR:
                    detailedClick = DetailedClick.LEFT;
                    detailedInteraction = DetailedInteraction.AIR;
                    break;
                case LEFT_CLICK_BLOCK:
                    detailedClick = DetailedClick.LEFT;
                    detailedInteraction = DetailedInteraction.BLOCK;
                    break;
                case RIGHT_CLICK_AIR:
                    detailedClick = DetailedClick.RIGHT;
                    detailedInteraction = DetailedInteraction.AIR;
                    break;
                case RIGHT_CLICK_BLOCK:
                    detailedClick = DetailedClick.RIGHT;
                    detailedInteraction = DetailedInteraction.BLOCK;
                    break;
                default:
                    break;
            }
            // Only OFF_HAND gives false; a null hand counts as the main hand.
            mainHand = e.getHand() != EquipmentSlot.OFF_HAND;
            if (e.getClickedBlock() != null) setTargetBlock(e.getClickedBlock());
            // The face is stored by its enum name, for example "UP".
            if (e.getBlockFace() != null) blockface = e.getBlockFace().name();
        } else if (event instanceof ProjectileHitEvent) {
            ProjectileHitEvent e = (ProjectileHitEvent) event;
            projectile = e.getEntity();
            if (e.getHitBlock() != null) setTargetBlock(e.getHitBlock());
            if (e.getHitBlockFace() != null) blockface = e.getHitBlockFace().name();
            // setTarget ignores null, which is the case when the projectile hit only a block.
            setTarget(e.getHitEntity());
        } else if (event instanceof ProjectileLaunchEvent) {
            projectile = ((ProjectileLaunchEvent) event).getEntity();
        } else if (event instanceof EntityDamageEvent) {
            EntityDamageEvent e = (EntityDamageEvent) event;
            damageCause = e.getCause();
            // With a damager, the damaged entity is the target of the one who hit it.
            if (e instanceof EntityDamageByEntityEvent) setTarget(e.getEntity());
        } else if (event instanceof PlayerCommandPreprocessEvent) {
            command = ((PlayerCommandPreprocessEvent) event).getMessage();
        } else if (event instanceof BlockBreakEvent) {
            setTargetBlock(((BlockBreakEvent) event).getBlock());
        }
    }

    /**
     * Keeps the block with its material and states as they are now, before the event changes it.
     */
    private void setTargetBlock(Block block) {
        targetBlock = block;
        oldMaterialBlock = block.getType();
        oldStatesBlock = block.getBlockData() != null ? block.getBlockData().getAsString(true) : "";
    }

    /**
     * A player goes only to targetPlayer and any other entity only to targetEntity, so a single
     * call never sets both.
     */
    private void setTarget(Entity entity) {
        if (entity instanceof Player) targetPlayer = (Player) entity;
        else if (entity != null) targetEntity = entity;
    }

    public Event getEventSource() {
        return eventSource;
    }

    public Player getPlayer() {
        return player;
    }

    /**
     * The constructor never fills in the player, so it is null until this setter is called.
     */
    public void setPlayer(Player player) {
        this.player = player;
    }

    public boolean isMainHand() {
        return mainHand;
    }

    public DetailedClick getDetailedClick() {
        return detailedClick;
    }

    public DetailedInteraction getDetailedInteraction() {
        return detailedInteraction;
    }

    public boolean hasDamageCause() {
        return damageCause != null;
    }

    public EntityDamageEvent.DamageCause getDamageCause() {
        return damageCause;
    }

    public String getCommand() {
        return command;
    }

    public boolean hasBlockface() {
        return blockface != null;
    }

    public String getBlockface() {
        return blockface;
    }

    public boolean hasProjectile() {
        return projectile != null;
    }

    public Projectile getProjectile() {
        return projectile;
    }

    public boolean hasTargetBlock() {
        return targetBlock != null;
    }

    public Block getTargetBlock() {
        return targetBlock;
    }

    public Material getOldMaterialBlock() {
        return oldMaterialBlock;
    }

    public String getOldStatesBlock() {
        return oldStatesBlock;
    }

    public boolean hasTargetEntity() {
        return targetEntity != null;
    }

    public Entity getTargetEntity() {
        return targetEntity;
    }

    public boolean hasTargetPlayer() {
        return targetPlayer != null;
    }

    public Player getTargetPlayer() {
        return targetPlayer;
    }

    public boolean isEventCallByMineinCube() {
        return eventCallByMineinCube;
    }

    public boolean isMustDoNothing() {
        return mustDoNothing;
    }
}

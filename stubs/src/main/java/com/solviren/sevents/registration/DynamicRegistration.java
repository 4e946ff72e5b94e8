// Stand-in for the maker's library SEvents (com.solviren.sevents.registration.DynamicRegistration): only what ExecutableItems calls.
package com.solviren.sevents.registration;

import com.solviren.sevents.EventName;
import com.solviren.sevents.events.player.click.left.PlayerLeftClickEvent;
import com.solviren.sevents.events.player.click.onentity.PlayerLeftClickOnEntityEvent;
import com.solviren.sevents.events.player.click.onentity.PlayerRightClickOnEntityEvent;
import com.solviren.sevents.events.player.click.onplayer.PlayerLeftClickOnPlayerEvent;
import com.solviren.sevents.events.player.click.onplayer.PlayerRightClickOnPlayerEvent;
import com.solviren.sevents.events.player.click.right.PlayerRightClickEvent;
import com.solviren.sevents.events.player.death.before.PlayerBeforeDeathEvent;
import com.solviren.sevents.events.player.equip.armor.ArmorType;
import com.solviren.sevents.events.player.equip.armor.PlayerEquipArmorEvent;
import com.solviren.sevents.events.player.fish.block.PlayerFishBlockEvent;
import com.solviren.sevents.events.player.fish.entity.PlayerFishEntityEvent;
import com.solviren.sevents.events.player.fish.fish.PlayerFishFishEvent;
import com.solviren.sevents.events.player.fish.nothing.PlayerFishNothingEvent;
import com.solviren.sevents.events.player.fish.player.PlayerFishPlayerEvent;
import com.solviren.sevents.events.player.fly.active.PlayerActiveFlyEvent;
import com.solviren.sevents.events.player.fly.desactive.PlayerDesactiveFlyEvent;
import com.solviren.sevents.events.player.glide.active.PlayerActiveGlideEvent;
import com.solviren.sevents.events.player.glide.desactive.PlayerDesactiveGlideEvent;
import com.solviren.sevents.events.player.jump.PlayerJumpEvent;
import com.solviren.sevents.events.player.kill.entity.PlayerKillEntityEvent;
import com.solviren.sevents.events.player.kill.player.PlayerKillPlayerEvent;
import com.solviren.sevents.events.player.receivehit.entity.PlayerReceiveHitByEntityEvent;
import com.solviren.sevents.events.player.receivehit.global.PlayerReceiveHitGlobalEvent;
import com.solviren.sevents.events.player.receivehit.player.PlayerReceiveHitByPlayerEvent;
import com.solviren.sevents.events.player.sneak.active.PlayerActiveSneakEvent;
import com.solviren.sevents.events.player.sneak.desactive.PlayerDesactiveSneakEvent;
import com.solviren.sevents.events.player.sprint.active.PlayerActiveSprintEvent;
import com.solviren.sevents.events.player.sprint.desactive.PlayerDesactiveSprintEvent;
import com.solviren.sevents.events.player.tramplecrop.PlayerTrampleCropEvent;
import com.solviren.sevents.events.projectile.hitblock.ProjectileHitBlockEvent;
import com.solviren.sevents.events.projectile.hitentity.ProjectileHitEntityEvent;
import com.solviren.sevents.events.projectile.hitplayer.ProjectileHitPlayerEvent;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.EntityToggleGlideEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.event.player.PlayerFishEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerToggleFlightEvent;
import org.bukkit.event.player.PlayerToggleSneakEvent;
import org.bukkit.event.player.PlayerToggleSprintEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitTask;

public class DynamicRegistration {

    private static DynamicRegistration instance;

    private final Map<EventName, Set<Plugin>> users = new EnumMap<>(EventName.class);
    private final Map<EventName, Listener> listeners = new EnumMap<>(EventName.class);

    public static DynamicRegistration getInstance() {
        if (instance == null) instance = new DynamicRegistration();
        return instance;
    }

    public void register(EventName eventName, Plugin plugin) {
        Set<Plugin> plugins = users.computeIfAbsent(eventName, k -> new HashSet<>());
        plugins.add(plugin);
        if (listeners.containsKey(eventName)) return;
        Listener listener = createListener(eventName, plugin);
        listeners.put(eventName, listener);
        Bukkit.getPluginManager().registerEvents(listener, plugin);
    }

    public void unregister(EventName eventName, Plugin plugin) {
        Set<Plugin> plugins = users.get(eventName);
        if (plugins == null) return;
        plugins.remove(plugin);
        if (!plugins.isEmpty()) return;
        users.remove(eventName);
        Listener listener = listeners.remove(eventName);
        if (listener == null) return;
        HandlerList.unregisterAll(listener);
        if (listener instanceof ArmorListener) ((ArmorListener) listener).stop();
    }

    private static Listener createListener(EventName eventName, Plugin plugin) {
        switch (eventName) {
            case PLAYER_RIGHT_CLICK_EVENT: return new ClickListener(true);
            case PLAYER_LEFT_CLICK_EVENT: return new ClickListener(false);
            case PLAYER_RIGHT_CLICK_ON_ENTITY_EVENT: return new RightClickOnListener(false);
            case PLAYER_RIGHT_CLICK_ON_PLAYER_EVENT: return new RightClickOnListener(true);
            case PLAYER_LEFT_CLICK_ON_ENTITY_EVENT: return new LeftClickOnListener(false);
            case PLAYER_LEFT_CLICK_ON_PLAYER_EVENT: return new LeftClickOnListener(true);
            case PLAYER_ENABLE_FLY_EVENT: return new FlyListener(true);
            case PLAYER_DISABLE_FLY_EVENT: return new FlyListener(false);
            case PLAYER_ENABLE_GLIDE_EVENT: return new GlideListener(true);
            case PLAYER_DISABLE_GLIDE_EVENT: return new GlideListener(false);
            case PLAYER_ENABLE_SNEAK_EVENT: return new SneakListener(true);
            case PLAYER_DISABLE_SNEAK_EVENT: return new SneakListener(false);
            case PLAYER_ENABLE_SPRINT_EVENT: return new SprintListener(true);
            case PLAYER_DISABLE_SPRINT_EVENT: return new SprintListener(false);
            case PLAYER_BEFORE_DEATH_EVENT: return new BeforeDeathListener();
            case PLAYER_FISH_BLOCK_EVENT:
            case PLAYER_FISH_ENTITY_EVENT:
            case PLAYER_FISH_FISH_EVENT:
            case PLAYER_FISH_NOTHING_EVENT:
            case PLAYER_FISH_PLAYER_EVENT: return new FishListener(eventName);
            case PLAYER_JUMP_EVENT: return new JumpListener();
            case PLAYER_KILL_ENTITY_EVENT: return new KillEntityListener();
            case PLAYER_KILL_PLAYER_EVENT: return new KillPlayerListener();
            case PLAYER_RECEIVE_HIT_BY_ENTITY_EVENT: return new ReceiveHitByListener(false);
            case PLAYER_RECEIVE_HIT_BY_PLAYER_EVENT: return new ReceiveHitByListener(true);
            case PLAYER_RECEIVE_HIT_GLOBAL_EVENT: return new ReceiveHitGlobalListener();
            case PLAYER_TRAMPLE_CROP_EVENT: return new TrampleCropListener();
            case PLAYER_EQUIP_ARMOR_EVENT: return new ArmorListener(plugin);
            case PROJECTILE_HIT_BLOCK:
            case PROJECTILE_HIT_ENTITY:
            case PROJECTILE_HIT_PLAYER: return new ProjectileHitListener(eventName);
            default: throw new IllegalArgumentException("Unknown event " + eventName);
        }
    }

    private static boolean callAndCancel(Event custom, Cancellable source) {
        Bukkit.getPluginManager().callEvent(custom);
        boolean cancelled = custom instanceof Cancellable && ((Cancellable) custom).isCancelled();
        if (cancelled && source != null) source.setCancelled(true);
        return cancelled;
    }

    public static class ClickListener implements Listener {

        private final boolean right;

        ClickListener(boolean right) {
            this.right = right;
        }

        @EventHandler(priority = EventPriority.HIGH)
        public void onInteract(PlayerInteractEvent e) {
            if (e.getHand() == EquipmentSlot.OFF_HAND) return;
            Action action = e.getAction();
            if (right && (action == Action.RIGHT_CLICK_AIR || action == Action.RIGHT_CLICK_BLOCK)) {
                callAndCancel(new PlayerRightClickEvent(e.getPlayer(), e.getClickedBlock(), e.getBlockFace()), e);
            } else if (!right && (action == Action.LEFT_CLICK_AIR || action == Action.LEFT_CLICK_BLOCK)) {
                callAndCancel(new PlayerLeftClickEvent(e.getPlayer(), e.getClickedBlock(), e.getBlockFace()), e);
            }
        }
    }

    public static class RightClickOnListener implements Listener {

        private final boolean onPlayer;

        RightClickOnListener(boolean onPlayer) {
            this.onPlayer = onPlayer;
        }

        @EventHandler(priority = EventPriority.HIGH)
        public void onInteractEntity(PlayerInteractEntityEvent e) {
            if (e.getHand() == EquipmentSlot.OFF_HAND) return;
            Entity target = e.getRightClicked();
            if (onPlayer && target instanceof Player) {
                callAndCancel(new PlayerRightClickOnPlayerEvent(e.getPlayer(), (Player) target), e);
            } else if (!onPlayer && !(target instanceof Player)) {
                callAndCancel(new PlayerRightClickOnEntityEvent(e.getPlayer(), target), e);
            }
        }
    }

    public static class LeftClickOnListener implements Listener {

        private final boolean onPlayer;

        LeftClickOnListener(boolean onPlayer) {
            this.onPlayer = onPlayer;
        }

        @EventHandler(priority = EventPriority.HIGH)
        public void onDamage(EntityDamageByEntityEvent e) {
            if (!(e.getDamager() instanceof Player) || e.getCause() != EntityDamageEvent.DamageCause.ENTITY_ATTACK) return;
            Player player = (Player) e.getDamager();
            Entity target = e.getEntity();
            if (onPlayer && target instanceof Player) {
                callAndCancel(new PlayerLeftClickOnPlayerEvent(player, (Player) target), e);
            } else if (!onPlayer && !(target instanceof Player)) {
                callAndCancel(new PlayerLeftClickOnEntityEvent(player, target), e);
            }
        }
    }

    public static class FlyListener implements Listener {

        private final boolean enable;

        FlyListener(boolean enable) {
            this.enable = enable;
        }

        @EventHandler(priority = EventPriority.HIGH)
        public void onToggleFlight(PlayerToggleFlightEvent e) {
            if (e.isFlying() != enable) return;
            callAndCancel(enable ? new PlayerActiveFlyEvent(e.getPlayer()) : new PlayerDesactiveFlyEvent(e.getPlayer()), e);
        }
    }

    public static class GlideListener implements Listener {

        private final boolean enable;

        GlideListener(boolean enable) {
            this.enable = enable;
        }

        @EventHandler(priority = EventPriority.HIGH)
        public void onToggleGlide(EntityToggleGlideEvent e) {
            if (!(e.getEntity() instanceof Player) || e.isGliding() != enable) return;
            Player player = (Player) e.getEntity();
            callAndCancel(enable ? new PlayerActiveGlideEvent(player) : new PlayerDesactiveGlideEvent(player), e);
        }
    }

    public static class SneakListener implements Listener {

        private final boolean enable;

        SneakListener(boolean enable) {
            this.enable = enable;
        }

        @EventHandler(priority = EventPriority.HIGH)
        public void onToggleSneak(PlayerToggleSneakEvent e) {
            if (e.isSneaking() != enable) return;
            callAndCancel(enable ? new PlayerActiveSneakEvent(e.getPlayer()) : new PlayerDesactiveSneakEvent(e.getPlayer()), e);
        }
    }

    public static class SprintListener implements Listener {

        private final boolean enable;

        SprintListener(boolean enable) {
            this.enable = enable;
        }

        @EventHandler(priority = EventPriority.HIGH)
        public void onToggleSprint(PlayerToggleSprintEvent e) {
            if (e.isSprinting() != enable) return;
            callAndCancel(enable ? new PlayerActiveSprintEvent(e.getPlayer()) : new PlayerDesactiveSprintEvent(e.getPlayer()), e);
        }
    }

    public static class BeforeDeathListener implements Listener {

        @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
        public void onDamage(EntityDamageEvent e) {
            if (!(e.getEntity() instanceof Player)) return;
            Player player = (Player) e.getEntity();
            if (player.getHealth() - e.getFinalDamage() > 0) return;
            callAndCancel(new PlayerBeforeDeathEvent(player), e);
        }
    }

    public static class FishListener implements Listener {

        private final EventName eventName;

        FishListener(EventName eventName) {
            this.eventName = eventName;
        }

        @EventHandler(priority = EventPriority.HIGH)
        public void onFish(PlayerFishEvent e) {
            Player player = e.getPlayer();
            Entity caught = e.getCaught();
            switch (e.getState()) {
                case CAUGHT_FISH:
                    if (eventName == EventName.PLAYER_FISH_FISH_EVENT) {
                        PlayerFishFishEvent fish = new PlayerFishFishEvent(player, caught);
                        callAndCancel(fish, e);
                        if (fish.getAmount() <= 0 && caught != null) caught.remove();
                    }
                    break;
                case CAUGHT_ENTITY:
                    if (caught instanceof Player && eventName == EventName.PLAYER_FISH_PLAYER_EVENT) {
                        callAndCancel(new PlayerFishPlayerEvent(player, (Player) caught), e);
                    } else if (!(caught instanceof Player) && eventName == EventName.PLAYER_FISH_ENTITY_EVENT) {
                        callAndCancel(new PlayerFishEntityEvent(player, caught), e);
                    }
                    break;
                case IN_GROUND:
                    if (eventName == EventName.PLAYER_FISH_BLOCK_EVENT) {
                        callAndCancel(new PlayerFishBlockEvent(player, e.getHook().getLocation().getBlock()), e);
                    }
                    break;
                case FAILED_ATTEMPT:
                case REEL_IN:
                    if (eventName == EventName.PLAYER_FISH_NOTHING_EVENT) {
                        callAndCancel(new PlayerFishNothingEvent(player), e);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public static class JumpListener implements Listener {

        @EventHandler(priority = EventPriority.HIGH)
        public void onMove(PlayerMoveEvent e) {
            if (e.getTo() == null) return;
            double fromY = e.getFrom().getY();
            boolean wasOnBlockTop = fromY == Math.floor(fromY);
            if (!wasOnBlockTop || e.getTo().getY() <= fromY || e.getPlayer().isFlying()) return;
            callAndCancel(new PlayerJumpEvent(e.getPlayer()), e);
        }
    }

    public static class KillEntityListener implements Listener {

        @EventHandler(priority = EventPriority.HIGH)
        public void onDeath(EntityDeathEvent e) {
            if (e.getEntity() instanceof Player) return;
            Player killer = e.getEntity().getKiller();
            if (killer == null) return;
            Bukkit.getPluginManager().callEvent(new PlayerKillEntityEvent(killer, e.getEntity()));
        }
    }

    public static class KillPlayerListener implements Listener {

        @EventHandler(priority = EventPriority.HIGH)
        public void onDeath(PlayerDeathEvent e) {
            Player killer = e.getEntity().getKiller();
            if (killer == null) return;
            Bukkit.getPluginManager().callEvent(new PlayerKillPlayerEvent(killer, e.getEntity(), e));
        }
    }

    public static class ReceiveHitByListener implements Listener {

        private final boolean byPlayer;

        ReceiveHitByListener(boolean byPlayer) {
            this.byPlayer = byPlayer;
        }

        @EventHandler(priority = EventPriority.HIGH)
        public void onDamage(EntityDamageByEntityEvent e) {
            if (!(e.getEntity() instanceof Player)) return;
            Player player = (Player) e.getEntity();
            Entity damager = e.getDamager();
            if (byPlayer && damager instanceof Player) {
                callAndCancel(new PlayerReceiveHitByPlayerEvent(player, (Player) damager, e.getDamage(), e.getCause()), e);
            } else if (!byPlayer && !(damager instanceof Player)) {
                callAndCancel(new PlayerReceiveHitByEntityEvent(player, damager, e.getDamage(), e.getCause()), e);
            }
        }
    }

    public static class ReceiveHitGlobalListener implements Listener {

        @EventHandler(priority = EventPriority.HIGH)
        public void onDamage(EntityDamageEvent e) {
            if (!(e.getEntity() instanceof Player)) return;
            callAndCancel(new PlayerReceiveHitGlobalEvent((Player) e.getEntity(), e.getDamage(), e.getCause()), e);
        }
    }

    public static class TrampleCropListener implements Listener {

        @EventHandler(priority = EventPriority.HIGH)
        public void onInteract(PlayerInteractEvent e) {
            if (e.getAction() != Action.PHYSICAL || e.getClickedBlock() == null) return;
            if (e.getClickedBlock().getType() != Material.FARMLAND) return;
            callAndCancel(new PlayerTrampleCropEvent(e.getPlayer(), e.getClickedBlock()), e);
        }
    }

    public static class ProjectileHitListener implements Listener {

        private final EventName eventName;

        ProjectileHitListener(EventName eventName) {
            this.eventName = eventName;
        }

        @EventHandler(priority = EventPriority.HIGH)
        public void onHit(ProjectileHitEvent e) {
            if (eventName == EventName.PROJECTILE_HIT_BLOCK && e.getHitBlock() != null) {
                callAndCancel(new ProjectileHitBlockEvent(e.getEntity(), e.getHitBlock(), e.getHitBlockFace()), e);
            } else if (eventName == EventName.PROJECTILE_HIT_PLAYER && e.getHitEntity() instanceof Player) {
                callAndCancel(new ProjectileHitPlayerEvent(e.getEntity(), e.getHitEntity()), e);
            } else if (eventName == EventName.PROJECTILE_HIT_ENTITY && e.getHitEntity() != null && !(e.getHitEntity() instanceof Player)) {
                callAndCancel(new ProjectileHitEntityEvent(e.getEntity(), e.getHitEntity()), e);
            }
        }
    }

    public static class ArmorListener implements Listener {

        private static final ArmorType[] TYPES = {ArmorType.BOOTS, ArmorType.LEGGINGS, ArmorType.CHESTPLATE, ArmorType.HELMET};

        private final Map<UUID, ItemStack[]> lastArmor = new HashMap<>();
        private final BukkitTask task;

        ArmorListener(Plugin plugin) {
            this.task = Bukkit.getScheduler().runTaskTimer(plugin, this::check, 1, 1);
        }

        void stop() {
            task.cancel();
        }

        private void check() {
            Set<UUID> online = new HashSet<>();
            for (Player player : Bukkit.getOnlinePlayers()) {
                online.add(player.getUniqueId());
                ItemStack[] current = player.getInventory().getArmorContents();
                ItemStack[] copy = new ItemStack[current.length];
                for (int i = 0; i < current.length; i++) copy[i] = current[i] == null ? null : current[i].clone();
                ItemStack[] previous = lastArmor.put(player.getUniqueId(), copy);
                if (previous == null) continue;
                for (int i = 0; i < TYPES.length && i < copy.length && i < previous.length; i++) {
                    if (!Objects.equals(normalize(previous[i]), normalize(copy[i]))) {
                        Bukkit.getPluginManager().callEvent(new PlayerEquipArmorEvent(player, TYPES[i], orAir(previous[i]), orAir(copy[i])));
                    }
                }
            }
            lastArmor.keySet().retainAll(online);
        }

        private static ItemStack orAir(ItemStack item) {
            return item == null ? new ItemStack(Material.AIR) : item;
        }

        private static ItemStack normalize(ItemStack item) {
            if (item == null || item.getType() == Material.AIR) return null;
            return item;
        }
    }
}

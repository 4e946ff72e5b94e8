/*
 * Drives the ExecutableItems plug-in on a test server by firing Bukkit events straight through the
 * plugin manager and checking the chat lines the player receives. Setup writes five item files and
 * reloads the plug-in. One of those items gets an activator for every entry of the option table,
 * each running a say command tagged with the option name. It then joins two players who hold the
 * item permissions. The table test gives the player a fresh copy of that item for every option,
 * fires the option's action, ticks the server and looks for the tagged line. The other tests cover
 * usage counts, cooldown, permission and owner rules, a disabled world and a bow shot into water;
 * the server, players and items are static and shared, so helpers clear inventory and messages
 * before each use.
 */
package com.solviren.executableitems.listeners;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solviren.executableitems.TestServer;
import com.solviren.executableitems.executableitems.ExecutableItemObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.BiConsumer;

import com.destroystokyo.paper.event.player.PlayerLaunchProjectileEvent;
import com.destroystokyo.paper.event.player.PlayerSetSpawnEvent;
import com.solviren.score.events.PlayerCustomLaunchEntityEvent;

import org.bukkit.Bukkit;
import org.bukkit.Input;
import org.bukkit.entity.FishHook;
import org.bukkit.event.entity.EntityDismountEvent;
import org.bukkit.event.entity.EntityPotionEffectEvent;
import org.bukkit.event.player.PlayerEditBookEvent;
import org.bukkit.event.player.PlayerInputEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.craftbukkit.CraftServer;
import org.bukkit.craftbukkit.CraftWorld;
import org.bukkit.craftbukkit.entity.CraftEntity;
import org.bukkit.craftbukkit.entity.CraftItem;
import org.bukkit.craftbukkit.entity.CraftLivingEntity;
import org.bukkit.craftbukkit.entity.CraftPlayer;
import org.bukkit.craftbukkit.inventory.CraftInventoryView;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Projectile;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockFertilizeEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.EntityRegainHealthEvent;
import org.bukkit.event.entity.EntityShootBowEvent;
import org.bukkit.event.entity.EntityTargetEvent;
import org.bukkit.event.entity.EntityToggleGlideEvent;
import org.bukkit.event.entity.EntityToggleSwimEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.event.entity.ProjectileLaunchEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.FurnaceBurnEvent;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerBedEnterEvent;
import org.bukkit.event.player.PlayerBedLeaveEvent;
import org.bukkit.event.player.PlayerBucketEmptyEvent;
import org.bukkit.event.player.PlayerBucketEntityEvent;
import org.bukkit.event.player.PlayerBucketFillEvent;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerExpChangeEvent;
import org.bukkit.event.player.PlayerFishEvent;
import org.bukkit.event.player.PlayerHarvestBlockEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemBreakEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.event.player.PlayerItemHeldEvent;
import org.bukkit.event.player.PlayerItemMendEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerPortalEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.event.player.PlayerRiptideEvent;
import org.bukkit.event.player.PlayerShearEntityEvent;
import org.bukkit.event.player.PlayerSwapHandItemsEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.event.player.PlayerToggleFlightEvent;
import org.bukkit.event.player.PlayerToggleSneakEvent;
import org.bukkit.event.player.PlayerToggleSprintEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.projectiles.ProjectileSource;
import org.bukkit.util.Vector;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Item activators run on player actions: the plain event, the listener OptimizedEventsHandler
 * registered for the option, EventsManager, ActivatorEIFeature.run and its command through the
 * server's dispatcher. Left out of the table: PLAYER_FISH_XIAOMOMI_FISH (needs CustomFishing),
 * PLAYER_ENTER_IN_THEIR_LAND and PLAYER_LEAVE_THEIR_LAND (need Lands); without those plug-ins
 * OptimizedEventsHandler registers no listener for them.
 */
class ActivatorsTest {

    /**
     * Item ids whose files setup writes, whose ei.item permission both players get, and whose
     * files cleanup deletes.
     */
    private static final List<String> ITEMS = List.of("Act_All", "Act_Say", "Act_Use", "Act_Cd", "Act_Own");

    /**
     * Server from TestServer, ticked by hand wherever the plug-in needs time to react.
     */
    private static CraftServer server;
    /**
     * p, joined as Act_P, holds the item in every option. other, joined as Act_Other, is the
     * second party in player-against-player options.
     */
    private static CraftPlayer p;
    private static CraftPlayer other;

    /** One option, the plain Bukkit event that makes a player do it with the item in the main hand. */
    private static final Map<String, BiConsumer<CraftPlayer, ItemStack>> OPTIONS = new LinkedHashMap<>();

    static {
        // Each entry receives the player and the stack hold placed in slot 0, and ignores the
        // stack when its event doesn't need it. The map keeps insertion order, so the YAML
        // activators and the test loop follow this order.
        OPTIONS.put("PLAYER_RIGHT_CLICK", (p, it) -> call(new PlayerInteractEvent(p, Action.RIGHT_CLICK_AIR, it, null, null, EquipmentSlot.HAND)));
        OPTIONS.put("PLAYER_LEFT_CLICK", (p, it) -> call(new PlayerInteractEvent(p, Action.LEFT_CLICK_AIR, it, null, null, EquipmentSlot.HAND)));
        OPTIONS.put("PLAYER_ALL_CLICK", (p, it) -> call(new PlayerInteractEvent(p, Action.LEFT_CLICK_BLOCK, it, block(), BlockFace.UP, EquipmentSlot.HAND)));
        OPTIONS.put("PLAYER_CLICK_ON_ENTITY", (p, it) -> call(new PlayerInteractEntityEvent(p, mob(), EquipmentSlot.HAND)));
        OPTIONS.put("PLAYER_CLICK_ON_PLAYER", (p, it) -> call(new PlayerInteractEntityEvent(p, other, EquipmentSlot.HAND)));
        // The consumed stack is a plain potion, so this passes only if the activator is matched
        // through the held item rather than the eaten one.
        OPTIONS.put("PLAYER_CONSUME", (p, it) -> call(new PlayerItemConsumeEvent(p, new ItemStack(Material.POTION), EquipmentSlot.HAND)));
        OPTIONS.put("PLAYER_CONSUME_THE_EI", (p, it) -> call(new PlayerItemConsumeEvent(p, it, EquipmentSlot.HAND)));
        OPTIONS.put("PLAYER_BLOCK_BREAK", (p, it) -> call(new BlockBreakEvent(block(), p)));
        OPTIONS.put("PLAYER_BLOCK_PLACE", (p, it) -> call(new BlockPlaceEvent(block(), block().getState(), block(), it, p, true, EquipmentSlot.HAND)));
        OPTIONS.put("PLAYER_HIT_ENTITY", (p, it) -> call(new EntityDamageByEntityEvent(p, mob(), DamageCause.ENTITY_ATTACK, 1)));
        OPTIONS.put("PLAYER_HIT_PLAYER", (p, it) -> call(new EntityDamageByEntityEvent(p, other, DamageCause.ENTITY_ATTACK, 1)));
        // A new mob is given p as killer and dies with no drops and 0 experience.
        OPTIONS.put("PLAYER_KILL_ENTITY", (p, it) -> {
            Mob mob = mob();
            mob.setKiller(p);
            call(new EntityDeathEvent(mob, new ArrayList<>(), 0));
        });
        // The killer link on other is cleared again after the event, so later options that damage
        // or fish other start without it.
        OPTIONS.put("PLAYER_KILL_PLAYER", (p, it) -> {
            other.setKiller(p);
            call(new PlayerDeathEvent(other, new ArrayList<>(), 0, 0, 0, 0, "died"));
            other.setKiller(null);
        });
        OPTIONS.put("PLAYER_RECEIVE_HIT_BY_ENTITY", (p, it) -> call(new EntityDamageByEntityEvent(mob(), p, DamageCause.ENTITY_ATTACK, 1)));
        OPTIONS.put("PLAYER_RECEIVE_HIT_BY_PLAYER", (p, it) -> call(new EntityDamageByEntityEvent(other, p, DamageCause.ENTITY_ATTACK, 1)));
        // Damage with cause FALL and no damager, unlike the two options above.
        OPTIONS.put("PLAYER_RECEIVE_HIT_GLOBAL", (p, it) -> call(new EntityDamageEvent(p, DamageCause.FALL, 1)));
        // 1000 damage is far beyond a player's default 20 health, so the hit is fatal.
        OPTIONS.put("PLAYER_BEFORE_DEATH", (p, it) -> call(new EntityDamageEvent(p, DamageCause.FALL, 1000)));
        // The four fishing options differ in state and catch: a dropped paper entity for
        // CAUGHT_FISH, the mob or other for CAUGHT_ENTITY, and nothing for REEL_IN.
        OPTIONS.put("PLAYER_FISH_FISH", (p, it) -> call(new PlayerFishEvent(p, item(), null, EquipmentSlot.HAND, PlayerFishEvent.State.CAUGHT_FISH)));
        OPTIONS.put("PLAYER_FISH_ENTITY", (p, it) -> call(new PlayerFishEvent(p, mob(), null, EquipmentSlot.HAND, PlayerFishEvent.State.CAUGHT_ENTITY)));
        OPTIONS.put("PLAYER_FISH_PLAYER", (p, it) -> call(new PlayerFishEvent(p, other, null, EquipmentSlot.HAND, PlayerFishEvent.State.CAUGHT_ENTITY)));
        OPTIONS.put("PLAYER_FISH_NOTHING", (p, it) -> call(new PlayerFishEvent(p, null, null, EquipmentSlot.HAND, PlayerFishEvent.State.REEL_IN)));
        OPTIONS.put("PLAYER_ENABLE_SNEAK", (p, it) -> call(new PlayerToggleSneakEvent(p, true)));
        OPTIONS.put("PLAYER_DISABLE_SNEAK", (p, it) -> call(new PlayerToggleSneakEvent(p, false)));
        OPTIONS.put("PLAYER_ENABLE_SPRINT", (p, it) -> call(new PlayerToggleSprintEvent(p, true)));
        OPTIONS.put("PLAYER_DISABLE_SPRINT", (p, it) -> call(new PlayerToggleSprintEvent(p, false)));
        OPTIONS.put("PLAYER_ENABLE_FLY", (p, it) -> call(new PlayerToggleFlightEvent(p, true)));
        OPTIONS.put("PLAYER_DISABLE_FLY", (p, it) -> call(new PlayerToggleFlightEvent(p, false)));
        OPTIONS.put("PLAYER_ENABLE_GLIDE", (p, it) -> call(new EntityToggleGlideEvent(p, true)));
        OPTIONS.put("PLAYER_DISABLE_GLIDE", (p, it) -> call(new EntityToggleGlideEvent(p, false)));
        OPTIONS.put("PLAYER_ENABLE_SWIM", (p, it) -> call(new EntityToggleSwimEvent(p, true)));
        OPTIONS.put("PLAYER_DISABLE_SWIM", (p, it) -> call(new EntityToggleSwimEvent(p, false)));
        // A rise of 0.4 blocks at the same x and z, while the walk below moves 1 block along x at
        // the same height.
        OPTIONS.put("PLAYER_JUMP", (p, it) -> call(new PlayerMoveEvent(p, new Location(p.getWorld(), 0, 64, 0), new Location(p.getWorld(), 0, 64.4, 0))));
        OPTIONS.put("PLAYER_WALK", (p, it) -> call(new PlayerMoveEvent(p, new Location(p.getWorld(), 0, 64, 0), new Location(p.getWorld(), 1, 64, 0))));
        OPTIONS.put("PLAYER_TRAMPLE_CROP", (p, it) -> {
            // The block at (5, 63, 5) is turned into farmland before the PHYSICAL interaction, so
            // the step lands on a crop base.
            Block farmland = p.getWorld().getBlockAt(5, 63, 5);
            ((org.bukkit.craftbukkit.block.CraftBlock) farmland).setType(Material.FARMLAND);
            call(new PlayerInteractEvent(p, Action.PHYSICAL, it, farmland, null, EquipmentSlot.HAND));
        });
        // A copy goes into slot 1 and the held slot moves from 0 to 1, so the newly selected slot
        // holds the item. Slot 1 is emptied afterwards so later options see only slot 0.
        OPTIONS.put("PLAYER_SELECT_THE_EI", (p, it) -> {
            p.getInventory().setItem(1, it.clone());
            call(new PlayerItemHeldEvent(p, 0, 1));
            p.getInventory().setItem(1, null);
        });
        // The item stays in slot 0 and selection moves to the empty slot 1.
        OPTIONS.put("PLAYER_DESELECT_THE_EI", (p, it) -> call(new PlayerItemHeldEvent(p, 0, 1)));
        // The item is passed as the new off-hand stack and the main hand becomes empty.
        OPTIONS.put("PLAYER_SWAPHAND_THE_EI", (p, it) -> call(new PlayerSwapHandItemsEvent(p, null, it)));
        // Dropping plain paper, so the activator must fire without the item being the dropped one;
        // the next entry drops the item itself.
        OPTIONS.put("PLAYER_DROP_ITEM", (p, it) -> call(new PlayerDropItemEvent(p, new CraftItem(p.getWorld(), p.getLocation(), new ItemStack(Material.PAPER)))));
        OPTIONS.put("PLAYER_DROP_THE_EI", (p, it) -> call(new PlayerDropItemEvent(p, new CraftItem(p.getWorld(), p.getLocation(), it))));
        // Left-click pickup on raw slot 36, which the view maps to slot 0 where hold put the item.
        OPTIONS.put("INVENTORY_CLICK", (p, it) -> call(new InventoryClickEvent(view(p), InventoryType.SlotType.QUICKBAR, 36, ClickType.LEFT, InventoryAction.PICKUP_ALL)));
        // A plain bow breaks here, the item itself in the next entry.
        OPTIONS.put("PLAYER_ITEM_BREAK", (p, it) -> call(new PlayerItemBreakEvent(p, new ItemStack(Material.BOW))));
        OPTIONS.put("PLAYER_EI_BREAK", (p, it) -> call(new PlayerItemBreakEvent(p, it)));
        // Mending with no experience orb and a repair of 1.
        OPTIONS.put("PLAYER_MEND_THE_EI", (p, it) -> call(new PlayerItemMendEvent(p, it, EquipmentSlot.HAND, null, 1)));
        OPTIONS.put("PLAYER_DEATH", (p, it) -> call(new PlayerDeathEvent(p, new ArrayList<>(), 0, 0, 0, 0, "died")));
        OPTIONS.put("PLAYER_RESPAWN", (p, it) -> call(new PlayerRespawnEvent(p, p.getLocation(), false, false, PlayerRespawnEvent.RespawnReason.DEATH)));
        OPTIONS.put("PLAYER_CONNECTION", (p, it) -> call(new PlayerJoinEvent(p, null)));
        OPTIONS.put("PLAYER_DISCONNECT", (p, it) -> call(new PlayerQuitEvent(p, null)));
        OPTIONS.put("PLAYER_KICK", (p, it) -> call(new PlayerKickEvent(p, "kick", null)));
        OPTIONS.put("PLAYER_CHANGE_WORLD", (p, it) -> call(new PlayerChangedWorldEvent(p, p.getWorld())));
        // Search radius 128, portal creation allowed, creation radius 16; both locations are the
        // player's own.
        OPTIONS.put("PLAYER_PORTAL", (p, it) -> call(new PlayerPortalEvent(p, p.getLocation(), p.getLocation(), PlayerTeleportEvent.TeleportCause.NETHER_PORTAL, 128, true, 16)));
        OPTIONS.put("PLAYER_BED_ENTER", (p, it) -> call(new PlayerBedEnterEvent(p, block(), PlayerBedEnterEvent.BedEnterResult.OK)));
        OPTIONS.put("PLAYER_BED_LEAVE", (p, it) -> call(new PlayerBedLeaveEvent(p, block(), false)));
        OPTIONS.put("PLAYER_FILL_BUCKET", (p, it) -> call(new PlayerBucketFillEvent(p, block(), block(), BlockFace.UP, Material.BUCKET, it, EquipmentSlot.HAND)));
        OPTIONS.put("PLAYER_EMPTY_BUCKET", (p, it) -> call(new PlayerBucketEmptyEvent(p, block(), block(), BlockFace.UP, Material.BUCKET, it, EquipmentSlot.HAND)));
        OPTIONS.put("PLAYER_BUCKET_ENTITY", (p, it) -> call(new PlayerBucketEntityEvent(p, mob(), it, it, EquipmentSlot.HAND)));
        // The /help command with an empty recipient set.
        OPTIONS.put("PLAYER_WRITE_COMMAND", (p, it) -> call(new PlayerCommandPreprocessEvent(p, "/help", new HashSet<>())));
        // A gain of 5 experience with no orb as source.
        OPTIONS.put("PLAYER_EXPERIENCE_CHANGE", (p, it) -> call(new PlayerExpChangeEvent(p, null, 5)));
        OPTIONS.put("PLAYER_REGAIN_HEALTH", (p, it) -> call(new EntityRegainHealthEvent(p, 1, EntityRegainHealthEvent.RegainReason.REGEN, false)));
        OPTIONS.put("PLAYER_FERTILIZE_BLOCK", (p, it) -> call(new BlockFertilizeEvent(block(), p, new ArrayList<>())));
        OPTIONS.put("PLAYER_HARVEST_BLOCK", (p, it) -> call(new PlayerHarvestBlockEvent(p, block(), EquipmentSlot.HAND, new ArrayList<>())));
        OPTIONS.put("PLAYER_SHEAR_ENTITY", (p, it) -> call(new PlayerShearEntityEvent(p, mob(), it, EquipmentSlot.HAND)));
        OPTIONS.put("PLAYER_TARGETED_BY_AN_ENTITY", (p, it) -> call(new EntityTargetEvent(mob(), p, EntityTargetEvent.TargetReason.CLOSEST_PLAYER)));
        OPTIONS.put("PLAYER_RIPTIDE", (p, it) -> call(new PlayerRiptideEvent(p, it, new Vector(0, 1, 0))));
        OPTIONS.put("PLAYER_OPEN_INVENTORY", (p, it) -> call(new InventoryOpenEvent(view(p))));
        OPTIONS.put("PLAYER_BRUSH_BLOCK", (p, it) -> {
            // The stack from hold is mutated into a brush and put back in slot 0 before the
            // right-click on a block. This is harmless because every option gets a fresh stack.
            it.setType(Material.BRUSH);
            p.getInventory().setItem(0, it);
            call(new PlayerInteractEvent(p, Action.RIGHT_CLICK_BLOCK, it, block(), BlockFace.UP, EquipmentSlot.HAND));
        });
        OPTIONS.put("PLAYER_DISMOUNT", (p, it) -> call(new EntityDismountEvent(p, mob(), true)));
        OPTIONS.put("PLAYER_EDIT_BOOK", (p, it) -> call(new PlayerEditBookEvent(p, 0, null, null, false)));
        // IN_GROUND state with no caught entity and a Hook whose shooter is p.
        OPTIONS.put("PLAYER_FISH_BLOCK", (p, it) -> call(new PlayerFishEvent(p, null, new Hook(p), EquipmentSlot.HAND, PlayerFishEvent.State.IN_GROUND)));
        OPTIONS.put("PLAYER_SPAWN_CHANGE", (p, it) -> call(new PlayerSetSpawnEvent(p, PlayerSetSpawnEvent.Cause.BED, p.getLocation(), false, false, null)));
        // Adds a 20-tick, amplifier-0 effect of the Effect type with cause POTION_DRINK; the old
        // effect is null.
        OPTIONS.put("PLAYER_RECEIVE_EFFECT", (p, it) -> call(new EntityPotionEffectEvent(p, null, new PotionEffect(new Effect(), 20, 0),
                EntityPotionEffectEvent.Cause.POTION_DRINK, EntityPotionEffectEvent.Action.ADDED, false)));
        OPTIONS.put("PLAYER_CUSTOM_LAUNCH", (p, it) -> call(new PlayerCustomLaunchEntityEvent(p, new Arrow(p))));
        OPTIONS.put("PLAYER_INPUT", (p, it) -> {
            // Two events take the forward key from released to pressed, so the second one carries
            // a change.
            call(new PlayerInputEvent(p, new Keys(false)));
            call(new PlayerInputEvent(p, new Keys(true)));
        });
        // blocked(damager, target): here the mob hits p's raised shield, the next entry has other
        // hit it, and the one after has p hit other's shield.
        OPTIONS.put("PLAYER_BLOCK_HIT_OF_ENTITY", (p, it) -> blocked(mob(), p));
        OPTIONS.put("PLAYER_BLOCK_HIT_OF_PLAYER", (p, it) -> blocked(other, p));
        OPTIONS.put("PLAYER_HIT_SHIELD_OF_PLAYER", (p, it) -> blocked(p, other));
        OPTIONS.put("PLAYER_BREAK_SHIELD_OF_PLAYER", (p, it) -> {
            // The item becomes an iron axe in p's main hand before p hits other's shield.
            it.setType(Material.IRON_AXE);
            p.getInventory().setItem(0, it);
            blocked(p, other);
        });
        OPTIONS.put("PLAYER_SHIELD_BREAK_BY_PLAYER", (p, it) -> {
            // other swings an iron axe at p's shield and is emptied-handed again afterwards, so
            // later options find other without the axe.
            other.getInventory().setItemInMainHand(new ItemStack(Material.IRON_AXE));
            blocked(other, p);
            other.getInventory().setItemInMainHand(null);
        });
        OPTIONS.put("PLAYER_EQUIP_THE_EI", (p, it) -> {
            // No event is fired. Slot 0 is emptied, the item is worn as helmet, and two ticks let
            // the plug-in notice the equipment change on its own.
            p.getInventory().setItem(0, null);
            p.getInventory().setHelmet(it);
            server.tick(2);
        });
        OPTIONS.put("PLAYER_UNEQUIP_THE_EI", (p, it) -> {
            // A copy is worn for two ticks and then removed for two more, so one check sees it
            // worn and a later one sees it gone.
            p.getInventory().setHelmet(it.clone());
            server.tick(2);
            p.getInventory().setHelmet(null);
            server.tick(2);
        });
        OPTIONS.put("EI_ENTER_IN_THE_PLAYER_INVENTORY", (p, it) -> {
            // Slot 0 is emptied and the item put on the cursor, then placed into raw slot 36,
            // which is the player's slot 0.
            p.getInventory().setItem(0, null);
            CraftInventoryView view = view(p);
            view.setCursor(it);
            call(new InventoryClickEvent(view, InventoryType.SlotType.QUICKBAR, 36, ClickType.LEFT, InventoryAction.PLACE_ALL));
        });
        OPTIONS.put("EI_LEAVE_THE_PLAYER_INVENTORY", (p, it) -> call(new InventoryClickEvent(view(p), InventoryType.SlotType.QUICKBAR, 36, ClickType.LEFT, InventoryAction.PICKUP_ALL)));
        OPTIONS.put("EI_CLICK_ON_ANOTHER_INVENTORY_ITEM", (p, it) -> {
            // Paper sits in slot 0 and the item is on the cursor, so the swap puts the item onto
            // another stack.
            p.getInventory().setItem(0, new ItemStack(Material.PAPER));
            CraftInventoryView view = view(p);
            view.setCursor(it);
            call(new InventoryClickEvent(view, InventoryType.SlotType.QUICKBAR, 36, ClickType.LEFT, InventoryAction.SWAP_WITH_CURSOR));
        });
        OPTIONS.put("EI_CLICKED_BY_ANOTHER_INVENTORY_ITEM", (p, it) -> {
            // The reverse of the entry above: paper on the cursor, and the item from hold in slot
            // 0.
            CraftInventoryView view = view(p);
            view.setCursor(new ItemStack(Material.PAPER));
            call(new InventoryClickEvent(view, InventoryType.SlotType.QUICKBAR, 36, ClickType.LEFT, InventoryAction.SWAP_WITH_CURSOR));
        });
        // No event is fired; the LOOP activator is written with a 10-tick delay, so 11 ticks cover
        // one full period.
        OPTIONS.put("LOOP", (p, it) -> server.tick(11));
        OPTIONS.put("PLAYER_LAUNCH_PROJECTILE", (p, it) -> call(new PlayerLaunchProjectileEvent(p, it, new Arrow(p), EquipmentSlot.HAND)));
        OPTIONS.put("PROJECTILE_ENTER_IN_LIQUID", (p, it) -> {
            // The same arrow is launched and then moved into water, so the liquid check sees a
            // projectile the plug-in already knows.
            Arrow arrow = new Arrow(p);
            call(new PlayerLaunchProjectileEvent(p, it, arrow, EquipmentSlot.HAND));
            enterWater(p, arrow);
        });
        // shoot with a block as target, then with the mob, then with other.
        OPTIONS.put("PROJECTILE_HIT_BLOCK", (p, it) -> shoot(p, it, null, block()));
        OPTIONS.put("PROJECTILE_HIT_ENTITY", (p, it) -> shoot(p, it, mob(), null));
        OPTIONS.put("PROJECTILE_HIT_PLAYER", (p, it) -> shoot(p, it, other, null));
    }

    @BeforeAll
    static void start() throws Exception {
        server = TestServer.get();
        // For option X the YAML gains activator a_X with option X and the command say act X
        // %player%. Run by Act_P, option PLAYER_JUMP gives the line [Server] act PLAYER_JUMP
        // Act_P, which the table test looks for.
        StringBuilder yaml = new StringBuilder("material: PAPER\nactivators:\n");
        for (String option : OPTIONS.keySet()) {
            yaml.append("  a_").append(option).append(":\n    option: ").append(option)
                    .append("\n    playerCommands:\n    - 'say act ").append(option).append(" %player%'\n");
            // LOOP alone gets loopFeatures, a 10-tick delay that the LOOP entry's 11 ticks exceed.
            if (option.equals("LOOP")) yaml.append("    loopFeatures:\n      delay: 10\n      delayInTick: true\n");
        }
        TestServer.writeItem("Act_All", yaml.toString());
        TestServer.writeItem("Act_Say", "material: PAPER\nactivators:\n  a0:\n    option: PLAYER_RIGHT_CLICK\n    playerCommands:\n    - 'say hello %player%'\n");
        // Act_Use starts at usage 2 and each right-click changes it by -1.
        TestServer.writeItem("Act_Use", "material: PAPER\nusageFeatures:\n  usage: 2\nactivators:\n  a0:\n    option: PLAYER_RIGHT_CLICK\n"
                + "    usageModification: -1\n    playerCommands:\n    - 'say used %player%'\n");
        // Act_Cd has a cooldown of 60 with the cooldown message shown, checked by the cooldown
        // test.
        TestServer.writeItem("Act_Cd", "material: PAPER\nactivators:\n  a0:\n    option: PLAYER_RIGHT_CLICK\n    cooldownFeatures:\n      cooldown: 60\n"
                + "      displayCooldownMessage: true\n    playerCommands:\n    - 'say cooled %player%'\n");
        // Act_Own may only be used by its owner.
        TestServer.writeItem("Act_Own", "material: PAPER\ncanBeUsedOnlyByTheOwnerFeatures:\n  canBeUsedOnlyByTheOwner: true\nactivators:\n  a0:\n"
                + "    option: PLAYER_RIGHT_CLICK\n    playerCommands:\n    - 'say owned %player%'\n");
        // The reload makes the plug-in read the new files before the players join and use them.
        TestServer.console("ei reload");
        p = (CraftPlayer) server.join("Act_P");
        other = (CraftPlayer) server.join("Act_Other");
        // Both players get ei.item.<id> for all five items. Act_NoPerm, joined later in the
        // permission test, gets none of them.
        for (String id : ITEMS) {
            p.addAttachment(Bukkit.getPluginManager().getPlugin("ExecutableItems"), "ei.item." + id, true);
            other.addAttachment(Bukkit.getPluginManager().getPlugin("ExecutableItems"), "ei.item." + id, true);
        }
    }

    @AfterAll
    static void clean() {
        // The item files are deleted and the plug-in reloaded, so later test classes don't see
        // these items.
        for (String id : ITEMS) new File(TestServer.ITEMS, id + ".yml").delete();
        TestServer.console("ei reload");
    }

    @Test
    void eachOptionRunsItsActivatorWhenTheServerCallsItsEvent() {
        List<String> failed = new ArrayList<>();
        for (Map.Entry<String, BiConsumer<CraftPlayer, ItemStack>> option : OPTIONS.entrySet()) {
            // hold gives a fresh stack and clears messages before each option, so a line left from
            // an earlier option can't satisfy this one.
            option.getValue().accept(p, hold(p, "Act_All"));
            server.tick(3);
            // Failures are collected with the messages received and asserted once, so one run
            // reports every failing option.
            if (!p.getReceivedMessages().contains("[Server] act " + option.getKey() + " Act_P")) failed.add(option.getKey() + " " + p.getReceivedMessages());
        }
        assertTrue(failed.isEmpty(), String.join("\n", failed));
    }

    @Test
    void usageChangeIsAppliedUsageZeroConsumesTheStackAndFuelUsesOneUsage() {
        ItemStack item = hold(p, "Act_Use");
        rightClick(p, item);
        assertTrue(p.getReceivedMessages().contains("[Server] used Act_P"), p.getReceivedMessages().toString());
        // The usage is read back from the stack now in the hand: 2 - 1 = 1.
        ExecutableItemObject ei = new ExecutableItemObject(p.getInventory().getItemInMainHand());
        ei.loadExecutableItemInfos();
        assertEquals(1, ei.getUsage());

        // The second click takes usage from 1 to 0. The stack is gone then, and null, air or
        // amount 0 are all accepted.
        rightClick(p, p.getInventory().getItemInMainHand());
        ItemStack left = p.getInventory().getItemInMainHand();
        assertTrue(left == null || left.getType() == Material.AIR || left.getAmount() == 0, String.valueOf(left));

        ItemStack fuel = hold(p, "Act_Use");
        // A fresh copy burns as fuel for 200 ticks. The plug-in leaves the fuel unconsumed and
        // takes one usage instead, from 2 to 1.
        FurnaceBurnEvent burn = new FurnaceBurnEvent(block(), fuel, 200);
        call(burn);
        ei = new ExecutableItemObject(fuel);
        ei.loadExecutableItemInfos();
        assertFalse(burn.willConsumeFuel());
        assertEquals(1, ei.getUsage());
    }

    @Test
    void aSecondUseInsideTheCooldownIsRefusedWithTheTimeLeft() {
        ItemStack item = hold(p, "Act_Cd");
        rightClick(p, item);
        assertTrue(p.getReceivedMessages().contains("[Server] cooled Act_P"), p.getReceivedMessages().toString());
        // Messages are cleared so the second click's refusal is checked on its own.
        p.getReceivedMessages().clear();
        rightClick(p, item);
        assertFalse(p.getReceivedMessages().contains("[Server] cooled Act_P"));
        // Only three ticks have passed since the first use, and the refusal still reports 60 after
        // the colour code §e.
        assertTrue(p.getReceivedMessages().stream().anyMatch(m -> m.contains("Time left: §e60")), p.getReceivedMessages().toString());
    }

    @Test
    void thePermissionAndTheOwnerRuleRefuseUse() {
        // This player gets no ei.item permission in setup, so using Act_Say must be refused with a
        // message naming the item.
        CraftPlayer stranger = (CraftPlayer) server.join("Act_NoPerm");
        rightClick(stranger, hold(stranger, "Act_Say"));
        assertFalse(stranger.getReceivedMessages().contains("[Server] hello Act_NoPerm"));
        assertTrue(stranger.getReceivedMessages().stream().anyMatch(m -> m.contains("permission to use this item: §6Act_Say")), stranger.getReceivedMessages().toString());

        // hold gives Act_Own to p; other receives a clone of that stack, is refused with the owner
        // message, and p then uses it.
        ItemStack owned = hold(p, "Act_Own");
        other.getInventory().clear();
        other.getInventory().setItem(0, owned.clone());
        other.getInventory().setHeldItemSlot(0);
        rightClick(other, other.getInventory().getItem(0));
        assertFalse(other.getReceivedMessages().contains("[Server] owned Act_Other"));
        assertTrue(other.getReceivedMessages().contains("§cYou are not the owner of this item!"), other.getReceivedMessages().toString());
        rightClick(p, owned);
        assertTrue(p.getReceivedMessages().contains("[Server] owned Act_P"), p.getReceivedMessages().toString());
    }

    @Test
    void aDisabledWorldRefusesTheItems() throws Exception {
        File config = new File(TestServer.ROOT, "plugins/ExecutableItems/config.yml");
        // The current config text is kept so the finally block can restore it.
        String before = java.nio.file.Files.readString(config.toPath());
        // The world is reused when it already exists on the shared server.
        World disabled = server.getWorld("Act_World") != null ? server.getWorld("Act_World") : server.createWorld("Act_World");
        // Appends a disabledWorlds list naming Act_World, then reloads so the plug-in reads it.
        TestServer.write(config, before + "disabledWorlds:\n- Act_World\n");
        TestServer.console("ei reload");
        try {
            ItemStack item = hold(p, "Act_Say");
            p.teleport(new Location(disabled, 0, 64, 0));
            // Same item, refused in the disabled world and accepted after returning to world.
            rightClick(p, item);
            assertFalse(p.getReceivedMessages().contains("[Server] hello Act_P"), p.getReceivedMessages().toString());
            p.teleport(new Location(server.getWorld("world"), 0, 64, 0));
            rightClick(p, item);
            assertTrue(p.getReceivedMessages().contains("[Server] hello Act_P"), p.getReceivedMessages().toString());
        } finally {
            // Location, config and plug-in state are restored even when an assertion fails, so
            // other tests see no disabled world.
            p.teleport(new Location(server.getWorld("world"), 0, 64, 0));
            TestServer.write(config, before);
            TestServer.console("ei reload");
        }
    }

    @Test
    void anArrowShotFromABowEntersTheLiquidOnce() {
        ItemStack charm = hold(p, "Act_All");
        // Slot 0 already holds Act_All, so the given Act_Say stack is read from slot 1 and used as
        // the arrows consumed by the bow.
        TestServer.console("ei give Act_P Act_Say 1");
        ItemStack arrows = p.getInventory().getItem(1);
        ItemStack bow = new ItemStack(Material.BOW);
        // The bow replaces Act_All in the main hand, and Act_All goes to the off hand, so its
        // activators fire from there.
        p.getInventory().setItemInMainHand(bow);
        p.getInventory().setItemInOffHand(charm);
        p.getReceivedMessages().clear();
        // Unlike the base Arrow, which reports ITEM, this one reports ARROW as its type.
        Arrow arrow = new Arrow(p) {
            @Override
            public EntityType getType() {
                return EntityType.ARROW;
            }
        };
        // Bow force 1 with the arrows consumed, followed by the plain launch event for the same
        // arrow.
        call(new EntityShootBowEvent(p, bow, arrows, arrow, EquipmentSlot.HAND, 1, true));
        call(new ProjectileLaunchEvent(arrow));
        enterWater(p, arrow);
        // The message is counted exactly, so a shot seen through both the bow event and the launch
        // event must still enter the liquid only once.
        assertEquals(1, p.getReceivedMessages().stream().filter("[Server] act PROJECTILE_ENTER_IN_LIQUID Act_P"::equals).count(), p.getReceivedMessages().toString());
    }

    /** Gives the player one of the item and returns it, held in the main hand; clears the messages. */
    private static ItemStack hold(CraftPlayer player, String id) {
        // Clearing first makes the give land in slot 0, which is then selected and returned.
        player.getInventory().clear();
        TestServer.console("ei give " + player.getName() + " " + id + " 1");
        player.getInventory().setHeldItemSlot(0);
        // Messages are cleared after the give, so the give command's own feedback is never counted
        // by a test.
        player.getReceivedMessages().clear();
        return player.getInventory().getItem(0);
    }

    private static void rightClick(CraftPlayer player, ItemStack item) {
        // A right-click in the air with the stack, then three ticks before the caller checks
        // messages.
        call(new PlayerInteractEvent(player, Action.RIGHT_CLICK_AIR, item, null, null, EquipmentSlot.HAND));
        server.tick(3);
    }

    /** An attack of 0 damage on a player who holds up a shield, lowered after the hit (as an axe does). */
    private static void blocked(org.bukkit.entity.Entity damager, CraftPlayer target) {
        target.setBlocking(true);
        // The target is blocking only for this one event.
        call(new EntityDamageByEntityEvent(damager, target, DamageCause.ENTITY_ATTACK, 0));
        target.setBlocking(false);
    }

    /** The player launches a projectile with the item, which then hits the entity or block. */
    private static void shoot(CraftPlayer p, ItemStack it, org.bukkit.entity.Entity hitEntity, Block hitBlock) {
        Arrow arrow = new Arrow(p);
        call(new PlayerLaunchProjectileEvent(p, it, arrow, EquipmentSlot.HAND));
        // One tick passes between launch and hit. The hit carries face UP only when a block is
        // hit.
        server.tick(1);
        call(new ProjectileHitEvent(arrow, hitEntity, hitBlock, hitBlock == null ? null : BlockFace.UP));
    }

    /** The launched projectile lands in water and stays there until the liquid check has run. */
    private static void enterWater(CraftPlayer p, Arrow arrow) {
        ((CraftWorld) p.getWorld()).addEntity(arrow);
        // The block at (7, 60, 7) becomes water and the arrow, added to the world just before, is
        // moved into it. It is then kept for 21 ticks before removal.
        Location water = new Location(p.getWorld(), 7, 60, 7);
        ((org.bukkit.craftbukkit.block.CraftBlock) water.getBlock()).setType(Material.WATER);
        arrow.teleport(water);
        server.tick(21);
        ((CraftWorld) p.getWorld()).removeEntity(arrow);
    }

    private static void call(Event event) {
        // Delivers the event at once to every listener registered with the plugin manager, the
        // plug-in's included.
        Bukkit.getPluginManager().callEvent(event);
    }

    private static Block block() {
        // One fixed block at (3, 64, 3) in p's world, shared by all options that need a block.
        return p.getWorld().getBlockAt(3, 64, 3);
    }

    private static CraftItem item() {
        // A dropped-paper entity at p's location, used as the catch for PLAYER_FISH_FISH.
        return new CraftItem(p.getWorld(), p.getLocation(), new ItemStack(Material.PAPER));
    }

    private static Mob mob() {
        // Each call makes a new Mob with a random UUID at p's location; it is never added to the
        // world.
        return new Mob(p.getWorld(), p.getLocation());
    }

    /** A chest of 9 slots above the player's inventory: raw slot 36 is the player's slot 0. */
    private static CraftInventoryView view(CraftPlayer p) {
        // A 9-slot inventory with no holder on top and p's inventory below, titled inv.
        return new CraftInventoryView(p, server.createInventory(null, 9), p.getInventory(), "inv");
    }

    /**
     * A projectile entity with a random UUID at its shooter's location. It reports the player as
     * shooter, ITEM as type and Arrow as name, and is in the world only while enterWater holds it.
     */
    static class Arrow extends CraftEntity implements Projectile {

        private final ProjectileSource shooter;

        Arrow(CraftPlayer shooter) {
            super(shooter.getWorld(), shooter.getLocation(), UUID.randomUUID());
            this.shooter = shooter;
        }

        @Override
        public ProjectileSource getShooter() {
            return shooter;
        }

        @Override
        public EntityType getType() {
            return EntityType.ITEM;
        }

        @Override
        public String getName() {
            return "Arrow";
        }
    }

    /**
     * An Arrow that is also a FishHook, passed as the hook of PLAYER_FISH_BLOCK.
     */
    static class Hook extends Arrow implements FishHook {

        Hook(CraftPlayer shooter) {
            super(shooter);
        }
    }

    /**
     * An effect type whose name is SPEED and whose key is minecraft:speed, used for
     * PLAYER_RECEIVE_EFFECT.
     */
    static class Effect extends PotionEffectType {

        @Override
        public String getName() {
            return "SPEED";
        }

        @Override
        public org.bukkit.NamespacedKey getKey() {
            return org.bukkit.NamespacedKey.minecraft("speed");
        }
    }

    /** The movement keys held: only the forward key (the activator's default input) changes. */
    static class Keys implements Input {

        private final boolean forward;

        Keys(boolean forward) {
            this.forward = forward;
        }

        public boolean isForward() {
            return forward;
        }

        public boolean isBackward() {
            return false;
        }

        public boolean isLeft() {
            return false;
        }

        public boolean isRight() {
            return false;
        }

        public boolean isJump() {
            return false;
        }

        public boolean isSneak() {
            return false;
        }

        public boolean isSprint() {
            return false;
        }
    }

    /** A mob: a living entity that is not a player. */
    static class Mob extends CraftLivingEntity {

        Mob(World world, Location location) {
            super(world, location, UUID.randomUUID());
        }

        @Override
        public EntityType getType() {
            // It reports ITEM as type and no equipment, while still being a living entity.
            return EntityType.ITEM;
        }

        @Override
        public String getName() {
            return "Mob";
        }

        @Override
        public org.bukkit.inventory.EntityEquipment getEquipment() {
            return null;
        }
    }
}

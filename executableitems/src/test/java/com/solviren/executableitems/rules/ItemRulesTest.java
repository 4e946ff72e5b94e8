/*
 * Builds items from the loaded manager, fires Bukkit events by hand, then checks cancellation,
 * inventory contents, world entities, item data and messages sent to players and to the console.
 * setUp writes config.yml with a pickup limit of 1 and drop and spawn logging, plus four items:
 * Rule_Locked with every restriction and keepItemOnDeath, Rule_Free with no restrictions but given
 * on first join, Rule_Gift given on first join with a visible name when dropped, and Rule_Plate
 * whose drop activator cancels the event. tearDown deletes the four items and writes back only the
 * base config. Each test joins its own named player, because players, entities and flags remain on
 * the shared server after a test ends.
 */
package com.solviren.executableitems.rules;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solviren.executableitems.TestServer;
import com.solviren.executableitems.executableitems.ExecutableItem;
import com.solviren.executableitems.executableitems.ExecutableItemObject;
import com.solviren.executableitems.executableitems.manager.ExecutableItemsManager;
import com.solviren.executableitems.listeners.PlayerDeath;
import com.solviren.executableitems.listeners.antidupe.AntiDupeManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.craftbukkit.CraftConsoleCommandSender;
import org.bukkit.craftbukkit.CraftServer;
import org.bukkit.craftbukkit.entity.CraftEntity;
import org.bukkit.craftbukkit.entity.CraftItem;
import org.bukkit.craftbukkit.entity.CraftItemFrame;
import org.bukkit.craftbukkit.entity.CraftPlayer;
import org.bukkit.craftbukkit.inventory.CraftInventory;
import org.bukkit.craftbukkit.inventory.CraftInventoryAnvil;
import org.bukkit.craftbukkit.inventory.CraftInventoryCrafting;
import org.bukkit.craftbukkit.inventory.CraftInventoryView;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockDropItemEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityPickupItemEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.inventory.PrepareAnvilEvent;
import org.bukkit.event.inventory.TradeSelectEvent;
import org.bukkit.event.player.PlayerArmorStandManipulateEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.event.player.PlayerItemHeldEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.event.player.PlayerSwapHandItemsEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The item rules that the listeners registered by listeners.EventsHandler enforce, run through
 * events called on the stand-in server.
 */
class ItemRulesTest {

    /**
     * The item IDs written in setUp, deleted by name in tearDown.
     */
    private static final String[] IDS = {"Rule_Locked", "Rule_Free", "Rule_Gift", "Rule_Plate"};
    private static final File CONFIG = new File(TestServer.ROOT, "plugins/ExecutableItems/config.yml");
    /**
     * The only config left after tearDown, so later test classes run without this class's pickup
     * limit and logging.
     */
    private static final String BASE_CONFIG = "config_12_04_2024: true\ngiveLimit: 7\n";
    private static CraftServer server;

    @BeforeAll
    static void setUp() throws Exception {
        server = TestServer.get();
        // The pickup limit of 1 drives the pickup test; the two logs flags produce the console
        // lines that the drop test reads.
        TestServer.write(CONFIG, BASE_CONFIG + "pickupLimit: 1\nlogs:\n  dropped: true\n  spawned: true\n");
        TestServer.writeItem("Rule_Locked", "name: '&cLocked'\nmaterial: STONE\nkeepItemOnDeath: true\nrestrictions:\n"
                + "  cancelDrop: true\n  cancelConsumption: true\n  cancelCraft: true\n  cancelPlace: true\n"
                + "  cancelDepositInChest: true\n  cancelItemFrame: true\n  cancelArmorstand: true\n  cancelItemDeleteByCactus: true\n  cancelMerchant: true\n");
        TestServer.writeItem("Rule_Free", "name: '&aFree'\nmaterial: PAPER\nstoreItemInfo: true\n"
                + "giveFirstJoinFeatures:\n  giveFirstJoin: true\n");
        TestServer.writeItem("Rule_Gift", "name: '&bGift'\nmaterial: CLOCK\ngiveFirstJoinFeatures:\n  giveFirstJoin: true\n"
                + "  giveFirstJoinSlot: 3\n  giveFirstJoinAmount: 2\ndropFeatures:\n  displayNameDrop: true\n");
        // Dropping Rule_Plate fires its activator, which cancels the drop; the dressed-player
        // check uses this.
        TestServer.writeItem("Rule_Plate", "material: DIAMOND_CHESTPLATE\nactivators:\n  a0:\n    option: PLAYER_DROP_THE_EI\n    cancelEvent: true\n");
        TestServer.console("ei reload");
    }

    @AfterAll
    static void tearDown() throws Exception {
        for (String id : IDS) new File(TestServer.ITEMS, id + ".yml").delete();
        TestServer.write(CONFIG, BASE_CONFIG);
        TestServer.console("ei reload");
    }

    private static ItemStack item(String id) {
        // Builds a new stack of one on each call, so no two events in a test share a stack; get()
        // throws if the ID was not loaded.
        return ((ExecutableItem) ExecutableItemsManager.getInstance().getExecutableItem(id).get()).buildItem(1, Optional.empty());
    }

    /**
     * Returns the same event so the caller can read what the listeners changed, such as a result
     * or a drop list.
     */
    private static <T extends Event> T call(T event) {
        Bukkit.getPluginManager().callEvent(event);
        return event;
    }

    private static boolean cancelled(Event event) {
        // The cast fails for any event that is not Cancellable, so this helper is only used with
        // cancellable events.
        return ((Cancellable) call(event)).isCancelled();
    }

    /** A player who joins with an empty inventory (a first join also gets Rule_Gift). */
    private static CraftPlayer player(String name) {
        CraftPlayer p = (CraftPlayer) server.join(name);
        // Clearing removes the first-join gifts, so each test starts with an empty inventory.
        p.getInventory().clear();
        return p;
    }

    private static Item drop(Player p, ItemStack stack) {
        return p.getWorld().dropItem(p.getLocation(), stack);
    }

    private static InventoryClickEvent clickTop(Player p, Inventory top, InventoryAction action) {
        // Wraps top as the upper inventory over the player's own, then clicks top slot 0 as a
        // container slot with the given action.
        return new InventoryClickEvent(new CraftInventoryView(p, top, p.getInventory(), "top"), InventoryType.SlotType.CONTAINER, 0, ClickType.LEFT, action);
    }

    @Test
    void aRestrictedItemCannotBeDroppedConsumedPlacedOrPutInAChestFrameOrStandAnUnrestrictedOneCan() {
        Player p = player("Rule_Holder");
        for (String id : new String[] {"Rule_Locked", "Rule_Free"}) {
            // Each check below expects a cancelled event for Rule_Locked and an uncancelled one
            // for Rule_Free; the ID is the failure message.
            boolean restricted = id.equals("Rule_Locked");
            assertEquals(restricted, cancelled(new PlayerDropItemEvent(p, drop(p, item(id)))), id);
            assertEquals(restricted, cancelled(new PlayerItemConsumeEvent(p, item(id), EquipmentSlot.HAND)), id);
            assertEquals(restricted, cancelled(new BlockPlaceEvent(p.getLocation().getBlock(), p.getLocation().getBlock().getState(),
                    p.getLocation().getBlock(), item(id), p, true, EquipmentSlot.HAND)), id);
            // The cursor holds the item being placed into the 27-slot chest with PLACE_ALL.
            p.setItemOnCursor(item(id));
            assertEquals(restricted, cancelled(clickTop(p, Bukkit.createInventory(null, 27), InventoryAction.PLACE_ALL)), id);
            // The item goes into the main hand because the item-frame event itself carries no
            // item.
            p.getInventory().setItemInMainHand(item(id));
            assertEquals(restricted, cancelled(new PlayerInteractEntityEvent(p, new CraftItemFrame(p.getWorld(), p.getLocation(), null), EquipmentSlot.HAND)), id);
            assertEquals(restricted, cancelled(new PlayerArmorStandManipulateEvent(p, null, item(id), null, EquipmentSlot.HAND, EquipmentSlot.HAND)), id);
        }

        CraftPlayer dressed = player("Rule_Dressed");
        // All 36 storage slots are filled with full stacks, so a returned item has no free slot to
        // go to.
        for (int i = 0; i < 36; i++) dressed.getInventory().setItem(i, new ItemStack(Material.STONE, 64));
        dressed.getInventory().setChestplate(new ItemStack(Material.IRON_CHESTPLATE));
        dressed.setOp(true);
        // Rule_Plate's activator cancels the drop; the iron chestplate is expected to stay worn,
        // with the diamond one still somewhere in the inventory.
        call(new PlayerDropItemEvent(dressed, drop(dressed, item("Rule_Plate"))));
        assertEquals(Material.IRON_CHESTPLATE, dressed.getInventory().getChestplate().getType());
        assertTrue(dressed.getInventory().contains(Material.DIAMOND_CHESTPLATE));
    }

    @Test
    void craftingWithARestrictedItemIsCancelledWithTheMessage() {
        CraftPlayer p = player("Rule_Crafter");
        for (String id : new String[] {"Rule_Locked", "Rule_Free"}) {
            // Slot 0 of this 10-slot workbench grid is the result, so the item sits in slot 1, the
            // first slot of the matrix.
            CraftInventoryCrafting grid = new CraftInventoryCrafting(null, InventoryType.WORKBENCH, 10, "Crafting");
            grid.setItem(1, item(id));
            CraftItemEvent e = new CraftItemEvent(() -> new ItemStack(Material.STONE), new CraftInventoryView(p, grid, p.getInventory(), "Crafting"),
                    InventoryType.SlotType.RESULT, 0, ClickType.LEFT, InventoryAction.PICKUP_ALL);
            assertEquals(id.equals("Rule_Locked"), cancelled(e), id);
        }
        // Exactly one message is expected: Rule_Locked sends it once and Rule_Free sends none.
        assertEquals(1, p.getReceivedMessages().stream().filter(m -> m.contains("You can't use this item in a craft!")).count());
    }

    @Test
    void aRestrictedItemOnTheGroundSurvivesACactusAnUnrestrictedOneDoesNot() {
        Player p = player("Rule_Cactus");
        Item locked = drop(p, item("Rule_Locked"));
        // Contact damage on the dropped Rule_Locked is cancelled.
        assertTrue(cancelled(new EntityDamageEvent(locked, EntityDamageEvent.DamageCause.CONTACT, 1)));
        server.tick(2);
        // After two ticks the original entity is dead, yet an invulnerable item entity holding a
        // valid executable item is in the world, so the item is expected to come back as a
        // protected entity.
        assertTrue(locked.isDead());
        assertTrue(p.getWorld().getEntities().stream().anyMatch(en -> en instanceof Item && ((CraftEntity) en).isInvulnerable()
                && new ExecutableItemObject(((Item) en).getItemStack()).isValid()));
        // The same damage on Rule_Free is not cancelled.
        assertFalse(cancelled(new EntityDamageEvent(drop(p, item("Rule_Free")), EntityDamageEvent.DamageCause.CONTACT, 1)));
    }

    @Test
    void aRestrictedItemPutInATradeGoesBackToThePlayer() {
        Player p = player("Rule_Trader");
        // A 3-slot merchant inventory; slots 0 and 1 hold the two trade inputs.
        CraftInventory merchant = new CraftInventory(null, InventoryType.MERCHANT, 3, "Villager");
        merchant.setItem(0, item("Rule_Locked"));
        merchant.setItem(1, item("Rule_Free"));
        p.openInventory(merchant);
        // Selecting a trade is expected to take Rule_Locked out of input slot 0 after two ticks
        // and put the STONE item back in the player's inventory, while the PAPER of Rule_Free
        // stays in slot 1.
        call(new TradeSelectEvent(p.getOpenInventory(), 0));
        server.tick(2);
        ItemStack left = merchant.getItem(0);
        assertTrue(left == null || left.getAmount() == 0);
        assertEquals(Material.PAPER, merchant.getItem(1).getType());
        assertTrue(p.getInventory().contains(Material.STONE));
        p.closeInventory();
    }

    @Test
    void aPlayerAtThePickupLimitCannotPickUpOrTakeAnotherItemAndOneThatDoesNotFitStaysOnTheGround() {
        CraftPlayer p = player("Rule_Picker");
        Item first = drop(p, item("Rule_Free"));
        // The first pickup is cancelled even though the entity is removed and the paper ends up in
        // the inventory, so the plugin is expected to do the pickup itself.
        assertTrue(cancelled(new EntityPickupItemEvent(p, first, 0)));
        assertTrue(first.isDead());
        assertTrue(p.getInventory().contains(Material.PAPER));

        Item second = drop(p, item("Rule_Free"));
        // At the limit of 1, a second pickup leaves the player with one paper in total, and a live
        // paper entity stays on the ground.
        call(new EntityPickupItemEvent(p, second, 0));
        assertEquals(1, java.util.Arrays.stream(p.getInventory().getContents()).filter(i -> i != null && i.getType() == Material.PAPER).mapToInt(ItemStack::getAmount).sum());
        assertTrue(p.getWorld().getEntities().stream().anyMatch(en -> en instanceof Item && !en.isDead()
                && ((Item) en).getItemStack().getType() == Material.PAPER));

        CraftPlayer full = player("Rule_Full");
        for (int i = 0; i < 36; i++) full.getInventory().setItem(i, new ItemStack(Material.STONE, 64));
        Item third = drop(full, item("Rule_Free"));
        // The count of live paper entities is taken after the third drop, so an unchanged count
        // afterwards means the player with a full inventory left the item on the ground.
        long onGround = p.getWorld().getEntities().stream().filter(en -> en instanceof Item && !en.isDead() && ((Item) en).getItemStack().getType() == Material.PAPER).count();
        call(new EntityPickupItemEvent(full, third, 0));
        assertEquals(onGround, p.getWorld().getEntities().stream().filter(en -> en instanceof Item && !en.isDead() && ((Item) en).getItemStack().getType() == Material.PAPER).count());

        Inventory chest = Bukkit.createInventory(null, 27);
        chest.setItem(0, item("Rule_Free"));
        // Taking Rule_Free from a chest while at the limit is also cancelled, and the message is
        // expected to mention the limit of 1.
        assertTrue(cancelled(clickTop(p, chest, InventoryAction.PICKUP_ALL)));
        assertTrue(p.getReceivedMessages().stream().anyMatch(m -> m.contains("more than") && m.contains("1")), p.getReceivedMessages().toString());
    }

    @Test
    void aKeptItemStaysThroughDeathAndRespawnOthersDrop() {
        Player p = player("Rule_Dying");
        p.getInventory().setItem(0, item("Rule_Locked"));
        p.getInventory().setItem(1, item("Rule_Free"));
        // The drop list is mutable because the death listener removes kept items from it.
        List<ItemStack> drops = new ArrayList<>(List.of(p.getInventory().getItem(0), p.getInventory().getItem(1)));
        // After death only Rule_Free's PAPER is left to drop, and the player carries
        // EI_CONSUME_AFTER_DEATH metadata.
        call(new PlayerDeathEvent(p, drops, 0, 0, 0, 0, "died"));
        assertEquals(List.of(Material.PAPER), drops.stream().map(ItemStack::getType).toList());
        assertTrue(p.hasMetadata("EI_CONSUME_AFTER_DEATH"));
        // The inventory is cleared so that any STONE found afterwards must come from the respawn.
        p.getInventory().clear();
        call(new PlayerRespawnEvent(p, p.getLocation(), false, false, PlayerRespawnEvent.RespawnReason.DEATH));
        // Respawning puts Rule_Locked back in slot 0; Rule_Free, which dropped, does not come back
        // in slot 1.
        assertEquals(Material.STONE, p.getInventory().getItem(0).getType());
        assertNull(p.getInventory().getItem(1));
        // Eleven ticks after the respawn, the metadata is expected to be gone.
        server.tick(11);
        assertFalse(p.hasMetadata("EI_CONSUME_AFTER_DEATH"));
    }

    @Test
    void theServerStopGivesBackTheKeptItemsOfADeadPlayer() {
        Player p = player("Rule_Stopping");
        p.getInventory().setItem(4, item("Rule_Locked"));
        call(new PlayerDeathEvent(p, new ArrayList<>(List.of(p.getInventory().getItem(4))), 0, 0, 0, 0, "died"));
        p.getInventory().clear();
        // With no respawn, serverStop is expected to return the item kept at death to the same
        // slot 4.
        PlayerDeath.getInstance().serverStop();
        assertEquals(Material.STONE, p.getInventory().getItem(4).getType());
    }

    @Test
    void aDroppedItemGetsItsDropFeaturesAndTheDropIsLogged() {
        Player p = player("Rule_Thrower");
        List<String> console = ((CraftConsoleCommandSender) server.getConsoleSender()).getReceivedMessages();
        // Console lines already present are skipped, so only lines logged by this test are
        // checked.
        int from = console.size();
        // These item entities are built directly rather than spawned, so only the player-drop and
        // block-drop events below can have named them.
        Item thrown = new CraftItem(p.getWorld(), p.getLocation(), item("Rule_Gift"));
        call(new PlayerDropItemEvent(p, thrown));
        Item broken = new CraftItem(p.getWorld(), p.getLocation(), item("Rule_Gift"));
        call(new BlockDropItemEvent(p.getLocation().getBlock(), p.getLocation().getBlock().getState(), p, List.of(broken)));
        // All three entities, including the one from world.dropItem, are expected to show a custom
        // name containing Gift because of displayNameDrop.
        for (Item named : List.of(thrown, broken, drop(p, item("Rule_Gift")))) {
            assertTrue(((CraftEntity) named).isCustomNameVisible());
            assertTrue(named.getCustomName().contains("Gift"));
        }
        // Rule_Locked has no drop features, so its dropped entity shows no name.
        assertFalse(((CraftEntity) drop(p, item("Rule_Locked"))).isCustomNameVisible());
        List<String> logged = console.subList(from, console.size());
        assertTrue(logged.stream().anyMatch(l -> l.contains("EI SPAWNED") && l.contains("Rule_Gift")), logged.toString());
        // Exactly two DROPPED lines naming Rule_Gift and the player are expected, one for the
        // player drop and one for the block drop.
        assertEquals(2, logged.stream().filter(l -> l.contains("EI DROPPED") && l.contains("Rule_Gift") && l.contains("Rule_Thrower")).count(), logged.toString());
    }

    @Test
    void aFirstJoinGivesTheItemInItsSlotAReturnDoesNot() {
        Player p = server.join("Rule_Newcomer");
        // On a first join, the item configured with giveFirstJoinSlot 3 is expected in slot index
        // 2, with the amount of 2 from giveFirstJoinAmount.
        assertEquals(Material.CLOCK, p.getInventory().getItem(2).getType());
        assertEquals(2, p.getInventory().getItem(2).getAmount());
        assertTrue(p.getInventory().contains(Material.PAPER));
        p.getInventory().clear();
        server.quit("Rule_Newcomer");
        // After a quit, a return join does not give Rule_Gift again, so slot 2 stays empty.
        assertNull(server.join("Rule_Newcomer").getInventory().getItem(2));
    }

    @Test
    void aFlaggedPlayerCannotSwapHandsChangeSlotOrClickItsInventory() {
        Player p = player("Rule_Duper");
        // Before flagging, a hand swap goes through.
        assertFalse(cancelled(new PlayerSwapHandItemsEvent(p, null, null)));
        AntiDupeManager.getInstance().addCancelSwapHand(p.getUniqueId());
        AntiDupeManager.getInstance().addCancelInventoryClick(p.getUniqueId());
        try {
            assertTrue(cancelled(new PlayerSwapHandItemsEvent(p, null, null)));
            // The held-slot change from 0 to 1 is expected to be cancelled for the flagged player
            // as well.
            assertTrue(cancelled(new PlayerItemHeldEvent(p, 0, 1)));
            assertTrue(cancelled(clickTop(p, Bukkit.createInventory(null, 9), InventoryAction.PICKUP_ALL)));
        } finally {
            // Flags are removed in finally because the manager is shared and would otherwise block
            // this player in later checks.
            AntiDupeManager.getInstance().removeCancelSwapHand(p.getUniqueId());
            AntiDupeManager.getInstance().removeCancelInventoryClick(p.getUniqueId());
        }
    }

    @Test
    void anItemClickedOutsideCreativeTakesTheClickerAsOwner() {
        Player p = player("Rule_Owner");
        Inventory chest = Bukkit.createInventory(null, 9);
        p.setGameMode(GameMode.CREATIVE);
        chest.setItem(0, item("Rule_Free"));
        call(clickTop(p, chest, InventoryAction.PICKUP_HALF));
        // In creative mode the click leaves the item without an owner.
        assertNull(new ExecutableItemObject(chest.getItem(0)).getInternalData().getOwnerUUID());
        p.setGameMode(GameMode.SURVIVAL);
        call(clickTop(p, chest, InventoryAction.PICKUP_HALF));
        // In survival mode the same click writes the clicker's UUID as owner into the stack in
        // slot 0 of the chest.
        assertEquals(p.getUniqueId(), new ExecutableItemObject(chest.getItem(0)).getInternalData().getOwnerUUID());
    }

    @Test
    void anAnvilRepairKeepsTheItemsNameARenameDoesNot() {
        Player p = player("Rule_Smith");
        // Typing "Gift" matches the item's uncoloured name and counts as a repair; "Renamed" is a
        // real rename.
        for (String typed : new String[] {"Gift", "Renamed"}) {
            CraftInventoryAnvil anvil = new CraftInventoryAnvil(null, typed, 5);
            anvil.setItem(0, item("Rule_Gift"));
            anvil.setItem(1, item("Rule_Gift"));
            ItemStack result = item("Rule_Gift");
            ItemMeta meta = result.getItemMeta();
            meta.setDisplayName(typed);
            result.setItemMeta(meta);
            PrepareAnvilEvent e = call(new PrepareAnvilEvent(new CraftInventoryView(p, anvil, p.getInventory(), "Anvil"), result));
            boolean repair = typed.equals("Gift");
            // A repair keeps the coloured name §bGift and the repair cost drops from 5 to 4; a
            // rename keeps the typed name and the cost stays at 5.
            assertEquals(repair ? "\u00A7bGift" : "Renamed", e.getResult().getItemMeta().getDisplayName(), typed);
            assertEquals(repair ? 4 : 5, anvil.getRepairCost(), typed);
        }
    }
}

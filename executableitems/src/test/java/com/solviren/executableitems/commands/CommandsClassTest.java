/*
 * Runs /ei sub-commands through Bukkit.dispatchCommand on the shared server, either from the
 * console through TestServer.console or from joined players through as. It checks the messages,
 * inventories, dropped entities, files and log records each command produces. Before all tests,
 * two items are written and loaded. Cmd_Wand has owner and power lore, usage 5 capped at 8, a
 * power variable with default 3, drop features and a right-click activator. Cmd_Gem is a plain
 * paper item with one lore line. Tests that change files, config or blocks restore them in finally
 * blocks.
 */
package com.solviren.executableitems.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solviren.executableitems.TestServer;
import com.solviren.executableitems.executableitems.manager.ExecutableItemsManager;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.BlockFace;
import org.bukkit.block.Container;
import org.bukkit.craftbukkit.CraftServer;
import org.bukkit.craftbukkit.block.CraftBlock;
import org.bukkit.craftbukkit.entity.CraftEntity;
import org.bukkit.craftbukkit.entity.CraftPlayer;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The /ei sub-commands as the server dispatches them, from the console and from players.
 */
class CommandsClassTest {

    /**
     * These ids are written in start and deleted in clean.
     */
    private static final String[] ITEMS = {"Cmd_Wand", "Cmd_Gem"};

    private static CraftServer server;

    @BeforeAll
    static void start() throws Exception {
        server = TestServer.get();
        // Cmd_Wand's numbers set what the modification tests expect: usage 5 minus 2 gives 3, a
        // set to 6 then plus 10 is capped at usageLimit 8, and power 3 plus 2 gives 5.
        TestServer.writeItem("Cmd_Wand", "name: '&aWand'\nmaterial: BRUSH\nlore:\n- '&7Owner: %player%'\n- '&7Power: %var_power%'\n"
                + "disableStack: true\nstoreItemInfo: true\nusageFeatures:\n  usage: 5\n  usageLimit: 8\n"
                + "variables:\n  var0:\n    variableName: power\n    type: NUMBER\n    defaultValue: '3'\n"
                + "dropFeatures:\n  glowDrop: true\n  displayNameDrop: true\n"
                + "activators:\n  activator0:\n    option: PLAYER_RIGHT_CLICK\n");
        TestServer.writeItem("Cmd_Gem", "name: '&bGem'\nmaterial: PAPER\nlore:\n- '&7Shiny'\n");
        // The reload makes the two new files loaded items.
        TestServer.console("ei reload");
    }

    @AfterAll
    static void clean() {
        for (String id : ITEMS) new File(TestServer.ITEMS, id + ".yml").delete();
        // Cmd_Created comes from the create test, so it is deleted separately; the reload then
        // drops all removed items.
        new File(TestServer.ITEMS, "Cmd_Created.yml").delete();
        TestServer.console("ei reload");
    }

    /**
     * The inventory and messages are cleared, so slot numbers checked below count from an empty
     * inventory and message checks see only this test's lines.
     */
    private static CraftPlayer player(String name) {
        CraftPlayer p = (CraftPlayer) server.join(name);
        p.getInventory().clear();
        p.getReceivedMessages().clear();
        return p;
    }

    /**
     * Uses the same before-and-after slicing as TestServer.console, but on the player's received
     * messages.
     */
    private static List<String> as(CraftPlayer p, String command) {
        int from = p.getReceivedMessages().size();
        Bukkit.dispatchCommand(p, command);
        return List.copyOf(p.getReceivedMessages().subList(from, p.getReceivedMessages().size()));
    }

    /** Whether a line holds the text, colour codes left out. */
    private static boolean has(List<String> out, String part) {
        // stripColor drops the colour codes, so a line "§7Shiny" matches "Shiny".
        return out.stream().anyMatch(l -> ChatColor.stripColor(l).contains(part));
    }

    /** What the server logs (VariableModificationCommand reports the console's errors there). */
    private static List<String> logged(Runnable r) {
        List<String> out = new ArrayList<>();
        // The handler collects messages from the Bukkit logger only while r runs; it is removed in
        // finally so later log records don't reach out.
        Handler h = new Handler() {
            @Override
            public void publish(LogRecord record) {
                out.add(record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        };
        Bukkit.getLogger().addHandler(h);
        try {
            r.run();
        } finally {
            Bukkit.getLogger().removeHandler(h);
        }
        return out;
    }

    @Test
    void bareOrUnknownCommandAnswersWithTheUsage() {
        assertTrue(has(TestServer.console("ei"), "/ei give {player}"));
        List<String> out = TestServer.console("ei nothing");
        // An unknown sub-command is reported and the usage is printed after it.
        assertTrue(has(out, "unknown command /ei nothing") && has(out, "/ei give {player}"), out.toString());
    }

    @Test
    void giveBuildsTheItemWithTheAmountAndTellsTheReceiver() {
        CraftPlayer p = player("Cmd_Giver");
        // Gem goes to the empty inventory's slot 0 as one stack of 3, with colour codes turned
        // into § codes in name and lore.
        assertTrue(has(TestServer.console("ei give Cmd_Giver Cmd_Gem 3"), "Gave 3 x Cmd_Gem to Cmd_Giver"));
        ItemStack got = p.getInventory().getItem(0);
        assertEquals(Material.PAPER, got.getType());
        assertEquals(3, got.getAmount());
        assertEquals("§bGem", got.getItemMeta().getDisplayName());
        assertEquals("§7Shiny", got.getItemMeta().getLore().get(0));
        assertTrue(has(p.getReceivedMessages(), "You received 3 Gem"), p.getReceivedMessages().toString());

        // Wand ×2 with usage 7: with disableStack each unit is a separate stack of 1, so they land
        // in slots 1 and 2 after the Gem in slot 0, and the lore shows usage 7 instead of the
        // file's 5.
        as(p, "ei give Cmd_Giver Cmd_Wand 2 7");
        assertEquals(Material.BRUSH, p.getInventory().getItem(2).getType());
        assertEquals(1, p.getInventory().getItem(1).getAmount(), "a stack-disabled item is built once per unit");
        assertTrue(p.getInventory().getItem(1).getItemMeta().getLore().contains("§7Usage: 7"), p.getInventory().getItem(1).getItemMeta().getLore().toString());
    }

    @Test
    void giveRefusesUnknownIdOfflinePlayerBadNumberAndAmountOverTheLimit() {
        CraftPlayer p = player("Cmd_Refused");
        assertTrue(has(TestServer.console("ei give Cmd_Refused Cmd_Nothing"), "ExecutableItem Cmd_Nothing doesn't exist"));
        assertTrue(has(TestServer.console("ei give Cmd_Offline Cmd_Gem"), "player Cmd_Offline is not online"));
        assertTrue(has(TestServer.console("ei give Cmd_Refused Cmd_Gem x"), "amount x is not a number above 0"));
        assertTrue(has(TestServer.console("ei give Cmd_Refused Cmd_Gem 1 x"), "usage x is not a number"));
        // 8 is above the giveLimit 7 written by TestServer.
        assertTrue(has(TestServer.console("ei give Cmd_Refused Cmd_Gem 8"), "above the give limit 7"));
        assertTrue(has(TestServer.console("ei give Cmd_Refused"), "not enough arguments"));
        // Every refused command must leave the inventory empty.
        assertTrue(java.util.Arrays.stream(p.getInventory().getContents()).allMatch(i -> i == null || i.getType() == Material.AIR));
    }

    @Test
    void silentGiveAfterAConfigReloadSendsNoMessage() throws Exception {
        File config = new File(TestServer.ROOT, "plugins/ExecutableItems/config.yml");
        // The original text is kept so finally can put the config back exactly.
        String before = Files.readString(config.toPath());
        CraftPlayer p = player("Cmd_Silent");
        try {
            // (?m) makes ^ match at each line start, so any existing silentGive line is removed
            // before silentGive: true is appended and the key appears once.
            Files.writeString(config.toPath(), before.replaceAll("(?m)^silentGive:.*\n", "") + "silentGive: true\n");
            assertTrue(has(TestServer.console("ei reload"), "Reloaded"));
            TestServer.console("ei give Cmd_Silent Cmd_Gem 1");
            // The item is still given; only the receiver's message is suppressed.
            assertEquals(1, p.getInventory().getItem(0).getAmount());
            assertFalse(has(p.getReceivedMessages(), "You received"), p.getReceivedMessages().toString());
        } finally {
            Files.writeString(config.toPath(), before);
            TestServer.console("ei reload");
        }
    }

    @Test
    void dropLandsTheItemWithItsDropFeatures() {
        // Arguments are id, amount, world, then x y z.
        List<String> out = TestServer.console("ei drop Cmd_Wand 1 world 40 70 -40");
        assertTrue(has(out, "Dropped 1 x Cmd_Wand"), out.toString());
        Item drop = null;
        for (Entity e : server.getWorld("world").getEntities()) {
            // The drop is matched on block X and Z only, not on Y.
            if (e instanceof Item && e.getLocation().getBlockX() == 40 && e.getLocation().getBlockZ() == -40) drop = (Item) e;
        }
        // If no item matched, drop is still null and this line throws, failing the test.
        assertEquals(Material.BRUSH, drop.getItemStack().getType());
        // glowDrop and displayNameDrop make the dropped entity glow and show the item's name as a
        // visible custom name.
        assertTrue(drop.isGlowing());
        assertTrue(((CraftEntity) drop).isCustomNameVisible());
        assertEquals("§aWand", drop.getCustomName());
        // Removed, so this entity doesn't remain in the world.
        drop.remove();

        assertTrue(has(TestServer.console("ei drop Cmd_Wand 1 world 40 x -40"), "coordinate x is not a number"));
        assertTrue(has(TestServer.console("ei drop Cmd_Wand 1 nowhere 40 70 -40"), "world nowhere doesn't exist"));
        assertTrue(has(TestServer.console("ei drop Cmd_Nothing 1 world 40 70 -40"), "Cmd_Nothing doesn't exist"));
    }

    @Test
    void refreshRebuildsTheHeldItemsFromTheReloadedFile() throws Exception {
        CraftPlayer p = player("Cmd_Refresher");
        TestServer.console("ei give Cmd_Refresher Cmd_Gem 2");
        // The file changes after the give, so the held stack keeps the old "Shiny" lore until
        // refreshed.
        TestServer.writeItem("Cmd_Gem", "name: '&bGem'\nmaterial: PAPER\nlore:\n- '&7Polished'\n");
        try {
            TestServer.console("ei reload");
            // Only the LORE part is refreshed; the check expects the new lore and the stack amount
            // of 2 kept.
            List<String> out = TestServer.console("ei refresh Cmd_Refresher Cmd_Gem LORE");
            assertTrue(has(out, "The items Cmd_Gem of Cmd_Refresher have been refreshed"), out.toString());
            ItemStack refreshed = p.getInventory().getItem(0);
            assertEquals("§7Polished", refreshed.getItemMeta().getLore().get(0));
            assertEquals(2, refreshed.getAmount());

            assertTrue(has(TestServer.console("ei refresh Cmd_Offline all"), "no one of your selected player is online"));
        } finally {
            TestServer.writeItem("Cmd_Gem", "name: '&bGem'\nmaterial: PAPER\nlore:\n- '&7Shiny'\n");
            TestServer.console("ei reload");
        }
    }

    @Test
    void searchListsThePlayersAndContainersHoldingTheItem() {
        CraftPlayer p = player("Cmd_Seeker");
        TestServer.console("ei give Cmd_Seeker Cmd_Wand 1");
        TestServer.console("ei give Cmd_Seeker Cmd_Gem 1");
        // A chest is placed at 3,60,5 in the world named world.
        CraftBlock chest = (CraftBlock) server.getWorld("world").getBlockAt(3, 60, 5);
        chest.setType(Material.CHEST);
        try {
            ((Container) chest.getState()).getInventory().setItem(4, p.getInventory().getItem(1));
            p.getInventory().setItem(1, null);
            List<String> out = TestServer.console("ei search players Cmd_Wand");
            assertTrue(has(out, "PLAYER Cmd_Seeker") && has(out, "Cmd_Wand"), out.toString());
            out = TestServer.console("ei search Cmd_Gem");
            // The chest location is printed with decimal coordinates.
            assertTrue(has(out, "BLOCK CHEST") && has(out, "x=3.0,y=60.0,z=5.0"), out.toString());
            assertFalse(has(out, "Cmd_Seeker"), out.toString());
            // The players scope leaves out containers, so no BLOCK line appears.
            assertFalse(has(TestServer.console("ei search players Cmd_Gem"), "BLOCK"));
            assertTrue(has(TestServer.console("ei search Cmd_Nothing"), "must be a valid ExecutableItem ID"));
        } finally {
            // The block is reset to air even when an assertion fails.
            chest.setType(Material.AIR);
        }
    }

    @Test
    void consoleModificationSetsAndAddsUsageAndVariables() {
        CraftPlayer p = player("Cmd_Modified");
        TestServer.console("ei give Cmd_Modified Cmd_Wand 1");
        // Arguments are set or modification, usage or variable, player, slot, then the value.
        assertTrue(has(TestServer.console("ei console-modification set usage Cmd_Modified 0 6"), "updated to 6"));
        // 6 + 10 = 16, capped to usageLimit 8.
        assertTrue(has(TestServer.console("ei console-modification modification usage Cmd_Modified 0 10"), "updated to 8"), "capped by usageLimit");
        // The power variable goes from its default 3 plus 2 to 5.
        assertTrue(has(TestServer.console("ei console-modification modification variable Cmd_Modified 0 power 2"), "updated to 5"));
        List<String> lore = p.getInventory().getItem(0).getItemMeta().getLore();
        assertTrue(lore.contains("§7Usage: 8") && lore.contains("§7Power: 5"), lore.toString());

        // These console errors are checked in the server log, so they are collected through
        // logged.
        List<String> errors = logged(() -> {
            TestServer.console("ei console-modification set usage Cmd_Offline 0 1");
            TestServer.console("ei console-modification set usage Cmd_Modified x 1");
            TestServer.console("ei console-modification set usage Cmd_Modified 0 x");
            // Slot 9 holds no executable item in this inventory, so it is refused.
            TestServer.console("ei console-modification set usage Cmd_Modified 9 1");
        });
        assertTrue(has(errors, "player is not online") && has(errors, "slot x is not a number")
                && has(errors, "usage x is not a number") && has(errors, "slot 9 is not an executable item"), errors.toString());
    }

    @Test
    void playerModificationChangesItsOwnItemAndUsageZeroRemovesIt() {
        CraftPlayer p = player("Cmd_SelfModified");
        TestServer.console("ei give Cmd_SelfModified Cmd_Wand 1");
        // The player's own slot 0: 5 + (-2) = 3.
        assertTrue(has(as(p, "ei modification modification usage 0 -2"), "updated to 3"));
        assertTrue(has(as(p, "ei modification set usage 0 x"), "usage x is not a number"));
        // Setting usage to 0 deletes the item, leaving the slot empty or at amount 0.
        assertTrue(has(as(p, "ei modification set usage 0 0"), "deleted"));
        ItemStack left = p.getInventory().getItem(0);
        assertTrue(left == null || left.getAmount() == 0);
        // The modification form works on the sender's own inventory, so the console is refused.
        assertTrue(has(TestServer.console("ei modification set usage 0 1"), "only a player"));
    }

    @Test
    void createMakesAnItemFileFromTheHeldStackAndLoadsIt() {
        CraftPlayer p = player("Cmd_Creator");
        // A plain paper stack with only a display name is held in the main hand as the base of the
        // new item.
        ItemStack held = new ItemStack(Material.PAPER);
        ItemMeta meta = held.getItemMeta();
        meta.setDisplayName("§dNote");
        held.setItemMeta(meta);
        p.getInventory().setItemInMainHand(held);
        assertTrue(has(as(p, "ei create Cmd_Created"), "has been created"));
        assertTrue(new File(TestServer.ITEMS, "Cmd_Created.yml").isFile());
        // The created item is valid at once, without a reload.
        assertTrue(ExecutableItemsManager.getInstance().isValidID("Cmd_Created"));
        // A second create with the same id is refused.
        assertTrue(has(as(p, "ei create Cmd_Created"), "is already used"));
        assertTrue(has(TestServer.console("ei create Cmd_Other"), "only a player"));
    }

    @Test
    void debugTogglesTheActivatorTraces() {
        CraftPlayer p = player("Cmd_Debugger");
        TestServer.console("ei give Cmd_Debugger Cmd_Wand 1");
        assertTrue(has(as(p, "ei debug"), "Debug mode enabled"));
        try {
            // A right-click in air with the held Wand is fired straight into the event system,
            // matching Cmd_Wand's PLAYER_RIGHT_CLICK activator.
            Bukkit.getPluginManager().callEvent(new PlayerInteractEvent(p, Action.RIGHT_CLICK_AIR, p.getInventory().getItemInMainHand(), null, BlockFace.SELF, EquipmentSlot.HAND));
            // Two ticks pass before the received messages are checked.
            server.tick(2);
            assertTrue(has(p.getReceivedMessages(), "[DEBUG]"), p.getReceivedMessages().toString());
        } finally {
            // Debug is switched off in finally, and its message checked, so the mode doesn't stay
            // on after this test.
            assertTrue(has(as(p, "ei debug"), "Debug mode disabled"));
        }
        // The console has its own debug toggle: the first call enables it and the second disables
        // it.
        assertTrue(has(TestServer.console("ei debug"), "enabled"));
        assertTrue(has(TestServer.console("ei debug"), "disabled"));
    }

    @Test
    void unownedClearsTheOwnerOfTheHeldItem() {
        CraftPlayer p = player("Cmd_Owner");
        TestServer.console("ei give Cmd_Owner Cmd_Wand 1");
        // The lore's %player% was filled with the receiver's name at give.
        assertTrue(p.getInventory().getItemInMainHand().getItemMeta().getLore().contains("§7Owner: Cmd_Owner"));
        assertTrue(has(as(p, "ei unowned"), "has been removed"));
        List<String> lore = p.getInventory().getItemInMainHand().getItemMeta().getLore();
        assertFalse(lore.contains("§7Owner: Cmd_Owner"), lore.toString());
        // A plain paper stack replaces the held item, so unowned must refuse it.
        p.getInventory().setItemInMainHand(new ItemStack(Material.PAPER));
        assertTrue(has(as(p, "ei unowned"), "is not an executable item"));
    }

    @Test
    void editorIsRefusedToTheConsole() {
        assertTrue(has(TestServer.console("ei editor"), "only a player"));
    }
}

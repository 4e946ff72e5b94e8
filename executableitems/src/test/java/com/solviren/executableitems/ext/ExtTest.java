/*
 * Drives the plugin's extra features through commands, events and ticks on the shared test server:
 * the in-game editor, failed-condition lore, the amount placeholder, building and sending a
 * textures pack, moving old usage data, craft cancelling when ExecutableCrafting is loaded, and
 * pick-block leave activators. start writes five item files, keeps a copy of config.yml and
 * reloads once, so every test starts from the same items. reloadWith rewrites config.yml as that
 * copy plus extra lines and reloads. The loop test ends with reloadWith("") to drop its line,
 * while the textures test leaves its last settings in place until clean deletes the items and the
 * textures folder, writes the copy back and reloads.
 */
package com.solviren.executableitems.ext;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solviren.executableitems.TestServer;
import com.solviren.executableitems.editor.FeatureParentEditor;
import com.solviren.executableitems.executableitems.ExecutableItem;
import com.solviren.executableitems.executableitems.ExecutableItemEditor;
import com.solviren.executableitems.executableitems.activators.ActivatorEIFeatureEditor;
import com.solviren.executableitems.executableitems.manager.ExecutableItemsManager;
import com.solviren.executableitems.ExecutableItems;
import com.solviren.executableitems.listeners.loop.LoopUpdater;
import com.solviren.score.SCore;
import com.solviren.score.utils.display.Display;

import java.io.File;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.stream.Stream;
import java.util.zip.ZipFile;

import io.papermc.paper.event.player.PlayerPickItemEvent;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.craftbukkit.CraftServer;
import org.bukkit.craftbukkit.entity.CraftPlayer;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.SimplePluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import vayk.executablecrafting.api.ExecutableCraftingAPI;

class ExtTest {

    /**
     * IDs of the item files written in start, kept so that clean can delete each one by name.
     */
    private static final String[] ITEMS = {"Ext_Edit", "Ext_Shown", "Ext_Count", "Ext_Craft", "Ext_Pick"};
    private static final File CONFIG = new File(TestServer.ROOT, "plugins/ExecutableItems/config.yml");
    private static final File TEXTURES = new File(TestServer.ROOT, "plugins/ExecutableItems/__textures__");
    private static CraftServer server;
    /**
     * Text of config.yml read in start before any test changes it; reloadWith appends to it and
     * clean writes it back unchanged.
     */
    private static String config;

    @BeforeAll
    static void start() throws Exception {
        server = TestServer.get();
        // Ext_Edit has exactly one activator, act1, which the editor test finds by its "Activator:
        // act1" entry.
        TestServer.writeItem("Ext_Edit", "name: '&6Edit'\nmaterial: STICK\nactivators:\n  act1:\n    option: PLAYER_RIGHT_CLICK\n    playerCommands:\n    - 'say hi'\n");
        // Ext_Shown's display condition passes only while the player sneaks, so the display test
        // can switch it by calling setSneaking.
        TestServer.writeItem("Ext_Shown", "name: '&6Shown'\nmaterial: PAPER\ndisplayConditions:\n  enableFeature: true\n  playerConditions:\n    ifSneaking: true\n");
        TestServer.writeItem("Ext_Count", "name: '&6Count'\nmaterial: STICK\n");
        TestServer.writeItem("Ext_Craft", "material: STICK\nrestrictions:\n  cancelCraft: true\n");
        // When Ext_Pick leaves the inventory, its activator gives two Ext_Count, which the pick
        // test then reads through the amount placeholder.
        TestServer.writeItem("Ext_Pick", "material: STICK\nactivators:\n  left:\n    option: EI_LEAVE_THE_PLAYER_INVENTORY\n    playerCommands:\n    - 'ei give %player% Ext_Count 2'\n");
        config = Files.readString(CONFIG.toPath());
        // A single reload loads all five items written above.
        TestServer.console("ei reload");
    }

    @AfterAll
    static void clean() throws Exception {
        for (String id : ITEMS) new File(TestServer.ITEMS, id + ".yml").delete();
        Files.writeString(CONFIG.toPath(), config);
        // Files.walk lists each folder before its contents, so reverse order deletes files before
        // the folders that hold them; File.delete fails on a folder that is not empty. The try
        // block closes the stream.
        try (Stream<Path> walk = Files.walk(TEXTURES.toPath())) {
            walk.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
        }
        TestServer.console("ei reload");
    }

    /** Runs ei reload with these config.yml lines added to the test server's own. */
    private static void reloadWith(String lines) throws Exception {
        // The extra lines go after a newline so the original text is kept intact; an empty
        // argument brings back the original settings.
        Files.writeString(CONFIG.toPath(), config + "\n" + lines);
        TestServer.console("ei reload");
    }

    /**
     * Fires a left PICKUP_ALL click on a slot of the player's open view and asserts that the
     * plugin cancelled it, as each editor click here is expected to be.
     */
    private static void click(CraftPlayer player, int slot) {
        InventoryClickEvent e = new InventoryClickEvent(player.getOpenInventory(), InventoryType.SlotType.CONTAINER, slot, ClickType.LEFT, InventoryAction.PICKUP_ALL);
        Bukkit.getPluginManager().callEvent(e);
        assertTrue(e.isCancelled());
    }

    /**
     * Returns the first slot whose display name contains name, so "name" matches the first entry
     * whose name includes that word. It throws AssertionError when nothing matches, which fails
     * the test with the missing name.
     */
    private static int slotOf(Inventory inventory, String name) {
        for (int i = 0; i < inventory.getSize(); i++) {
            ItemStack item = inventory.getItem(i);
            if (item != null && item.getItemMeta().getDisplayName().contains(name)) return i;
        }
        throw new AssertionError(name + " not shown");
    }

    @Test
    void theEditorListsTheItemsAndSavesAChangedValueToTheFile() throws Exception {
        CraftPlayer player = (CraftPlayer) server.join("Ext_Editor");
        // The player is made op before it runs ei editor.
        player.setOp(true);
        server.dispatchCommand(player, "ei editor");
        // The first editor screen is expected to list each item under a name that contains its ID.
        click(player, slotOf(player.getOpenInventory().getTopInventory(), "Ext_Edit"));

        Inventory itemScreen = player.getOpenInventory().getTopInventory();
        assertInstanceOf(ExecutableItemEditor.class, itemScreen.getHolder());
        click(player, slotOf(itemScreen, "Activator: act1"));
        assertInstanceOf(ActivatorEIFeatureEditor.class, player.getOpenInventory().getTopInventory().getHolder());
        click(player, 45);

        // Clicking the name entry is expected to make the plugin wait for the player's next chat
        // line.
        click(player, slotOf(player.getOpenInventory().getTopInventory(), "name"));
        // The event is built as asynchronous, like real chat; the plugin is expected to cancel it,
        // so the text is used as input rather than posted to chat.
        AsyncPlayerChatEvent chat = new AsyncPlayerChatEvent(true, player, "&aRenamed", new HashSet<>());
        Bukkit.getPluginManager().callEvent(chat);
        assertTrue(chat.isCancelled());
        // Two ticks let scheduled work run; after them the player no longer waits for chat and the
        // file holds the raw ampersand text.
        server.tick(2);
        assertNull(FeatureParentEditor.getAwaitingChat(player.getUniqueId()));
        assertTrue(Files.readString(new File(TestServer.ITEMS, "Ext_Edit.yml").toPath()).contains("&aRenamed"));

        TestServer.console("ei reload");
        // After the reload, the loaded name has the &a code translated to §a.
        assertEquals("§aRenamed", ((ExecutableItem) ExecutableItemsManager.getInstance().getExecutableItem("Ext_Edit").get()).getName());
    }

    @Test
    void theDisplayShowsTheFailedConditionsOfTheItem() {
        CraftPlayer player = (CraftPlayer) server.join("Ext_Viewer");
        TestServer.console("ei give Ext_Viewer Ext_Shown 1");
        ItemStack stack = player.getInventory().getItem(0);
        // The lore shown to this player is expected to name the failed ifSneaking condition; the
        // lore is passed as the failure message.
        List<String> lore = Display.display(stack, player).getItemMeta().getLore();
        assertTrue(lore != null && lore.stream().anyMatch(l -> l.contains("ifSneaking")), String.valueOf(lore));

        player.setSneaking(true);
        List<String> shown = Display.display(stack, player).getItemMeta().getLore();
        // Sneaking satisfies the condition, so the lore may be null or simply lack the line.
        assertTrue(shown == null || shown.stream().noneMatch(l -> l.contains("ifSneaking")), String.valueOf(shown));
    }

    @Test
    void thePlaceholderCountsTheItemsThePlayerHolds() {
        CraftPlayer player = (CraftPlayer) server.join("Ext_Holder");
        TestServer.console("ei give Ext_Holder Ext_Count 3");
        // The placeholder counts the three Ext_Count the player holds and gives 0 for an item the
        // player does not hold.
        assertEquals("3 0", PlaceholderAPI.setPlaceholders(player, "%ExecutableItems_amount_Ext_Count% %ExecutableItems_amount_Ext_Edit%"));
        // An identifier the expansion does not handle is left exactly as written.
        assertEquals("%ExecutableItems_other%", PlaceholderAPI.setPlaceholders(player, "%ExecutableItems_other%"));
    }

    @Test
    void theFolderUnderTexturesIsZippedAndSentToAJoiningPlayer() throws Exception {
        TestServer.write(new File(TEXTURES, "ExtPack/pack.mcmeta"), "{}");
        TestServer.write(new File(TEXTURES, "ExtPack/assets/ext/a.json"), "{}");
        // With self-hosting on, the reload is expected to zip ExtPack into ExtPack.zip beside it,
        // using paths inside the folder as entry names.
        reloadWith("enableTexturesPack: true\nselfHostPack: true\n");
        File zip = new File(TEXTURES, "ExtPack.zip");
        try (ZipFile zipFile = new ZipFile(zip)) {
            assertTrue(zipFile.getEntry("pack.mcmeta") != null && zipFile.getEntry("assets/ext/a.json") != null);
        }
        // A player who joins then receives the zip's file URI as the resource pack.
        assertEquals(zip.getAbsoluteFile().toURI().toString(), ((CraftPlayer) server.join("Ext_Packed")).getResourcePack());

        // With self-hosting off, the configured URL is sent instead.
        reloadWith("enableTexturesPack: true\nselfHostPack: false\ntexturesPackUrl: 'http://pack.invalid/p.zip'\n");
        assertEquals("http://pack.invalid/p.zip", ((CraftPlayer) server.join("Ext_Linked")).getResourcePack());

        reloadWith("enableTexturesPack: false\ntexturesPackUrl: 'http://pack.invalid/p.zip'\n");
        // With packs disabled, nothing is sent even though a URL is still set.
        assertNull(((CraftPlayer) server.join("Ext_NoPack")).getResourcePack());
    }

    @Test
    void theLoopMovesTheUsageOfOldItemsOnlyWhenUpdateOldItemsIsOn() throws Exception {
        CraftPlayer player = (CraftPlayer) server.join("Ext_Old");
        TestServer.console("ei give Ext_Old Ext_Count 1");
        ItemStack stack = player.getInventory().getItem(0);
        // The usage count is moved back to the older format: SCore's usage key is removed and the
        // plugin's EI-USAGE key is set to 4.
        NamespacedKey oldKey = new NamespacedKey(ExecutableItems.plugin, "EI-USAGE");
        NamespacedKey newKey = new NamespacedKey(SCore.plugin, "usage");
        ItemMeta meta = stack.getItemMeta();
        meta.getPersistentDataContainer().remove(newKey);
        meta.getPersistentDataContainer().set(oldKey, PersistentDataType.INTEGER, 4);
        stack.setItemMeta(meta);

        // A full loop delay plus two ticks lets the updater pass over the inventory; while
        // updateOldItems is off, the old key stays.
        server.tick(LoopUpdater.DELAY + 2);
        assertTrue(player.getInventory().getItem(0).getItemMeta().getPersistentDataContainer().has(oldKey, PersistentDataType.INTEGER));

        reloadWith("updateOldItems: true\n");
        // With the option on, the next pass moves the value 4 to the new key and removes the old
        // one.
        server.tick(LoopUpdater.DELAY + 2);
        PersistentDataContainer data = player.getInventory().getItem(0).getItemMeta().getPersistentDataContainer();
        assertEquals(4, data.get(newKey, PersistentDataType.INTEGER));
        assertTrue(!data.has(oldKey, PersistentDataType.INTEGER));
        reloadWith("");
    }

    /** Stands for the plug-in ExecutableCrafting, loaded only by the craft test. */
    public static class ExtCraftingPlugin extends JavaPlugin {
    }

    @Test
    void aCancelCraftItemStopsTheCraftUnlessExecutableCraftingKnowsTheRecipe() throws Exception {
        CraftPlayer player = (CraftPlayer) server.join("Ext_Crafter");
        TestServer.console("ei give Ext_Crafter Ext_Craft 1");
        Inventory grid = player.getOpenInventory().getTopInventory();
        grid.setItem(1, player.getInventory().getItem(0));
        // Recipe has only getResult to implement, so a lambda supplies it.
        Recipe recipe = () -> new ItemStack(Material.ARROW);
        CraftItemEvent craft = new CraftItemEvent(recipe, player.getOpenInventory(), InventoryType.SlotType.RESULT, 0, ClickType.LEFT, InventoryAction.PICKUP_ALL);
        Bukkit.getPluginManager().callEvent(craft);
        // With no ExecutableCrafting loaded, a craft that uses Ext_Craft is cancelled because of
        // its cancelCraft restriction.
        assertTrue(craft.isCancelled());

        PluginDescriptionFile description = new PluginDescriptionFile(new StringReader("name: ExecutableCrafting\nmain: " + ExtCraftingPlugin.class.getName() + "\nversion: 1\n"));
        // The plugin is loaded from an in-memory description with no jar file, so its main class
        // is ExtCraftingPlugin from the test's own class loader.
        Plugin crafting = ((SimplePluginManager) Bukkit.getPluginManager()).loadPlugin(description, ExtTest.class.getClassLoader(), null);
        Bukkit.getPluginManager().enablePlugin(crafting);
        try {
            // In a crafting view, slot 0 of the top inventory is the result, so matrix index 1 is
            // grid slot 2, where the barrier goes; Ext_Craft sits in grid slot 1, which is matrix
            // index 0.
            ExecutableCraftingAPI.get().registerRecipe(matrix -> matrix.length > 1 && matrix[1] != null && matrix[1].getType() == Material.BARRIER);
            grid.setItem(2, new ItemStack(Material.BARRIER));
            CraftItemEvent known = new CraftItemEvent(recipe, player.getOpenInventory(), InventoryType.SlotType.RESULT, 0, ClickType.LEFT, InventoryAction.PICKUP_ALL);
            Bukkit.getPluginManager().callEvent(known);
            // Once ExecutableCrafting recognises the matrix, the same craft goes through despite
            // cancelCraft.
            assertTrue(!known.isCancelled());
        } finally {
            // Disabling it in finally keeps ExecutableCrafting from appearing in tests that run
            // later.
            Bukkit.getPluginManager().disablePlugin(crafting);
        }
    }

    @Test
    void aPickBlockMoveRunsTheLeaveActivatorOfTheDisplacedItem() {
        CraftPlayer player = (CraftPlayer) server.join("Ext_Picker");
        // The player is made op before Ext_Pick's activator runs its ei give command.
        player.setOp(true);
        TestServer.console("ei give Ext_Picker Ext_Pick 1");
        // A pick-block event naming slot 0, where the give placed Ext_Pick, is expected to count
        // as that item leaving the inventory.
        Bukkit.getPluginManager().callEvent(new PlayerPickItemEvent(player, false, 0, -1));
        server.tick(2);
        // Two ticks let the activator's command run, and the two Ext_Count it gave appear in the
        // placeholder.
        assertEquals("2", PlaceholderAPI.setPlaceholders(player, "%ExecutableItems_amount_Ext_Count%"));
    }
}

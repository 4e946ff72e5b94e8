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
import com.solviren.score.utils.display.Display;

import java.io.File;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.List;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.CraftServer;
import org.bukkit.craftbukkit.entity.CraftPlayer;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ExtTest {

    private static final String[] ITEMS = {"Ext_Edit", "Ext_Shown", "Ext_Count"};
    private static CraftServer server;

    @BeforeAll
    static void start() throws Exception {
        server = TestServer.get();
        TestServer.writeItem("Ext_Edit", "name: '&6Edit'\nmaterial: STICK\nactivators:\n  act1:\n    option: PLAYER_RIGHT_CLICK\n    playerCommands:\n    - 'say hi'\n");
        TestServer.writeItem("Ext_Shown", "name: '&6Shown'\nmaterial: PAPER\ndisplayConditions:\n  enableFeature: true\n  playerConditions:\n    ifSneaking: true\n");
        TestServer.writeItem("Ext_Count", "name: '&6Count'\nmaterial: STICK\n");
        TestServer.console("ei reload");
    }

    @AfterAll
    static void clean() {
        for (String id : ITEMS) new File(TestServer.ITEMS, id + ".yml").delete();
        TestServer.console("ei reload");
    }

    private static void click(CraftPlayer player, int slot) {
        InventoryClickEvent e = new InventoryClickEvent(player.getOpenInventory(), InventoryType.SlotType.CONTAINER, slot, ClickType.LEFT, InventoryAction.PICKUP_ALL);
        Bukkit.getPluginManager().callEvent(e);
        assertTrue(e.isCancelled());
    }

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
        player.setOp(true);
        server.dispatchCommand(player, "ei editor");
        click(player, slotOf(player.getOpenInventory().getTopInventory(), "Ext_Edit"));

        Inventory itemScreen = player.getOpenInventory().getTopInventory();
        assertInstanceOf(ExecutableItemEditor.class, itemScreen.getHolder());
        click(player, slotOf(itemScreen, "Activator: act1"));
        assertInstanceOf(ActivatorEIFeatureEditor.class, player.getOpenInventory().getTopInventory().getHolder());
        click(player, 45);

        click(player, slotOf(player.getOpenInventory().getTopInventory(), "name"));
        AsyncPlayerChatEvent chat = new AsyncPlayerChatEvent(true, player, "&aRenamed", new HashSet<>());
        Bukkit.getPluginManager().callEvent(chat);
        assertTrue(chat.isCancelled());
        server.tick(2);
        assertNull(FeatureParentEditor.getAwaitingChat(player.getUniqueId()));
        assertTrue(Files.readString(new File(TestServer.ITEMS, "Ext_Edit.yml").toPath()).contains("&aRenamed"));

        TestServer.console("ei reload");
        assertEquals("§aRenamed", ((ExecutableItem) ExecutableItemsManager.getInstance().getExecutableItem("Ext_Edit").get()).getName());
    }

    @Test
    void theDisplayShowsTheFailedConditionsOfTheItem() {
        CraftPlayer player = (CraftPlayer) server.join("Ext_Viewer");
        TestServer.console("ei give Ext_Viewer Ext_Shown 1");
        ItemStack stack = player.getInventory().getItem(0);
        List<String> lore = Display.display(stack, player).getItemMeta().getLore();
        assertTrue(lore != null && lore.stream().anyMatch(l -> l.contains("ifSneaking")), String.valueOf(lore));

        player.setSneaking(true);
        List<String> shown = Display.display(stack, player).getItemMeta().getLore();
        assertTrue(shown == null || shown.stream().noneMatch(l -> l.contains("ifSneaking")), String.valueOf(shown));
    }

    @Test
    void thePlaceholderCountsTheItemsThePlayerHolds() {
        CraftPlayer player = (CraftPlayer) server.join("Ext_Holder");
        TestServer.console("ei give Ext_Holder Ext_Count 3");
        assertEquals("3 0", PlaceholderAPI.setPlaceholders(player, "%ExecutableItems_amount_Ext_Count% %ExecutableItems_amount_Ext_Edit%"));
        assertEquals("%ExecutableItems_other%", PlaceholderAPI.setPlaceholders(player, "%ExecutableItems_other%"));
    }
}

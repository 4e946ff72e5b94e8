/*
 * Checks start-up and reload behaviour on the shared test server. It covers a config value read
 * from the written config.yml, loading of the two seeded items, a broken item that does not stop
 * the others, a cap on loaded items, and an older option name rewritten in the file. Each test
 * that adds item files deletes them and reloads in finally, so the item folder returns to its
 * seeded state.
 */
package com.solviren.executableitems;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solviren.executableitems.configs.GeneralConfig;
import com.solviren.executableitems.executableitems.manager.ExecutableItemsManager;

import java.util.List;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ExecutableItemsStartTest {

    @BeforeAll
    static void start() {
        // Starts the server on first use; every later call returns the same server and item
        // folder.
        TestServer.get();
    }

    @Test
    void generalConfigReadsTheFileOverItsDefault() {
        // TestServer writes giveLimit: 7, so 7 is expected instead of the default 100 passed here.
        assertEquals(7, GeneralConfig.getInstance().getIntSetting(GeneralConfig.Setting.giveLimit.name(), 100));
    }

    @Test
    void enablesAndLoadsTheItemFiles() {
        assertTrue(Bukkit.getPluginManager().isPluginEnabled("ExecutableItems"));
        List<String> ids = ExecutableItemsManager.getInstance().getExecutableItemIdsList();
        assertTrue(ids.contains("Alpha") && ids.contains("Beta"), ids.toString());
    }

    @Test
    void anItemWithAnErrorIsReportedAndTheOthersStillLoad() throws Exception {
        // usage is given a non-numeric value; the test only needs that value to appear in the
        // reload's console output.
        TestServer.writeItem("Broken", "material: STICK\nusageFeatures:\n  usage: notANumber\n");
        List<String> out = TestServer.console("ei reload");
        try {
            assertTrue(out.stream().anyMatch(l -> l.contains("notANumber")), out.toString());
            assertTrue(ExecutableItemsManager.getInstance().getExecutableItemIdsList().containsAll(List.of("Alpha", "Beta")));
        } finally {
            new java.io.File(TestServer.ITEMS, "Broken.yml").delete();
            TestServer.console("ei reload");
        }
    }

    @Test
    void theFreeVersionLoadsNoMoreThan25Items() throws Exception {
        // Alpha and Beta plus these 24 files make 26 items, one more than the 25 expected to load.
        for (int i = 0; i < 24; i++) TestServer.writeItem("Many" + i, "material: STICK\n");
        try {
            List<String> out = TestServer.console("ei reload");
            assertEquals(25, ExecutableItemsManager.getInstance().getLoadedObjects().size());
            // Compared as strings, Many9 sorts last of the 26 ids, and it is the one expected to
            // be left out.
            assertFalse(ExecutableItemsManager.getInstance().getExecutableItemIdsList().contains("Many9"), out.toString());
        } finally {
            for (int i = 0; i < 24; i++) new java.io.File(TestServer.ITEMS, "Many" + i + ".yml").delete();
            TestServer.console("ei reload");
        }
    }

    @Test
    void anItemFileOfAnOlderVersionIsBroughtToTheCurrentOptionNames() throws Exception {
        // RIGHT_CLICK is the older option name; the check reads the file from disk, so the reload
        // must rewrite the file, not only the loaded copy.
        TestServer.writeItem("Old", "material: STICK\nactivators:\n  a0:\n    option: RIGHT_CLICK\n");
        try {
            TestServer.console("ei reload");
            assertTrue(java.nio.file.Files.readString(new java.io.File(TestServer.ITEMS, "Old.yml").toPath()).contains("option: PLAYER_RIGHT_CLICK"));
        } finally {
            new java.io.File(TestServer.ITEMS, "Old.yml").delete();
            TestServer.console("ei reload");
        }
    }
}

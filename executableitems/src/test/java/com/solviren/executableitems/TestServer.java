/*
 * Provides one server shared by every test class, created on the first get call. That call deletes
 * the previous run's folder and writes the bStats and ExecutableItems configs plus two item files.
 * Only then does it start the server on that folder, so the plug-in reads them while enabling.
 * writeItem adds item files afterwards, and console runs commands and captures their output.
 */
package com.solviren.executableitems;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.CraftServer;

/**
 * One stand-in server for the whole test run, started on the plug-in module's class path with a
 * config.yml and item files written before the plug-ins enable.
 */
public final class TestServer {

    /**
     * A relative path, resolved against the working directory of the test run.
     */
    public static final File ROOT = new File("target/test-server");
    public static final File ITEMS = new File(ROOT, "plugins/ExecutableItems/items");

    private static CraftServer server;

    private TestServer() {
    }

    /**
     * synchronized, so two first calls at once still start only one server.
     */
    public static synchronized CraftServer get() {
        if (server == null) {
            try {
                if (ROOT.exists()) {
                    try (Stream<java.nio.file.Path> walk = Files.walk(ROOT.toPath())) {
                        // Reverse order deletes children before their folders, since File.delete
                        // fails on a non-empty folder.
                        walk.sorted(Comparator.reverseOrder()).map(java.nio.file.Path::toFile).forEach(File::delete);
                    }
                }
                write(new File(ROOT, "plugins/bStats/config.yml"), "enabled: false\n");
                // giveLimit 7 is the limit the tests expect for give.
                write(new File(ROOT, "plugins/ExecutableItems/config.yml"), "config_12_04_2024: true\ngiveLimit: 7\n");
                writeItem("Alpha", "name: '&6Alpha'\nmaterial: STICK\n");
                writeItem("Beta", "name: '&6Beta'\nmaterial: PAPER\n");
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            // Started only after the files exist, because the plug-in reads them while enabling.
            server = CraftServer.start(ROOT);
        }
        return server;
    }

    public static void writeItem(String id, String yaml) throws IOException {
        write(new File(ITEMS, id + ".yml"), yaml);
    }

    public static void write(File file, String text) throws IOException {
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), text);
    }

    /** Runs a console command and returns what the console received meanwhile. */
    public static List<String> console(String command) {
        // get must have run first, since server is null before that.
        List<String> received = ((org.bukkit.craftbukkit.CraftConsoleCommandSender) server.getConsoleSender()).getReceivedMessages();
        // The message count is taken before dispatching, so only lines added by this command are
        // returned; copyOf detaches the result from the live list.
        int from = received.size();
        Bukkit.dispatchCommand(server.getConsoleSender(), command);
        return List.copyOf(received.subList(from, received.size()));
    }
}

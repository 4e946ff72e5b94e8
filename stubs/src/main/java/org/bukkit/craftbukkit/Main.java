// Stand-in for CraftBukkit's launcher (org.bukkit.craftbukkit.Main): starts the stand-in server in the current directory, ticks it 20 times a second and reads console lines from standard input: "join NAME", "quit NAME", "as NAME LINE" (the player runs LINE as a command), "click NAME" (the player right-clicks the air with the item in hand), "stop", anything else is a console command. End of input stops the server as well.
package org.bukkit.craftbukkit;

import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.logging.Level;

public final class Main {

    private Main() {
    }

    /**
     * Arguments are ignored here, unlike CraftBukkit's launcher, which parses them as server
     * options, and the server always starts in the working directory.
     */
    public static void main(String[] args) throws IOException {
        CraftServer server = CraftServer.start(new File("."));
        server.setEchoPlayerMessages(true);
        Thread ticker = new Thread(() -> {
            long next = System.nanoTime();
            while (server.isRunning()) {
                server.getLock().lock();
                try {
                    if (!server.isRunning()) {
                        break;
                    }
                    server.tick();
                } catch (Throwable ex) {
                    server.getLogger().log(Level.SEVERE, "Exception while ticking the server", ex);
                } finally {
                    server.getLock().unlock();
                }
                next += 50_000_000L;
                long wait = next - System.nanoTime();
                if (wait > 0) {
                    try {
                        Thread.sleep(wait / 1_000_000L, (int) (wait % 1_000_000L));
                    } catch (InterruptedException ex) {
                        return;
                    }
                } else {
                    next = System.nanoTime();
                }
            }
        }, "Server thread");
        ticker.setDaemon(true);
        ticker.start();
        BufferedReader reader = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = reader.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty()) {
                continue;
            }
            if (line.equalsIgnoreCase("stop")) {
                break;
            }
            handle(server, line);
        }
        server.stop();
        ticker.interrupt();
        try {
            ticker.join(1000L);
        } catch (InterruptedException ignored) {
        }
        System.out.flush();
        System.exit(0);
    }

    private static void handle(CraftServer server, String line) {
        String[] parts = line.split(" ", 3);
        server.getLock().lock();
        try {
            if (parts[0].equals("join") && parts.length == 2) {
                server.join(parts[1]);
            } else if (parts[0].equals("quit") && parts.length == 2) {
                server.quit(parts[1]);
            } else if (parts[0].equals("as") && parts.length == 3) {
                Player player = server.getPlayerExact(parts[1]);
                if (player == null) {
                    server.getLogger().warning("No player named " + parts[1] + " is online");
                } else {
                    server.dispatchCommand(player, parts[2].startsWith("/") ? parts[2].substring(1) : parts[2]);
                }
            } else if (parts[0].equals("click") && parts.length == 2) {
                Player player = server.getPlayerExact(parts[1]);
                if (player == null) {
                    server.getLogger().warning("No player named " + parts[1] + " is online");
                } else {
                    server.getPluginManager().callEvent(new PlayerInteractEvent(player, Action.RIGHT_CLICK_AIR, player.getInventory().getItemInMainHand(), null, null, EquipmentSlot.HAND));
                }
            } else {
                server.dispatchCommand(server.getConsoleSender(), line.startsWith("/") ? line.substring(1) : line);
            }
        } catch (Throwable ex) {
            server.getLogger().log(Level.SEVERE, "Exception while handling '" + line + "'", ex);
        } finally {
            server.getLock().unlock();
        }
    }
}

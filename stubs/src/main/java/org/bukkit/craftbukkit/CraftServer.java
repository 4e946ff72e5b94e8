// Stand-in for CraftBukkit (org.bukkit.craftbukkit.CraftServer): a small server with one world "world" that loads the plug-ins found on the class path, keeps players, runs commands and runs scheduled tasks when ticked.
package org.bukkit.craftbukkit;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandException;
import org.bukkit.command.CommandMap;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.SimpleCommandMap;
import org.bukkit.craftbukkit.entity.CraftPlayer;
import org.bukkit.craftbukkit.inventory.CraftInventory;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.SimplePluginManager;
import org.bukkit.plugin.SimpleServicesManager;
import org.bukkit.scheduler.BukkitScheduler;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.locks.ReentrantLock;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

public class CraftServer implements Server {

    /**
     * getName, getVersion, getBukkitVersion and toString report these fixed strings, whereas the
     * real server takes them from its build.
     */
    public static final String NAME = "Paper";
    public static final String BUKKIT_VERSION = "1.21.11-R0.1-SNAPSHOT";
    public static final String VERSION = "git-Paper-1 (MC: 1.21.11)";

    private final Logger logger;
    private final ReentrantLock lock = new ReentrantLock();
    private final SimplePluginManager pluginManager;
    private final SimpleServicesManager servicesManager = new SimpleServicesManager();
    private final CraftScheduler scheduler;
    private final SimpleCommandMap commandMap;
    private final CraftConsoleCommandSender console;
    private final Map<String, CraftWorld> worlds = new LinkedHashMap<>();
    private final Map<UUID, CraftPlayer> online = new LinkedHashMap<>();
    private final Map<UUID, CraftPlayer> known = new LinkedHashMap<>();
    private final Set<UUID> operators = new HashSet<>();
    private final Set<UUID> playedBefore = new HashSet<>();
    private final Thread primaryThread;
    private volatile boolean running;
    private boolean echoPlayerMessages;

    public CraftServer(File root) {
        this.logger = createLogger();
        this.primaryThread = Thread.currentThread();
        this.scheduler = new CraftScheduler(logger);
        this.commandMap = new SimpleCommandMap(this);
        this.pluginManager = new SimplePluginManager(this, new File(root, "plugins"));
        this.console = new CraftConsoleCommandSender(this);
        registerBuiltInCommands();
    }

    public static CraftServer start(File root) {
        if (Bukkit.getServer() instanceof CraftServer) {
            ((CraftServer) Bukkit.getServer()).stop();
        }
        CraftServer server = new CraftServer(root);
        Bukkit.setServer(server);
        server.lock.lock();
        try {
            server.running = true;
            server.pluginManager.getPluginsFolder().mkdirs();
            server.logger.info("Starting " + NAME + " version " + VERSION + " (Implementing API version " + BUKKIT_VERSION + ")");
            // The world exists before any plug-in is enabled, and every plug-in is enabled after
            // it whatever its load setting, while the real server enables startup plug-ins before
            // it loads worlds.
            server.createWorld("world");
            ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
            if (classLoader == null) {
                classLoader = CraftServer.class.getClassLoader();
            }
            List<Plugin> plugins = server.pluginManager.loadPlugins(classLoader);
            for (Plugin plugin : plugins) {
                server.pluginManager.enablePlugin(plugin);
            }
            server.logger.info("Done! " + plugins.size() + " plugin(s) loaded.");
        } finally {
            server.lock.unlock();
        }
        return server;
    }

    /**
     * Log lines go straight to standard output as "[HH:mm:ss LEVEL]: text" with colour codes
     * stripped, in place of the real server's console and log-file logging.
     */
    private static Logger createLogger() {
        Logger logger = Logger.getLogger("Minecraft");
        logger.setUseParentHandlers(false);
        for (Handler handler : logger.getHandlers()) {
            logger.removeHandler(handler);
        }
        SimpleDateFormat time = new SimpleDateFormat("HH:mm:ss", Locale.ROOT);
        Formatter formatter = new Formatter() {
            @Override
            public String format(LogRecord record) {
                StringBuilder builder = new StringBuilder();
                builder.append('[').append(time.format(new Date(record.getMillis()))).append(' ')
                        .append(record.getLevel().getName()).append("]: ")
                        .append(ChatColor.stripColor(formatMessage(record))).append(System.lineSeparator());
                if (record.getThrown() != null) {
                    StringWriter writer = new StringWriter();
                    record.getThrown().printStackTrace(new PrintWriter(writer));
                    builder.append(writer);
                }
                return builder.toString();
            }
        };
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                if (isLoggable(record)) {
                    System.out.print(formatter.format(record));
                    System.out.flush();
                }
            }

            @Override
            public void flush() {
                System.out.flush();
            }

            @Override
            public void close() {
            }
        });
        logger.setLevel(Level.INFO);
        return logger;
    }

    public ReentrantLock getLock() {
        return lock;
    }

    public boolean isRunning() {
        return running;
    }

    public CraftWorld createWorld(String name) {
        lock.lock();
        try {
            return worlds.computeIfAbsent(name, key -> new CraftWorld(this, key));
        } finally {
            lock.unlock();
        }
    }

    public static UUID offlineUuid(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public Player join(String name) {
        lock.lock();
        try {
            Player current = getPlayerExact(name);
            if (current != null) {
                return current;
            }
            UUID uuid = offlineUuid(name);
            CraftPlayer player = known.get(uuid);
            if (player == null) {
                player = new CraftPlayer(this, name, uuid);
                known.put(uuid, player);
                if (operators.contains(uuid)) {
                    player.setOp(true);
                }
            } else {
                player.setOnline(true);
            }
            online.put(uuid, player);
            PlayerJoinEvent event = new PlayerJoinEvent(player, ChatColor.YELLOW + name + " joined the game");
            pluginManager.callEvent(event);
            if (event.getJoinMessage() != null && !event.getJoinMessage().isEmpty()) {
                broadcastMessage(event.getJoinMessage());
            }
            return player;
        } finally {
            lock.unlock();
        }
    }

    public void quit(String name) {
        lock.lock();
        try {
            Player player = getPlayerExact(name);
            if (player == null) {
                return;
            }
            PlayerQuitEvent event = new PlayerQuitEvent(player, ChatColor.YELLOW + name + " left the game");
            pluginManager.callEvent(event);
            online.remove(player.getUniqueId());
            playedBefore.add(player.getUniqueId());
            if (player instanceof CraftPlayer) {
                ((CraftPlayer) player).setOnline(false);
            }
            if (event.getQuitMessage() != null && !event.getQuitMessage().isEmpty()) {
                broadcastMessage(event.getQuitMessage());
            }
        } finally {
            lock.unlock();
        }
    }

    public void tick() {
        lock.lock();
        try {
            scheduler.tick();
        } finally {
            lock.unlock();
        }
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            tick();
        }
    }

    public void stop() {
        lock.lock();
        try {
            if (!running) {
                return;
            }
            running = false;
            logger.info("Stopping server");
            for (Player player : new ArrayList<>(online.values())) {
                quit(player.getName());
            }
            pluginManager.disablePlugins();
            scheduler.cancelAllTasks();
            commandMap.clearCommands();
        } finally {
            lock.unlock();
            // Stopping also clears the Bukkit singleton while it still points here, so start() can
            // install a new server; the real server never resets it.
            if (Bukkit.getServer() == this) {
                Bukkit.setServer(null);
            }
        }
    }

    public boolean hasPlayedBefore(UUID uuid) {
        lock.lock();
        try {
            return playedBefore.contains(uuid);
        } finally {
            lock.unlock();
        }
    }

    /**
     * Operator status lives only in memory for this run, in the known players or the operators
     * set, and is never written to ops.json as on the real server.
     */
    boolean isOperator(UUID uuid) {
        CraftPlayer player = known.get(uuid);
        return player != null ? player.isOp() : operators.contains(uuid);
    }

    void setOperator(UUID uuid, boolean value) {
        CraftPlayer player = known.get(uuid);
        if (player != null) {
            player.setOp(value);
        }
        if (value) {
            operators.add(uuid);
        } else {
            operators.remove(uuid);
        }
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public String getVersion() {
        return VERSION;
    }

    @Override
    public String getBukkitVersion() {
        return BUKKIT_VERSION;
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        lock.lock();
        try {
            return Collections.unmodifiableList(new ArrayList<>(online.values()));
        } finally {
            lock.unlock();
        }
    }

    @Override
    public boolean getOnlineMode() {
        // Always false, so every player gets the offlineUuid id from join, while the real server
        // reads online-mode from server.properties.
        return false;
    }

    @Override
    public Player getPlayer(String name) {
        Player found = getPlayerExact(name);
        if (found != null) {
            return found;
        }
        String lowerName = name.toLowerCase(Locale.ENGLISH);
        int delta = Integer.MAX_VALUE;
        for (Player player : getOnlinePlayers()) {
            if (player.getName().toLowerCase(Locale.ENGLISH).startsWith(lowerName)) {
                int curDelta = Math.abs(player.getName().length() - lowerName.length());
                if (curDelta < delta) {
                    found = player;
                    delta = curDelta;
                }
                if (curDelta == 0) {
                    break;
                }
            }
        }
        return found;
    }

    @Override
    public Player getPlayerExact(String name) {
        for (Player player : getOnlinePlayers()) {
            if (player.getName().equalsIgnoreCase(name)) {
                return player;
            }
        }
        return null;
    }

    @Override
    public Player getPlayer(UUID id) {
        lock.lock();
        try {
            return online.get(id);
        } finally {
            lock.unlock();
        }
    }

    @Override
    public OfflinePlayer getOfflinePlayer(String name) {
        Player player = getPlayerExact(name);
        if (player != null) {
            return player;
        }
        lock.lock();
        try {
            for (CraftPlayer knownPlayer : known.values()) {
                if (knownPlayer.getName().equalsIgnoreCase(name)) {
                    return knownPlayer;
                }
            }
        } finally {
            lock.unlock();
        }
        return new CraftOfflinePlayer(this, offlineUuid(name), name);
    }

    @Override
    public OfflinePlayer getOfflinePlayer(UUID id) {
        lock.lock();
        try {
            CraftPlayer player = known.get(id);
            if (player != null) {
                return player;
            }
        } finally {
            lock.unlock();
        }
        return new CraftOfflinePlayer(this, id, null);
    }

    @Override
    public Entity getEntity(UUID uuid) {
        for (World world : getWorlds()) {
            for (Entity entity : world.getEntities()) {
                if (entity.getUniqueId().equals(uuid)) {
                    return entity;
                }
            }
        }
        return null;
    }

    @Override
    public PluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public ServicesManager getServicesManager() {
        return servicesManager;
    }

    @Override
    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    @Override
    public List<World> getWorlds() {
        lock.lock();
        try {
            return new ArrayList<>(worlds.values());
        } finally {
            lock.unlock();
        }
    }

    @Override
    public World getWorld(String name) {
        lock.lock();
        try {
            return worlds.get(name);
        } finally {
            lock.unlock();
        }
    }

    @Override
    public Logger getLogger() {
        return logger;
    }

    @Override
    public CommandMap getCommandMap() {
        return commandMap;
    }

    @Override
    public boolean dispatchCommand(CommandSender sender, String commandLine) throws CommandException {
        if (sender == null || commandLine == null) {
            throw new IllegalArgumentException("Sender and command line cannot be null");
        }
        lock.lock();
        try {
            if (commandMap.dispatch(sender, commandLine)) {
                return true;
            }
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        } finally {
            lock.unlock();
        }
    }

    @Override
    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    @Override
    public int broadcastMessage(String message) {
        int count = 0;
        for (Player player : getOnlinePlayers()) {
            player.sendMessage(message);
            count++;
        }
        console.sendMessage(message);
        return count + 1;
    }

    @Override
    public boolean isPrimaryThread() {
        // Any thread that holds the server lock also counts as primary, for example while tick()
        // runs tasks, unlike the real server, which checks only its main thread.
        return Thread.currentThread() == primaryThread || lock.isHeldByCurrentThread();
    }

    @Override
    public Inventory createInventory(InventoryHolder owner, int size) {
        return createInventory(owner, size, "Chest");
    }

    @Override
    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        if (size < 9 || size > 54 || size % 9 != 0) {
            throw new IllegalArgumentException("Size for custom inventory must be a multiple of 9 between 9 and 54 slots (got " + size + ")");
        }
        return new CraftInventory(owner, size, title);
    }

    @Override
    public String toString() {
        return "CraftServer{serverName=" + NAME + ",serverVersion=" + VERSION + ",minecraftVersion=1.21.11}";
    }

    public boolean isEchoPlayerMessages() {
        return echoPlayerMessages;
    }

    /** The console start shows what each player receives, so a session can be followed there. */
    public void setEchoPlayerMessages(boolean echoPlayerMessages) {
        this.echoPlayerMessages = echoPlayerMessages;
    }

    private void registerBuiltInCommands() {
        commandMap.register("minecraft", new Command("say") {
            @Override
            public boolean execute(CommandSender sender, String commandLabel, String[] args) {
                // Anyone may run say here, while the vanilla command requires a permission level.
                String name = sender instanceof ConsoleCommandSender ? "Server" : sender.getName();
                broadcastMessage("[" + name + "] " + String.join(" ", args));
                return true;
            }
        });
        commandMap.register("minecraft", new Command("op") {
            @Override
            public boolean execute(CommandSender sender, String commandLabel, String[] args) {
                // Only the console or an operator may use op here, and any name is made operator
                // through getOfflinePlayer even if it never joined, whereas the vanilla command
                // checks a permission level and needs a known profile.
                if (args.length != 1 || !(sender instanceof ConsoleCommandSender || sender.isOp())) {
                    sender.sendMessage("Usage: /op <player>");
                    return true;
                }
                getOfflinePlayer(args[0]).setOp(true);
                sender.sendMessage("Made " + args[0] + " a server operator");
                return true;
            }
        });
    }
}

// Stand-in for the Bukkit API (org.bukkit.plugin.java.JavaPlugin): base class of a plug-in's main class.
package org.bukkit.plugin.java;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.PluginBase;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginLogger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class JavaPlugin extends PluginBase {

    private static final ThreadLocal<Object[]> PENDING = new ThreadLocal<>();
    private static final List<JavaPlugin> LOADED = Collections.synchronizedList(new ArrayList<>());

    private final Server server;
    private final PluginDescriptionFile description;
    private final File dataFolder;
    private final File configFile;
    private final ClassLoader classLoader;
    private final String source;
    private final Logger logger;
    private final List<PluginCommand> commands = new ArrayList<>();
    private boolean enabled;

    public JavaPlugin() {
        // The server, description, data folder, class loader and source prefix come from the
        // thread-local that create fills, unlike Bukkit, which takes them from the plug-in class
        // loader and throws if the class was loaded by any other loader.
        Object[] pending = PENDING.get();
        if (pending == null) {
            throw new IllegalStateException("JavaPlugin requires the plugin manager to create it");
        }
        PENDING.remove();
        this.server = (Server) pending[0];
        this.description = (PluginDescriptionFile) pending[1];
        this.dataFolder = (File) pending[2];
        this.classLoader = (ClassLoader) pending[3];
        this.source = (String) pending[4];
        this.configFile = new File(dataFolder, "config.yml");
        this.logger = new PluginLogger(this);
        for (Map.Entry<String, Map<String, Object>> entry : description.getCommands().entrySet()) {
            commands.add(PluginCommand.fromDescription(entry.getKey(), entry.getValue(), this));
        }
        LOADED.add(this);
    }

    public static JavaPlugin create(Class<? extends JavaPlugin> mainClass, Server server, PluginDescriptionFile description,
                                    File dataFolder, ClassLoader classLoader, URL pluginYml) throws ReflectiveOperationException {
        String source = null;
        if (pluginYml != null) {
            String url = pluginYml.toString();
            source = url.substring(0, url.length() - "plugin.yml".length());
        }
        PENDING.set(new Object[]{server, description, dataFolder, classLoader, source});
        try {
            return mainClass.getDeclaredConstructor().newInstance();
        } finally {
            PENDING.remove();
        }
    }

    @Override
    public final File getDataFolder() {
        return dataFolder;
    }

    @Override
    public final Server getServer() {
        return server;
    }

    @Override
    public final boolean isEnabled() {
        return enabled;
    }

    @Override
    public final PluginDescriptionFile getDescription() {
        return description;
    }

    @Override
    public void saveDefaultConfig() {
        if (!configFile.exists()) {
            saveResource("config.yml", false);
        }
    }

    @Override
    public void saveResource(String resourcePath, boolean replace) {
        if (resourcePath == null || resourcePath.isEmpty()) {
            throw new IllegalArgumentException("ResourcePath cannot be null or empty");
        }
        resourcePath = resourcePath.replace('\\', '/');
        InputStream in = getResource(resourcePath);
        if (in == null) {
            throw new IllegalArgumentException("The embedded resource '" + resourcePath + "' cannot be found in " + description.getName());
        }
        File outFile = new File(dataFolder, resourcePath);
        try (InputStream input = in) {
            outFile.getParentFile().mkdirs();
            if (!outFile.exists() || replace) {
                try (OutputStream out = Files.newOutputStream(outFile.toPath())) {
                    input.transferTo(out);
                }
            } else {
                logger.log(Level.WARNING, "Could not save " + outFile.getName() + " to " + outFile + " because " + outFile.getName() + " already exists.");
            }
        } catch (IOException ex) {
            logger.log(Level.SEVERE, "Could not save " + outFile.getName() + " to " + outFile, ex);
        }
    }

    @Override
    public InputStream getResource(String filename) {
        if (filename == null) {
            throw new IllegalArgumentException("Filename cannot be null");
        }
        try {
            URL url = findResource(filename);
            if (url == null) {
                return null;
            }
            URLConnection connection = url.openConnection();
            connection.setUseCaches(false);
            return connection.getInputStream();
        } catch (IOException ex) {
            return null;
        }
    }

    private URL findResource(String filename) throws IOException {
        if (source == null) {
            return classLoader.getResource(filename);
        }
        java.util.Enumeration<URL> urls = classLoader.getResources(filename);
        while (urls.hasMoreElements()) {
            URL url = urls.nextElement();
            if (url.toString().equals(source + filename)) {
                return url;
            }
        }
        return null;
    }

    /**
     * Public here, while Bukkit declares setEnabled protected, so in Bukkit only the plug-in's own
     * code and its package can switch it on or off.
     */
    public final void setEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;
            if (enabled) {
                onEnable();
            } else {
                onDisable();
            }
        }
    }

    public List<PluginCommand> getPluginCommands() {
        return commands;
    }

    /**
     * Searches only this plug-in's own command list, first by name and then by alias, unlike
     * Bukkit, which asks the server for the command and gives null when the one found belongs to
     * another plug-in.
     */
    public PluginCommand getCommand(String name) {
        String alias = name.toLowerCase(java.util.Locale.ENGLISH);
        for (PluginCommand command : commands) {
            if (command.getName().equalsIgnoreCase(alias)) {
                return command;
            }
        }
        for (PluginCommand command : commands) {
            for (String commandAlias : command.getAliases()) {
                if (commandAlias.equalsIgnoreCase(alias)) {
                    return command;
                }
            }
        }
        return null;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        return false;
    }

    @Override
    public void onLoad() {
    }

    @Override
    public void onDisable() {
    }

    @Override
    public void onEnable() {
    }

    @Override
    public Logger getLogger() {
        return logger;
    }

    @Override
    public String toString() {
        return description.getFullName();
    }
}

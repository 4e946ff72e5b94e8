// Stand-in for the Bukkit API (org.bukkit.plugin.SimplePluginManager): finds plugin.yml files on the class path, loads, enables and disables plug-ins, registers listeners and dispatches events by priority.
package org.bukkit.plugin;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.event.Event;
import org.bukkit.event.EventException;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.permissions.Permission;
import org.bukkit.plugin.java.JavaPlugin;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

public final class SimplePluginManager implements PluginManager {

    private final Server server;
    private final File pluginsFolder;
    private final List<Plugin> plugins = new ArrayList<>();
    private final Map<String, Plugin> lookupNames = new LinkedHashMap<>();
    /**
     * Nothing in this stub adds to this map, so getPermission always gives null and getPermissions
     * an empty set, while Bukkit fills it through addPermission, including from each plugin.yml.
     */
    private final Map<String, Permission> permissions = new LinkedHashMap<>();
    private final Set<Plugin> disabling = new HashSet<>();

    public SimplePluginManager(Server server, File pluginsFolder) {
        this.server = server;
        this.pluginsFolder = pluginsFolder;
    }

    public File getPluginsFolder() {
        return pluginsFolder;
    }

    /**
     * Reads every plugin.yml the given class loader can see and loads each main class from that
     * same loader, whereas Bukkit loads jar files from the plugins folder, each with its own class
     * loader.
     */
    public List<Plugin> loadPlugins(ClassLoader classLoader) {
        Map<String, PluginDescriptionFile> descriptions = new LinkedHashMap<>();
        Map<String, URL> sources = new LinkedHashMap<>();
        try {
            Enumeration<URL> urls = classLoader.getResources("plugin.yml");
            while (urls.hasMoreElements()) {
                URL url = urls.nextElement();
                try (InputStream in = url.openStream()) {
                    PluginDescriptionFile description = new PluginDescriptionFile(in);
                    // The first description with a name is kept and later ones are only logged,
                    // whereas Bukkit keeps the later file; names such as bukkit or minecraft are
                    // not refused here as they are in Bukkit.
                    if (descriptions.containsKey(description.getName()) || lookupNames.containsKey(description.getName())) {
                        server.getLogger().severe("Ambiguous plugin name '" + description.getName() + "' in " + url);
                        continue;
                    }
                    descriptions.put(description.getName(), description);
                    sources.put(description.getName(), url);
                } catch (IOException | InvalidDescriptionException | RuntimeException ex) {
                    server.getLogger().log(Level.SEVERE, "Could not load plugin.yml at " + url, ex);
                }
            }
        } catch (IOException ex) {
            server.getLogger().log(Level.SEVERE, "Could not list plugin.yml resources", ex);
        }
        List<Plugin> result = new ArrayList<>();
        for (PluginDescriptionFile description : order(descriptions)) {
            Plugin plugin = loadPlugin(description, classLoader, sources.get(description.getName()));
            if (plugin != null) {
                result.add(plugin);
            }
        }
        return result;
    }

    private List<PluginDescriptionFile> order(Map<String, PluginDescriptionFile> descriptions) {
        Map<String, Set<String>> before = new LinkedHashMap<>();
        for (PluginDescriptionFile description : descriptions.values()) {
            Set<String> needs = new LinkedHashSet<>();
            for (String name : description.getDepend()) {
                if (descriptions.containsKey(name)) {
                    needs.add(name);
                } else if (!lookupNames.containsKey(name)) {
                    server.getLogger().severe("Could not load '" + description.getName() + "': unknown dependency " + name);
                    needs = null;
                    break;
                }
            }
            if (needs == null) {
                continue;
            }
            for (String name : description.getSoftDepend()) {
                if (descriptions.containsKey(name)) {
                    needs.add(name);
                }
            }
            before.put(description.getName(), needs);
        }
        for (PluginDescriptionFile description : descriptions.values()) {
            for (String name : description.getLoadBefore()) {
                if (before.containsKey(name) && before.containsKey(description.getName())) {
                    before.get(name).add(description.getName());
                }
            }
        }
        List<PluginDescriptionFile> ordered = new ArrayList<>();
        Set<String> done = new HashSet<>();
        boolean progress = true;
        // Soft dependencies and loadbefore count as hard ones here, so a cycle through them leaves
        // every plug-in in it unloaded, while Bukkit, when stuck, loads one and ignores its soft
        // dependencies.
        while (progress && done.size() < before.size()) {
            progress = false;
            for (Map.Entry<String, Set<String>> entry : before.entrySet()) {
                if (done.contains(entry.getKey())) {
                    continue;
                }
                boolean ready = true;
                for (String need : entry.getValue()) {
                    if (!done.contains(need) && before.containsKey(need)) {
                        ready = false;
                        break;
                    }
                }
                if (ready) {
                    done.add(entry.getKey());
                    ordered.add(descriptions.get(entry.getKey()));
                    progress = true;
                }
            }
        }
        for (String name : before.keySet()) {
            if (!done.contains(name)) {
                server.getLogger().severe("Could not load '" + name + "': circular dependency");
            }
        }
        return ordered;
    }

    public Plugin loadPlugin(PluginDescriptionFile description, ClassLoader classLoader, URL source) {
        for (String name : description.getDepend()) {
            if (!lookupNames.containsKey(name)) {
                server.getLogger().severe("Could not load '" + description.getName() + "': missing dependency " + name);
                return null;
            }
        }
        File dataFolder = new File(pluginsFolder, description.getName());
        try {
            Class<?> mainClass = Class.forName(description.getMain(), true, classLoader);
            if (!JavaPlugin.class.isAssignableFrom(mainClass)) {
                server.getLogger().severe("Could not load '" + description.getName() + "': main class does not extend JavaPlugin");
                return null;
            }
            JavaPlugin plugin = JavaPlugin.create(mainClass.asSubclass(JavaPlugin.class), server, description, dataFolder, classLoader, source);
            plugins.add(plugin);
            lookupNames.put(description.getName(), plugin);
            server.getLogger().info("[" + description.getName() + "] Loading " + description.getFullName());
            try {
                plugin.onLoad();
            } catch (Throwable ex) {
                server.getLogger().log(Level.SEVERE, "Error initializing " + description.getFullName(), ex);
            }
            return plugin;
        } catch (Throwable ex) {
            server.getLogger().log(Level.SEVERE, "Could not load '" + description.getName() + "'", ex);
            return null;
        }
    }

    @Override
    public synchronized Plugin getPlugin(String name) {
        return lookupNames.get(name.replace(' ', '_'));
    }

    @Override
    public synchronized Plugin[] getPlugins() {
        return plugins.toArray(new Plugin[0]);
    }

    @Override
    public synchronized boolean isPluginEnabled(String name) {
        return isPluginEnabled(getPlugin(name));
    }

    @Override
    public synchronized boolean isPluginEnabled(Plugin plugin) {
        return plugin != null && plugins.contains(plugin) && plugin.isEnabled();
    }

    @Override
    public void enablePlugin(Plugin plugin) {
        if (plugin.isEnabled()) {
            return;
        }
        if (plugin instanceof JavaPlugin) {
            JavaPlugin javaPlugin = (JavaPlugin) plugin;
            for (PluginCommand command : javaPlugin.getPluginCommands()) {
                server.getCommandMap().register(plugin.getDescription().getName(), command);
            }
            server.getLogger().info("[" + plugin.getName() + "] Enabling " + plugin.getDescription().getFullName());
            try {
                // No PluginEnableEvent is fired once the plug-in is enabled, unlike Bukkit's
                // loader.
                javaPlugin.setEnabled(true);
            } catch (Throwable ex) {
                server.getLogger().log(Level.SEVERE, "Error occurred while enabling " + plugin.getDescription().getFullName(), ex);
                disablePlugin(plugin);
            }
        }
    }

    @Override
    public void disablePlugin(Plugin plugin) {
        synchronized (disabling) {
            if (!plugin.isEnabled() || !disabling.add(plugin)) {
                return;
            }
        }
        try {
            server.getLogger().info("[" + plugin.getName() + "] Disabling " + plugin.getDescription().getFullName());
            if (plugin instanceof JavaPlugin) {
                try {
                    ((JavaPlugin) plugin).setEnabled(false);
                } catch (Throwable ex) {
                    server.getLogger().log(Level.SEVERE, "Error occurred while disabling " + plugin.getDescription().getFullName(), ex);
                }
            }
            // Unlike Bukkit, no PluginDisableEvent is fired, and the plug-in's services and
            // plugin-message channels stay registered; only its tasks and listeners are removed.
            server.getScheduler().cancelTasks(plugin);
            HandlerList.unregisterAll(plugin);
        } finally {
            synchronized (disabling) {
                disabling.remove(plugin);
            }
        }
    }

    @Override
    public void disablePlugins() {
        Plugin[] all = getPlugins();
        for (int i = all.length - 1; i >= 0; i--) {
            disablePlugin(all[i]);
        }
    }

    @Override
    public void callEvent(Event event) {
        // No thread check is made, so a synchronous event fired off the main thread is dispatched
        // instead of raising IllegalStateException as in Bukkit.
        HandlerList handlers = event.getHandlers();
        for (RegisteredListener registration : handlers.getRegisteredListeners()) {
            if (!registration.getPlugin().isEnabled()) {
                continue;
            }
            try {
                registration.callEvent(event);
            } catch (EventException ex) {
                Throwable cause = ex.getCause() != null ? ex.getCause() : ex;
                server.getLogger().log(Level.SEVERE, "Could not pass event " + event.getEventName() + " to "
                        + registration.getPlugin().getDescription().getFullName(), cause);
            } catch (Throwable ex) {
                server.getLogger().log(Level.SEVERE, "Could not pass event " + event.getEventName() + " to "
                        + registration.getPlugin().getDescription().getFullName(), ex);
            }
        }
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        if (!plugin.isEnabled()) {
            throw new IllegalPluginAccessException("Plugin attempted to register " + listener + " while not enabled");
        }
        Set<Method> methods = new LinkedHashSet<>();
        for (Method method : listener.getClass().getMethods()) {
            methods.add(method);
        }
        for (Method method : listener.getClass().getDeclaredMethods()) {
            methods.add(method);
        }
        for (Method method : methods) {
            EventHandler annotation = method.getAnnotation(EventHandler.class);
            if (annotation == null || method.isBridge() || method.isSynthetic()) {
                continue;
            }
            if (method.getParameterCount() != 1 || !Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                plugin.getLogger().severe(plugin.getDescription().getFullName() + " attempted to register an invalid EventHandler method signature \""
                        + method.toGenericString() + "\" in " + listener.getClass());
                continue;
            }
            Class<? extends Event> eventClass = method.getParameterTypes()[0].asSubclass(Event.class);
            method.setAccessible(true);
            EventExecutor executor = (target, event) -> {
                if (!eventClass.isAssignableFrom(event.getClass())) {
                    return;
                }
                try {
                    method.invoke(target, event);
                } catch (InvocationTargetException ex) {
                    throw new EventException(ex.getCause());
                } catch (Throwable ex) {
                    throw new EventException(ex);
                }
            };
            getEventListeners(eventClass).register(new RegisteredListener(listener, executor, annotation.priority(), plugin, annotation.ignoreCancelled()));
        }
    }

    private HandlerList getEventListeners(Class<? extends Event> type) {
        try {
            Method method = getRegistrationClass(type).getDeclaredMethod("getHandlerList");
            method.setAccessible(true);
            return (HandlerList) method.invoke(null);
        } catch (ReflectiveOperationException ex) {
            throw new IllegalPluginAccessException(ex.toString());
        }
    }

    private Class<? extends Event> getRegistrationClass(Class<? extends Event> clazz) {
        try {
            Method method = clazz.getDeclaredMethod("getHandlerList");
            // A non-static getHandlerList is passed over and the search moves on to the
            // superclass, while Bukkit takes the first declared getHandlerList, static or not.
            if (Modifier.isStatic(method.getModifiers())) {
                return clazz;
            }
        } catch (NoSuchMethodException ignored) {
        }
        if (clazz.getSuperclass() != null && !clazz.getSuperclass().equals(Event.class)
                && Event.class.isAssignableFrom(clazz.getSuperclass())) {
            return getRegistrationClass(clazz.getSuperclass().asSubclass(Event.class));
        }
        throw new IllegalPluginAccessException("Unable to find handler list for event " + clazz.getName()
                + ". Static getHandlerList method required!");
    }

    @Override
    public synchronized Permission getPermission(String name) {
        return permissions.get(name.toLowerCase(java.util.Locale.ENGLISH));
    }

    @Override
    public synchronized Set<Permission> getPermissions() {
        return new HashSet<>(permissions.values());
    }
}

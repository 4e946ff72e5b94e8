package com.solviren.executableitems.listeners.item;

import com.solviren.executableitems.ExecutableItems;

import org.bukkit.event.Listener;

/**
 * Registers PlayerPickItemListener only on servers that provide the Paper pick item event.
 */
public final class PickItemListenerRegistration {

    //the registration is only attempted once
    private static boolean registered = false;

    private PickItemListenerRegistration() {
    }

    public static void registerIfSupported() {
        if (registered) return;
        // The flag is set before the attempt, so a failed registration is not retried.
        registered = true;
        try {
            //probe first so the missing paper class does not cause any errors
            Class.forName("io.papermc.paper.event.player.PlayerPickItemEvent");
            // Loaded by name so the listener, which references the Paper event, is only linked
            // once the probe succeeds.
            Listener listener = (Listener) Class.forName("com.solviren.executableitems.listeners.item.PlayerPickItemListener")
                    .getDeclaredConstructor()
                    .newInstance();
            ExecutableItems.plugin.getServer().getPluginManager().registerEvents(listener, ExecutableItems.plugin);
        } catch (ClassNotFoundException ignored) {
            //not running on paper: the pick event does not exist, nothing to register
        } catch (ReflectiveOperationException | LinkageError e) {
            ExecutableItems.plugin.getLogger().warning("Could not register the pick item listener: " + e);
        }
    }
}

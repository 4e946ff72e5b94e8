/*
 * Decides whether a player may use executable items where they stand by asking WorldGuard through
 * reflection. It looks up the flag by name in the flag registry and builds a region query. It then
 * adapts the player's location and wraps the player, and calls the query's three-argument
 * testState with the flag. Any step that cannot be found or fails returns true, so the check only
 * forbids when WorldGuard itself answers false.
 */
package com.solviren.executableitems.usedapi;

import java.lang.reflect.Method;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;

/**
 * The WorldGuard flag "ei-use": a region whose flag is set to deny forbids the use of executable
 * items. WorldGuard is an optional plug-in, so it is reached by reflection; without WorldGuard,
 * or when no such flag is registered, every place is allowed.
 */
public class EIWorldGuardFlag {

    private static final String FLAG_NAME = "ei-use";

    public static boolean isAllowed(Player player) {
        // Checked first, so the class lookups below only run when the plug-in is loaded.
        if (Bukkit.getPluginManager().getPlugin("WorldGuard") == null) return true;
        try {
            Class<?> worldGuardClass = Class.forName("com.sk89q.worldguard.WorldGuard");
            Object worldGuard = worldGuardClass.getMethod("getInstance").invoke(null);

            Object flagRegistry = worldGuardClass.getMethod("getFlagRegistry").invoke(worldGuard);
            Object flag = flagRegistry.getClass().getMethod("get", String.class).invoke(flagRegistry, FLAG_NAME);
            // No flag registered under this name means nothing to test, so the player is allowed.
            if (flag == null) return true;

            Object platform = worldGuardClass.getMethod("getPlatform").invoke(worldGuard);
            Object container = platform.getClass().getMethod("getRegionContainer").invoke(platform);
            Object query = container.getClass().getMethod("createQuery").invoke(container);

            Class<?> bukkitAdapter = Class.forName("com.sk89q.worldedit.bukkit.BukkitAdapter");
            Object location = bukkitAdapter.getMethod("adapt", Location.class).invoke(null, player.getLocation());

            Class<?> worldGuardPlugin = Class.forName("com.sk89q.worldguard.bukkit.WorldGuardPlugin");
            Object wgPlugin = worldGuardPlugin.getMethod("inst").invoke(null);
            Object localPlayer = worldGuardPlugin.getMethod("wrapPlayer", Player.class).invoke(wgPlugin, player);

            Class<?> stateFlagClass = Class.forName("com.sk89q.worldguard.protection.flags.StateFlag");
            // The flags parameter of testState is a StateFlag array, so the flag is put into a
            // one-element array of that exact component type; an Object array would not match it.
            Object flags = java.lang.reflect.Array.newInstance(stateFlagClass, 1);
            java.lang.reflect.Array.set(flags, 0, flag);
            Method testState = null;
            // The method is matched by name and parameter count alone, so its parameter types
            // never have to be named through reflection.
            for (Method m : query.getClass().getMethods()) {
                if (m.getName().equals("testState") && m.getParameterCount() == 3) {
                    testState = m;
                    break;
                }
            }
            if (testState == null) return true;
            // invoke returns a boxed Boolean, which this cast unboxes.
            return (boolean) testState.invoke(query, location, localPlayer, flags);
        } catch (ReflectiveOperationException | ClassCastException e) {
            // Missing classes or methods, access errors, exceptions thrown inside WorldGuard
            // (wrapped as InvocationTargetException) and failed casts all end here as allowed.
            return true;
        }
    }
}

// Stand-in for the maker's library SCore (com.solviren.score.SCore): only what ExecutableItems calls.
package com.solviren.score;

import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.ProtocolManager;
import com.solviren.score.scheduler.SchedulerHook;
import com.solviren.score.utils.EntityItemNoDrop;
import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class SCore extends JavaPlugin {

    public static SCore plugin;
    public static SchedulerHook schedulerHook;
    public static ProtocolManager protocolManager;

    public static boolean hasPlaceholderAPI = false;
    public static boolean hasNBTAPI = false;
    public static boolean hasProtocolLib = false;
    public static boolean hasLands = false;
    public static boolean hasPlotSquared = false;
    public static boolean hasWildStacker = false;
    public static boolean hasCoreProtect = false;

    private static int[] version;
    private static boolean paper;

    public SCore() {
        plugin = this;
        schedulerHook = new SchedulerHook(this);
    }

    @Override
    public void onEnable() {
        plugin = this;
        schedulerHook = new SchedulerHook(this);
        computeVersion();
        hasPlaceholderAPI = isEnabled("PlaceholderAPI");
        hasNBTAPI = isEnabled("NBTAPI");
        hasProtocolLib = isEnabled("ProtocolLib");
        hasLands = isEnabled("Lands");
        hasPlotSquared = isEnabled("PlotSquared");
        hasWildStacker = isEnabled("WildStacker");
        hasCoreProtect = isEnabled("CoreProtect");
        getServer().getPluginManager().registerEvents(new EntityItemNoDrop(), this);
        getServer().getPluginManager().registerEvents(com.solviren.score.pack.custom.PackManager.getInstance(), this);
        getServer().getPluginManager().registerEvents(com.solviren.score.sobject.menu.NewSObjectsManagerEditor.getInstance(), this);
        if (hasProtocolLib) {
            try {
                protocolManager = ProtocolLibrary.getProtocolManager();
            } catch (Throwable t) {
                hasProtocolLib = false;
            }
        }
    }

    @Override
    public void onDisable() {
        Bukkit.getScheduler().cancelTasks(this);
    }

    private static boolean isEnabled(String name) {
        return Bukkit.getPluginManager().getPlugin(name) != null;
    }

    private static void computeVersion() {
        String v = Bukkit.getBukkitVersion();
        String base = v.split("-")[0];
        String[] parts = base.split("\\.");
        int[] res = new int[3];
        for (int i = 0; i < 3 && i < parts.length; i++) {
            try {
                res[i] = Integer.parseInt(parts[i].replaceAll("[^0-9]", ""));
            } catch (NumberFormatException e) {
                res[i] = 0;
            }
        }
        version = res;
        String name = Bukkit.getName() == null ? "" : Bukkit.getName();
        String full = Bukkit.getVersion() == null ? "" : Bukkit.getVersion();
        paper = name.equalsIgnoreCase("Paper") || full.contains("Paper") || full.contains("Purpur") || full.contains("Folia");
    }

    private static int[] v() {
        if (version == null) computeVersion();
        return version;
    }

    private static int compare(int major, int minor, int patch) {
        int[] cur = v();
        int[] other = {major, minor, patch};
        for (int i = 0; i < 3; i++) {
            if (cur[i] != other[i]) return Integer.compare(cur[i], other[i]);
        }
        return 0;
    }

    private static boolean plus(int major, int minor, int patch) {
        return compare(major, minor, patch) >= 0;
    }

    private static boolean less(int major, int minor) {
        return compare(major, minor + 1, 0) < 0;
    }

    private static boolean is(int major, int minor) {
        return v()[0] == major && v()[1] == minor;
    }

    public static boolean isPaperOrFork() {
        v();
        return paper;
    }

    public static boolean is1v8() { return is(1, 8); }
    public static boolean is1v12() { return is(1, 12); }
    public static boolean is1v13() { return is(1, 13); }
    public static boolean is1v14() { return is(1, 14); }
    public static boolean is1v15() { return is(1, 15); }
    public static boolean is1v16() { return is(1, 16); }
    public static boolean is1v16v1() { return v()[0] == 1 && v()[1] == 16 && v()[2] == 1; }
    public static boolean is1v17() { return is(1, 17); }
    public static boolean is1v18() { return is(1, 18); }
    public static boolean is1v21v3() { return v()[0] == 1 && v()[1] == 21 && v()[2] == 3; }

    public static boolean is1v11Less() { return less(1, 11); }
    public static boolean is1v12Less() { return less(1, 12); }
    public static boolean is1v13Less() { return less(1, 13); }

    public static boolean is1v16Plus() { return plus(1, 16, 0); }
    public static boolean is1v17Plus() { return plus(1, 17, 0); }
    public static boolean is1v19Plus() { return plus(1, 19, 0); }
    public static boolean is1v19v4Plus() { return plus(1, 19, 4); }
    public static boolean is1v20Plus() { return plus(1, 20, 0); }
    public static boolean is1v20v5Plus() { return plus(1, 20, 5); }
    public static boolean is1v20v6Plus() { return plus(1, 20, 6); }
    public static boolean is1v21Plus() { return plus(1, 21, 0); }
    public static boolean is1v21v2Plus() { return plus(1, 21, 2); }
    public static boolean is1v21v4Plus() { return plus(1, 21, 4); }
    public static boolean is1v21v5Plus() { return plus(1, 21, 5); }
    public static boolean is1v21v11Plus() { return plus(1, 21, 11); }
    public static boolean is26v1Plus() { return plus(26, 1, 0); }
    public static boolean is26v2Plus() { return plus(26, 2, 0); }
}

/*
 * Plugin entry point. onEnable rejects unsupported setups, such as a premium-only old server, an
 * unlisted SCore version, or a missing NBTAPI on 1.13 and lower. Each of these paths disables the
 * plugin and stops loading. It then records which companion plugins are present in static flags,
 * sets up events and config, applies the texture pack and prunes old backups. After that it loads
 * items and messages, registers the command and metrics, and fires the post-load event. onReload
 * repeats the config, item, pack and message loading without re-running the dependency checks.
 */
package com.solviren.executableitems;

import com.solviren.executableitems.commands.CommandsClass;
import com.solviren.executableitems.configs.GeneralConfig;
import com.solviren.executableitems.configs.Message;
import com.solviren.executableitems.configs.api.PlaceholderAPI;
import com.solviren.executableitems.executableitems.ExecutableItemLoader;
import com.solviren.executableitems.listeners.EventsHandler;
import com.solviren.executableitems.listeners.PlayerDeath;
import com.solviren.executableitems.listeners.loop.LoopUpdater;
import com.solviren.executableitems.listeners.optimize.OptimizedEventsHandler;
import com.solviren.executableitems.listeners.optimize.OptimizedSlotsVerification;
import com.solviren.executableitems.pack.ExecutableItemsPack;
import com.solviren.executableitems.usedapi.PlaceholderAPIExecutableItemsExpansion;
import com.solviren.score.SCore;
import com.solviren.score.api.executableitems.load.ExecutableItemsPostLoadEvent;
import com.solviren.score.configs.messages.MessageInterface;
import com.solviren.score.configs.messages.MessageMain;
import com.solviren.score.splugin.SPlugin;
import com.solviren.score.utils.display.Display;
import com.solviren.score.utils.logging.Utils;

import java.io.File;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import org.bstats.bukkit.Metrics;
import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public class ExecutableItems extends JavaPlugin implements SPlugin{

    public static final String NAME = "ExecutableItems";
    /**
     * The "&b" colour code prefix is returned by getNameDesign.
     */
    public static final String NAME_COLOR = "&b"+NAME;
    /**
     * Null until onEnable assigns it, and other classes reach the plugin through it.
     */
    public static ExecutableItems plugin;

    /**
     * These hook flags are set only in onEnable, and onReload never resets them.
     */
    public static boolean hasPlaceholderAPI = false;
    public static boolean hasHeadDatabase = false;
    /**
     * hasHeadDatabase and hasHeadDB track two different plugins, HeadDatabase and HeadDB.
     */
    public static boolean hasHeadDB = false;
    public static boolean hasNBTAPI = false;
    public static boolean hasCustomCrafting = false;
    public static boolean hasWildStacker = false;

    private CommandsClass commandClass;

    public static ExecutableItems getPluginSt() {
        return plugin;
    }

    public static boolean hasPlaceholderAPI() {
        return hasPlaceholderAPI;
    }

    public static boolean hasHeadDB() {
        return hasHeadDB;
    }

    // Exact server versions (any patch) for the older version's classes.
    public static boolean is1_12() { return isMinorVersion(12); }
    public static boolean is1_13() { return isMinorVersion(13); }
    public static boolean is1_14() { return isMinorVersion(14); }
    public static boolean is1_15() { return isMinorVersion(15); }
    public static boolean is1_16() { return isMinorVersion(16); }
    public static boolean is1_17() { return isMinorVersion(17); }
    /**
     * These return the same answers as is1_12 and is1_13.
     */
    public static boolean is1v12() { return isMinorVersion(12); }
    public static boolean is1v13() { return isMinorVersion(13); }

    /**
     * Reads the Bukkit version, e.g. "1.16.5-R0.1-SNAPSHOT" is 1.16.
     */
    private static boolean isMinorVersion(int minor) {
        // For "1.16.5-R0.1-SNAPSHOT" the split gives "1.16.5" and then ["1","16","5"], so minor 16
        // matches. For "1.8" the parts are ["1","8"]. A version without a dot yields one part and
        // returns false.
        String[] parts = Bukkit.getBukkitVersion().split("-")[0].split("\\.");
        return parts.length > 1 && parts[0].equals("1") && parts[1].equals(String.valueOf(minor));
    }

    @Override
    public void onEnable() {

        // Assigned first because CommandsClass, EIDisplayModule and the disable calls below read
        // it.
        plugin = this;

        // START - Send plugin name to console
        sendPluginName();
        // END - Send plugin name to console

        this.commandClass = new CommandsClass(this);

        // CONFIG.YML file
        plugin.saveDefaultConfig();

        // No explicit return is needed here, since the whole loading path sits in the else branch.
        if(isLotOfWork() && SCore.is1v11Less()){
            plugin.getServer().getLogger().severe("[" + NAME + "] "+NAME + " for 1.11 and less is only for the premium version !");
            sendPluginName();

            SCore.plugin.getServer().getPluginManager().disablePlugin(plugin);
        } else {
            // CHECK SCORE VERSION START
            final Plugin sCore = Bukkit.getPluginManager().getPlugin("SCore");
            // Without SCore, both the version check and the display module registration are
            // skipped, and loading continues.
            if(sCore != null) {

                boolean validVersion = false;

                List<String> validVersions = new ArrayList<>();
                validVersions.add("42.42.42");
                validVersions.add("4.23.12.7");
                validVersions.add("4.23.12.9");
                validVersions.add("4.23.12.10");
                validVersions.add("4.23.12.11");
                validVersions.add("4.23.12.12");

                // If reading the description throws, validVersion stays false and the plugin
                // disables itself.
                try{
                    String version = sCore.getDescription().getVersion();
                    validVersion = validVersions.contains(version);
                }catch (Exception ignored){}

                if(!validVersion) {

                    plugin.getServer().getLogger().severe("[" + NAME + "] To make this version of EI work you need to update SCore !");

                    plugin.getServer().getLogger().severe("[" + NAME + "] Valid versions of SCore: ");
                    for(String s : validVersions)
                        plugin.getServer().getLogger().severe("[" + NAME + "] Version: "+s);

                    plugin.getServer().getLogger().severe("[" + NAME + "] SCore link: GAVE IN THE .ZIP WHEN YOU DOWNLOAD EI");
                    sendPluginName();
                    this.getServer().getPluginManager().disablePlugin(this);
                    return;
                }

                // Display conditions are only hooked in on servers newer than 1.12.
                if(!SCore.is1v12Less())
                    Display.registerDisplayModule(EIDisplayModule.getInstance());

            }
            // CHECK SCORE VERSION END

            if(Bukkit.getPluginManager().getPlugin("PlaceholderAPI") != null) {
                Utils.sendConsoleMsg("&b" + NAME + " &7PlaceholderAPI hooked !");
                hasPlaceholderAPI = true;
                // The expansion answers the %ExecutableItems_...% placeholders; nothing registered it.
                new PlaceholderAPIExecutableItemsExpansion(this).register();
            }
            if(Bukkit.getPluginManager().getPlugin("HeadDatabase") != null) {
                Utils.sendConsoleMsg("&b" + NAME + " &7HeadDatabase hooked !");
                hasHeadDatabase = true;
            }
            if(Bukkit.getPluginManager().getPlugin("HeadDB") != null) {
                Utils.sendConsoleMsg("&b" + NAME + " &7HeadDB hooked !");
                hasHeadDB = true;
            }
            if(Bukkit.getPluginManager().getPlugin("NBTAPI") != null) {
                Utils.sendConsoleMsg("&b" + NAME + " &7NBTAPI hooked !");
                hasNBTAPI = true;
            }
            if(Bukkit.getPluginManager().getPlugin("WildStacker") != null) {
                Utils.sendConsoleMsg("&b" + NAME + " &7WildStacker hooked !");
                hasWildStacker = true;
            }

            // This must follow the hook detection above, because it reads hasNBTAPI.
            if (SCore.is1v13Less()) {
                if(!hasNBTAPI){
                    plugin.getServer().getLogger().severe("[" + NAME + "] To make EI work in 1.8 / 1.12 / 1.13 you need to have the plugin NBTAPI ! ( https://www.spigotmc.org/resources/nbt-api.7939/ ) ");
                    sendPluginName();

                    SCore.plugin.getServer().getPluginManager().disablePlugin(plugin);
                    return;
                }
            }

            // CustomCrafting is detected only after the NBTAPI check, so a server that fails that
            // check never sets this flag.
            if(Bukkit.getPluginManager().getPlugin("CustomCrafting") != null) {
                Utils.sendConsoleMsg("&b" + NAME + " &7CustomCrafting hooked !");
                hasCustomCrafting = true;
            }

            // GeneralConfig is created before loadTexturesPack and backup pruning, because both
            // read its settings.
            EventsHandler.getInstance().setup(this);
            GeneralConfig.getInstance();
            loadTexturesPack();
            // START Delete olds backups
            File backupfolder = new File(getPluginSt().getDataFolder() + "/backups");
            if (backupfolder.exists() && backupfolder.isDirectory()) {
                for (File f : backupfolder.listFiles()) {
                    try {
                        String name = f.getName();
                        // Backup folder names must parse with this pattern. A name that does not
                        // parse throws, is skipped by the catch, and is never deleted.
                        DateTimeFormatter dtf = DateTimeFormatter.ofPattern("yyyy_MM_dd-HH_mm_ss");
                        LocalDateTime now = LocalDateTime.now();

                        // With the default of 7 days, a backup made 8 days ago gives creation plus
                        // 7 days, which is before now, so it is deleted. One made 6 days ago is
                        // kept.
                        if (LocalDateTime.from(dtf.parse(name)).plusDays(GeneralConfig.getInstance().getIntSetting(GeneralConfig.Setting.deleteBackupsAfterDays.name(), 7)).isBefore(now)) {
                            // The folder's contents are deleted first because File.delete removes
                            // a directory only when it is empty.
                            for(File f2: f.listFiles()){
                                f2.delete();
                            }
                            f.delete();
                        }
                    } catch (Exception ignored) {
                    }
                }
            }
            // END Delete olds backups

            ExecutableItemLoader.getInstance().setCreateBackup(true);
            ExecutableItemLoader.getInstance().load();

            // Messages.yml file
            MessageMain.getInstance().loadMessagesOf(plugin, MessageInterface.getMessagesEnum(Message.values()));

            getCommand("ei").setExecutor(this.commandClass);

            final int pluginId = 7233;
            // Starts bStats metrics reporting under this plugin's fixed id.
            new Metrics(this, pluginId);

            Utils.sendConsoleMsg("&b"+NAME+" &7Items with display conditions : &e "+EIDisplayModule.getInstance().getLoadedIDsString());
            sendPluginName();
            // Fired after items, messages and the command are ready, so listeners see the loaded
            // items.
            Bukkit.getPluginManager().callEvent(new ExecutableItemsPostLoadEvent());

            // Init the events loop
            LoopUpdater.getInstance();
        }

    }

    /**
     * The SCore and dependency checks are not repeated, so the hook flags and display module
     * registration keep their state from onEnable.
     */
    public void onReload(boolean PluginCommand) {
        sendPluginName();

        plugin.saveDefaultConfig();

        // The optimized handlers reload before the items are reloaded.
        OptimizedEventsHandler.getInstance().reload();
        OptimizedSlotsVerification.getInstance().reload();

        ExecutableItemLoader.getInstance().reload();


        GeneralConfig.getInstance().reload();
        loadTexturesPack();

        MessageMain.getInstance().loadMessagesOf(plugin, MessageInterface.getMessagesEnum(Message.values()));

        Utils.sendConsoleMsg("&b"+NAME+" &7Items with display conditions : &e "+EIDisplayModule.getInstance().getLoadedIDsString());

        sendPluginName();

        boolean enableGarbageCollectorAfterReload = GeneralConfig.getInstance().getBooleanSetting(GeneralConfig.Setting.enableGarbageCollectorAfterReload.name());
        // An explicit collection runs only when enableGarbageCollectorAfterReload is set.
        if(enableGarbageCollectorAfterReload){
            System.gc();
        }
    }

    public void sendPluginName(){
        // The banner style depends on the same check that gates the premium-only refusal in
        // onEnable.
        if(isLotOfWork()){
            Utils.sendConsoleMsg("&7================ &b"+NAME+" &7================");
        }else Utils.sendConsoleMsg("&7========&e*&7======== &b"+NAME+" &7========&e*&7========");
    }

    @Override
    public void onDisable() {
        // Only PlayerDeath is told about shutdown; nothing else is torn down here.
        PlayerDeath.getInstance().serverStop();
    }

    @Override
    public String getNameDesign() {
        return NAME_COLOR;
    }
    @Override
    public String getObjectName() { return "items"; }



    @Override
    public ExecutableItems getPlugin() {
        return plugin;
    }

    @Override
    public String getShortName() {
        return "EI";
    }

    @Override
    public boolean isLotOfWork() {
        // Delegates to PlaceholderAPI.isLotOfWork, which also drives the banner style and the
        // old-server refusal.
        return PlaceholderAPI.isLotOfWork();
    }

    @Override
    public int getMaxSObjectsLimit() {
        // A constant limit reported to SPlugin callers; this class does not read it.
        return 25;
    }

    /**
     * Applies the pack settings of config.yml: the one-shot download of the default pack, then the
     * self-hosted pack of __textures__ registered with the pack manager (a pack given by
     * texturesPackUrl is sent by JoinForTPackListener). Nothing called ExecutableItemsPack before.
     */
    private void loadTexturesPack() {
        GeneralConfig config = GeneralConfig.getInstance();
        // The download runs whenever it is requested, even if enableTexturesPack is off.
        if (config.isDownloadTexturesPackAtTheNextLoading()) {
            ExecutableItemsPack.downloadPack(Bukkit.getConsoleSender(), true);
        }
        // The pack is registered only when both settings are true. Otherwise it is unregistered,
        // so a reload that turns either setting off removes a pack registered earlier.
        if (config.getBooleanSetting(GeneralConfig.Setting.enableTexturesPack.name())
                && config.getBooleanSetting(GeneralConfig.Setting.selfHostPack.name())) {
            ExecutableItemsPack.registerPack();
        } else {
            ExecutableItemsPack.unregisterPack();
        }
    }
}

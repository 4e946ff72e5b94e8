// Stand-in for the maker's library SCore (com.solviren.score.config.GeneralConfig): only what ExecutableItems calls.
package com.solviren.score.config;

import com.solviren.score.SCore;
import org.bukkit.configuration.file.FileConfiguration;

public class GeneralConfig extends Config {

    private static GeneralConfig instance;

    private boolean disableCustomMetadataOnEntities;

    public GeneralConfig() {
        super("config.yml");
        setup(SCore.plugin);
    }

    public static GeneralConfig getInstance() {
        if (instance == null) instance = new GeneralConfig();
        return instance;
    }

    @Override
    public boolean converter(FileConfiguration fileConfiguration) {
        return false;
    }

    @Override
    public void load() {
        disableCustomMetadataOnEntities = loadBooleanSetting("disableCustomMetadataOnEntities", false);
    }

    @Override
    public void reload() {
        instance = new GeneralConfig();
    }

    public boolean isDisableCustomMetadataOnEntities() {
        return disableCustomMetadataOnEntities;
    }
}

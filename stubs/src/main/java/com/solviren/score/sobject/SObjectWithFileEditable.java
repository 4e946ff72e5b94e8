// Stand-in for the maker's library SCore (com.solviren.score.sobject.SObjectWithFileEditable): only what ExecutableItems calls.
package com.solviren.score.sobject;

import com.solviren.score.features.FeatureAbstract;
import com.solviren.score.features.FeatureInterface;
import com.solviren.score.features.FeatureParentInterface;
import com.solviren.score.features.FeatureSettingsInterface;
import com.solviren.score.splugin.SPlugin;
import com.solviren.score.utils.strings.StringConverter;
import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Optional;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public abstract class SObjectWithFileEditable<T, Y, Z> extends FeatureAbstract<T, T> implements FeatureParentInterface, SObject {

    private final SPlugin sPlugin;
    private String id;
    private String path;
    private FileConfiguration config;

    public SObjectWithFileEditable(SPlugin sPlugin, String id, FeatureParentInterface parent, FeatureSettingsInterface featureSettings, String path, NewSObjectLoader<?> loader) {
        super(parent, featureSettings);
        this.sPlugin = sPlugin;
        this.id = id;
        this.path = path;
    }

    public SObjectWithFileEditable(SPlugin sPlugin, String id, FeatureSettingsInterface featureSettings, String path, NewSObjectLoader<?> loader) {
        this(sPlugin, id, null, featureSettings, path, loader);
    }

    public SPlugin getSPlugin() {
        return sPlugin;
    }

    @Override
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String getName() {
        List<FeatureInterface> features;
        try {
            features = getFeatures();
        } catch (RuntimeException e) {
            return id;
        }
        if (features == null) return id;
        for (FeatureInterface feature : features) {
            if (feature == null || !"name".equals(feature.getName())) continue;
            Object value = feature.getValue();
            if (value instanceof Optional && ((Optional<?>) value).isPresent()) {
                return StringConverter.coloredString(String.valueOf(((Optional<?>) value).get()));
            }
        }
        return id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
        this.config = null;
    }

    @Override
    public File getFile() {
        return path == null ? null : new File(path);
    }

    @Override
    public ConfigurationSection getConfigurationSection() {
        if (config == null) {
            File file = getFile();
            config = file != null && file.exists() ? YamlConfiguration.loadConfiguration(file) : new YamlConfiguration();
        }
        return config;
    }

    public void save() {
        File file = getFile();
        if (file == null) return;
        FileConfiguration fileConfig = (FileConfiguration) getConfigurationSection();
        save(fileConfig);
        if (file.getParentFile() != null) file.getParentFile().mkdirs();
        try {
            fileConfig.save(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public boolean hasPermission(Player player, boolean showError) {
        if (player.isOp() || player.hasPermission("*")) return true;
        String pluginName = sPlugin.getPlugin().getName();
        String shortName = sPlugin.getShortName().toLowerCase();
        boolean has = player.hasPermission(pluginName + ".item." + id)
                || player.hasPermission(shortName + ".item." + id)
                || player.hasPermission(pluginName + ".item.*")
                || player.hasPermission(shortName + ".item.*");
        if (!has && showError) {
            player.sendMessage(StringConverter.coloredString(sPlugin.getNameDesign() + " &cYou don't have the permission to use this item: &6" + id));
        }
        return has;
    }
}

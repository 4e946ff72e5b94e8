// Stand-in for the maker's library SCore (base of the features made of sub-features): only what ExecutableItems calls.
package com.solviren.score.features;

import com.solviren.score.splugin.SPlugin;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class FeatureWithSubFeatures<Y extends FeatureWithSubFeatures<Y>> extends FeatureAbstract<Y, Y> implements FeatureParentInterface {

    public FeatureWithSubFeatures(FeatureParentInterface parent, FeatureSettingsInterface settings) {
        super(parent, settings);
    }

    @Override
    public abstract List<FeatureInterface> getFeatures();

    protected abstract Y newInstance(FeatureParentInterface newParent);

    @Override
    public Y clone(FeatureParentInterface newParent) {
        Y clone = newInstance(newParent);
        copyValue(this, clone);
        return clone;
    }

    public static void copyValue(FeatureInterface from, FeatureInterface to) {
        YamlConfiguration tmp = new YamlConfiguration();
        from.save(tmp);
        to.load(null, tmp, true);
    }

    @Override
    public List<String> load(SPlugin plugin, ConfigurationSection config, boolean isPremiumLoading) {
        List<String> errors = new ArrayList<>();
        reset();
        if (config == null || !config.isConfigurationSection(getName())) return errors;
        ConfigurationSection section = config.getConfigurationSection(getName());
        for (FeatureInterface feature : getFeatures()) {
            if (feature != null) errors.addAll(feature.load(plugin, section, isPremiumLoading));
        }
        return errors;
    }

    @Override
    public void save(ConfigurationSection config) {
        ConfigurationSection section = config.createSection(getName());
        for (FeatureInterface feature : getFeatures()) {
            if (feature != null) feature.save(section);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public Y getValue() {
        return (Y) this;
    }

    @Override
    public void reset() {
        for (FeatureInterface feature : getFeatures()) {
            if (feature != null) feature.reset();
        }
    }

    @Override
    public String getParentInfo() {
        return getParent() == null ? "" : getParent().getParentInfo();
    }

    @Override
    public ConfigurationSection getConfigurationSection() {
        ConfigurationSection parentSection = getParent().getConfigurationSection();
        if (parentSection.isConfigurationSection(getName())) return parentSection.getConfigurationSection(getName());
        return parentSection.createSection(getName());
    }

    @Override
    public File getFile() {
        return getParent().getFile();
    }

    @Override
    public void reload() {
        getParent().reload();
    }

    @Override
    public void openEditor(Player player) {
        getParent().openEditor(player);
    }

    @Override
    public void openBackEditor(Player player) {
        getParent().openBackEditor(player);
    }
}

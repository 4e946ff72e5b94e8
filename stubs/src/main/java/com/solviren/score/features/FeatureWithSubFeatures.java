// Stand-in for the maker's library SCore (base of the features made of sub-features): only what ExecutableItems calls.
package com.solviren.score.features;

import com.solviren.score.splugin.SPlugin;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;

import java.util.ArrayList;
import java.util.List;

public abstract class FeatureWithSubFeatures<Y extends FeatureWithSubFeatures<Y>> extends NestedFeatureParent<Y, Y> {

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
}
